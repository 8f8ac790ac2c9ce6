/*
 * Puts the group info screen into edit mode, attaches the contact adapter to the list and redraws.
 */
package com.evralin.commons;

import android.view.View;

class EditGroupClickListener implements View.OnClickListener {

  final GroupInfoFragment fragment;

  EditGroupClickListener(GroupInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.editMode = true;
    fragment.contactList.setAdapter(fragment.contactAdapter);
    fragment.refreshView();
  }
}
