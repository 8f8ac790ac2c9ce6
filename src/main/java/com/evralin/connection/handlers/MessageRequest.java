/*
 * Final request event carrying a text and an Msisdn payload. It is not a BaseRequest, so it has no
 * kind or priority. It routes itself to the MessageRequest overload of RequestVisitor.
 */
package com.evralin.connection.handlers;

import com.evralin.recipient.Msisdn;
import com.evralin.events.Event;
import com.evralin.events.Event2;

public final class MessageRequest extends Event2 {
    //~ Instance variables ---------------------------------------------------------------------------------------

    public Msisdn payload;
    public String text;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new MessageRequest object.
     *
     * @param text
     * @param payload
     */
    public MessageRequest(String text, Msisdn payload) {
        // Both references are stored as given, and the fields are public and mutable.
        super();
        this.text = text;
        this.payload = payload;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.events.Event2#dispatch(com.evralin.events.Event)
     */
    @Override
    public void dispatch(Event event) {
        // Anything other than a RequestVisitor is ignored.
        if (event instanceof RequestVisitor) {
            accept((RequestVisitor) event);
        }
    }

    public void accept(RequestVisitor visitor) {
        visitor.visit(this);
    }
}
