/*
 * Tabbed action bar that shows a presence indicator and a row of tabs in one custom view. Tabs
 * arrive through setupSearch, each inserted after a divider, and are tracked by tag so that
 * showMessage can highlight them. Clicks go through TabClickListener to the tab change listener.
 * Presence updates flip a view switcher and pick online or offline icons. When a tab label gets
 * ellipsized, the shared font size shrinks by one sp for every tab and is saved per screen
 * orientation.
 */
package com.evralin.myenigma;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evralin.android.ui.BackgroundTiler;
import com.evralin.android.ui.PresenceMenuController;
import com.evralin.android.ui.SizeChangeListener;
import com.evralin.android.ui.SizeObservableTextView;
import com.evralin.android.ui.TabView;
import com.evralin.commons.TabChangeListener;
import com.evralin.commons.ThemedActivity3;
import com.evralin.commons.calls.AppComponent;

import java.util.HashMap;

public class TabActionBar extends PresenceMenuController implements
		SizeChangeListener {

	/**
	 * Name of the shared-preferences file, so the stored font sizes live in a file of their own.
	 */
	private static final String prefsName = TabActionBar.class.getName();

	private ImageView presenceIcon;

	private TextView titleView;

	/**
	 * Maps each tab's tag string to its TabView; a repeated tag replaces the earlier entry, while
	 * both views stay in the bar.
	 */
	private HashMap tabs = new HashMap();

	/**
	 * Stays zero until the first ellipsis shrink, and while it is zero new labels listen for size
	 * changes instead of taking a fixed size.
	 */
	private float fontSize;

	private LinearLayout customActionBarView;

	private LayoutInflater inflater;

	/**
	 * Insertion index in the custom view; it starts at 1 so tabs go after the child at index 0,
	 * and it grows by 2 per tab.
	 */
	private int nextViewIndex = 1;

	ViewSwitcher switcher;

	public TabActionBar(ThemedActivity3 activity) {
		super(activity);
	}

	@Override
	public void onCreate() {
		// onCreate has to run before resetSources or setupSearch, since both use the views
		// inflated here.
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		customActionBarView = (LinearLayout) inflater.inflate(
				R.layout.enigma_custom_action_bar, null);
		switcher = (ViewSwitcher) customActionBarView
				.findViewById(R.id.switcher);
		presenceIcon = (ImageView) customActionBarView
				.findViewById(R.id.enigma_presence);
		titleView = (TextView) customActionBarView.findViewById(R.id.title);
	}

	@Override
	public boolean prepareMenu(Menu menu) {
		return true;
	}

	@Override
	public void showErrorDialog(AppComponent appComponent) {
		super.showErrorDialog(appComponent);
		updateView();
	}

	@Override
	protected void resetSources() {
		ActionBar bar = activity.getSupportActionBar();
		// Turns on the logo, home and custom-view options within the mask passed as the second
		// argument; home display is switched off again at the end of this method.
		bar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO
				| ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_CUSTOM, 27);

		bar.setCustomView(customActionBarView);
		Drawable drawable = null;
		
		try {
			int bgDrawableId = app
					.resolveThemeAttr(R.attr.myEnigmaPartialBackground);
			drawable = activity.getResources().getDrawable(bgDrawableId);
			BackgroundTiler.tileDrawable(drawable);
		} catch (OutOfMemoryError e) {
			int fallbackColorId = app.resolveStyleAttr(activity.getTitleResId(),
					R.attr.myEnigmaBackgroundFallbackColor);
			drawable = new ColorDrawable(activity.getResources()
					.getColor(fallbackColorId));
		}
		bar.setBackgroundDrawable(drawable);
		customActionBarView.setOnClickListener(new ActionBarClickListener(this));
		activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
	}

	@Override
	public void setupSearch(TabView tabView, final TabChangeListener listener) {
		final String text = tabView.getTag();
		ImageView iconView = tabView.getIcon();
		if (iconView != null) {
			iconView.setTag(text);
		}
		SizeObservableTextView labelView = (SizeObservableTextView) tabView
				.getLabel();
		applyFontSize(labelView);
		tabView.getView().setOnClickListener(
				new TabClickListener(this, listener, text));
		// nextViewIndex is 1 only before the first tab is added, so the first tab becomes
		// selected. selectTab runs before the put, so its loop sees only earlier tabs.
		if (nextViewIndex == 1)
			selectTab(tabView);
		tabs.put(text, tabView);

		ImageView divider = (ImageView) inflater.inflate(
				R.layout.vertical_divider, null);
		// Trace: the first tab puts a divider at index 1 and its view at index 2, leaving
		// nextViewIndex at 3; the second tab then uses 3 and 4.
		customActionBarView.addView(divider, nextViewIndex,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		nextViewIndex++;
		customActionBarView.addView(tabView.getView(), nextViewIndex,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		nextViewIndex++;
		// Each added tab re-runs resetSources, which reapplies the custom view, the background and
		// the bar's click listener.
		resetSources();
	}

	protected void applyFontSize(SizeObservableTextView titleView) {
		// Once a shrunken size exists, new labels take it directly; before that they report size
		// changes so onSizeChanged can detect ellipsis.
		if (fontSize > 0.0F)
			titleView.setTextSize(fontSize);
		else
			titleView.setOnSizeChangeListener(this);
	}

	@Override
	protected void updateView() {
		if (presenceSource != null && secondarySource != null
				&& presenceIcon != null) {
			boolean isConnecting = presenceSource.isConnecting();
			// Child 0 is shown while connecting, and child 1 otherwise.
			switcher.setDisplayedChild(isConnecting ? 0 : 1);
			if (isConnecting) {
				// State 3 is not 1, so iconForState yields the offline icon here, matching the
				// offline action bar icon set next.
				presenceIcon.setImageResource(iconForState(3));
				setActionBarIcon(app.resolveThemeAttr(R.attr.myEnigmaOfflineIcon));
			} else {
				int state = secondarySource.getCallStatus();
				int iconId = iconForState(state);
				presenceIcon.setImageResource(iconId);
				setActionBarIcon(iconId);
			}
		}
	}

	private int iconForState(int state) {
		// Only state 1 maps to the online icon; every other value, including 0 and negatives, maps
		// to offline.
		return state == 1? app.resolveThemeAttr(R.attr.myEnigmaOnlineIcon) :
			app.resolveThemeAttr(R.attr.myEnigmaOfflineIcon);
	}

	@Override
	public void showMessage(String tag) {
		TabView tabView = (TabView) tabs.get(tag);
		selectTab(tabView == null ? null : (TabView) tabView);
	}

	@Override
	public void onActive() {

	}

	@Override
	public void onInactive() {
		updateView();
	}

	@Override
	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNavigateUp() {
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		updateView();
	}

	private void selectTab(TabView selectedTab) {
		TextView selectedText = selectedTab.getLabel();
		// Labels are compared by identity, so only the selected tab's label escapes the unselected
		// color. Each icon's selected state is set to whether its label is the selected one.
		for (Object tabView : tabs.values()) {
			TabView tab = (TabView) tabView;
			TextView titleView = tab.getLabel();
			if (titleView != selectedText) {
				titleView.setTextColor(-7829368);
				setTabBackground(tab, R.attr.myEnigmaTabBackgroundUnselected);
			}
			ImageView iconView = tab.getIcon();
			if (iconView != null)
				iconView.setSelected(titleView == selectedText);

		}
		// The selected label color and background are set after the loop, so they apply even when
		// the selected tab is not yet in the map.
		if (selectedText != null)
			selectedText.setTextColor(-1);
		setTabBackground(selectedTab, R.attr.myEnigmaTabBackgroundSelected);
	}

	private void setTabBackground(TabView tabView, int attrId) {
		int backgroundResId = app.resolveThemeAttr(attrId);
		// An attribute the theme leaves unset resolves to 0, and the tab then keeps its current
		// background.
		if (backgroundResId != 0) {
			Drawable backgroundDrawable = activity.getResources().getDrawable(
					backgroundResId);
			tabView.getView().setBackgroundDrawable(backgroundDrawable);
		}
	}

	protected void saveFontSize() {
		SharedPreferences prefs = activity.getSharedPreferences(prefsName, 0);
		// The key ends with the orientation value, so portrait and landscape keep separate sizes.
		String fontSizeKey = "actionbar.titleLayout.fontSize.v2."
				+ activity.getResources().getConfiguration().orientation;
		prefs.edit().putFloat(fontSizeKey, fontSize).commit();
	}

	@Override
	public void onSizeChanged(SizeObservableTextView view, int w, int h,
			int oldw, int oldh) {
		Layout layout = view.getLayout();
		// Only an ellipsized first line triggers shrinking.
		if (layout != null && layout.getEllipsisCount(0) > 0) {
			float minimum = pxToSp(activity, activity.getResources().getDimension(
					R.dimen.actionbar_titleLayout_minFontSize));
			// Example: a 42px label at scaledDensity 3.0 is 14sp, so the new size is 13sp unless
			// the minimum is larger. Each further ellipsis shrinks the size by one more sp, down
			// to that floor.
			fontSize = Math.max(
					pxToSp(activity, view.getTextSize()) - 1.0F, minimum);
			for (Object tabView : tabs.values()) {
				TextView label = ((TabView) tabView).getLabel();
				label.setTextSize(fontSize);
			}
			saveFontSize();
		}
	}

	public static float pxToSp(Context context, float px) {
		// Dividing by scaledDensity also takes the user's font scale setting into account.
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
