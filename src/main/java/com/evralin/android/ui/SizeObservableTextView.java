/*
 * Text view that can upper-case all the text it is given, controlled by a styleable flag, and
 * reports size changes to a single listener. A handler is created on the first size change after a
 * listener is set. Each change then posts a SizeChangeRunnable 1 ms later that carries the new and
 * old sizes.
 */
package com.evralin.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evralin.commons.Styleables;

import java.util.Locale;

/**
 * Extends a standard TextView to notify listeners about size changes.
 */
public class SizeObservableTextView extends TextView {

	protected SizeChangeListener listener;
	protected Handler handler;
	
	private boolean allCaps = false;

	public SizeObservableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

    public SizeObservableTextView(Context context) {
        this(context, null);
    }
	
	public SizeObservableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SizeObservableTextView);
        // Styleable index 0 is the all-caps flag, and it defaults to false.
        allCaps = a.getBoolean(0, false);
        a.recycle();
	}

	public void setOnSizeChangeListener(SizeChangeListener listener){
	    this.listener = listener;
	}
	
	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
	    super.onSizeChanged(w, h, oldw, oldh);
	    if(listener != null){
	    	if(handler == null)
	    		handler = new Handler();
	        // The listener is reached through a later message, not from inside onSizeChanged
	        // itself.
	        handler.postDelayed(new SizeChangeRunnable(this, w, h, oldw, oldh), 1);
	    }	    
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		if(allCaps && text != null)
			text = text.toString().toUpperCase(Locale.getDefault());
		super.setText(text, type);
	}
}
