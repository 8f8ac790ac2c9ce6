/*
 * Contact picker for sending an invitation message by SMS. selectedContacts holds the user ids of
 * ticked contacts, and row checkboxes, the select-all box and the first start all edit it, each
 * change followed by refreshUi. On the first start the suggested contacts not already used by the
 * app are preselected. Proceed opens the message editor, and an OK result from it sends one bulk
 * request with the selection and text, then finishes the host. The selection, prefilled flag and
 * message are saved across recreation.
 */
package com.evralin.commons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evralin.android.ui.RequestCode;
import com.evralin.android.ui.ViewFactory;
import com.evralin.commons.calls.FilterBase;
import com.evralin.contacts.Contact;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.strings.LocalizedStrings;
import com.evralin.recipient.Msisdn;

import java.util.ArrayList;
import java.util.Vector;

public class TellFriendsContactListFragment extends PhonebookContactListFragment
implements View.OnLongClickListener {

	/**
	 * Raw Vector of Msisdn user ids, read directly by TellFriendsContactAdapter; contains and
	 * remove depend on Msisdn equality.
	 */
	Vector selectedContacts = new Vector();
	
	private Button proceedButton;
	private CheckBox selectAllCheckBox;

	private CompoundButton.OnCheckedChangeListener selectAllListener;

	/**
	 * Set once the default selection has run, and saved in state, so a recreated fragment keeps
	 * the user's choices instead of reselecting.
	 */
	private boolean prefilled = false;
	/**
	 * Default invitation text from the app name and download URL, replaced by saved state or by
	 * text returned from the editor.
	 */
	String messageText = LocalizedStrings.formatTellAFriendMessageText(
			LocalizedStrings.getApplicationName(), FeatureList.getInstance().getLink().getDownloadUrl());
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			selectedContacts.clear();
			// This list is always written together with the other keys in onSaveInstanceState, so
			// any saved state carries it under this exact key.
			for(String name : savedInstanceState.getStringArrayList("TellAllFriendsContactListFragment.memebers")) {
				selectedContacts.add(Msisdn.fromNullable(name));
			}
			prefilled = savedInstanceState.getBoolean("TellAllFriendsContactListFragment.prefilled", false);
			
			String messageText = savedInstanceState.getString("TellAllFriendsContactListFragment.messagetext");
			if(messageText != null) {
				this.messageText = messageText;
			}
		}
			
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		ArrayList<String> array = new ArrayList<String>();
		for(Msisdn contact : (Vector<Msisdn>)selectedContacts) {
			array.add(contact.toString());
		}
		outState.putStringArrayList("TellAllFriendsContactListFragment.memebers", array);
		outState.putBoolean("TellAllFriendsContactListFragment.prefilled", prefilled);
		outState.putString("TellAllFriendsContactListFragment.messagetext", messageText);
		
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A contactFilter of 0 means none chosen, so the mobile filter is set before the base view
		// is created.
		if (contactFilter == 0) {
			contactFilter = ViewIds.mobileFilter;
		}
		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		TextView descriptionText = (TextView)view.findViewById(ViewIds.descriptionText);
		descriptionText.setText(LocalizedStrings.formatTellAllFriendsSelectDescription(LocalizedStrings.getApplicationName()));
		
		proceedButton = (Button) view.findViewById(ViewIds.proceedButton);
		proceedButton.setOnClickListener(new EditMessageClickListener(this));
		
		selectAllCheckBox = (CheckBox) view.findViewById(ViewIds.selectAllCheckBox);
		selectAllListener = new SelectAllCheckListener(this);
		selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);

		// Runs after proceedButton and selectAllCheckBox are assigned, because refreshUi uses
		// both.
		refreshUi();
		
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only the first start preselects; after a restore prefilled is already true and the
		// restored selection stands.
		if(!prefilled) {
			selectAllContacts();
			prefilled = true;
		}
	}

	/**
	 * The select-all box is kept checked exactly when something is selected, so a user toggle
	 * flips the state. With 3 selected it clears all; with 0 selected it selects every contact.
	 */
	final void updateSelectAllState() {
		boolean allRemoved = selectedContacts.size() == 0;
		setAllContactsSelected(allRemoved);
	}
	
	private void selectAllContacts() {
		selectedContacts.clear();
		for(Object contact : contacts) {
			if(contact instanceof Contact) {
				final Contact c = (Contact)contact;
				
				// Only contacts marked suggested and not yet used by the app are preselected.
				if(c.isSuggested() && !rosterPresenter.isUsedByApp(c)) {					
					selectedContacts.add(c.getUserId());	
				}
			}
		}
		
		refresh();
		
		refreshUi();
	}
	
	private void setAllContactsSelected(boolean selected) {
		selectedContacts.clear();
		if(selected) {
			for(Object contact : contacts) {
				if(contact instanceof Contact) {
					Contact c = (Contact)contact;
					// The contains check keeps one entry per user id even when several rows share
					// it.
					if(!selectedContacts.contains(c.getUserId())) {
						selectedContacts.add(c.getUserId());	
					}
				}
			}
		}
		
		refresh();
		
		refreshUi();
	}

	private void refreshUi() {
		updateProceedButton();
		updateSelectedCountText();
		updateSelectAllCheckBox();
	}

	private void updateProceedButton() {
		proceedButton.setEnabled(selectedContacts.size() > 0);
	}

	private void updateSelectedCountText() {
		int selectedCount = selectedContacts.size();
		TextView selectedText = (TextView) contentView.findViewById(ViewIds.contactsSelectedText);
		selectedText.setText(LocalizedStrings.formatTellAllFriendsContactsSelected(String.valueOf(selectedCount)));
	}

	private void updateSelectAllCheckBox() {
		// The listener is detached while syncing, otherwise this programmatic setChecked would
		// call updateSelectAllState and flip the selection again.
		selectAllCheckBox.setOnCheckedChangeListener(null);
		boolean checked = selectedContacts.size() > 0;
		selectAllCheckBox.setChecked(checked);
		selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
	}

	protected boolean isContactSelectable() {
		return true;
	}
	
	protected void onContactChecked(CheckBox checkbox, Contact contact, boolean isChecked, boolean nextVisible) {			
		if(isChecked) {
			selectedContacts.add(contact.getUserId());			
		} else {
			selectedContacts.remove(contact.getUserId());
		}
		
		refreshUi();
		
		refresh();
	}
	
	
	protected int getHeaderLayoutId() {
		return 0;
	}

	@Override
	protected ViewFactory createRowFactory() {
		return new TellFriendsContactAdapter(this);
	}

	@Override
	protected int getItemLayoutId() {
		return LayoutResources.tell_friends_by_sms_contact_itemlist;
	}
	
	@Override
	public boolean onBackPressed() {
		// Back always calls sendBulkRequest with a null list, false and null text, finishes the
		// host activity and reports the press as handled.
		rosterPresenter.sendBulkRequest(null, false, null);
		getHostActivity().finish();
		return true;
	}

	protected void setUpHeader() {	
	}

	@Override
	protected int getLayoutId() {
		return LayoutResources.tell_friends_by_sms_fragment;
	}

	@Override
	protected FilterBase createFilter(int position, final boolean persistResourceState) {
		FilterBase list = FilterBase.create(rosterPresenter, position, false, createExtraFilter());
		// Each created filter is stored in filterCache under its position.
		filterCache.put(position, list);
		return list;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Returned text replaces messageText even on cancel, so edits are kept; sending happens
		// only on RESULT_OK.
		if(RequestCode.EDIT_MESSAGE_REQUEST.matchesOrdinal(requestCode)) {
			String text = intent.getStringExtra("text");
			if(text != null) {
				this.messageText = text;
			}
			
			if(resultCode == Activity.RESULT_OK) {
				rosterPresenter.sendBulkRequest(selectedContacts, true, messageText);
				
				Activity activity = getHostActivity();
				if(activity != null) {
					activity.finish();
				}
			}
		}
	}

}
