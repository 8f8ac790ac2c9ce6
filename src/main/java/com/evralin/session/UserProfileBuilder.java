/*
 * Collects values for a new UserProfile, starting from connection id -1, empty strings, presence
 * 3, status 100 and available true. Only the names have fluent setters; UserProfile's constructor
 * reads the package-visible fields directly.
 */
package com.evralin.session;

import com.evralin.recipient.Msisdn;

public class UserProfileBuilder {

	int connectionId;
	String statusText;
	String displayName;
	String firstName;
	String lastName;
	int presence;
	int status;
	boolean available;
	final Msisdn connection;

	public UserProfileBuilder(Msisdn connection) {
		this.connectionId = -1;
		this.statusText = "";
		this.displayName = "";
		this.firstName = "";
		this.lastName = "";
		this.presence = 3;
		this.status = 100;
		this.available = true;
		this.connection = connection;
	}

	public UserProfileBuilder withDisplayName(String displayName) {
		this.displayName = displayName;
		return this;
	}

	public UserProfileBuilder withFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}

	public UserProfileBuilder withLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}

	public UserProfile build() {
		// The null token only selects UserProfile's package constructor.
		return new UserProfile(this, null);
	}

}
