/*
 * Opens the e-mail invite screen on click, through a navigator from the application's UI component
 * factory, passing the activity's app and its notifier.
 */
package com.evralin.messenger;

import android.view.View;
import android.view.View.OnClickListener;

import com.evralin.commons.AppComponentProvider;

class EmailInviteClickListener implements OnClickListener {

	final TellFriendsActivity activity;

	EmailInviteClickListener(TellFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
			((AppComponentProvider) activity.getApplication()).getUiComponentFactory().createActivityNavigator(activity.app).launch(activity, activity.app.getNotifier());
	}

}
