/*
 * Shows the account info dialog for a task queue entry. onResult gets the queue's ActionDialog and
 * a Bundle, and wraps the dialog in a ConfirmationDialogController. It fills the title, the two
 * labelled lines and an OK button, then shows the dialog. Dismissing it reaches
 * AccountInfoDismissListener, which closes the entry's group.
 */
package com.evralin.commons;

import android.os.Bundle;

import com.evralin.commons.calls.ResultHandler;
import com.evralin.strings.LocalizedStrings;

/**
 * Fills the action dialog of the account info entry with the user name and licence the owner put
 * in the bundle ("username", "license"). Closing the dialog completes the entry.
 */
final class AccountInfoCallback extends ResultHandler {
    final PreferenceOwner owner;

    AccountInfoCallback(PreferenceOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object dialogObject, Object data) {
        ActionDialog dialog = (ActionDialog) dialogObject;
        Bundle bundle = (Bundle) data;
        ConfirmationDialogController builder = new ConfirmationDialogController(dialog);
        builder.setTitle(LocalizedStrings.getAccountInfoScreenTitle());
        builder.setMessage(LocalizedStrings.getAccountInfoUsername() + " " + bundle.getString("username") + "\n"
                + LocalizedStrings.getAccountInfoLicense() + " " + bundle.getString("license"));
        // OK carries no action of its own; the entry is completed only by the dismiss listener set
        // next.
        builder.setPositiveButton(LocalizedStrings.getOk(), null);
        builder.setOnDismissListener(new AccountInfoDismissListener(dialog));
        builder.show();
    }
}
