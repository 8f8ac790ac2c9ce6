/*
 * Lists contacts with e-mail as checkable rows and sends one Bcc invite to the chosen ones. The
 * selection is kept in selectedEmails as plain addresses, while contactsByAddress groups parsed
 * contacts by address, so one selected address can expand to several recipients. refreshContacts
 * reloads from the notifier and shows a waiting message while loading is not possible. refresh
 * dismisses that message and reloads; this fragment is the notifier's contacts listener between
 * onStart and onStop. Any activity result finishes the host activity.
 */
package com.evralin.messenger;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evralin.android.ui.ItemListAdapter;
import com.evralin.android.ui.ListView;
import com.evralin.android.ui.RequestCode;
import com.evralin.android.ui.SafeActivityLauncher;
import com.evralin.commons.BaseContactMenuActivity;
import com.evralin.commons.calls.Refreshable;
import com.evralin.commons.calls.RosterPresenter;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.contacts.ContactEntry;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.myenigma.R;
import com.evralin.strings.LocalizedStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class TellFriendsByEmailFragment extends BaseContactMenuActivity implements TextWatcher, Refreshable {

	private TextView contactsSelectedText;
	private TextView noEmailMessage;
	private TextView descriptionText;
	private CheckBox selectAllCheckBox;
	private Button inviteButton;
	private ListView emailList;
	private TaskQueue dialogManager;
	/**
	 * Contacts as returned by searchContacts, or an empty Vector while loading; the adapter shows
	 * this list.
	 */
	private Vector contacts;
	/**
	 * Maps each parsed address to a Vector of EmailContact objects sharing it; select-all picks
	 * its keys.
	 */
	private Hashtable contactsByAddress;
	private ItemListAdapter contactAdapter;
	private CompoundButton.OnCheckedChangeListener selectAllListener;
	/**
	 * Id of the queued waiting message, or -1 when none is showing; saved across recreation so it
	 * can still be dismissed.
	 */
	private int progressDialogId = -1;
	/**
	 * Plain addresses, added here without duplicates, and read by the row binder for checkbox
	 * state.
	 */
	Vector selectedEmails;
    String shareSubject = LocalizedStrings.formatTellAFriendMessageText(LocalizedStrings.getApplicationName(), FeatureList.getInstance().getLink().getDownloadUrl());
    /**
     * Set after suggested contacts have been preselected once, so a later reload does not re-add
     * ones the user cleared.
     */
    private boolean prefilled = false;
	private RosterPresenter inviteManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inviteManager = serviceLocator.getNotifier();
		dialogManager = serviceLocator.getMessenger();
		selectedEmails = new Vector();
	}

	@Override
	public void onStart() {
		inviteManager.addContactsListener(this);
		super.onStart();
		refreshContacts();
	}

	@Override
	public void onStop() {
		super.onStop();
		inviteManager.removeContactsListener(this);
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the Vector into an ArrayList because putStringArrayList only takes an ArrayList.
        ArrayList al = new ArrayList();
        Iterator iter = selectedEmails.iterator();
        while(iter.hasNext()){
            al.add(iter.next());
        }
        outState.putStringArrayList("selected", al);
        outState.putInt("progressdialogid", progressDialogId);
        outState.putBoolean("prefilled", prefilled);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tell_friends_by_email_fragment, null);
		inviteButton = (Button) view.findViewById(R.id.invite);

		noEmailMessage = (TextView) view.findViewById(R.id.noEmailMessage);
		emailList = (ListView) view.findViewById(R.id.emailList);
		descriptionText = (TextView) view.findViewById(R.id.descriptionText);
		selectAllCheckBox = (CheckBox) view.findViewById(R.id.selectAllCheckBox);
		contactsSelectedText = (TextView) view.findViewById(R.id.contactsSelectedText);
		
		if (savedInstanceState != null) {
			ArrayList al = savedInstanceState.getStringArrayList("selected");
			Iterator iter = al.iterator();
			while(iter.hasNext()){
				selectedEmails.addElement((String)iter.next());
			}
            progressDialogId = savedInstanceState.getInt("progressdialogid", -1);
			prefilled = savedInstanceState.getBoolean("prefilled", false);
		}
        descriptionText.setText(LocalizedStrings.formatTellAllFriendsSelectDescription(LocalizedStrings.getApplicationName()));
        selectAllListener = new SelectAllCheckedListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
        inviteButton.setOnClickListener(new SendInvitesClickListener(this));
		updateSelectionUi();
		return view;
	}

	/**
	 * Expands each selected address to all contacts grouped under it and skips addresses missing
	 * from the map, so the result may hold more or fewer entries than the selection.
	 */
	final Vector getSelectedContacts() {
		Vector v = new Vector();
		for (int i = 0; i < selectedEmails.size(); i++) {
			Collection sameAddress = (Collection) contactsByAddress.get(selectedEmails.elementAt(i));
			if (sameAddress != null) {
				v.addAll(sameAddress);
			}
		}
		return v;
	}

	public void startSendIntent(Intent intent) {
		SafeActivityLauncher.startActivityForResultSafely(getActivity(), serviceLocator, intent,
				RequestCode.TELL_FRIENDS_BY_EMAIL_REQUEST.ordinal(), null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Closes the host activity for any request or result code, whether the mail was sent or
		// cancelled.
		getActivity().finish();
	}

	final void onSelectAllChanged() {
		// The checkbox value is not used: an empty selection selects all, and any selection clears
		// it. For example, with 2 of 5 chosen, a tap clears both.
		selectAll(selectedEmails.size() == 0);
	}
	
	private void selectAll(boolean selectAll) {
		// Selecting all takes every key of contactsByAddress, so addresses not in the current list
		// are dropped.
		selectedEmails.clear();
		if(selectAll){
			Enumeration e = contactsByAddress.keys();
			while (e.hasMoreElements()) {
				selectedEmails.addElement(e.nextElement());
			}
		}
		refreshContacts();
		updateSelectionUi();
	}

	private void updateSelectionUi() {
		int count = selectedEmails.size();
		contactsSelectedText.setText(LocalizedStrings.formatTellAllFriendsContactsSelected(String.valueOf(count)));
		// The listener is removed while the state is set, so this sync does not call
		// onSelectAllChanged and loop.
		selectAllCheckBox.setOnCheckedChangeListener(null);
		selectAllCheckBox.setChecked(selectedEmails.size() > 0);
		selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
		inviteButton.setEnabled(selectedEmails.size() > 0);
	}

	private void refreshContacts() {
		// When requestLoad returns false, only one waiting message is queued, and empty
		// collections are bound.
		if (!inviteManager.requestLoad()) {
			if (progressDialogId == -1) {
				progressDialogId = dialogManager.enqueueMessage(LocalizedStrings.getWaiting(), null);
			}
			contacts = new Vector();
			contactsByAddress = new Hashtable();
		} else {
			contacts = inviteManager.searchContacts("");
			contactsByAddress = buildContactMap(contacts);
			// Suggested contacts are preselected only on the first successful load after creation
			// or restore.
			if (contacts != null && !prefilled) {
				preselectContacts(contacts);
			}
		}

		// The adapter is created once, with this fragment's binder and a header row; later loads
		// only swap its items.
		if (contactAdapter == null) {
			contactAdapter = new ItemListAdapter(getActivity(), R.layout.tell_friends_by_email_itemlist, R.id.contactName, contacts,
					new ContactViewBinder(this));
			contactAdapter.setHeaderLayout(R.layout.contact_itemlist_header);
			emailList.setAdapter(contactAdapter);
		} else {
			contactAdapter.setItems(contacts);
		}
		noEmailMessage.setVisibility(contacts.size() == 0 ? View.VISIBLE : View.GONE);
		noEmailMessage.setText(LocalizedStrings.formatNoContactsFound(LocalizedStrings.getTellAFriendEmailChoice()));
	}

	// Groups the contacts by their plain e-mail address
	private Hashtable buildContactMap(Vector contacts) {
		// Items that are not ContactEntry are skipped; for example, entries "Ann <a>" and "a" both
		// land in the Vector under key "a".
		Hashtable contactTable = new Hashtable();
		for (int i = 0; i < contacts.size(); i++) {
			Object obj = contacts.get(i);
			if(obj instanceof ContactEntry){
				ContactEntry contact = (ContactEntry) obj;
				EmailContact emailContact = new EmailContact(this, contact);
				if (!contactTable.containsKey(emailContact.address)) {
					contactTable.put(emailContact.address, new Vector());
				}
				((Vector) contactTable.get(emailContact.address)).addElement(emailContact);
			}
		}
		return contactTable;
	}

	/**
	 * Adds the addresses of contacts marked suggested, skipping ones already selected, then
	 * updates the counter and buttons.
	 */
	private void preselectContacts(Vector knownContacts) {
		for (int i = 0; i < knownContacts.size(); i++) {
			Object o = knownContacts.get(i);
			if(o instanceof ContactEntry){
				ContactEntry contact = (ContactEntry) o;
				if (contact == null || !contact.isSuggested())
					continue;
				EmailContact emailContact = new EmailContact(this, contact);
				if (!selectedEmails.contains(emailContact.address)) {
					selectedEmails.add(emailContact.address);
				}
			}
		}
		prefilled = true;
		updateSelectionUi();
	}

	/**
	 * Works on the parsed address, so the change applies to every contact that shares it.
	 */
	protected void onContactChecked(CheckBox checkBox, ContactEntry contact, boolean isChecked) {
		String contactAddress = new EmailContact(this, contact).address;
		boolean selectedContainsAddress = selectedEmails.contains(contactAddress);
		// Only a real change is applied, so a repeated event neither adds twice nor removes a
		// missing address.
		if (selectedContainsAddress && !isChecked) {
			selectedEmails.remove(contactAddress);
		} else if (!selectedContainsAddress && isChecked) {
			selectedEmails.add(contactAddress);
		}
		// Uses refresh rather than refreshContacts, so any waiting message is dismissed before the
		// rows are rebound.
		refresh();
		updateSelectionUi();
	}

	@Override
	public void refresh() {
		if (progressDialogId != -1) {
			dialogManager.dismiss(progressDialogId);
			progressDialogId = -1;
		}
		refreshContacts();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reloads with an empty query; the typed text is not read.
		refreshContacts();
		updateSelectionUi();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
