/*
 * Handles contact and send-to intents without showing a screen: onStart resolves the target
 * numbers, acts on them and then calls finish on every path. An ACTION_SENDTO intent yields one
 * number from its data string; otherwise the intent's data URI is resolved to a contact and all of
 * its phone numbers. The numbers are matched against the roster, and the first known one is
 * dispatched to a channel. For send-to with no roster match, a tell-a-friend message goes to the
 * first number. While the call state's connecting flag is false, the login screen opens instead.
 */
package com.evralin.commons;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.support.v7.app.ActionBar;

import com.evralin.selection.ListItem;
import com.evralin.commons.calls.RosterPresenter;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.phonebook.PhonebookManager;
import com.evralin.recipient.InvalidMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.device.AppContextHolder;

import java.net.URLDecoder;
import java.util.Enumeration;

public class PhonebookAccessActivity extends ThemedActivity2 {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(getString(StringResourceIds.applicationName));
   		
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
    		actionBar.hide();
        }
        
        // Stored for the connecting-flag checks made before any number is handled.
        session = app.getCallState();
	}

    @Override
    protected void onStart() {
    	super.onStart();
        // Send-to takes priority; the contact URI is read only for other intents.
        if(extractSendToNumber())
        {
        	handleSendTo();
        }
        else if (loadContactFromUri()) {
        	// A contact is acted on only when it has numbers and its MIME type is absent or equals
        	// the configured phone MIME type, so other data kinds are ignored.
        	if (!(pendingContact.phoneNumbers.isEmpty()) && (pendingContact.mimeType == null || AppContextHolder.getConfigStore().getPhoneMimeType().equals(pendingContact.mimeType))) handleContactMatch();
        }
        finish();
    }
    
    private void handleSendTo(){
    	if(!session.getConnectingFlag()) {
    		openLogin();
        } else {
        	// The roster is tried first with channel type 4; the invitation message is sent only
        	// when no number matches a known contact.
        	if (!connectFirstReachable(4)) {
        		sendSms();
        	}
        }
    }

    private com.evralin.commons.calls.ProvisioningManager session;
    
	private void sendSms(){
		if(pendingContact.phoneNumbers.size() > 0){
			String number = (String) pendingContact.phoneNumbers.get(0);
			// Only the first number is used; it is formatted with a manager built from the user's
			// own address before the message is sent.
			String formattedNumber = PhonebookManager.create(app.getNotifier().getOwnAddress().toString(), null).formatNumber(number);
			app.getCallScreen().onNumberCall(LocalizedStrings.formatTellAFriendMessageText(LocalizedStrings.getApplicationName(), FeatureList.getInstance().getLink().getDownloadUrl()), Msisdn.fromNullable(formattedNumber));
		}
    }
	
    
	private void handleContactMatch()  {
        if (!session.getConnectingFlag()) {
        	openLogin();
        } else {
            Enumeration e = app.getAuthInfo().elements();
            while (e.hasMoreElements()) {
                ListItem li = (ListItem) e.nextElement();
                String mimeType = li.getText();
                // Every auth item whose text prefixes the contact's data label dispatches a
                // connection, so several matches mean several dispatches.
                if (pendingContact.dataLabel.startsWith(mimeType)){
                    connectFirstReachable(li.getType());
                }
            }
        }
    }
    
	/**
	 * Returns true only after a dispatch. Numbers that fail formatting or parsing, or are not in
	 * the roster, are skipped, and the loop stops at the first match.
	 */
	private boolean connectFirstReachable(Integer type) {
		boolean first = false;
		PhonebookManager manager = PhonebookManager.create(app.getNotifier().getOwnAddress().toString(), null);
		RosterPresenter presenter = app.getNotifier();
		for (int i = 0; i < pendingContact.phoneNumbers.size(); ++i) {
			String formattedNumber = manager.formatNumber((String)pendingContact.phoneNumbers.get(i));
			if (formattedNumber != null) {
				try {
					Msisdn msisdn = Msisdn.parse(formattedNumber);
					if (presenter.findContact(msisdn) != null) {
						connectTo(type, msisdn);
						first = true;
						break;
					}
				} catch (InvalidMsisdnException e) {
					e.printStackTrace();
				}
			}
		}
		return first;
	}
    
	private void connectTo(int type, Msisdn msisdn) {
        app.getCallRegistry().dispatchToChannel(type, msisdn);
    }
    
    /**
     * Filled by extractSendToNumber or loadContactFromUri in onStart and read by every handler
     * after it.
     */
    PhonebookAccessRequest pendingContact;
    
    private boolean extractSendToNumber(){
    	boolean success = false;
    	
    	Intent intent = getIntent();
        if(intent != null){
        	if(Intent.ACTION_SENDTO.equals(intent.getAction())){
		    	String dataString = intent.getDataString();
	            if (dataString != null && dataString.length() != 0) {
					// Decodes the string, then strips dashes and scheme prefixes, e.g.
					// "smsto:%2B12-34" becomes "smsto:+1234" and then "+1234".
					String number = URLDecoder.decode(dataString).replace("-", "").replace("sms:", "").replace("smsto:", "");
	    			pendingContact = new PhonebookAccessRequest(this);
	    			pendingContact.phoneNumbers.add(number);
	    			success = true;
	            }
        	}
        }
        return success;
    }
    
    private boolean loadContactFromUri() {
    	boolean result = false;
    	// A fresh request replaces any earlier one; its mimeType and dataUri come straight from
    	// the intent.
    	pendingContact = new PhonebookAccessRequest(this);
        Intent intent = getIntent();
        pendingContact.mimeType = intent.getType();
        pendingContact.dataUri = intent.getData();
        Cursor cursor;
        String[] projection = {
                ContactsContract.Data._ID,
                ContactsContract.Data.CONTACT_ID,
	            ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.Data.DATA3
        };
        cursor = AppContextHolder.getContext().getContentResolver().query(pendingContact.dataUri, projection, null, null, null);
        try  {
        	// Only the first row at the data URI is read, giving the contact id and the DATA3
        	// label used for auth matching.
        	if (cursor != null && cursor.moveToFirst()) {
	            pendingContact.contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
	            pendingContact.dataLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA3));
        	}
        } finally {
        	if(cursor != null){
        		cursor.close();
        	}
        }
        // Without a contact id the method returns false and no numbers are loaded.
        if (pendingContact.contactId != null && pendingContact.contactId.length() != 0) {
            String[] inn = new String[] { pendingContact.contactId };
            cursor = AppContextHolder.getContext().getContentResolver().query(
                Phone.CONTENT_URI,
                new String[] {
                    Data._ID,
                    Data.CONTACT_ID,
    	            Data.RAW_CONTACT_ID,
                    Phone.NUMBER
                },
                Data.CONTACT_ID + "=?",
                inn,
                null);
            try {
	            while (cursor.moveToNext()){
	                String internalNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
	                pendingContact.phoneNumbers.add(internalNumber);
	            }
	        } finally {
	            if (cursor != null)
	                cursor.close();
	        }

            // Returns true even when the contact has no phone numbers; onStart checks that list
            // separately.
            result = true;
        }
        return result;
    }

    private void openLogin() {
    	Intent intent = IntentFactory.createLoginIntent(this);
    	startActivity(intent);
    }
}
