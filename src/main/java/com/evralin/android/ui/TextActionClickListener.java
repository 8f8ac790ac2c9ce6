/*
 * Click handler that ItemListAdapter.getView sets on action rows at each bind; it runs the bound
 * named action's runnable, whatever view was clicked.
 */
package com.evralin.android.ui;

import android.view.View;

import com.evralin.commons.calls.NamedAction;

class TextActionClickListener implements View.OnClickListener
{
	final NamedAction action;
	final ItemListAdapter adapter;

	TextActionClickListener(final ItemListAdapter l, final NamedAction action)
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
