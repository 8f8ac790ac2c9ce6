/*
 * List view that records whether a child layout pass is running and runs an optional callback on
 * size changes. It also refuses fast scroll on devices whose brand is SEMC.
 */
package com.evralin.android.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

public class ListView extends android.widget.ListView {

	private boolean layoutComplete = true;
	private Runnable sizeChangedCallback = null;
	
	public ListView(Context context) {
		super(context);
	}

	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void layoutChildren() {
		// The flag is false only while the base layout pass runs, so isLayoutComplete reports
		// false for calls made from inside that pass.
		layoutComplete = false;
		super.layoutChildren();
		layoutComplete = true;
	}
	
	public boolean isLayoutComplete(){
		return layoutComplete;
	}

	public void setOnSizeChangedRunnable(Runnable r) {
		sizeChangedCallback = r;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The callback runs before the base class handles the size change.
		if(sizeChangedCallback != null){
			sizeChangedCallback.run();
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// Example: on a device with the SEMC brand, setFastScrollEnabled(true) still passes false.
		super.setFastScrollEnabled(enabled && ! Build.BRAND.equalsIgnoreCase("SEMC"));
	}
}
