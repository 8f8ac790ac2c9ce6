package com.evralin.commons;

import android.net.Uri;

import java.util.Vector;

/**
 * Data for one phonebook access; entries always starts as an empty list.
 */
class PhonebookAccessRequest
{

	public Uri uri;
	public String name;
	public Vector entries;
	public String mimeType;
	public String label;
	final PhonebookAccessActivity activity;

	public PhonebookAccessRequest(PhonebookAccessActivity activity)
	{
		this.activity = activity;
		entries = new Vector();
	}
}
