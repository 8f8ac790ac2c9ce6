/*
 * Protocol message with a mutable status code and registration identity; accept routes it to
 * visitRegistrationStatus.
 */
package com.evralin.connection.handlers;

import com.evralin.recipient.Identity;

public class RegistrationStatusMessage extends ProtocolMessage{
	public int status;
	  public Identity registrationData;

	  public RegistrationStatusMessage(int status, Identity registrationData)
	  {
	    this.status = status;
	    this.registrationData = registrationData;
	  }

	  public void accept(ProtocolMessageVisitor v)
	  {
	    v.visitRegistrationStatus(this);
	  }

	  public boolean equals(Object obj) {
	    // Equality needs the same exact class, the same status and registration identities equal
	    // by their own equals.
	    return (this == obj) || ((super.equals(obj)) && (getClass() == obj.getClass()) && (this.status == ((RegistrationStatusMessage)obj).status) && (this.registrationData.equals(((RegistrationStatusMessage)obj).registrationData)));
	  }

	  public String toString() {
	    // Only the status appears in the text; status 2 prints as RegistrationStatus 2.
	    return new StringBuffer().append("RegistrationStatus ").append(this.status).toString();
	  }
}
