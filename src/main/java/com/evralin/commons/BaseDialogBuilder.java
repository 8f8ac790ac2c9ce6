/*
 * Fills the alert_dialog views of a BaseDialog through chained setters; each one looks its view up
 * in the dialog, writes it and makes it visible, so anything never set stays as the layout has it.
 * The dialog field must already hold its content view before the first call, and the resource-id
 * overloads also need activity. All buttons go through one private setButton, which attaches a
 * DialogButtonListener carrying the DialogInterface.BUTTON_* value. show only displays the dialog
 * and hands it back.
 */
package com.evralin.commons;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Fills a BaseDialog that shows the alert_dialog layout: title, message, custom view and up to
 * three buttons. Subclasses set activity and dialog and the layout. A button click hands the
 * dialog and the button (DialogInterface.BUTTON_*) to its listener, then dismisses the dialog.
 */
class BaseDialogBuilder {

    protected Activity activity;
    protected BaseDialog dialog;

    public BaseDialogBuilder setTitle(String title) {
        ((TextView) dialog.findViewById(ViewIds.title)).setText(title);
        // Setting the text alone is not enough; the wrapper around the title is what becomes
        // visible.
        dialog.findViewById(ViewIds.titleWrapper).setVisibility(View.VISIBLE);
        return this;
    }

    public BaseDialogBuilder setMessage(String message) {
        TextView text = (TextView) dialog.findViewById(ViewIds.dialogMessage);
        text.setText(message);
        text.setVisibility(View.VISIBLE);
        return this;
    }

    public BaseDialogBuilder setView(View view) {
        ViewGroup content = (ViewGroup) dialog.findViewById(ViewIds.content);
        // Any earlier custom view is dropped, so calling setView twice keeps only the second view.
        content.removeAllViews();
        // A view inflated into another parent is moved here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view);
        return this;
    }

    public BaseDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        return setButton(ViewIds.positiveButton, DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public BaseDialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(activity.getString(textResId), listener);
    }

    public BaseDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        return setButton(ViewIds.negativeButton, DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    /**
     * Sets the neutral button.
     */
    public BaseDialogBuilder setButton(String text, DialogInterface.OnClickListener listener) {
        return setButton(ViewIds.neutralButton, DialogInterface.BUTTON_NEUTRAL, text, listener);
    }

    public BaseDialogBuilder setButton(int textResId, DialogInterface.OnClickListener listener) {
        return setButton(activity.getString(textResId), listener);
    }

    /**
     * A Dialog holds a single dismiss listener, so this replaces any listener set before.
     */
    public BaseDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * Shows the dialog once all properties are set.
     */
    public BaseDialog show() {
        dialog.show();
        return dialog;
    }

    /**
     * Calling this again for the same button replaces its text and listener; the last call wins.
     */
    private BaseDialogBuilder setButton(int viewId, int which, String text, DialogInterface.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(viewId);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // which is the value the listener later receives as the clicked button.
        button.setOnClickListener(new DialogButtonListener(dialog, which, listener));
        return this;
    }
}
