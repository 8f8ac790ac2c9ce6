package com.evralin.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.evralin.utils.device.AppContextHolder;

/**
 * Authenticator for the app's single sync account. Only adding an account is supported; the
 * credential and token calls return null.
 */
public class SyncAccountAuthenticator extends AbstractAccountAuthenticator {
	private final Context mContext;

	public SyncAccountAuthenticator(Context context) {
		super(context);
		mContext = context;
	}

	// Required method to edit account settings
	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response,
			String accountType) {
		// Editing properties is not supported
		throw new UnsupportedOperationException();
	}

	// Required method to add a new account to Android
	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response,
			String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {
		// Reuses an existing account of the configured type if there is one, so repeated adds
		// never create a second account. The name "-" is used only when none exists.
		Account account = getOrCreateAccount(mContext, "-");
		Bundle bundle = new Bundle();
		bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
		bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
		return bundle;
	}

	// Required method to confirm an account's credentials
	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response,
			Account account, Bundle options) {
		return null;
	}

	// Required method to return an AuthToken to the calling app.
	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle loginOptions) {
		return null;
	}

	// Required method to return a label for an auth token type.
	@Override
	public String getAuthTokenLabel(String authTokenType) {
		// Only the configured token type gets a label; any other type, including null, yields
		// null.
		return (AppContextHolder.getConfigStore().getAuthTokenType().equals(authTokenType)) ?
		    AppContextHolder.getConfigStore().getTokenLabel() 
		    : null;
	}

	// Required method to update the credentials of an account
	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle loginOptions) {
		return null;
	}

	// Required method to verify if an account and all features exists on the
	// account
	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response,
			Account account, String[] features) {
		// No features are reported as present
		final Bundle result = new Bundle();
		// Every feature query answers false, whatever features are asked for.
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}
	
	/**
	 * Returns the first account of the configured type, or null when there is none.
	 */
	public static Account findAccount(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccountsByType(
		    AppContextHolder.getConfigStore().getAccountType());
		return (accounts.length > 0) ? accounts[0] : null;
	}

	/**
	 * The username applies only when no account exists yet; otherwise the existing account is
	 * returned unchanged.
	 */
	public static Account getOrCreateAccount(Context context, String username) {
		Account account = findAccount(context);
		if (account == null) {
			account = new Account(username, 
			    AppContextHolder.getConfigStore().getAccountType());
			AccountManager accountManager = 
			    AccountManager.get(context);
			// The account is added with no user data, then contacts sync is turned on for it.
			accountManager.addAccountExplicitly(account, "password", null);
			ContentResolver.setSyncAutomatically(account, 
			    "com.android.contacts", true);
		}
		return account;
	}

}
