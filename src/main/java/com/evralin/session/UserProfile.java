/*
 * Holds the local user's profile in memory, and instances come from UserProfileBuilder, either
 * directly or through load. Only the display, first and last names go to and from a SettingsStore;
 * a loaded profile takes builder defaults for status text, availability, presence and status.
 */
package com.evralin.session;

import com.evralin.recipient.Identity;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.datastorage.SettingsStore;
import com.evralin.utils.logger.Logger;

import java.io.IOException;

public final class UserProfile {

	private static final Logger logger = Logger.getClassLogger(UserProfile.class);
	private String statusText;
	private String displayName;
	private String firstName;
	private String lastName;
	private boolean available;
	private Recipient connection;
	private int presence;
	private int status;

	/**
	 * The token argument is ignored; build passes null, and the private constructor does the work.
	 */
	UserProfile(UserProfileBuilder builder, UserProfileBuilderToken ucBuilder) {
		this(builder);
	}

	private UserProfile(UserProfileBuilder builder) {
		// The Recipient is built even when the builder's Msisdn is null, as it is for load and for
		// a new UserSession, and it is paired with the builder's id, which defaults to -1.
		connection = new Recipient(builder.connection, builder.connectionId);
		statusText = builder.statusText;
		setDisplayName(builder.displayName);
		setFirstName(builder.firstName);
		lastName = builder.lastName;
		setAvailable(builder.available);
		setPresence(builder.presence);
		setStatus(builder.status);
	}

	public Msisdn getConnectionDetails() {
		// The connection is checked first because getConnectionHandle dereferences it; null is
		// returned when either the connection or its address is missing.
		return connection != null && getConnectionHandle() != null ? getConnectionHandle().getMsisdn() : null;
	}

	public Identity getConnectionHandle() {
		return connection.getAddress();
	}

	public void setConnectionHandle(Identity address) {
		// Replaces the whole Recipient, so the connection id from the builder is not kept.
		connection = new Recipient(address);
	}

	public Recipient getConnectionInfo() {
		return connection;
	}

	public void setStatusText(String text) {
		this.statusText = text;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getFirstName() {
		return firstName;
	}

	public boolean isAvailable() {
		return available;
	}

	public String getLastName() {
		return lastName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setTransientStatus(int count) {
	}

	public void setPresence(int index) {
		this.presence = index;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setAvailable(boolean flag) {
		this.available = flag;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * Only the three names are written; a failed save is logged, not thrown, so callers cannot
	 * tell that it failed.
	 */
	public void save(SettingsStore settings) {
		settings.putValue("displayName", displayName);
		settings.putValue("firstName", firstName);
		settings.putValue("lastName", lastName);
		try {
			settings.save();
		} catch (IOException e) {
			logger.errorException(e);
		}
	}

	public static UserProfile load(SettingsStore settings) {
		// Missing keys give empty names, and the connection Msisdn is null.
		return new UserProfileBuilder(null)
			.withDisplayName(settings.getOrDefault("displayName", ""))
			.withFirstName(settings.getOrDefault("firstName", ""))
			.withLastName(settings.getOrDefault("lastName", ""))
			.build();
	}

}
