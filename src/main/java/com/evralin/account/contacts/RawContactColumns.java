/*
 * Query pieces for finding a raw contact of the app's account type by source id. The account type
 * is read once, when the class is initialized.
 */
package com.evralin.account.contacts;

import android.provider.ContactsContract.RawContacts;

import com.evralin.utils.device.AppContextHolder;

final class RawContactColumns {
	public static final String[] projection = {
	  RawContacts._ID
	};
	
	public static final String selection = RawContacts.ACCOUNT_TYPE 
	  + "='" + AppContextHolder.getConfigStore().getAccountType() + "' AND " 
	    + RawContacts.SOURCE_ID + "=?";
}
