/*
 * An ImageView whose height is always set equal to its measured width, clamped by optional
 * minWidth and maxWidth attributes read from XML.
 */
package com.evralin.emoticonskeyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageView extends ImageView {
    /**
     * -1 means unset; only positive limits are applied.
     */
    private int minWidth = -1;
    private int maxWidth = -1;

    /**
     * No attributes are read here, so both limits stay unset.
     */
    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SquaredImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The index constants must match positions in StyleableAttributes.SquaredImageView:
        // minWidth at 0, maxWidth at 1.
        TypedArray arr = context.obtainStyledAttributes(attrs,
                StyleableAttributes.SquaredImageView);

        if (arr.hasValue(StyleableAttributes.SquaredImageView_minWidth))
            minWidth = (int) arr.getDimension(StyleableAttributes.SquaredImageView_minWidth, -1);

        if (arr.hasValue(StyleableAttributes.SquaredImageView_maxWidth))
            maxWidth = (int) arr.getDimension(StyleableAttributes.SquaredImageView_maxWidth, -1);

        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();

        if (maxWidth > 0 && width > maxWidth) {
            width = maxWidth;
        }

        // Checked after the maximum, so minWidth wins when the two limits cross. A measured 120
        // with a maximum of 100 becomes 100 by 100.
        if (minWidth > 0 && width < minWidth) {
            width = minWidth;
        }

        setMeasuredDimension(width, width);
    }
}
