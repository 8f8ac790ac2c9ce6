package com.evralin.messenger;

import android.app.Activity;
import android.content.Intent;

import com.evralin.android.ui.RequestCode;
import com.evralin.commons.ActivityNavigator;
import com.evralin.commons.calls.RosterPresenter;

/**
 * The two-argument launch expects a result under the same request code that the e-mail fragment uses when it
 * sends.
 */
public class TellFriendsLauncher implements ActivityNavigator {

	@Override
	public void launch(Activity source, RosterPresenter manager,
			boolean isAutomatic) {
		Intent intent = new Intent(source, TellFriendsActivity.class);
		// The key must match the one TellFriendsActivity reads.
		intent.putExtra("automaticallyStarted", isAutomatic);
		source.startActivity(intent);
	}

	@Override
	public void launch(Activity source, RosterPresenter manager) {
		Intent intent = new Intent(source, TellFriendsByEmailActivity.class);
		source.startActivityForResult(intent,
				RequestCode.TELL_FRIENDS_BY_EMAIL_REQUEST.ordinal());
	}

}
