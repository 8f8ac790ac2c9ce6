/*
 * Describes a password-style prompt. The constructor maps an integer kind to a localized button
 * label, a body text and a dismissable flag, and keeps the group name alongside.
 * AskUserForPasswordsRequest carries one and relies on its equality.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

public class ScheduledMessage {
    //~ Instance variables ---------------------------------------------------------------------------------------

    public final int dialogKind;
    public final String groupName;
    public String  body;
    public boolean dismissable;
    public String  label;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new ScheduledMessage object.
     *
     * @param messageGroup
     * @param kind
     */
    public ScheduledMessage(String messageGroup, int kind) {
        groupName = messageGroup;
        dialogKind = kind;

        switch (kind) {
        // Kind 1 is the only dismissable case; it uses the login label with the password title.
        case 1:
            label = LocalizedStrings.getLogin();
            body = LocalizedStrings.getEnterPasswordTitle();
            dismissable = true;

            break;

        // Kind 2 shares the password title but uses the create label.
        case 2:
            label = LocalizedStrings.getCreate();
            body = LocalizedStrings.getEnterPasswordTitle();
            dismissable = false;

            break;

        // Kinds 3 and 4 both use the recover label, with the data-recovery and new-password titles
        // respectively.
        case 3:
            label = LocalizedStrings.getRecover();
            body = LocalizedStrings.getRecoverApplicationDataTitle();
            dismissable = false;

            break;

        case 4:
            label = LocalizedStrings.getRecover();
            body = LocalizedStrings.getSetNewPasswordTitle();
            dismissable = false;

            break;

        case 5:
            label = LocalizedStrings.getChange();
            body = LocalizedStrings.getChangePasswordTitle();
            dismissable = false;

            break;

        // Kinds 6 to 8 all use the OK label and differ only in the body text.
        case 6:
            label = LocalizedStrings.getOk();
            body = LocalizedStrings.getAccountDeletion();
            dismissable = false;

            break;

        case 7:
            label = LocalizedStrings.getOk();
            body = LocalizedStrings.getEnterAccountDeletionCode();
            dismissable = false;

            break;

        case 8:
            label = LocalizedStrings.getOk();
            body = LocalizedStrings.getEnterDeviceActivationCode();
            dismissable = false;

            break;

        // Any other kind, such as 0, 9 or a negative value, falls back to the OK label with the
        // password title and is not dismissable.
        default:
            label = LocalizedStrings.getOk();
            body = LocalizedStrings.getEnterPasswordTitle();
            dismissable = false;

            break;
        }
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object obj) {
        // Compares dialogKind and dismissable only; label and body are not checked either. Kind 1
        // for group a equals kind 1 for group b, but no longer does once one of them has
        // dismissable set to false.
        boolean result = false;

        if (obj instanceof ScheduledMessage) {
            ScheduledMessage msg = (ScheduledMessage) obj;

            //the group name is not compared
            if ((dialogKind == msg.dialogKind) && (dismissable == msg.dismissable)) {
                result = true;
            }
        }

        return result;
    }
}
