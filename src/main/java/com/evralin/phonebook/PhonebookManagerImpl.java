package com.evralin.phonebook;

import android.accounts.Account;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.telephony.TelephonyManager;

import com.evralin.account.SyncAccountAuthenticator;
import com.evralin.account.contacts.ContactBatch;
import com.evralin.account.contacts.ContactWriter;
import com.evralin.account.contacts.RawContactQuery;
import com.evralin.recipient.InvalidMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.selection.ItemList;
import com.evralin.selection.ListItem;
import com.evralin.utils.QnVersion;
import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

public class PhonebookManagerImpl extends PhonebookManager {

	private static final Logger LOG = Logger.getClassLogger(PhonebookManagerImpl.class);
	private ItemList sourceList;
	private ContactBatch operationBatch;

	@Override
	public void setCallback(ItemList list) {
		sourceList = list;
		operationBatch = null;
	}

	private final static int CHUNK_SIZE = 100;

	/*
	 * Reading stops once this many cursor errors have occurred.
	 */
	private final static int PHONEBOOK_ERROR_THRESHOLD = 5;
	
	static final String[] projection = new String[] {
		CommonDataKinds.Phone._ID,
		CommonDataKinds.Phone.RAW_CONTACT_ID,
		CommonDataKinds.Phone.LOOKUP_KEY,
		CommonDataKinds.Phone.DISPLAY_NAME,
		CommonDataKinds.Phone.NUMBER,
		CommonDataKinds.Phone.PHOTO_ID,
		CommonDataKinds.Phone.TYPE,
		CommonDataKinds.Phone.LABEL,
		CommonDataKinds.Phone.STARRED,
		CommonDataKinds.Phone.TIMES_CONTACTED,
	};
	
	/*
	 * Reads all available contacts from target device phonebook.
	 * Returns the contacts grouped by normalized number.
	 */
	
	@Override
	public PhonebookContacts getContactSource() {
		PhonebookContacts phonebook = new PhonebookContacts();
		Context context = AppContextHolder.getContext();
		// ensure the account exists
		try {
			SyncAccountAuthenticator.getOrCreateAccount(context, phoneNumber);
			active = true;
		} catch (SecurityException e) {
			e.printStackTrace();
			LOG.warn("Failed to get/create account");
			active = false;
		}
		
		/*
		 * Iterate the phonebook in chunks using db constraint on the row-id as cursor
		 */
		
		Cursor cursor = null;
		// Starting below every real row id lets the first query "_ID > -1" return the lowest rows.
		long row_offset = -1;
		int cursor_errors = 0;
		do {
			if (cursor != null)
				cursor.close();
			// Keyset paging: each query asks for up to CHUNK_SIZE rows with an id above the last
			// one read, ordered ascending, so a row that fails does not restart the whole scan.
			cursor = context.getContentResolver()
								.query(CommonDataKinds.Phone.CONTENT_URI, projection,
										CommonDataKinds.Phone._ID + " > ?", new String[] {
											String.valueOf(row_offset)
										}, CommonDataKinds.Phone._ID + " ASC LIMIT " + String.valueOf(CHUNK_SIZE));
			if (cursor == null) {
				LOG.warn("No rows reading target phonebook");
				break;
			}
			try {
				while (cursor.moveToNext()) { 
					long id = readPhoneRow(cursor, phonebook);
					// Ids must rise strictly within a chunk; a repeat or lower id would move
					// row_offset backwards and could loop, so the rest of the chunk is skipped.
					if (id <= row_offset) {
						LOG.warn("Processed contact row out of order "+String.valueOf(id)+" <= "+String.valueOf(row_offset));
						break;
					}
					row_offset = id;
				}
			} catch (IllegalStateException e) {
				// Move forward by one row id on error to get to next row.
				row_offset++;
				cursor_errors++;
				LOG.warn("Failed to read row after id "+String.valueOf(row_offset)+", Errors: "+String.valueOf(cursor_errors));
				e.printStackTrace();
			}
			
			LOG.info("Target phonebook chunk has been read "+String.valueOf(cursor.getCount())+", total msisdns: "+String.valueOf(phonebook.getSize()));
		} while (cursor_errors < PHONEBOOK_ERROR_THRESHOLD && cursor.getCount() == CHUNK_SIZE);
		if (cursor != null) cursor.close();
		
		AppContextHolder.getPhoneBook().clearCache();
		
		// Log scores are added after all contacts are loaded, because addCallScore ignores numbers
		// that are not already in the phonebook.
		addCallLog(phonebook);
		addSmsLog(phonebook);
		
		return phonebook;
	}

