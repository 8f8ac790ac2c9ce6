/*
 * Protocol message carrying a failure title and details; accept routes it to
 * visitProvisioningFailed.
 */
package com.evralin.connection.handlers;

public class ProvisioningFailedMessage extends ProtocolMessage{
	   public final String title;
	   public final String details;

	   public ProvisioningFailedMessage(String title, String details)
	   {
	     this.title = title;
	     this.details = details;
	   }

	   public void accept(ProtocolMessageVisitor v)
	   {
	     v.visitProvisioningFailed(this);
	   }

	   public String toString() {
	     // A null title or details appears as the text null.
	     return new StringBuffer().append("ProvisioningFailed ").append(this.title).append(" ").append(this.details).toString();
	   }

	   public boolean equals(Object obj) {
	     // A null title or details matches only null on the other side; otherwise String.equals
	     // compares them, after the exact class check guards the cast.
	     return (this == obj) || ((super.equals(obj)) && (getClass() == obj.getClass()) && ((this.details == null) ? (((ProvisioningFailedMessage)obj).details == null) : this.details.equals(((ProvisioningFailedMessage)obj).details)) && ((this.title == null) ? (((ProvisioningFailedMessage)obj).title == null) : this.title.equals(((ProvisioningFailedMessage)obj).title)));
	   }
}
