package com.evralin.android.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds or recycles list row views for the adapters, choosing the layout by id.
 */
public interface ViewFactory {
	/**
	 * Returns the view for the given item, using the layout specified by layoutId.
	 */
	View createView(int layoutId, View convertView, ViewGroup parent, Object item);

}
