/*
 * Posted by setExpanded(false) on a handler with a 1 ms delay, so the wrapped adapter is notified
 * on a later message.
 */
package com.evralin.android.ui;

class NotifyDataSetChangedRunnable implements Runnable {
	final ExpandableWrapperAdapter adapter;

	NotifyDataSetChangedRunnable(ExpandableWrapperAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.wrappedAdapter.notifyDataSetChanged();
	}
}
