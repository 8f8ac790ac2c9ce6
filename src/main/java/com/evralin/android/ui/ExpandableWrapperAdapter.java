package com.evralin.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.WrapperListAdapter;

import com.evralin.commons.LayoutResources;
import com.evralin.commons.ViewIds;

/**
 * Wraps an adapter and, while expansion is enabled, shows one extra progress row at the top or
 * bottom. Reaching that row asks the subclass to load more items.
 */
public abstract class ExpandableWrapperAdapter implements WrapperListAdapter {

	protected ExpansionPosition expansionPosition = ExpansionPosition.TOP;
	protected ExpansionState expansionState = ExpansionState.IDLE;
	protected boolean expansionEnabled = false;
	
	/** Context passed to the constructor. */
	protected Context context;
	
    /** The wrapped adapter. */
    protected BaseAdapter wrappedAdapter;
    
    /** lazily created the first time it is needed */
    protected View expansionView;
	
	/**
	 * The constructor initializes the internal structures.
	 * @param context the context of the activity view
	 * @param datashown adapter to be wrapped
	 */
	public ExpandableWrapperAdapter(Context context, BaseAdapter datashown) {
		this.context = context;
		wrappedAdapter = datashown;
	}
	
	
	public void setExpansionEnabled(boolean enabled)
	{
		this.expansionEnabled = enabled;
	}

	public boolean areAllItemsEnabled() {
		return wrappedAdapter.areAllItemsEnabled();
	}

	/**
	 * While expanding, and with BOTTOM also while idle, the list has one extra row. With TOP,
	 * position 0 is the progress row and wrapped items shift by one. With BOTTOM, the row after the
	 * last wrapped item is the progress row. The progress row reports enabled.
	 */
	public boolean isEnabled(int position) {
		boolean enabled = true;
		if (expansionState != ExpansionState.EXPANDING && expansionPosition == ExpansionPosition.TOP) {
			enabled = wrappedAdapter.isEnabled(position);
		}
		else {
			if (expansionPosition == ExpansionPosition.TOP) {
				// the expansion list space is empty
				if (position > 0) {
					enabled = wrappedAdapter.isEnabled(position-1);
				}
			}
			else {
				// the expansion list space is empty
				if (position < wrappedAdapter.getCount()) {
					enabled = wrappedAdapter.isEnabled(position);
				}
			}
		}
		return enabled;
	}

	public int getCount() {
		int count = wrappedAdapter.getCount();
		// The extra row is counted in the EXPANDING state, and also while idle with BOTTOM so
		// that the progress row can be reached and request more items.
		if (expansionState == ExpansionState.EXPANDING
				|| (expansionEnabled && expansionState == ExpansionState.IDLE
						&& expansionPosition == ExpansionPosition.BOTTOM)) {
			count++;
		}
		return count;
	}

	public Object getItem(int position) {
		// The progress row has a null item, id -1 and view type -1.
		Object item = null;
		if (expansionState != ExpansionState.EXPANDING && expansionPosition == ExpansionPosition.TOP) {
			item = wrappedAdapter.getItem(position);
		}
		else {
			if (expansionPosition == ExpansionPosition.TOP) {
				// the expansion list space is empty
				if (position > 0) {
					item = wrappedAdapter.getItem(position-1);
				}
			}
			else {
				// the expansion list space is empty
				if (position < wrappedAdapter.getCount()) {
					item = wrappedAdapter.getItem(position);
				}
			}
		}
		return item;
	}

	public long getItemId(int position) {
		long id = -1L;
		if (expansionState != ExpansionState.EXPANDING && expansionPosition == ExpansionPosition.TOP) {
			id = wrappedAdapter.getItemId(position);
		}
		else {
			if (expansionPosition == ExpansionPosition.TOP) {
				// the expansion list space is empty
				if (position > 0) {
					id = wrappedAdapter.getItemId(position-1);
				}
			}
			else {
				// the expansion list space is empty
				if (position < wrappedAdapter.getCount()) {
					id = wrappedAdapter.getItemId(position);
				}
			}
		}
		return id;
	}

