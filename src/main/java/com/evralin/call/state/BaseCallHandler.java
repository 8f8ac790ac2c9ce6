/*
 * Event listener base that registers with the given EventSource2 through its superclass and keeps
 * the CallController it is given.
 */
package com.evralin.call.state;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class BaseCallHandler extends BaseEventListener  {
  private final CallController callManager;
    
  protected BaseCallHandler(CallController callManager, EventSource2 source) {
    super(source);
    this.callManager = callManager;
    
  }

}
