/*
 * Holds three named integer constants whose values all share the 0x7f0a high half.
 */
package com.evralin.commons;

public final class IntegerResources {
	public static final int abc_max_action_buttons = 0x7f0a0001;
	public static final int dialog_min_width_percentage = 0x7f0a0002;
	public static final int google_play_services_version = 0x7f0a0000;
}