	public int getItemViewType(int position) {
		int result = -1;
		if (expansionState != ExpansionState.EXPANDING && expansionPosition == ExpansionPosition.TOP) {
			result = wrappedAdapter.getItemViewType(position);
		}
		else {
			if (expansionPosition == ExpansionPosition.TOP) {
				// the expansion list space is empty
				if (position > 0) {
					result = wrappedAdapter.getItemViewType(position-1);
				}
			}
			else {
				// the expansion list space is empty
				if (position < wrappedAdapter.getCount()) {
					result = wrappedAdapter.getItemViewType(position);
				}
			}
		}
		return result;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View result;

		// Not yet expanded: the row at the expansion position is the progress row and starts
		// expansion. Example with TOP and 5 wrapped items while expanding: position 3 maps to
		// wrapped position 2.
		if ((expansionState != ExpansionState.EXPANDED) && expansionEnabled) {
			if (expansionPosition == ExpansionPosition.TOP) {
				if (position > 0) {
					// when the current expansionState is EXPANDING, the real position needs to be decremented
					int wrappedPosition = expansionState == ExpansionState.EXPANDING ? position - 1 : position;
					result = wrappedAdapter.getView(wrappedPosition, convertView, parent);
				}
				else {
					// lazily instantiated
					startExpanding();
					result = getExpansionView(parent);
				}
			}
			else {
				// With BOTTOM, the wrapped position never shifts, because the extra row comes
				// after all wrapped items.
				if (position <  wrappedAdapter.getCount()) {
					result = wrappedAdapter.getView(position, convertView, parent);
				}
				else {
					// lazily instantiated
					startExpanding();
					result = getExpansionView(parent);
				}
			}
		}
		else {
			// Fully expanded or disabled: positions pass straight through to the wrapped adapter.
			result = wrappedAdapter.getView(position, convertView, parent);
		}
		return result;
	}

	
	/**
	 * No separate view type is added for the progress row, and it reports type -1, so the list
	 * does not recycle it as a wrapped-item view.
	 */
	public int getViewTypeCount() {
		return wrappedAdapter.getViewTypeCount();
	}
	
	public boolean hasStableIds() {
		return wrappedAdapter.hasStableIds();
	}

	/**
	 * Emptiness and observers are those of the wrapped adapter, so data set changes are signalled
	 * through it.
	 */
	public boolean isEmpty() {
		return wrappedAdapter.isEmpty();
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		wrappedAdapter.registerDataSetObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrappedAdapter.unregisterDataSetObserver(observer);
	}

	public ListAdapter getWrappedAdapter() {
		return wrappedAdapter;
	}
	
	// private or protected methods 
	
	public abstract void onExpansionRequested();
	
	private View getExpansionView(ViewGroup parent) {
		// The progress view is inflated once and reused until the list becomes fully expanded.
		if (expansionView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            expansionView = inflater.inflate(getExpansionLayoutId(), parent, false);
		}
		else {
			// toggling the visibility restarts the indeterminate progress bar
			ProgressBar progress = (ProgressBar) expansionView.findViewById(ViewIds.listview_expansion_progressbar);
			progress.setVisibility(View.INVISIBLE);
			progress.setVisibility(View.VISIBLE);
		}
		return expansionView;
	}
	
	protected int getExpansionLayoutId() {
		return LayoutResources.listview_expansion_progress_indicator;
    }


	/**
	 * Ends the current expansion. With true further expansions are possible,
	 * with false the list is marked as fully expanded and the expansion view is dropped.
	 */
	public void setExpanded(boolean isExpanded) {
		// Passing true returns to IDLE so the next visit to the progress row triggers another
		// load. Passing false marks the list EXPANDED for good.
		expansionState = isExpanded ? ExpansionState.IDLE : ExpansionState.EXPANDED;
        if (!isExpanded) {
            expansionView = null;
            // The final refresh is posted rather than run directly. The Handler needs a looper on
            // the calling thread.
            new Handler().postDelayed(new NotifyDataSetChangedRunnable(this), 1);
        }
        else {
        	wrappedAdapter.notifyDataSetChanged();
        }
	}

	/**
	 * Switches to the expanding state and requests the expansion once.
	 */
	private void startExpanding() {
		// Guards against repeated getView calls on the progress row requesting more than one load.
		if (expansionState != ExpansionState.EXPANDING) {
			expansionState = ExpansionState.EXPANDING;
			onExpansionRequested();
		}
	}
}
