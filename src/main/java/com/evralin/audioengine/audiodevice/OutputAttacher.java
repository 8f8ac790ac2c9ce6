/*
 * Announces a VoiceInputOutput by wrapping it, with this sender as owner, in an
 * OutputEventDispatcher and firing that dispatcher.
 */
package com.evralin.audioengine.audiodevice;

import com.evralin.events.EventSender;

public final class OutputAttacher extends EventSender {
    public void attachOutput(VoiceInputOutput output) {
        OutputEventDispatcher dispatcher = new OutputEventDispatcher(this, output);

        fire(dispatcher);
    }
}
