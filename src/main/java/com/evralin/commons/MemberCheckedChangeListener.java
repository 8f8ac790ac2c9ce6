/*
 * Bound to one contact's checkbox. It forwards each check change to the fragment, which updates
 * the selection model and resets the checkbox to the model's state. The last argument passed is
 * always false.
 */
package com.evralin.commons;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evralin.contacts.Contact;

class MemberCheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
    final MemberListAdapter adapter;
    final CheckBox checkBox;
    final Contact member;

	MemberCheckedChangeListener(MemberListAdapter listAdapter, CheckBox paramCheckBox, Contact paramContact) {
        adapter = listAdapter;
        checkBox = paramCheckBox;
        member = paramContact;
    }

    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
    {
        adapter.fragment.setMemberSelected(checkBox, member, paramBoolean, false);
    }
}
