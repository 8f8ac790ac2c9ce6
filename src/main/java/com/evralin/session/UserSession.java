/*
 * Ties the local user's profile to the network client, the credentials and the event system.
 * Requests arrive as events through SessionEventHandler and end in methods here. Server messages
 * arrive through ProfileUpdateListener, which edits the profile and calls back to notify and save.
 * Changes are announced by posting to that same handler. Names are persisted in a data-storage
 * file, and an older file name is migrated on each load or save.
 */
package com.evralin.session;

import com.evralin.engine2.ApplicationContext;
import com.evralin.connection.handlers.Credentials;
import com.evralin.contacts.Contact;
import com.evralin.events.BaseConversation;
import com.evralin.events.BaseEventListener;
import com.evralin.events.Event;
import com.evralin.events.Event2;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.Connection;
import com.evralin.recipient.Identity;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.strings.StringsLoader;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.datastorage.SettingsStore;

import text.tokens.StrTokenizer;

import java.io.IOException;

public final class UserSession extends BaseConversation implements UserSessionApi {

	private ApplicationContext context;
	private final Connection networkClient;
	private final BaseEventListener eventHandler;
	private UserProfile profile;
	private ProfileUpdateListener profileListener;
	private Credentials credentials;
	private String regionCode;

	/**
	 * Lets ProfileUpdateListener edit the profile without a public getter.
	 */
	static UserProfile getProfile(UserSession session) {
		return session.profile;
	}

	/**
	 * The profile starts from builder defaults with no connection; the listener is created here
	 * but registered only by updateConnection.
	 */
	public UserSession(ApplicationContext context, Connection networkClient, EventSource2 eventSource, Credentials credentials) {
		this.context = context;
		this.networkClient = networkClient;
		this.credentials = credentials;
		this.eventHandler = new SessionEventHandler(eventSource, this);
		this.profile = new UserProfileBuilder(null).build();
		this.profileListener = new ProfileUpdateListener(this, eventSource);
	}

	public void unregister() {
		networkClient.removeErrorListener(profileListener);
		profileListener.stop2();
	}

	void sendProfileUpdate(String displayName, String firstName, String lastName, boolean flag) {
		networkClient.sendProfileUpdate(displayName, firstName, lastName, flag);
	}

	/**
	 * Only records and announces the value, unlike changeStatus.
	 */
	public void setStatus(int status) {
		profile.setStatus(status);
		post(new StatusChangedEvent(status));
	}

	/**
	 * Status 3 takes the credentials offline, and any other value puts them online. Going from 100
	 * to 5, syncStatus sends 5 (unless offline) and posts, then the last line posts again, giving
	 * two events. Going from 3 to 100 skips the sync and posts once.
	 */
	public void changeStatus(int status) {
		int oldStatus = profile.getStatus();
		profile.setStatus(status);
		if (status == 3) {
			credentials.goOffline();
		} else {
			credentials.goOnline();
			if (oldStatus != 3) syncStatus();
		}
		post(new StatusChangedEvent(status));
	}

	public void startAudio() {
		credentials.resumeSession();
	}

	public void stopAudio() {
		credentials.pauseSession();
	}

	public void syncStatus() {
		// The send is skipped while the credentials are offline, but the event is posted either
		// way.
		if (!credentials.isOffline())
			networkClient.sendStatus(getStatus());
		post(new StatusChangedEvent(getStatus()));
	}

	private String getUserDetailsFileName() {
		return "userdetails.dat";
	}

	public void saveProfile() {
		// Nothing is saved until the connection has an Msisdn; migration runs first, so the old
		// file is handled before the new one is written.
		if (profile.getConnectionDetails() != null) {
			migrateProfileFile();
			SettingsStore settings = new SettingsStore(context.getDataStorage(), getUserDetailsFileName());
			profile.save(settings);
		}
	}

	/**
	 * Only the three names are copied into the existing profile; its connection and status stay as
	 * they are.
	 */
	private void loadProfile() {
		migrateProfileFile();
		UserProfile profile = UserProfile.load(new SettingsStore(context.getDataStorage(), getUserDetailsFileName()));
		this.profile.setDisplayName(profile.getDisplayName());
		this.profile.setFirstName(profile.getFirstName());
		this.profile.setLastName(profile.getLastName());
	}

