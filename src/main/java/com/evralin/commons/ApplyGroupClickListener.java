/*
 * Handles the apply button of the group info screen. While online, it saves the typed name and
 * selection if the user may edit, then processes the conversation's call and closes the screen.
 * While offline, it only shows a message.
 */
package com.evralin.commons;

import android.view.View;

import com.evralin.strings.LocalizedStrings;

class ApplyGroupClickListener implements View.OnClickListener {

  final GroupInfoFragment fragment;

  ApplyGroupClickListener(GroupInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {

    if (fragment.serviceLocator.getCallState().isOnline()) {
      if (fragment.canEditGroup()) {
        fragment.groupManager.setName(fragment.groupNameField.getText().toString());
        // A rejected selection returns here, before the call is processed and the activity
        // finished.
        if (!fragment.session.applySelection(fragment.groupManager))
          return;
      }

      fragment.serviceLocator.getCallList(fragment.serviceLocator.getMode()).processCall(fragment.conversationId);
      fragment.getActivity().finish();
    }
    else
      fragment.contactService.showMessage(LocalizedStrings.getCannotPerformOperationWhileOffline());
  }
}