	/**
	 * Returns the row id even when the row is skipped (no number, not normalizable, invalid
	 * msisdn), so paging still moves past it.
	 */
	private long readPhoneRow(Cursor cursor, PhonebookContacts phonebook) {
		long id = cursor.getLong(cursor.getColumnIndex(CommonDataKinds.Phone._ID)); 
		long contact_id = cursor.getLong(cursor.getColumnIndex(CommonDataKinds.Phone.RAW_CONTACT_ID)); 
		String lookup = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.LOOKUP_KEY)); 
		String name = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
		String number = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
		long photo_id = cursor.getLong(cursor.getColumnIndex(CommonDataKinds.Phone.PHOTO_ID));
		int type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.TYPE));
		String label = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.LABEL));
		String starred = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.STARRED));
		int contacted_count = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.TIMES_CONTACTED));
		
		if (number == null) return id;
		Hashtable result = lookupNumberDetails(number);
		String normalized = (String) result.get("msisdn");
		if (normalized == null) {
			LOG.warn("Cannot normalize phonebook number: "+number);
			return id;
		}
		Msisdn msisdn;
		try {
			msisdn = Msisdn.parse(normalized);
			// Contacts are keyed by raw contact id, so one number shared by several raw contacts
			// keeps one entry per raw contact.
			PhoneContact contact = new PhoneContact(String.valueOf(contact_id));
			contact.setMsisdn(msisdn.toString());
			contact.setName((name != null) ? name : "");
			contact.put("data_id", String.valueOf(id));
			contact.put("raw_contact_id", String.valueOf(contact_id));
			contact.put("type", String.valueOf(type));
			if (label != null) {
				contact.put("label", label);
			}
			contact.put("lookup_key", lookup);
			contact.put("photo", String.valueOf(photo_id));
			contact.put("mobile", (String) result.get("mobile"));
			contact.put("samecountry", (String) result.get("samecountry"));
			// "starred" is stored only when set, and getPriority checks for exactly "1".
			if (starred != null && starred.equals("1")) {
				contact.put("starred", starred);
			}
			contact.put("contacted_count", String.valueOf(contacted_count));
			phonebook.add(contact);
		} catch (InvalidMsisdnException e) {
			LOG.warn("Invalid normalized msisdn: "+number);
			e.printStackTrace();
		} 
		return id;
	}

	@Override
	public void refresh() {
		// Every write method returns early when the account could not be created in
		// getContactSource.
		if (!active) return;
		Context context = AppContextHolder.getContext();
		// Starts a new batch; removeContact and addContact queue into it and reset executes it, so
		// refresh must run first or they find operationBatch null.
		operationBatch = new ContactBatch(context, context.getContentResolver());
	}
	
	@Override
	public void reset() {
		if (!active) return;
		try {
			// Execution errors are only printed; the batch is dropped either way.
			operationBatch.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		operationBatch = null;
	}
	
	@Override
	public void removeContact(PhoneContact contact) {
		if (!active) return;
		Long id = Long.valueOf(contact.get2("raw_contact_id"));
		Context context = AppContextHolder.getContext();
		long raw_id = RawContactQuery.getRawContactId(context.getContentResolver(), id); 
		// A result of 0 means no raw contact matches, so nothing is deleted.
		if (raw_id != 0) {
			Uri rawContactUri =
			        ContentUris.withAppendedId(RawContacts.CONTENT_URI, raw_id);
			operationBatch.add(ContactWriter.deleteOperation(rawContactUri, true).build());
		}
	}
	
	@Override
	public void addContact(PhoneContact contact) {
		if (!active) return;
		String raw_id_str = (String) contact.get2("raw_contact_id");
		if (raw_id_str == null) {
			return;
		}
		Long rawContactId = Long.valueOf(raw_id_str);
		Context context = AppContextHolder.getContext();
		Account account = SyncAccountAuthenticator.findAccount(context);
		long raw_id = RawContactQuery.getRawContactId(context.getContentResolver(), rawContactId);
		// A raw contact is created only when none exists for the id; one phone entry is queued per
		// item of sourceList, each prefixed with that item's text.
		if (raw_id == 0) {
			ContactWriter writer = ContactWriter.create(context, rawContactId.intValue(), account.name, operationBatch);
			writer.addName(contact.getName());
			Enumeration contacts = sourceList.elements();
			while (contacts.hasMoreElements()) {
				String phoneType = ((ListItem) contacts.nextElement()).getText();
				writer.addPhone(rawContactId, QnVersion.getInstance().getAppName(),
						phoneType+" "+contact.getNumber().toString());
			}
		}
	}

	@Override
	protected String loadSourceName() {
		Context context = AppContextHolder.getContext();
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getLine1Number();
	}
	
	@Override
	public String adjustNumber(PhoneContact contact, String num) {
		if (contact == null)
			return num;
		String type = contact.get2("type");
		if (type == null)
			return num;
		try {
			int type_id = Integer.parseInt(type);
			String custom = contact.get2("label");
			Context context = AppContextHolder.getContext();
            CharSequence new_label = Phone.getTypeLabel(context.getResources(), type_id, custom);
			return (String)new_label;			
		} catch (Exception e) {
			return "";  // return empty string instead of num
		}
	}
	
	/*
	 * Adds scores for numbers by call log analysis. Recent and
	 * longer calls give a higher score.
	 */
	private void addCallLog(PhonebookContacts contacts) {
		Context context = AppContextHolder.getContext();
		Cursor cursor = null;
		String[] projection = {CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION};
		
		try {
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					projection, null, null, CallLog.Calls.DATE +" DESC LIMIT " + String.valueOf(200));
		} catch (SQLiteException e) {
			cursor = null;
			LOG.warn("Failed to fetch Call log");
		}
		if (cursor != null) {
			final int num = cursor.getColumnIndex(CallLog.Calls.NUMBER);
			final int date = cursor.getColumnIndex(CallLog.Calls.DATE);
			final int duration = cursor.getColumnIndex(CallLog.Calls.DURATION);
			
			try {
				while (cursor.moveToNext()) {
					String numberString = cursor.getString(num);
					if (numberString == null) continue;
					Hashtable result = lookupNumberDetails(numberString);
					String num_str = (String) result.get("msisdn");
					if (num_str == null) continue;
					Msisdn number = Msisdn.parse(num_str);
					String date_str = cursor.getString(date);
					if (date_str == null || date_str.length() < 1) continue;
					// Age in whole days, rounded down; for example a call 36 hours old gives 1.
					long days = (System.currentTimeMillis() - Long.valueOf(date_str)) / 1000 / 60 / 60 / 24;
					int minutes;
					String duration_str = cursor.getString(duration);
					try {
						minutes = Integer.parseInt(duration_str) / 60;
					} catch (NumberFormatException e) {
						LOG.debug("Invalid call duration: "+((duration_str != null) ? duration_str : "null"));
						// An unparsable duration counts as one minute; a parsable one under 60
						// seconds counts as 0.
						minutes = 1;
					}
					contacts.addCallScore(number, (int) days, minutes);
				}
			} catch (InvalidMsisdnException e) {
				// broken number in call log
				e.printStackTrace();
			}
			cursor.close();
		}
	}
	
	/*
	 * Adds scores for numbers by sms log analysis.
	 */
	private void addSmsLog(PhonebookContacts contacts) {
		Context context = AppContextHolder.getContext();
		Cursor cursor = null;
		Uri uri = Uri.parse("content://sms");
		String[] projection = { "address", "date" };
		
		try {
			cursor = context.getContentResolver().query(uri,
					projection, "", null, CallLog.Calls.DATE +" DESC LIMIT " + String.valueOf(200));
		} catch (SQLiteException e) {
			cursor = null;
			LOG.warn("Failed to fetch SMS log");
		}
		
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String numberString = cursor.getString(cursor.getColumnIndex("address"));
					if (numberString == null) continue;
					Hashtable result = lookupNumberDetails(numberString);
					String num_str = (String) result.get("msisdn");
					if (num_str == null) continue;
					Msisdn number = Msisdn.parse(num_str);
					String date_str = cursor.getString(cursor.getColumnIndex("date"));
					if (date_str == null || date_str.length() < 1) continue;
					long days = (System.currentTimeMillis() - Long.valueOf(date_str)) / 1000 / 60 / 60 / 24;
					// Each SMS scores as a one-minute call of its age.
					contacts.addCallScore(number, (int) days, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.close();
		}
	}

	/*
	 * Reads all available Emails from target device phonebook.
	 */
	@Override
	public EmailContactList getCallHistory() {
		EmailContactList emails = new EmailContactList();
		Uri uri = CommonDataKinds.Email.CONTENT_URI;
		String[] emailProjection = new String[] {
				CommonDataKinds.Email._ID,
				CommonDataKinds.Email.RAW_CONTACT_ID,
				CommonDataKinds.Email.ADDRESS,
				CommonDataKinds.Email.LOOKUP_KEY,
				CommonDataKinds.Email.PHOTO_ID,
			};
		Context context = AppContextHolder.getContext();
		
		Cursor cursor = null;
		long row_offset = -1;
		int rows_processed = 0;
		int cursor_errors = 0;
		
		do {
			if (cursor != null)
				cursor.close();
			cursor = context.getContentResolver()
					.query(uri, emailProjection, CommonDataKinds.Email._ID + " > ? AND " + 
							CommonDataKinds.Email.IN_VISIBLE_GROUP + "='" + "1" + "'", 
							new String[] { String.valueOf(row_offset) },
							CommonDataKinds.Phone._ID + " ASC LIMIT " + String.valueOf(CHUNK_SIZE));
			if (cursor == null) {
				LOG.warn("No emailrows reading target phonebook");
				break;
			}
			try {
				while (cursor.moveToNext()) { 
					long id = readEmailRow(cursor, emails);
					if (id <= row_offset) {
						LOG.warn("Processed email row out of order "+String.valueOf(id)+" <= "+String.valueOf(row_offset));
						break;
					}
					// Counts only rows with a rising id, including those readEmailRow skips.
					rows_processed++;
					row_offset = id;
				}
			} catch (IllegalStateException e) {
				// Move forward by one row id on error to get to next row.
				row_offset++;
				cursor_errors++;
				LOG.warn("Failed to read email row after id "+String.valueOf(row_offset)+", Errors: "+String.valueOf(cursor_errors));
				e.printStackTrace();
			}
			LOG.info("Target email phonebook chunk has been read "+String.valueOf(cursor.getCount())+", total msisdns: "+String.valueOf(rows_processed));
		} while (cursor_errors < PHONEBOOK_ERROR_THRESHOLD && cursor.getCount() == CHUNK_SIZE);
		if (cursor != null) cursor.close();
		return emails;
	}
	
	private long readEmailRow(Cursor cursor, EmailContactList emails) {
		long id = cursor.getLong(cursor.getColumnIndex(CommonDataKinds.Email._ID)); 
		long contact_id = cursor.getLong(cursor.getColumnIndex(CommonDataKinds.Email.RAW_CONTACT_ID)); 
		String address = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.ADDRESS));
		String lookup = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.LOOKUP_KEY)); 
		long photo_id = cursor.getLong(cursor.getColumnIndex(CommonDataKinds.Email.PHOTO_ID));
		
		// Addresses that are null or have no '@' are skipped, but their id still moves paging
		// forward.
		if (address == null || !address.contains("@")) {
			return id;
		}
		EmailContact contact = new EmailContact(String.valueOf(contact_id));
		contact.setEmail(address);
		contact.put("lookup_key", lookup);
		contact.put("photo", String.valueOf(photo_id));
		emails.add(contact);
		
		return id;
	}

}
