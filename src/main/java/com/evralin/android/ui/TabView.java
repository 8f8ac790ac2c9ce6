/*
 * Wraps one tab inflated from the dark tab layout, keeping its tag, label, icon and alert badge,
 * and forwards totals from onTotalChanged to that badge. With an image, createTab shows the icon;
 * with image 0 it hides the icon and shows the text, whose value the constructor then sets from
 * resolveTitle.
 */
package com.evralin.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evralin.commons.LayoutResources;
import com.evralin.commons.ViewIds;
import com.evralin.commons.StringResourceIds;
import com.evralin.commons.calls.TotalListener;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.utils.device.AppContextHolder;

public class TabView implements TotalListener
{
	private View view;
	private String tag;
	private TextView label;
	private ImageView icon;
	private AlertIndicator alertIndicator;

	public static TabView createTab(final LayoutInflater inflater, final String tag, final int image)
	{
		// Inflated with no parent, so the caller has to attach the view.
		final View v = inflater.inflate(LayoutResources.dark_tab, null);
		final ImageView icon = (ImageView) v.findViewById(ViewIds.tabImage);
		final SizeObservableTextView txt = (SizeObservableTextView) v.findViewById(ViewIds.tabText);
		if (image != 0)
		{
			icon.setImageResource(image);
		}
		else
		{
			icon.setVisibility(View.GONE);
			txt.setVisibility(View.VISIBLE);
			txt.setText(tag);
		}
		return new TabView(v, tag);
	}

	public static TabView createTab(final LayoutInflater inflater, final String tag)
	{
		final View v = inflater.inflate(LayoutResources.dark_tab, null);
		// Icon and text visibility stay as the layout defines them.
		return new TabView(v, tag);
	}

	private TabView(final View view, final String tag)
	{
		this.view = view;
		this.tag = tag;
		label = (TextView) this.view.findViewById(ViewIds.tabText);
		// Overwrites any text set by createTab; tag must be non-null because resolveTitle calls
		// tag.equals.
		label.setText(resolveTitle(tag));
		icon = (ImageView) this.view.findViewById(ViewIds.tabImage);
		// onTotalChanged uses this directly, so the layout needs the alert indicator.
		alertIndicator = (AlertIndicator) view.findViewById(ViewIds.alertIndicator);
	}

	public View getView()
	{
		return view;
	}

	@Override
	public void onTotalChanged(final int total)
	{
		alertIndicator.setNumberOfAlerts(total);
	}

	public String getTag()
	{
		return tag;
	}

	public TextView getLabel()
	{
		return label;
	}

	public ImageView getIcon()
	{
		return icon;
	}

	private String resolveTitle(final String tag)
	{
		// Known tags map to string resources and "forum" maps to the current theme's name; any
		// other tag, for example "settings", gets the unknown string.
		return tag.equals("messages") ? AppContextHolder.getContext().getResources().getString(StringResourceIds.messages) : tag
				.equals("contacts") ? AppContextHolder.getContext().getResources().getString(StringResourceIds.contacts)
				: tag.equals("forum") ? FeatureList.getInstance().getTheme().getThemeName() : tag.equals("calls") ? AppContextHolder
						.getContext().getResources().getString(StringResourceIds.calls) : tag.equals("chat") ? AppContextHolder
						.getContext().getResources().getString(StringResourceIds.chat) : tag.equals("sms") ? AppContextHolder
						.getContext().getResources().getString(StringResourceIds.sms) : tag.equals("newgroup") ? AppContextHolder
						.getContext().getResources().getString(StringResourceIds.newGroup) : tag.equals("groupinfo") ? AppContextHolder
						.getContext().getResources().getString(StringResourceIds.groupInfo)
						: tag.equals("tellallfriends") ? AppContextHolder.getContext().getResources()
								.getString(StringResourceIds.tellAllFriendsInviteFriends) : AppContextHolder.getContext().getResources()
								.getString(StringResourceIds.unknown);
	}
}
