/*
 * Adapts a Vector of Describable items to a list with four row types: headers (PinSafeSelection,
 * type 0), clickable actions (NamedAction, 1), value messages (NamedValue, 2) and all other items
 * (3), which the supplied ViewFactory draws. getView reuses a recycled row only when its
 * ViewHolder tag has the same type; otherwise it inflates the layout chosen by getLayoutForType.
 * buildSections turns each header into a fast-scroll section and maps every position to the latest
 * section before it. setItems and updateItems change the shared Vector in place, rebuild the
 * sections and notify the list.
 */
package com.evralin.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evralin.commons.ViewIds;
import com.evralin.commons.LayoutResources;
import com.evralin.commons.calls.NamedValue;
import com.evralin.commons.calls.PinSafeSelection;
import com.evralin.commons.calls.NamedAction;
import com.evralin.engine2.Describable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class ItemListAdapter extends ArrayAdapter implements SectionIndexer
{
	/**
	 * Maps section index to the position of its header; positionSections maps position to the
	 * index of the last header at or before it. For example, items [H(A), x, H(B), x] give {0:0,
	 * 1:2} here and {0:0, 1:0, 2:1, 3:1} there.
	 */
	private Hashtable sectionPositions = new Hashtable();
	private final Hashtable positionSections = new Hashtable();
	private final ArrayList sectionNames = new ArrayList();

	private final ViewFactory rowFactory;
	protected Vector items;
	private final int itemLayout;

	private final int actionLayout;
	private final int emptyLayout;
	private int headerLayout;
	private final LayoutInflater inflater;

	public ItemListAdapter(final Context context, final int itemLayout, final int emptyLayout, final Vector items,
			final ViewFactory rowFactory)
	{

		super(context, itemLayout, emptyLayout, items);

		this.items = items;
		this.rowFactory = rowFactory;
		// Base-class add and remove calls won't redraw the list; setItems and updateItems call
		// notifyDataSetChanged themselves.
		setNotifyOnChange(false);
		this.itemLayout = itemLayout;
		headerLayout = LayoutResources.itemlist_header;
		actionLayout = LayoutResources.listitem_action;
		this.emptyLayout = LayoutResources.listitem_empty;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		buildSections();
	}

	@Override
	public int getItemViewType(final int position)
	{
		final Describable d = (Describable) getItem(position);
		// The checks run in this order, so an item of several kinds takes the first match; every
		// value must stay below getViewTypeCount.
		return d instanceof PinSafeSelection ? 0 : d instanceof NamedAction ? 1 : d instanceof NamedValue ? 2 : 3;
	}

	@Override
	public int getViewTypeCount()
	{
		return 4;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View result;
		final int viewType = getItemViewType(position);
		final Describable d = (Describable) getItem(position);

		// A row inflated for another type has a different layout, so it is reused only when its
		// tag holds the same type.
		if ((convertView != null) && (((ViewHolder) convertView.getTag()) != null)
				&& (((ViewHolder) convertView.getTag()).viewType == viewType))
		{
			result = convertView;
		}
		else
		{
			result = inflater.inflate(getLayoutForType(viewType), parent, false);
			final ViewHolder holder = new ViewHolder(this);
			holder.viewType = viewType;
			result.setTag(holder);
			if (viewType == 1)
			{
				final NamedAction action = (NamedAction) d;
				result.setOnClickListener(new ActionClickListener(this, action));
			}
		}

		if (viewType == 0)
		{
			((TextView) result.findViewById(ViewIds.header)).setText(d.getInitialChar(false));
			result.setEnabled(false);
		}
		else if (viewType == 1)
		{
			final TextView tv = (TextView) result;
			final NamedAction na = ((NamedAction) d);
			tv.setText(na.getName());
			// result is this same view, so this replaces the listener set at inflation, and a
			// recycled action row runs its current item's action.
			tv.setOnClickListener(new TextActionClickListener(this, na));
		}
		else if (viewType == 2)
		{
			final TextView tv = (TextView) result.findViewById(ViewIds.noContactsMessage);
			tv.setText(((NamedValue) d).getValue());
		}
		else
		{
			result = rowFactory.createView(position, result, parent, getItem(position));
		}

		return result;
	}

	protected int getLayoutForType(final int viewType)
	{
		int result = 0;
		switch (viewType)
		{
			case 0:
				result = headerLayout;
				break;
			case 1:
				result = actionLayout;
				break;
			case 2:
				result = emptyLayout;
				break;
			case 3:
				result = itemLayout;
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(final int i)
	{
		final int viewType = getItemViewType(i);
		// Header rows and value-message rows can't be clicked or selected.
		return (viewType != 0) && (viewType != 2);
	}

	public void resetSections()
	{
		sectionNames.clear();
		sectionPositions.clear();
		positionSections.clear();
		buildSections();
	}

	private void buildSections()
	{

		for (int i = 0; i < items.size(); i++)
		{
			final Describable resultElement = (Describable) items.elementAt(i);

			if (resultElement instanceof PinSafeSelection)
			{
				sectionNames.add(resultElement.getInitialChar(true));
				sectionPositions.put(sectionNames.size() - 1, i);
			}
			// Positions before the first header map to -1.
			positionSections.put(i, sectionNames.size() - 1);
		}
	}

	@Override
	public int getPositionForSection(final int section)
	{
		final Integer position = (Integer) sectionPositions.get(section);
		return position == null ? 0 : position.intValue();
	}

	@Override
	public int getSectionForPosition(final int i)
	{
		final Integer section = (Integer) positionSections.get(i);
		return section == null ? 0 : section.intValue();
	}

	@Override
	public Object[] getSections()
	{
		return sectionNames.toArray();
	}

	public void setItems(final Vector newList)
	{
		items.clear();
		items.addAll(newList);
		resetSections();
		notifyDataSetChanged();
		// In ArrayAdapter, notifyDataSetChanged turns automatic notification back on, so it is
		// switched off again here.
		setNotifyOnChange(false);
	}

	public void updateItems(final Vector newList, final Describable selected)
	{
		// An old entry is kept when it equals the new one and is not the selected item; others are
		// overwritten, extra new items are appended, and setSize cuts any surplus. For example,
		// old [a,b,c,d] and new [a,x,c] with c selected keeps a, sets x and the new c, and drops
		// d.
		for (int i = 0; i < newList.size(); i++)
		{
			final Describable newObj = (Describable) newList.get(i);
			if (i == items.size())
			{
				items.add(newObj);
				continue;
			}
			final Describable oldObj = (Describable) items.get(i);
			if (newObj.equals(oldObj) && (!selected.equals(newObj)))
			{
				continue;
			}

			items.set(i, newObj);
		}
		items.setSize(newList.size());
		resetSections();
		notifyDataSetChanged();
		setNotifyOnChange(false);
	}

	public void setHeaderLayout(final int l)
	{
		// This affects only headers inflated later; recycled header rows keep their old layout,
		// since reuse checks only the type.
		this.headerLayout = l;
	}
}
