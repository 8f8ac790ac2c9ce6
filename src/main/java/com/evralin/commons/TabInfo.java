package com.evralin.commons;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/*
 * A generic class for handling the data associated with each tab.
 */
final class TabInfo {

    final String tag;
    final Bundle arguments;
    Fragment fragment;

    /**
     * fragment is not set by the constructor and starts as null.
     */
    TabInfo(String tag, Bundle args) {
        this.tag = tag;
        this.arguments = args;
    }

    public String getTag() {
        return tag;
    }
}
