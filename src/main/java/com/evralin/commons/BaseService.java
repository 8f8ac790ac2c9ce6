/*
 * Bound service that returns the account authenticator binder or the contacts sync adapter binder,
 * chosen by the bind intent's action. Any other action, or no action, falls through to
 * CoreService. Both helpers are built in onCreate under a class-wide lock before the parent
 * service is created, so onBind can return either one.
 */
package com.evralin.commons;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.IBinder;

import com.evralin.account.ContactsSyncAdapter;
import com.evralin.account.SyncAccountAuthenticator;

public class BaseService extends CoreService {

	/**
	 * The lock is static, so authenticator and sync adapter construction is serialized across all
	 * instances of this service.
	 */
	private static final Object lock = new Object();
	private SyncAccountAuthenticator authenticator;
	private ContactsSyncAdapter syncAdapter;
	
	@Override
	public void onCreate() {
		synchronized (lock) {
			authenticator = new SyncAccountAuthenticator(this);
			syncAdapter = new ContactsSyncAdapter(getApplicationContext(), true);
		}
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		String action = intent.getAction();
		// A null action skips both checks and goes straight to the parent's onBind.
		if(action != null) {
			if (action.equals(AccountManager.ACTION_AUTHENTICATOR_INTENT)) {
				return authenticator.getIBinder();
			}
			else if(action.equals("android.content.SyncAdapter")) {
				return syncAdapter.getSyncAdapterBinder();
			}
		}

		return super.onBind(intent);
	}
	
}
