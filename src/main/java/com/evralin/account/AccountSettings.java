/*
 * Abstract provider of the account type, the auth token type with its label, and the phone MIME
 * type.
 */
package com.evralin.account;

public abstract class AccountSettings {

	public abstract String getAuthTokenType();
	public abstract String getAccountType();
	public abstract String getTokenLabel();
	public abstract String getPhoneMimeType();
}
