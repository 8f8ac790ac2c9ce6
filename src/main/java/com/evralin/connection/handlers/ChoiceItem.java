/*
 * Immutable pair of a label and a checked flag, both set only by the constructor and read through
 * getters. DecisionDialogRequest holds one as its options. Neither value is validated, so a null
 * label is kept as given.
 */
package com.evralin.connection.handlers;

public class ChoiceItem {
    //~ Instance variables ---------------------------------------------------------------------------------------

    private boolean        checked;
    private String         label;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new ChoiceItem object.
     *
     * @param label
     * @param checked
     */
    public ChoiceItem(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }
}
