/*
 * Makes the send button finish the edit screen with RESULT_OK and the current text.
 */
package com.evralin.commons;

import android.app.Activity;
import android.view.View;

class SendButtonClickListener implements View.OnClickListener {
		
	final TellFriendsEditMessageFragment fragment;
	
	SendButtonClickListener(TellFriendsEditMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.finishWithResult(Activity.RESULT_OK);
	}

}
