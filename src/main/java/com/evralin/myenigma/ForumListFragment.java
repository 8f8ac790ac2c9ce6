/*
 * Forum list built on the common contact list, with an optional ad banner that is created only
 * when forums are enabled. The banner follows the fragment lifecycle: it is attached and loaded
 * after the base view is built, then resumed, paused and destroyed alongside the fragment.
 */
package com.evralin.myenigma;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evralin.android.ads.AdController;
import com.evralin.android.ads.AdBannerController;

public class ForumListFragment extends com.evralin.commons.ContactListFragment {

	private AdController adController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (serviceLocator.isForumEnabled()) {
			adController = new AdBannerController();	
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (adController != null) {
			// contentView is set by the base onCreateView, so attaching has to come after the
			// super call.
			adController.attachTo((ViewGroup) contentView);		
			adController.load();
		}	
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adController != null) {
			adController.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();			
		if (adController != null) {
			adController.pause();
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adController != null) {
			adController.destroy();
		}
	}

	@Override
	protected int getLayoutId() {
		// Unlike the phone-book contact list, this always uses the ad-based layout, even when no
		// banner controller was created.
		return R.layout.ad_based_forum_fragment;
	}
}
