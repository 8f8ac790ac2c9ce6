/*
 * Request asking the user for passwords, described by a ScheduledMessage whose group name also
 * becomes the request text. Visitors receive it through the AskUserForPasswordsRequest overload of
 * RequestVisitor.
 */
package com.evralin.connection.handlers;

import com.evralin.core.commands.CommandListener;

public class AskUserForPasswordsRequest extends ActivityRequest {
    public ScheduledMessage details;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new AskUserForPasswordsRequest object.
     *
     * @param serviceId
     * @param details
     * @param listener
     */
    public AskUserForPasswordsRequest(int serviceId, ScheduledMessage details, CommandListener listener) {
        // Reads details.groupName before storing details, so a null details fails here with a
        // NullPointerException.
        super(serviceId, details.groupName, listener);
        this.details = details;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.connection.handlers.BaseRequest#accept(com.evralin.connection.handlers.RequestVisitor)
     */
    @Override
    public void accept(RequestVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another AskUserForPasswordsRequest whose details match under
        // ScheduledMessage.equals. That method ignores the group, so two prompts of the same kind
        // for different groups compare equal.
        return obj instanceof AskUserForPasswordsRequest ? ((AskUserForPasswordsRequest) obj).details.equals(details) : false;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("AskUserForPasswords ").append(details.body).toString();
    }
}
