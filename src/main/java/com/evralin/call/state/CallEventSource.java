/*
 * Event sender that wraps a boolean into a HoldFlagEvent or a SecureFlagEvent and fires it.
 */
package com.evralin.call.state;

import com.evralin.events.EventSender;

public class CallEventSource extends EventSender {

  public void sendHoldFlag(boolean hold) {
    fire(new HoldFlagEvent(hold));
  }
  
  public void sendSecureFlag(boolean isSecure) {
    fire(new SecureFlagEvent(isSecure));
  }

}
