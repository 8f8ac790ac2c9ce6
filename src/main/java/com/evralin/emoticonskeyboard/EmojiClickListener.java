/*
 * Forwards a tap on one grid cell to the adapter's selection listener, passing the adapter's
 * activity as the Context and the entry bound to that cell.
 */
package com.evralin.emoticonskeyboard;

import android.view.View;

class EmojiClickListener implements View.OnClickListener {
    final EmojiGridAdapter adapter;
    final EmojiEntry emoji;

    EmojiClickListener(EmojiGridAdapter adapter, EmojiEntry emojiData) {
        this.adapter = adapter;
        this.emoji = emojiData;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onEmojiSelected(this.adapter.activity, this.emoji);
    }
}
