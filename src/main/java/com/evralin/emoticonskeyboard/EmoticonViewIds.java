package com.evralin.emoticonskeyboard;

/**
 * Holds view identifiers; the keyboard finds its pager, tab host and delete button in the inflated
 * popup with these, and uses the dummy id as tab content.
 */
public final class EmoticonViewIds {
	public static final int emoticons_keyboard_pager = 2131230902;
    public static final int emoticons_keyboard_dummy = 2131230900;
    public static final int emoticons_tabhost = 2131230899;
	public static final int emoticons_keyboard_delete = 2131230901;
	public static final int emoticons_grid = 2131230897;
	public static final int item = 2131230898;
}
