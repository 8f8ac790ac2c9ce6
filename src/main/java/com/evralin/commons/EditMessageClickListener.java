/*
 * Starts the message edit screen from the contact list, passing the fragment's current message as
 * the "text" extra. The result is tagged with EDIT_MESSAGE_REQUEST, which
 * TellFriendsContactListFragment.onActivityResult checks. When the fragment has no activity, the
 * click does nothing.
 */
package com.evralin.commons;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evralin.android.ui.RequestCode;

class EditMessageClickListener implements View.OnClickListener {
	final TellFriendsContactListFragment fragment;
	
	EditMessageClickListener(TellFriendsContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		if(activity != null) {
			Intent intent = new Intent(fragment.getActivity(), TellFriendsBySmsEditMessageActivity.class);
			intent.putExtra("text", fragment.messageText);
			activity.startActivityForResult(intent, RequestCode.EDIT_MESSAGE_REQUEST.ordinal());
		}
	}
}
