package com.evralin.messenger;

import android.view.View;
import android.view.View.OnClickListener;

class EmailInviteClickListener implements OnClickListener {

	final TellFriendsActivity activity;

	EmailInviteClickListener(TellFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
			// The wizard advances from onActivityResult once a launched activity returns a result.
			activity.app.getInviteLauncher().launchEmailInvite(activity.app.getRosterPresenter());
	}

}
