/*
 * Row adapter for the contact list. It reuses the phonebook row layout and hides its number-type
 * field.
 */
package com.evralin.commons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralin.contacts.Contact;

class ContactListAdapter extends PhonebookContactAdapter {

    final ContactListFragment owner;
    ContactListAdapter(ContactListFragment owner) {
        super(owner);

        this.owner = owner;
    }

    @Override
    public View createView( int position, View view, ViewGroup viewGroup, Object obj )
    {
        return createContactView( position, view, viewGroup, (Contact) obj );
    }

    @Override
    public View createContactView(int position, View view, ViewGroup viewGroup, Contact contact) {
        view = super.createContactView( position, view, viewGroup, contact);

        // Hidden on every call, not only when a row is inflated, so rows passed back in for reuse
        // stay hidden too.
        TextView numberView = (TextView) view.findViewById(ViewIds.contactNumberType);
        numberView.setVisibility(View.GONE);

        return view;
    }
}
