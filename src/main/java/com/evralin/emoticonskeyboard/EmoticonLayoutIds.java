package com.evralin.emoticonskeyboard;

/**
 * Holds layout identifiers; the keyboard inflates its popup and tab icons through LayoutInflater
 * with these.
 */
public final class EmoticonLayoutIds {
	public static final int emoticons_popup = 2130903095;
	public static final int emoticons_grid = 2130903092;
	public static final int emoticons_item = 2130903093;
	public static final int emoticons_keyboard_tab_icon = 2130903094;
}
