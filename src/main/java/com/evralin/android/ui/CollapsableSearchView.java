/*
 * Search view that tells an optional listener when its action view collapses. The listener runs
 * only after the base class has finished its own collapse work, and with no listener set,
 * collapsing behaves as in SearchView.
 */
package com.evralin.android.ui;

import android.content.Context;
import android.support.v7.widget.SearchView;

public class CollapsableSearchView extends SearchView {
	OnCollapseListener onCollapseListener;
	public CollapsableSearchView(Context context) {
		super(context);
	}
	
	public void setOnCollapseListener(OnCollapseListener onCollapseListener){
		this.onCollapseListener = onCollapseListener;
	}
	
	@Override
	public void onActionViewCollapsed(){
		super.onActionViewCollapsed();
		if(onCollapseListener != null){
			onCollapseListener.onCollapsed();
		}
	}
}
