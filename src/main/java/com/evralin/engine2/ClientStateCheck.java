/*
 * Readiness query; EngineConfig picks its implementation from the call feature flag.
 */
package com.evralin.engine2;

public interface ClientStateCheck {
	boolean isReady();
}
