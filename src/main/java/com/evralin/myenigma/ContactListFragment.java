/*
 * Phone-book contact list that adds an ad banner when the service locator reports forums enabled.
 * The banner controller is created in onCreate and attached to the content view once the base view
 * exists. It then follows the fragment's resume, pause and destroy callbacks. With forums off it
 * stays null and every hook is skipped.
 */
package com.evralin.myenigma;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evralin.android.ads.AdController;
import com.evralin.android.ads.AdBannerController;
import com.evralin.commons.PhonebookContactListFragment;

public class ContactListFragment extends PhonebookContactListFragment {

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
			// Relies on the base onCreateView having set contentView, so this has to come after
			// the super call.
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
		// The flag that decides the banner also picks the layout, so the ad-based layout is used
		// in the same case that creates a controller.
		return serviceLocator.isForumEnabled() ? 
				R.layout.ad_based_contact_list_fragment : R.layout.contact_list_fragment;
	}

}
