/*
 * Hosts the e-mail invite fragment in a single-tab host built by the theme's UI component factory,
 * and selects that tab at once.
 */
package com.evralin.messenger;

import android.os.Bundle;

import com.evralin.commons.TabbedFragmentActivity;
import com.evralin.commons.ViewIds;
import com.evralin.myenigma.R;

public class TellFriendsByEmailActivity extends TabbedFragmentActivity {

	/**
	 * Serves both as the tab's tag and as the tab selected in onCreate.
	 */
	protected String getSourceName() {
		return "tellallfriends";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any layout is set when a login redirect happens.
		if(redirectToLoginIfNeeded())
			return;
		setContentView(R.layout.tell_friends_by_email_activity);
		tabs2 = themeResolver.getUiComponentFactory().createTabHostController(this, app, ViewIds.realtabcontent, presenter);
		tabs2.addTab(getSourceName(), 0, getFragmentClass(), null);

		tabs2.setCurrentTab(getSourceName());
		applySoftInputMode();
	}

	protected Class getFragmentClass() {
		return TellFriendsByEmailFragment.class;
	}

}
