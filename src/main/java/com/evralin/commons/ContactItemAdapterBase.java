/*
 * Fills in an already built, recycled contact row. Only the name text, the leading request icon
 * and the new-item badge are updated before the same view is returned.
 */
package com.evralin.commons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralin.android.ui.AlertIndicator;
import com.evralin.android.ui.ViewFactory;
import com.evralin.contacts.Contact;
import com.evralin.strings.LocalizedStrings;

public class ContactItemAdapterBase implements ViewFactory {
    final PhonebookBaseFragment fragment;

    protected ContactItemAdapterBase(PhonebookBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createView(int position, View view, ViewGroup parent, Object item) {
        return createContactView(position, view, parent, (Contact) item);
    }

    public View createContactView(int position, View view, ViewGroup parent, Contact item) {
        TextView nameTextView = (TextView) view.findViewById(ViewIds.contactName);
        nameTextView.setText(item.getLabel());
        if (item.isPendingConfirmation()) {
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.request_icon, 0, 0, 0);
        } else {
            // Clears any icon left on this recycled row by an earlier contact, so a confirmed
            // contact does not keep the request icon.
            nameTextView.setCompoundDrawables(null, null, null, null);
        }
        AlertIndicator alertIndicator = (AlertIndicator) view.findViewById(ViewIds.alertIndicator);
        if (alertIndicator != null) {
            // The indicator may be absent from the row layout, so it is null-checked. Contacts
            // that are not new get null alert text.
            alertIndicator.setAlertText(item.isNew() ? LocalizedStrings.getNewString() : null);
        }
        return view;
    }
}
