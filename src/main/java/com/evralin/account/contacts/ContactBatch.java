/*
 * Collects ContentProviderOperations and applies them to the contacts provider in one applyBatch
 * call. ContactWriter reads size() to compute back references, so operations must keep their queue
 * order until execute runs.
 */
package com.evralin.account.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteFullException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.evralin.utils.logger.Logger;

import java.util.ArrayList;

public final class ContactBatch {
	private static final Logger logger = Logger.getClassLogger(ContactBatch.class);
	
	private final ContentResolver resolver;
	/**
	 * Raw list of queued operations. A back reference points at a position in this list.
	 */
	private final ArrayList operations;

	public ContactBatch (Context context, ContentResolver resolver) {
		this.resolver = resolver;
		operations = new ArrayList();
	}
	
	public int size() {
		return operations.size();
	}
	
	public void add (ContentProviderOperation contentProviderOperation) {
		operations.add(contentProviderOperation);
	}
	
	/**
	 * An empty queue skips the provider call. Failures from applyBatch are logged rather than
	 * thrown. The queue is cleared after a success or after any of the three caught failures, so
	 * the next batch starts again at index 0.
	 */
	public void execute() {
		if (operations.size() == 0) {
			return;
		}
		try {
			resolver.applyBatch(ContactsContract.AUTHORITY, operations);
		}
		catch (OperationApplicationException e) {
			logger.error("storing contact data failed " +  e);
		}
		catch (RemoteException e) {
			logger.error("storing contact data failed " + e);
		}
		catch (SQLiteFullException e) {
			logger.error("storing contact data failed " + e);		 	
		}
		operations.clear();
	}
}
