/*
 * Request carrying short feedback text with kind 0. Two such requests with the same text are
 * equal.
 */
package com.evralin.connection.handlers;

public class TemporaryFeedbackRequest extends BaseRequest {
    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new TemporaryFeedbackRequest object.
     *
     * @param message
     */
    public TemporaryFeedbackRequest(String message) {
        // Kind is always 0 for this request.
        super(0, message);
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
        if (obj instanceof TemporaryFeedbackRequest) {
            final TemporaryFeedbackRequest other = (TemporaryFeedbackRequest) obj;

            // Compares the text only. this.message must be non-null, since a null one throws
            // NullPointerException here; a null other.message just yields false.
            return message.equals(other.message);
        }

        return false;
    }

    @Override
    public String toString() {
        // For the text Saved, the result is: Temporary feedback "Saved".
        return new StringBuffer().append("Temporary feedback \"").append(message).append("\"").toString();
    }
}
