/*
 * Activity query; ActivityTracker answers true while its count is positive.
 */
package com.evralin.engine2;

public interface ActivityCheck {

	boolean isActive();
}
