/*
 * Callback that CollapsableSearchView runs after its action view collapses.
 */
package com.evralin.android.ui;

public interface OnCollapseListener {
	public void onCollapsed();
}
