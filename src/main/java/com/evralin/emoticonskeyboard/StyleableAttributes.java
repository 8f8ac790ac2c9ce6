/*
 * Holds the attribute id array for SquaredImageView, read by obtainStyledAttributes, and the
 * position of each attribute within it.
 */
package com.evralin.emoticonskeyboard;

public final class StyleableAttributes {
    public static final int[] SquaredImageView;
    public static final int SquaredImageView_maxWidth = 1;
    public static final int SquaredImageView_minWidth = 0;

    static {
        int[] styleable = new int[2];
        // attribute ids of minWidth and maxWidth
        styleable[0] = 2130771985;
        styleable[1] = 2130771986;

        SquaredImageView = styleable;
    }
}
