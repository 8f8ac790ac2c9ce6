package com.evralin.connection.handlers;

import com.evralin.connection.AvailabilityCheck;

/**
 * Availability check that always reports the service as available.
 */
public class AlwaysTrueCheck implements AvailabilityCheck {

	@Override
	public boolean isAvailable() {

		return true;
	}
}
