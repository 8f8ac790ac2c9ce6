/*
 * Payload-free MessageBase event that double-dispatches to the DeviceMessage overload of
 * MessageVisitor.
 */
package com.evralin.connection.handlers;

public class DeviceMessage extends MessageBase {
    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.connection.handlers.MessageBase#accept(com.evralin.connection.handlers.MessageVisitor)
     */
    @Override
    public void accept(MessageVisitor visitor) {
        visitor.visit(this);
    }
}
