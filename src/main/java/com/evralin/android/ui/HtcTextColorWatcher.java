/*
 * On devices whose manufacturer string contains "htc", turns an edit text's plain white default
 * color into a light grey and attaches this watcher. After each text change, the watcher adds a
 * zero-length foreground span at the change start, flagged as composing. It skips this while the
 * input method is in fullscreen mode.
 */
package com.evralin.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class HtcTextColorWatcher implements TextWatcher {

	private final EditText editText;
	private final int defaultColor;
    final InputMethodManager inputMethodManager;

	public HtcTextColorWatcher(EditText editText) {
		this.editText = editText;
		// The color is captured when the watcher is created, which in applyHtcWorkaround is after
		// any switch to grey, so the span uses the grey.
		this.defaultColor = editText.getTextColors().getDefaultColor();
        inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!inputMethodManager.isFullscreenMode()) {
            Spannable otrSpannable = editText.getText();
            // The span starts and ends at the change start, so it covers no characters.
            otrSpannable.setSpan(new ForegroundColorSpan(defaultColor), start, start, Spanned.SPAN_COMPOSING);
        }
	}

	public static void applyHtcWorkaround(EditText editText) {
		String manufacturer = Build.MANUFACTURER.toLowerCase();
		if (manufacturer.contains("htc")) { 
			int color = editText.getTextColors().getDefaultColor();
			if (color == android.R.color.white || color == Color.parseColor("#FFFFFFFF")) {
				editText.setTextColor(Color.parseColor("#FFDDDDDD"));
			}
			editText.addTextChangedListener(new HtcTextColorWatcher(editText));
		}
	}
}
