package com.evralin.emoticonskeyboard;

/**
 * Holds integer constants named after emoticon colours: the unknown-character rectangle, delete
 * background and pressed button.
 */
public final class EmoticonColorIds {
	public static final int emoticons_unknown_character_rectangle_color = 2131165196;
	public static final int emoticons_delete_background_color = 2131165194;
    public static final int emoticons_button_background_color_pressed = 2131165195;
}
