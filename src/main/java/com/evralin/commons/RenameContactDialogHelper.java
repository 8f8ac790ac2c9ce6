/*
 * Builds the rename dialog once the queued request is delivered. The bundle's number is resolved
 * to a contact, an edit field is pre-filled with its label, and a confirmation with Rename and
 * Cancel buttons is shown. getResult and setResult save and restore the edit field's state through
 * a Bundle. Both use the dialog and edit field that onResult sets, so onResult must run first.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evralin.android.ui.ViewStateUtils;
import com.evralin.commons.calls.ResultHandler;
import com.evralin.contacts.Contact;
import com.evralin.strings.LocalizedStrings;
import com.evralin.recipient.Msisdn;

class RenameContactDialogHelper extends ResultHandler {
    Contact contact;
    ActionDialog dialog;
    final PhonebookBaseFragment fragment;
    EditText nameEdit;

    RenameContactDialogHelper(PhonebookBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getResult() {
        // dialog and nameEdit are null until onResult has run, so calling this earlier throws
        // NullPointerException.
        Bundle nameState = new Bundle();
        ViewStateUtils.saveEditState(nameState, this.dialog.getActivity(), this.nameEdit);
        return nameState;
    }

    @Override
    public void setResult(Object state) {
        ViewStateUtils.restoreEditState((Bundle) state, this.dialog.getActivity(), this.nameEdit);
    }

    @Override
    public void onResult(Object dialogObject, Object extraData) {
        this.dialog = (ActionDialog) dialogObject;
        Bundle data = (Bundle) extraData;
        Msisdn msisdn = Msisdn.fromNullable(data.getString("MSISDN"));
        this.contact = this.fragment.rosterPresenter.findContact(msisdn);
        LayoutInflater inflater = (LayoutInflater) this.dialog.getActivity().getSystemService("layout_inflater");
        View popup = inflater.inflate(LayoutResources.rename_contact, (ViewGroup) this.dialog.getActivity().findViewById(ViewIds.popup_rename_contact));
        // -16777216 is 0xFF000000, opaque black, used as the popup background.
        popup.setBackgroundColor(-16777216);
        this.nameEdit = (EditText) popup.findViewById(ViewIds.newContactName);
        // Pre-filled with the current label, while the message below uses the display name, which
        // may differ.
        this.nameEdit.setText(this.contact.getLabel());
        ConfirmationDialogController confirm = new ConfirmationDialogController(this.dialog);
        confirm.setView(popup);
        confirm.setTitle(LocalizedStrings.getRenameContact());
        confirm.setMessage(LocalizedStrings.formatRenameContactText(this.contact.getDisplayName()));
        // Confirm goes to RenameConfirmListener with this helper, which gives it nameEdit and
        // contact.
        confirm.setPositiveButton(LocalizedStrings.getRename(), new RenameConfirmListener(this));
        confirm.setNegativeButton(LocalizedStrings.getCancel(), new RenameDialogCancelListener(this));
        confirm.show();
    }
}
