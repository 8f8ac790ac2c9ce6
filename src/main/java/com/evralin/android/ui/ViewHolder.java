/*
 * Row tag storing the view type a list row was inflated for.
 */
package com.evralin.android.ui;

class ViewHolder
{
	final ItemListAdapter adapter;
	int viewType;

	ViewHolder(final ItemListAdapter l)
	{
		adapter = l;
	}
}
