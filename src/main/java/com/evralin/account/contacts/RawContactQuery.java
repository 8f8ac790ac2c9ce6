/*
 * Looks up the _ID of the first raw contact of the app's account whose source id equals contactId.
 * Returns 0 when nothing matches or when the query gives no cursor.
 */
package com.evralin.account.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

public class RawContactQuery 
{
	public static long getRawContactId(ContentResolver resolver, long contactId) {
		long rawContactId = 0;
		Cursor c = resolver.query(
		    ContactsContract.RawContacts.CONTENT_URI, 
		    RawContactColumns.projection, 
		    RawContactColumns.selection, 
		    new String[]{String.valueOf(contactId)},  
		    null);
		try {
			if (c != null && c.moveToFirst()) 
				rawContactId = c.getLong(0);
		}
		finally {
			if (c != null) c.close();
		}
		return rawContactId;
	}
}
