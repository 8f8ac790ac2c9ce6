/*
 * A plain Activity-bound Dialog whose only addition is initDialog, which sets the window width to
 * MATCH_PARENT and leaves the height to the content.
 */
package com.evralin.commons;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

/**
 * Dialog shown for a task queue entry; its content is filled by a BaseDialogBuilder.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity) {
        super(activity);
    }

    /**
     * Called once the content is set: the dialog takes the full screen width.
     */
    protected void initDialog() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
