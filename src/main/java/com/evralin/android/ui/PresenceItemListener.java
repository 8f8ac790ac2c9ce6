package com.evralin.android.ui;

import net.popup.menu.OnPopupItemClickListener;

class PresenceItemListener implements OnPopupItemClickListener
{
	final PresenceMenuController owner;

	PresenceItemListener(final PresenceMenuController owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(final int location)
	{
		// location is the menu position, used directly as an index into presenceOptions.
		int presenceMode = owner.presenceOptions[location];
		// online (1) and busy (2) need a device id
		if ((presenceMode == 1) || (presenceMode == 2))
		{
			// Online and busy are dropped without a call when there is no device id or call session.
			if (owner.presenceSource.hasDeviceId() && owner.secondarySource != null)
			{
				owner.secondarySource.onCallMode(presenceMode);
			}
		}
		else if (owner.secondarySource != null)
		{
			owner.secondarySource.onCallMode(presenceMode);
		}
	}
}
