package com.evralin.android.ui;

/**
 * Used to identify an activity result request.
 */
public enum RequestCode
{
	/**
	 * First request code.
	 */
	REQUEST_CODE_FIRST,

	/**
	 * Identifies a camera picture request.
	 */
	CAMERA_PICTURE_REQUEST,

	/**
	 * Identifies a camera video request.
	 */
	CAMERA_VIDEO_REQUEST,

	/**
	 * Identifies a record sound request.
	 */
	RECORD_SOUND_REQUEST,

	/**
	 * Identifies a file choose request.
	 */
	FILE_CHOOSE_REQUEST,

	/**
	 * Identifies a view file request.
	 */
	VIEW_FILE_REQUEST,

	/**
	 * Identifies a facebook share request.
	 */
	FACEBOOK_SHARE_REQUEST,

	/**
	 * Identifies a twitter share request.
	 */
	TWITTER_SHARE_REQUEST,

	/**
	 * Identifies a linkedin share request.
	 */
	LINKEDIN_SHARE_REQUEST,

	/**
	 * Identifies a xing share request.
	 */
	XING_SHARE_REQUEST,

	/**
	 * Identifies a phonebook contact add activity request.
	 */
	PHONEBOOK_CONTACT_ADD_ACTIVITY_REQUEST,

	/**
	 * Identifies an edit message request.
	 */
	EDIT_MESSAGE_REQUEST,

	/**
	 * Identifies a tell friends by SMS request.
	 */
	TELL_FRIENDS_BY_SMS_REQUEST,

	/**
	 * Identifies a tell all friends by email request.
	 */
	TELL_FRIENDS_BY_EMAIL_REQUEST,

	/**
	 * The total count of request codes.
	 */
	REQUEST_CODE_COUNT; // last

	/**
	 * Resolves a request code from an index.
	 *
	 * @param index the index of the request code.
	 * @return the request code with the specified ordinal.
	 */
	public static RequestCode fromIndex(final int index)
	{
		// Maps an ordinal back to its constant, or null when out of range. The last index returns
		// REQUEST_CODE_COUNT, not null. Ordinals act as request codes, so inserting or reordering
		// constants changes the codes of later ones.
		return (index < 0) || (index >= values().length) ? null : values()[index];
	}

	/**
	 * Tests if the ordinal of a request code matches the specified value.
	 *
	 * @param theOrdinal the value to compare against the ordinal.
	 * @return {@code true} if the ordinal is the same as the specified value,
	 * otherwise {@code false}.
	 */
	public boolean matchesOrdinal(final int theOrdinal)
	{
		return ordinal() == theOrdinal;
	}

	/**
	 * Tests if the specified request codes match (are the same).
	 *
	 * @param code the code to compare with.
	 * @return {@code true} if the ordinals of both request codes match,
	 * otherwise {@code false}.
	 */
	public boolean matches(final RequestCode code)
	{
		// code must not be null. Comparing ordinals gives the same result as comparing with ==.
		return matchesOrdinal(code.ordinal());
	}
}
