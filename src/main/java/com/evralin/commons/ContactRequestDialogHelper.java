/*
 * Builds the contact request popup once the queued dialog is delivered. The MSISDN string from the
 * bundle is turned back into a number, the contact is looked up, and a confirmation dialog with
 * accept and discard buttons is shown. The contact and the dialog are kept in fields so the three
 * listeners can reach them later.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evralin.commons.calls.ResultHandler;
import com.evralin.contacts.Contact;
import com.evralin.strings.LocalizedStrings;
import com.evralin.recipient.Msisdn;

class ContactRequestDialogHelper extends ResultHandler {
    Contact contact;
    ActionDialog dialog;
    final PhonebookBaseFragment fragment;

    ContactRequestDialogHelper(PhonebookBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object dialogObject, Object extraData) {
        this.dialog = (ActionDialog) dialogObject;
        Bundle data = (Bundle) extraData;
        // The bundle comes from PhonebookBaseFragment.showContactRequest, which stores the number
        // under the key MSISDN.
        Msisdn msisdn = Msisdn.fromNullable(data.getString("MSISDN"));
        this.contact = this.fragment.rosterPresenter.findContact(msisdn);
        LayoutInflater inflater = (LayoutInflater) this.dialog.getActivity().getSystemService("layout_inflater");
        View popup = inflater.inflate(LayoutResources.contact_request_popup, null);
        ConfirmationDialogController confirm = new ConfirmationDialogController(this.dialog);
        confirm.setView(popup);
        confirm.setTitle(LocalizedStrings.formatAskUserConfirmationToContactRequestText(this.fragment.rosterPresenter.getDisplayNameFor(msisdn)));
        Button acceptButton = (Button) popup.findViewById(ViewIds.contact_accept);
        acceptButton.setOnClickListener(new ContactRequestAcceptListener(this));
        Button discardButton = (Button) popup.findViewById(ViewIds.discardContactRequest);
        discardButton.setOnClickListener(new ContactRequestDiscardListener(this));
        // Accept and discard are the popup's own buttons, not dialog buttons. Cancelling is
        // allowed and goes to a listener that only closes the group.
        this.dialog.setOnCancelListener(new ContactRequestCancelListener(this));
        this.dialog.setCancelable(true);
        confirm.show();
    }
}
