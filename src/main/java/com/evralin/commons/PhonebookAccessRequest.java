/*
 * Mutable holder of phonebook data fields tied to an activity; phoneNumbers starts as an empty
 * Vector and the other fields start null.
 */
package com.evralin.commons;

import android.net.Uri;

import java.util.Vector;

class PhonebookAccessRequest
{

	public Uri dataUri;
	public String contactId;
	public Vector phoneNumbers;
	public String mimeType;
	public String dataLabel;
	final PhonebookAccessActivity activity;

	public PhonebookAccessRequest(PhonebookAccessActivity activity)
	{
		this.activity = activity;
		phoneNumbers = new Vector();
	}
}
