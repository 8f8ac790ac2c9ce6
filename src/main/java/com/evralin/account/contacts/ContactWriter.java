/*
 * Queues contact rows for the contacts provider. The constructor that takes attributes adds a raw
 * contact insert, and addName and addPhone then add data-row inserts that point back to it. A
 * single ContentValues object is reused: each add method clears it and fills it, and flush then
 * turns it into an operation. The writer only queues rows; nothing reaches the provider until the
 * shared ContactBatch is executed.
 */
package com.evralin.account.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.evralin.utils.device.AppContextHolder;

/**
 * Builds insert operations for a raw contact of the app's sync account and
 * queues them on a {@link ContactBatch}.
 */
public class ContactWriter {
	/**
	 * Id of an existing raw contact. flush writes it directly only when isNewRawContact is false.
	 */
	private long rawContactId;
	private int backReference;
	private boolean isNewRawContact;
	private final ContentValues values = new ContentValues();
	private final ContactBatch batch;

	private ContentProviderOperation.Builder builder;

	private boolean isFirstOperation = true;
	
	public static ContactWriter create(Context context, int attributes, 
	    String username, ContactBatch batch) {
		return new ContactWriter(context, attributes, username, batch);
	}
	
	public ContactWriter(Context context, ContactBatch batch) {
		this.batch = batch;
	}
	
	public ContactWriter(Context context, int attributes, 
	    String username, ContactBatch batch) {
		this(context, batch);
		// Read before the insert is queued, so it is that insert's own index in the batch. With
		// three operations already queued it is 3, and every data row added later points back to
		// result 3.
		backReference = batch.size();
		isNewRawContact = true;
		values.put(RawContacts.SOURCE_ID, attributes);
		values.put(RawContacts.ACCOUNT_TYPE, 
			AppContextHolder.getConfigStore().getAccountType());
		values.put(RawContacts.ACCOUNT_NAME, username);
		builder = insertOperation(RawContacts.CONTENT_URI, true).withValues(values);
		batch.add(builder.build());
	}
	
	public ContactWriter addName(String name) {
		values.clear();
		values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, name);
		if (values.size() > 0) 
			flush();
		return this;
	}
	
	public ContactWriter addPhone(long msisdn, String mimetype, String actionLabel) {
		values.clear();
		// A zero msisdn queues no phone row and returns the writer unchanged.
		if (msisdn != 0) {
			values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, msisdn);
			values.put(ContactsContract.CommonDataKinds.Phone.TYPE, mimetype);
			values.put(ContactsContract.CommonDataKinds.Phone.LABEL, actionLabel);
			values.put(Data.MIMETYPE, 
			    AppContextHolder.getConfigStore().getPhoneMimeType());
			flush();
		}
		return this;
	}
	
	/**
	 * Turns the current values into a data-row insert. A new raw contact has no id until the batch
	 * runs, so RAW_CONTACT_ID is filled from the back reference to its insert result; otherwise
	 * the stored id is written directly.
	 */
	private void flush() {
		if (!isNewRawContact)
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		builder = insertOperation(
			addCallerIsSyncAdapter(ContactsContract.Data.CONTENT_URI),
			isFirstOperation);
		builder.withValues(values);
		if (isNewRawContact)
			builder.withValueBackReference(
				ContactsContract.Data.RAW_CONTACT_ID, backReference);
		isFirstOperation = false;
		batch.add(builder.build());
	}

	public static ContentProviderOperation.Builder insertOperation (
	    Uri uri, boolean yieldAllowed) 
	{
		return ContentProviderOperation
		    .newInsert(addCallerIsSyncAdapter(uri))
		    .withYieldAllowed(yieldAllowed);	
	}

	public static ContentProviderOperation.Builder deleteOperation (
	    Uri uri, boolean yieldAllowed) 
	{
		return ContentProviderOperation
		    .newDelete(addCallerIsSyncAdapter(uri))
		    .withYieldAllowed(yieldAllowed);	
	}

	/**
	 * Adds CALLER_IS_SYNCADAPTER=true, so the contacts provider handles the change as coming from
	 * the sync adapter.
	 */
	private static Uri addCallerIsSyncAdapter(Uri uri) {
		return uri.buildUpon().appendQueryParameter(
		    ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
	}
}
