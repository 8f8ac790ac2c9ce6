/*
 * Screen with one tab, "tellallfriends", that shows TellFriendsContactListFragment in the
 * realtabcontent container.
 */
package com.evralin.commons;

import android.os.Bundle;

/**
 * The tell friends by SMS activity.
 *
 */
public class TellFriendsBySmsActivity extends TabbedFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.tell_friends_by_sms_activity);

        // setup tabs
        tabs2 = themeResolver.getUiComponentFactory().createTabHostController(this, app, ViewIds.realtabcontent, presenter);
        tabs2.addTab("tellallfriends", 0, TellFriendsContactListFragment.class, null);
        tabs2.setCurrentTab("tellallfriends");

        applySoftInputMode();
    }
}
