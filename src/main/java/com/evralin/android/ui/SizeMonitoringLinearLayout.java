/*
 * Linear layout that, on each size change, tells every registered listener whether its view's
 * current height fits within the layout's measured height. Listeners live in a table keyed by
 * view, so registering a view again replaces its listener.
 */
package com.evralin.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Enumeration;
import java.util.Hashtable;

public class SizeMonitoringLinearLayout extends LinearLayout {

	public SizeMonitoringLinearLayout(Context context) {
		super(context);
	}

	public SizeMonitoringLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public SizeMonitoringLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);

	}
	
	private Hashtable viewListeners = new Hashtable();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int myHeight = getMeasuredHeight();
		for(Enumeration es = viewListeners.keys(); es.hasMoreElements(); ){
			View v = (View) es.nextElement();
			int childHeight = v.getHeight();
			ToggleListener listener = (ToggleListener) viewListeners.get(v);
			// Example: a child 300 px high in a layout measured at 280 px gives false, and equal
			// heights give true.
			listener.onToggled(childHeight <= myHeight);
		}
	}
	
	public void addViewListener(View v, ToggleListener listener){
		viewListeners.put(v, listener);
	}

}
