/*
 * Dialog request with a title, a message, positive and negative labels and one ChoiceItem,
 * answered through the CommandListener of ActivityRequest. Equality and hashing use the title plus
 * whatever the inherited methods compare.
 */
package com.evralin.connection.handlers;

import com.evralin.core.commands.CommandListener;

public class DecisionDialogRequest extends ActivityRequest {
    /**
     * Defaults to false, and no constructor argument sets it, so callers assign it afterwards.
     */
    public boolean dismissable = false;
    /**
     * Declares its own message field, hiding BaseRequest.message. The constructor writes the same
     * value to both, but code typed as BaseRequest or ActivityRequest reads the inherited one.
     */
    public String  message;
    public String  negativeLabel;
    public ChoiceItem options;
    public String  positiveLabel;

    //~ Instance variables ---------------------------------------------------------------------------------------

    public String  title;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new DecisionDialogRequest object.
     *
     * @param serviceId
     * @param title
     * @param message
     * @param positiveLabel
     * @param negativeLabel
     * @param options
     * @param listener
     */
    public DecisionDialogRequest(int serviceId, String title, String message, String positiveLabel,
                                 String negativeLabel, ChoiceItem options, CommandListener listener) {
        // The dialog message is passed up as the inherited text, so BaseRequest.message and the
        // inherited toString both see it.
        super(serviceId, message, listener);

        this.message = message;
        this.title = title;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        this.options = options;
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
    public int hashCode() {
        final int PRIME = 31;
        // Combines the inherited hash h with the title as result = 31 * h + title hash, where a
        // null title adds 0. For example, h = 7 with a null title gives 217.
        int result = super.hashCode();
        result = (PRIME * result) + ((title == null) ? 0 : title.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The inherited check must pass first, then both objects must be of exactly this class,
        // and finally the titles must match. Two null titles count as equal. Labels, message and
        // options are never compared.
        if (!super.equals(obj)) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        final DecisionDialogRequest other = (DecisionDialogRequest) obj;

        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Prints only the title; a title of Confirm gives "DecisionDialogRequest Confirm".
        return new StringBuffer().append("DecisionDialogRequest ").append(title).toString();
    }
}
