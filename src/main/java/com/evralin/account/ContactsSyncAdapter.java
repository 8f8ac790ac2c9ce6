/*
 * Sync adapter built on AbstractThreadedSyncAdapter, which calls onPerformSync on its own thread.
 * Each sync run returns at once, without reading or writing contacts and without updating the
 * SyncResult.
 */
package com.evralin.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

public class ContactsSyncAdapter extends AbstractThreadedSyncAdapter {
	
	public ContactsSyncAdapter(Context context, boolean autoInitialize) {
	    super(context, autoInitialize);
    }

	@Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
    }

}
