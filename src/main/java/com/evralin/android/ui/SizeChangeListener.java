package com.evralin.android.ui;

/**
 * A listener that can register text view size changes.
 */
public interface SizeChangeListener
{
	/**
	 * To be called when a size change is registered.
	 *
	 * @param view   the view that changed.
	 */
	void onSizeChanged(SizeObservableTextView view, int left, int top, int right, int bottom);
}
