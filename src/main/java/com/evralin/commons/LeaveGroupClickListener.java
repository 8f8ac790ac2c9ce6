/*
 * Handles the leave button. While online, it shows the session's status dialog if a session exists
 * and otherwise does nothing; while offline, it shows a message.
 */
package com.evralin.commons;

import android.view.View;

import com.evralin.strings.LocalizedStrings;

class LeaveGroupClickListener implements View.OnClickListener {

  final GroupInfoFragment fragment;

  LeaveGroupClickListener(GroupInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (fragment.serviceLocator.getCallState().isOnline()) {
    if(fragment.hasSession())
      fragment.session.showStatusDialog();
    }
    else
      fragment.contactService.showMessage(LocalizedStrings.getCannotPerformOperationWhileOffline());
  }
}
