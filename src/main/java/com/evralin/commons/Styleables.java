/*
 * Both fields hold the R.styleable array objects themselves rather than copies, so writing an
 * element would change it for every reader.
 */
package com.evralin.commons;

/**
 * Exposes the R styleable arrays of the custom views as constants. The views read the attributes by
 * index into these arrays.
 */
public final class Styleables {
    public static final int[] AlertIndicator = R.styleable.AlertIndicator;
    public static final int[] SizeObservableTextView = R.styleable.SizeObservableTextView;
}
