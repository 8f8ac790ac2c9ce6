/*
 * Secondary event carrying one Msisdn, routed to visit(UserEvent) on visitors.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.Msisdn;

public class UserEvent extends SecondaryEvent {

	public final Msisdn user;
	
	public UserEvent(Msisdn user) {
		this.user = user;
	}

	@Override
	public void accept(SecondaryEventVisitor observer) {
		observer.visit(this);
	}

}
