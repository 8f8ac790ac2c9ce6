/*
 * Supplies account metadata derived from the running package: the package name serves as both
 * account type and auth token type, the label is the localized app name, and the profile MIME type
 * is built from the last package segment.
 */
package com.evralin.commons;

import android.content.Context;

import com.evralin.strings.LocalizedStrings;
import com.evralin.account.AccountSettings;

public class ProfileMetadataProvider extends AccountSettings {
	
	static final int iconRes = DrawableResources.icon;
	final Context context;
	
	public ProfileMetadataProvider(Context context) {
		this.context = context;
	}

	@Override
	public String getAccountType() {
		return context.getPackageName();
	}

	@Override
	public String getAuthTokenType() {
		return context.getPackageName();
	}

	@Override
	public String getTokenLabel() {
		return LocalizedStrings.getApplicationName();
	}
	
	@Override
	public String getPhoneMimeType() {
		String contactName = context.getPackageName();
		// Keeps the text after the last dot, e.g. com.example.chat gives
		// vnd.android.cursor.item/vnd.chat.profile. A name without dots gives index -1 + 1 = 0 and
		// uses the whole name.
		contactName = contactName.substring(contactName.lastIndexOf('.') + 1);
		return "vnd.android.cursor.item/vnd."+ contactName + ".profile";
	}
}
