/*
 * Builds the edit-contact dialog when the request queued by showEditDialog is delivered, and saves
 * or restores the dialog's field contents. onResult must run first: it sets dialog and the four
 * EditText fields that getResult, setResult and the Save and Cancel listeners all read. The
 * contact is got or created from the MSISDN in the request Bundle, and its names and user ID
 * prefill the fields.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evralin.android.ui.ViewStateUtils;
import com.evralin.commons.calls.ResultHandler;
import com.evralin.contacts.Contact;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;

class  EditContactCallback extends ResultHandler
{

    @Override
    public Object getResult() {
        // Gathers the edit state of all four fields into one Bundle that setResult accepts back;
        // the phone field is included though it cannot take focus.
        Bundle data = new Bundle();
        ViewStateUtils.saveEditState(data, dialog.getActivity(), displayNameField);
        ViewStateUtils.saveEditState(data, dialog.getActivity(), lastNameField);
        ViewStateUtils.saveEditState(data, dialog.getActivity(), firstNameField);
        ViewStateUtils.saveEditState(data, dialog.getActivity(), phoneField);

        return data;
    }

    @Override
    public void setResult(Object state) {
        Bundle data = (Bundle)state;

        // The fields must already exist, so this only works after onResult has built the dialog.
        ViewStateUtils.restoreEditState(data, dialog.getActivity(), displayNameField);
        ViewStateUtils.restoreEditState(data, dialog.getActivity(), lastNameField);
        ViewStateUtils.restoreEditState(data, dialog.getActivity(), firstNameField);
        ViewStateUtils.restoreEditState(data, dialog.getActivity(), phoneField);
    }


    @Override
    public void onResult(Object a_RequestData, Object a_Data) {
        // Kept in a field because the listeners and the state methods use it later.
        dialog = (ActionDialog)a_RequestData;
        Bundle bundle = (Bundle)a_Data;

        String msisdn = bundle.getString("MSISDN");
        // The contact is looked up again from the MSISDN string, so the fields start from the
        // roster's current values.
        contact = fragment.rosterPresenter.getOrCreateContact(Msisdn.fromNullable(msisdn));

        View view = dialog.getActivity().getLayoutInflater().inflate(LayoutResources.edit_user_info, null);
        this.firstNameField = (EditText)view.findViewById(ViewIds.firstName);
        this.lastNameField = (EditText)view.findViewById(ViewIds.lastName);
        this.displayNameField = (EditText)view.findViewById(ViewIds.displayName);
        this.phoneField = (EditText)view.findViewById(ViewIds.phoneNumber);

        this.firstNameField.setText(contact.getFirstName());
        this.lastNameField.setText(contact.getLastName());
        this.displayNameField.setText(contact.getDisplayName());
        this.phoneField.setText(contact.getUserId().toString());

        // Set non-editable
        this.phoneField.setFocusable(false);

        ConfirmationDialogController builder = new ConfirmationDialogController(dialog);
        builder.setTitle(LocalizedStrings.getEditContactInformation());
        builder.setView(view);
        // Save reads the name fields through this object; Cancel only dismisses.
        builder.setPositiveButton(LocalizedStrings.getSave(), new SaveContactClickListener(this));
        builder.setButton(LocalizedStrings.getCancel(), new CancelEditClickListener(this));

        builder.show();
    }

    EditContactCallback(ContactMenuFragment fragment)
    {
        this.fragment = fragment;
    }
    
    ActionDialog dialog;
    EditText firstNameField;
    EditText lastNameField;
    EditText displayNameField;
    private EditText phoneField;
    private Contact contact;
    
    final ContactMenuFragment fragment;

}
