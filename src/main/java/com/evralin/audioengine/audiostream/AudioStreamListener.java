/*
 * Forwards each AudioEvent from the stream, device or packet queue to the controller's own
 * listeners by calling fire on the controller.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

public class AudioStreamListener extends BaseEventListener
  implements AudioEventVisitor
{
  private final AudioStreamController controller;

  public AudioStreamListener(AudioStreamController controller, EventSource2 source)
  {
    super(source);
    this.controller = controller;
  }

  public void visit(AudioEvent audioEvent) {
    this.controller.fire(audioEvent);
  }
}
