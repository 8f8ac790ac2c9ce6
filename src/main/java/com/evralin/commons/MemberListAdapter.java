/*
 * Row factory for the create-group list. It adds a member checkbox to each contact row and binds
 * it to the fragment's selection model.
 */
package com.evralin.commons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evralin.contacts.Contact;

public class MemberListAdapter
  extends PhonebookContactAdapter
{
    final CreateGroupFragment fragment;

    protected MemberListAdapter(CreateGroupFragment groupFragment)
    {
        super(groupFragment);
        fragment = groupFragment;
    }

    @Override
    public View createView(int paramInt, View paramView, ViewGroup paramViewGroup, Object paramObject)
    {
        return createContactView(paramInt, paramView, paramViewGroup, (Contact)paramObject);
    }

    @Override
    public View createContactView(int paramInt, View paramView, ViewGroup paramViewGroup, Contact contact)
    {
        super.createContactView(paramInt, paramView, paramViewGroup, contact);
        // Suspended contacts get a disabled checkbox.
        boolean bool = !contact.isSuspended();
        CheckBox localCheckBox = (CheckBox)paramView.findViewById(ViewIds.memberCheckBox);
        // The listener is cleared before setChecked, so filling a recycled row does not report a
        // change for the contact that row showed before.
        localCheckBox.setOnCheckedChangeListener(null);
        localCheckBox.setEnabled(bool);
        localCheckBox.setChecked(fragment.groupManager.isSelected(contact));
        // When checkboxes are turned off they are hidden and made unclickable, and no listener is
        // attached.
        if (this.fragment.isCheckBoxEnabled()) {
            localCheckBox.setOnCheckedChangeListener(new MemberCheckedChangeListener(this, localCheckBox, contact));
        }
        else
        {
            localCheckBox.setVisibility(8);
            localCheckBox.setClickable(false);
        }
        return paramView;
    }
}
