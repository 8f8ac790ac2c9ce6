/*
 * In the blocked-contacts list, a row tap selects the contact by the row's id. If the selection
 * succeeds, it opens the host activity's context menu on that row.
 */
package com.evralin.commons;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener2
	implements android.widget.AdapterView.OnItemClickListener
{

	final PhonebookContactListFragment fragment;

	ContactItemClickListener2(PhonebookContactListFragment contactListFragment)
	{
		fragment = contactListFragment;
	}

	public void onItemClick(AdapterView adapterView, View view, int i, long l)
	{
		if (fragment.selectContact((int)l)) {
			fragment.getHostActivity().openContextMenu(view);
		}
	}
}
