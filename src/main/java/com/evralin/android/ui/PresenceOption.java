/*
 * Holds one presence menu entry: its shown title, its theme icon attribute and the owning
 * controller.
 */
package com.evralin.android.ui;

class PresenceOption
{
	public String title;
	public int iconResId;
	final PresenceMenuController owner;

	public PresenceOption(final PresenceMenuController owner, final String title, final int iconResId)
	{
		this.owner = owner;
		this.title = title;
		this.iconResId = iconResId;
	}
}
