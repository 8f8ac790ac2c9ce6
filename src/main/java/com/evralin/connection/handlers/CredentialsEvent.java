/*
 * StateEvent carrying an Msisdn payload, delivered to StateVisitor through the dispatch inherited
 * from StateEvent.
 */
package com.evralin.connection.handlers;

import com.evralin.recipient.Msisdn;

public class CredentialsEvent extends StateEvent {

    //~ Instance variables ---------------------------------------------------------------------------------------

    public Msisdn payload;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new CredentialsEvent object.
     *
     * @param credentials
     */
    public CredentialsEvent(Msisdn credentials) {
    	// Keeps the given reference. The field is public and not final, so holders can replace it
    	// later.
    	this.payload = credentials;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.connection.handlers.StateEvent#accept(com.evralin.connection.handlers.StateVisitor)
     */
    @Override
    public void accept(StateVisitor visitor) {
        visitor.visit(this);
    }
}