	/** moves the user details file from its old "QtalkSecure."-prefixed name to the current name */
	private void migrateProfileFile() {
		// Nothing happens when both names resolve to the same path or the old file is absent. If
		// both files exist, the old one is deleted and a delete failure is ignored. If only the
		// old one exists, it is copied, and the next call then deletes it.
		String oldFilePath = context.getDataStorage().resolvePath("QtalkSecure.userdetails.dat");
		String newFilePath = context.getDataStorage().resolvePath(getUserDetailsFileName());
		if (!oldFilePath.equals(newFilePath)) {
			if (RawFile.exists(oldFilePath)) {
				if (RawFile.exists(newFilePath)) { 
					try {
						// can just delete, as new file is created already at this point
						RawFile.delete(oldFilePath);
					} catch (IOException e) {
					}
				} else {
					// new file does not exist -> copy the old one over
					RawFile.copy(oldFilePath, newFilePath, false);
				}
			}
		}
	}

	public void notifyProfileChanged() {
		post(new ProfileChangedEvent(this, getDisplayName(), getFirstName(), getLastName(), isAvailable()));
	}

	public String getDisplayName() {
		return profile.getDisplayName();
	}

	public String getFirstName() {
		return profile.getFirstName();
	}

	public String getLastName() {
		return profile.getLastName();
	}

	public boolean isAvailable() {
		return profile.isAvailable();
	}

	public Msisdn getConnectionDetails() {
		return profile.getConnectionDetails();
	}

	public Recipient getConnectionInfo() {
		return profile.getConnectionInfo();
	}

	public int getStatus() {
		return profile.getStatus();
	}

	public void post(Event2 eventbase) {
		// Every event this class posts goes to the SessionEventHandler created in the constructor.
		if (eventHandler != null)
			eventHandler.visitProcessingStarted(eventbase);
	}

	@Override
	public Event getTarget() {
		return eventHandler;
	}

	public Contact toSnapshot() {
		return new Contact(profile.getConnectionDetails(), profile.getDisplayName(), profile.getFirstName(), profile.getLastName(), profile.getStatus());
	}

	public void updateConnection(Identity address) {
		// The listener is registered last, so server messages arrive only after the stored names
		// are loaded, and they then overwrite them.
		profile.setConnectionHandle(address);
		loadProfile();
		networkClient.addErrorListener(profileListener);
	}

	public void setStatusText(String text) {
		profile.setStatusText(text);
	}

	public String getStatusText() {
		return profile.getStatusText();
	}

	/** Region code of the local user's number (null when phone utilities are off). */
	public void setConversationId(String regionCode) {
		this.regionCode = regionCode;
	}

	/** the first comma-separated token of s is the default, the others are key:value pairs */
	private static String lookupValue(String key, String s) {
		// For s = "Away,de:Abwesend,fr:Absent", key "fr" gives "Absent", while "es" or a null key
		// gives "Away"; tokens with no colon are skipped.
		StrTokenizer st = new StrTokenizer(s, ",");
		String defVal = st.nextToken();
		if (key != null) {
			while (st.hasMoreTokens()) {
				StrTokenizer st1 = new StrTokenizer(st.nextToken(), ":");
				String tokenKey = st1.nextToken();
				if (st1.hasMoreTokens()) {
					String token = st1.nextToken();
					if (key.equals(tokenKey)) {
						return token;
					}
				}
			}
		}
		return defVal;
	}

	public static String resolveCodeLabel(String key) {
		// The argument is the encoded string and the current language is the lookup key, so a
		// missing language falls back to the first token.
		return lookupValue(StringsLoader.getInstance().getCurrentLanguage(), key);
	}

	public static String resolveCodeLabelAlt(String key) {
		// Same lookup, keyed by the resolved language.
		return lookupValue(StringsLoader.getInstance().getResolvedLanguage(), key);
	}

	public String getResolvedStatusText() {
		return resolveCodeLabel(getStatusText());
	}

}
