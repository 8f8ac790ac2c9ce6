/*
 * Base for an action-bar presence menu that listens to a call-state source and, only while that
 * source reports connecting, to a call handler. showErrorDialog rebinds both listeners, reads the
 * allowed presence ids, refreshes the view and fills the option table. showPopup then builds a
 * PopupMenu2 from those ids and passes clicks to a PresenceItemListener, which reads
 * presenceOptions and secondarySource back from this object. onStop unsubscribes and dismisses the
 * menu. Subclasses supply resetSources and updateView.
 */
package com.evralin.android.ui;

import android.content.res.Resources;
import android.view.View;

import com.evralin.commons.SettingsKeys;
import com.evralin.commons.TabChangeListener;
import com.evralin.commons.ThemedActivity3;
import com.evralin.commons.QnApplication;
import com.evralin.commons.calls.ActiveStateListener;
import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.CallSession2;
import com.evralin.commons.calls.ProvisioningManager;
import com.evralin.commons.calls.StateListener;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.logger.Logger;

import net.popup.menu.PopupItem;
import net.popup.menu.PopupMenu2;

import java.util.Hashtable;

public abstract class PresenceMenuController implements ToolbarCallbacks, ActiveStateListener, StateListener
{
	private final static Logger logger =
			Logger.getClassLogger(PresenceMenuController.class);

	protected ThemedActivity3 activity;
	protected ProvisioningManager presenceSource;
	protected int[] presenceOptions;
	protected CallSession2 secondarySource;
	/**
	 * Maps presence id to PresenceOption and is filled by initOptions; putting the same keys again
	 * replaces the entries, so repeated rebinding doesn't grow the table.
	 */
	private Hashtable options = new Hashtable();
	protected PopupMenu2 popupMenu;
	protected QnApplication app;
	protected boolean titleEnabled = true;

	public PresenceMenuController(final ThemedActivity3 activity)
	{
		this.activity = activity;
		this.app = (QnApplication) activity.getApplication();
	}

	@Override
	public void showErrorDialog(final AppComponent content)
	{

		resetSources();

		if (presenceSource != null)
		{
			// The old source is detached before it is replaced, so it stops calling back.
			presenceSource.removeStatusListener(this);
		}
		presenceSource = content.getCallState();
		presenceSource.addStatusListener(this);
		// secondarySource is assigned only when connecting. Otherwise it is cleared.
		if (secondarySource != null)
		{
			secondarySource.removeListener(this);
		}
		secondarySource = presenceSource.getConnectingFlag() ? content.getCallHandler() : null;
		if (secondarySource != null)
		{
			secondarySource.addListener(this);
		}
		presenceOptions = content.getTabIds();

		// Refreshes the view at once with the new sources, before any state event arrives.
		onStateChanged(0);

		initOptions();
	}

	protected abstract void resetSources();

	@Override
	public void onStop()
	{

		// presenceSource is unset when showErrorDialog never ran (a start redirected to login).
		if (presenceSource != null)
		{
			presenceSource.removeStatusListener(this);
		}
		if (secondarySource != null)
		{
			secondarySource.removeListener(this);
		}
		dismissMenu();
	}

	void initOptions()
	{
		// keys: 1 = online, 3 = offline, 2 = busy
		options.put(1, new PresenceOption(this, LocalizedStrings.getOnlinePresence(),
				SettingsKeys.myEnigmaQuickActionOnlineIcon));

		options.put(3, new PresenceOption(this, LocalizedStrings.getOfflinePresence(),
				SettingsKeys.myEnigmaQuickActionOfflineIcon));

		options.put(2, new PresenceOption(this, LocalizedStrings.getBusyPresence(), 0));
	}

	public void showPopup(final View anchor)
	{
		// Each show rebuilds the menu from the current ids; buildMenu dismisses any previous menu.
		buildMenu(presenceOptions);
		popupMenu.setOnItemClickListener(new PresenceItemListener(this));
		popupMenu.show(anchor);
	}

	protected void buildMenu(final int[] tabIds)
	{
		Resources resources = activity.getResources();
		dismissMenu();

		popupMenu = new PopupMenu2(activity, true);
		PresenceOption option;
		PopupItem item;

		// With no ids the fresh menu stays empty, yet showPopup still shows it.
		if (tabIds == null)
		{
			logger.error("No presence action specified");
			return;
		}
		for (int i = 0; i < tabIds.length; i++)
		{
			// Boxed so the lookup matches the Integer keys that initOptions stored.
			final Integer p = tabIds[i];
			if (!options.containsKey(p))
			{
				logger.error("Presence option not supported: " + p.toString());
			}
			else
			{
				option = (PresenceOption) options.get(p);
				item = new PopupItem();
				item.setTitle(option.title);
				item.setIcon(resources.getDrawable(app.resolveThemeAttr(option.iconResId)));
				popupMenu.addItem(item);
			}
		}
	}

	@Override
	public void setupSearch(final TabView tabView, final TabChangeListener l)
	{
	}

	@Override
	public void onStateChanged(final int newState)
	{
		// Any state value just triggers updateView.
		updateView();
	}

	@Override
	public void showMessage(final String message)
	{
	}

	protected abstract void updateView();

	protected void setActionBarIcon(final int iconResId)
	{
		activity.getSupportActionBar().setIcon(iconResId);
	}

	@Override
	public void onCreate()
	{
	}

	@Override
	public void onNavigateUp()
	{

	}

	private void dismissMenu()
	{
		if (popupMenu != null)
		{
			popupMenu.dismiss();
			// Cleared so that later calls, such as the one from onStop, do nothing.
			popupMenu = null;
		}
	}

	@Override
	public final void setTitleWithArrow(final String title, final boolean down)
	{
		// Stored before setTitle runs so the title code can read it.
		titleEnabled = down;
		setTitle(title);
	}
}
