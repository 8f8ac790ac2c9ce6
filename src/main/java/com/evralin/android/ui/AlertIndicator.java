/*
 * Text view that shows an alert count and hides itself when the count is zero or negative. A count
 * above the maximum is clamped to the maximum and shown with the overflow format and text scale.
 * The maximum, format and scale come from layout attributes, but only in constructors that receive
 * an attribute set.
 */
package com.evralin.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evralin.commons.Styleables;
import com.evralin.utils.FormattedMessage;

public class AlertIndicator extends TextView {

	private int numberOfAlerts = 0;
	private int maxValue = 9999;
	private String overflowFormat = "{0}+";
	private float overflowScale = 1f;
	public AlertIndicator(Context context) {
		super(context);	
	}
	
	public AlertIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	public AlertIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);		
	}

	public void setNumberOfAlerts(int numberOfAlerts) {
		this.numberOfAlerts = numberOfAlerts;
		
		// The count is stored even when it hides the view, so getNumberOfAlerts can return zero or
		// a negative value.
		if(numberOfAlerts > 0){
			updateText(numberOfAlerts);
		} else {
			setVisibility(View.GONE);
		}
	}

	private void updateText(int numberOfAlerts){
		setVisibility(View.VISIBLE);
		
		String format = "{0}";
		float scale = 1f;
		
		int value = numberOfAlerts;
		// Example with the default maximum of 9999: a count of 12000 is formatted as 9999 with the
		// overflow format and scale, while 9999 itself keeps the plain format and a scale of 1.
		if(value > maxValue){
			value = maxValue;
			format = overflowFormat;
			scale = overflowScale;
		}

		setTextScaleX(scale);
		setText(new FormattedMessage(format, Integer.toString(value)).format());
	}
	
	
	public int getNumberOfAlerts() {
		return numberOfAlerts;
	}

	private void readAttributes(Context context, AttributeSet attrs){
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.AlertIndicator);
		// Styleable indexes 0, 1 and 2 hold the maximum, the overflow format and the scale; any
		// missing value keeps the field default.
		maxValue = a.getInteger(0, maxValue);
		if(a.hasValue(1))
			overflowFormat = a.getString(1);
		overflowScale = a.getFloat(2, overflowScale);
		a.recycle();
	}

	public void setAlertText(String s) {
		if (s == null) {
			setVisibility(View.GONE);
		}
		else {
			setVisibility(View.VISIBLE);
			setText(s);
		}
		
	}
}
