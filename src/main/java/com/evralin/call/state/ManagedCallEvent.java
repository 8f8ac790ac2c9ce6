/*
 * Base for call events: binds the event to the session of the controller's owner, routes dispatch
 * only to CallEventVisitor receivers, and ignores group visitors through an empty accept.
 */
package com.evralin.call.state;

import com.evralin.chat.persistent.GroupEvent;
import com.evralin.chat.persistent.GroupEventVisitor;
import com.evralin.events.Event;

public abstract class ManagedCallEvent extends GroupEvent {

  public ManagedCallEvent(CallController2 callController) {
    super(callController.getOwner().getSession());
  }
  
  @Override
  public void dispatch(Event event) {
    if (event instanceof CallEventVisitor) {
      accept((CallEventVisitor) event);
    }
  }
  
  @Override
  public void accept(GroupEventVisitor visitor) {
  }

  public abstract void accept(CallEventVisitor visitor);

}
