package com.evralin.session;

/**
 * Marks the constructor that only the builder uses.
 */
class UserProfileBuilderToken {
	// marker type for the constructor that only the builder uses
}
