/*
 * Implements ClientStateCheck with a readiness check that always reports ready.
 */
package com.evralin.connection.handlers;

import com.evralin.engine2.ClientStateCheck;

public class AlwaysTrueCheck implements ClientStateCheck {

	@Override
	public boolean isReady() {

		return true;
	}
}
