package com.evralin.emoticonskeyboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.RectShape;

//Outline shape of the placeholder for an emoji whose image can't be loaded
class UnknownEmojiShape extends RectShape {
    final EmojiEntry emoji;

    UnknownEmojiShape(EmojiEntry emoji) {
        this.emoji = emoji;
    }

    /**
     * Stroke style draws the rectangle as an outline. The style stays set on the paint that is
     * passed in.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        super.draw(canvas, paint);
    }
}
