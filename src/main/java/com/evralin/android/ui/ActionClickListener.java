/*
 * View click handler that runs the runnable of the named action it was built with, whatever view
 * was clicked.
 */
package com.evralin.android.ui;

import android.view.View;

import com.evralin.commons.calls.NamedAction;

class ActionClickListener implements View.OnClickListener
{
	final NamedAction action;
	final ItemListAdapter adapter;

	ActionClickListener(final ItemListAdapter l, final NamedAction action)
	{
		adapter = l;
		this.action = action;
	}

	@Override
	public void onClick(final View arg)
	{
		action.getAction().run();
	}
}
