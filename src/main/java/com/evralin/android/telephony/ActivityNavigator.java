/*
 * Builds the home screen intent through IntentFactory, adds the tab number and starts it from the
 * stored Context.
 */
package com.evralin.android.telephony;

import android.content.Context;
import android.content.Intent;

import com.evralin.commons.IntentFactory;

/**
 * Opens screens from a bare Context, for when no Activity is resumed.
 */
class ActivityNavigator {

    private final Context context;

    ActivityNavigator(Context context) {
        this.context = context;
    }

    /**
     * Starts the home screen on the given tab, in a new task.
     */
    void open(int item) {
        Intent intent = IntentFactory.createHomeIntent(context);
        intent.putExtra("selectedTab", item);
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
