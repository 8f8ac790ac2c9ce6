/*
 * Receives the entry chosen in the grid along with a Context.
 */
package com.evralin.emoticonskeyboard;

import android.content.Context;

public abstract interface EmojiSelectionListener {
    public abstract void onEmojiSelected(Context context, EmojiEntry emoji);
}
