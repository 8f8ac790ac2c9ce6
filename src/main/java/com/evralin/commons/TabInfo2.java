package com.evralin.commons;

import android.os.Bundle;

/**
 * A generic class for handling the data associated with each tab.
 */
public class TabInfo2 {
    final BaseActivity activity;
    public Class tabClass;
    public int iconResId;
    public Bundle arguments;

    /**
     * The title argument is stored as iconResId. Callers pass drawable or themed icon resources.
     */
    public TabInfo2(BaseActivity activity, Class tabClass, int title, Bundle args) {
        this.activity = activity;
        this.tabClass = tabClass;
        this.iconResId = title;
        this.arguments = args;
    }
}
