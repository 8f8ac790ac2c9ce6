/*
 * Call event carrying a hang-up reason. It extends the superclass's equality and hash with that
 * reason, so two notifications match only when the superclass agrees and the reasons are equal.
 */
package com.evralin.call.state;

public final class HungUpNotificationEvent extends ManagedCallEvent {

  public String reason;

  public HungUpNotificationEvent(CallController2 callController, String reason) {
    super(callController);
    this.reason = reason;
  }

  @Override
  public void accept(CallEventVisitor visitor) {
    visitor.visit(this);
    
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // Example: a superclass hash of 5 and a null reason give 31*5+0 = 155, so a null reason is
    // allowed.
    result = prime * result + ((reason == null) ? 0 : reason.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuffer builder = new StringBuffer();
    builder.append("NotificationHungUp(").append(reason).append(")");
    // Appends the superclass hash in hex, not the value this class's hashCode returns.
    builder.append("@").append(Integer.toHexString(super.hashCode()));
    return builder.toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!super.equals(obj)) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    HungUpNotificationEvent other = (HungUpNotificationEvent) obj;
    // Two null reasons count as equal.
    if (reason == null) {
      if (other.reason != null) {
        return false;
      }
    }
    else if (!reason.equals(other.reason)) {
      return false;
    }
    return true;
  }
}
