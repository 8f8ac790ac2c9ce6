/*
 * Holds process-wide static references (the Android context, activity and receiver classes,
 * contact photo cache, app id, account settings and listener registry) that startup code sets and
 * other classes read, such as the device classes calling getContext. Each getter returns null
 * until its setter, or initPhoneBook, has run, so startup must fill the holder before any
 * dependent asks for it.
 */
package com.evralin.utils.device;

import android.content.Context;

import com.evralin.account.AccountSettings;
import com.evralin.commons.ActivityListenerRegistry;
import com.evralin.phonebook.ContactPhotoCache;
import com.evralin.utils.logger.Logger;

public class AppContextHolder {
	private static Context appContext = null;
	private static Class receiverClass = null;
	private static Class activityClass = null;
	private static ContactPhotoCache phoneBook = null;
	private static String appId = null;
	private static AccountSettings configStore = null;
	private static ActivityListenerRegistry commonsHandler = null;

	private final static Logger logger = Logger.getClassLogger(AppContextHolder.class);

	/**
	 * A second call replaces the context and only logs a warning, so objects already built from
	 * the old context keep using it.
	 */
	public static void setContext(Context context) {
		if (appContext != null) {
			logger.warn("Resetting context");
		}
		appContext = context;
	}

	public static Context getContext() {
		return appContext;
	}

	public static void setActivityClass(Class activity) {
		activityClass = activity;
	}

	public static Class getActivityClass() {
		return activityClass;
	}

	public static void setReceiverClass(Class receiver) {
		receiverClass = receiver;
	}

	public static Class getReceiverClass() {
		return receiverClass;
	}

	/**
	 * Each call throws away any existing cache and builds a new one of size csize.
	 */
	public static void initPhoneBook(int csize) {
		phoneBook = new ContactPhotoCache(csize);
	}

	public static ContactPhotoCache getPhoneBook() {
		return phoneBook;
	}

	public static ActivityListenerRegistry getCommonsHandler() {
		return commonsHandler;
	}

	public static void setCommonsHandler(ActivityListenerRegistry commonsHandler) {
		AppContextHolder.commonsHandler = commonsHandler;
	}

	public static void setAppId(String appId) {
		AppContextHolder.appId = appId;
	}

	public static String getAppId() {
		return appId;
	}

	public static AccountSettings getConfigStore() {
		return configStore;
	}

	public static void setConfigStore(AccountSettings store) {
		configStore = store;
	}
}
