/*
 * Single-tab screen whose tab tag and fragment class come from overridable getters; Back and key
 * presses are passed to the fragment of the current tab.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.view.KeyEvent;

/**
 *
 * The SMS message composition screen.
 *
 *
 */
public class TellFriendsBySmsEditMessageActivity extends BaseActivity {

    /** The tab holder. */
    protected TabHostController tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.tell_friends_by_sms_activity);

        tabHost = themeResolver.getUiComponentFactory().createTabHostController(this, app, ViewIds.realtabcontent, presenter);
        tabHost.addTab(getTabTag(), 0, getFragmentClass(), null);
        // The same getTabTag() value is used for adding and selecting, so an override changes both
        // together.
        tabHost.setCurrentTab(getTabTag());
        applySoftInputMode();
    }

    protected String getTabTag() {
        return "tellallfriends";
    }

    protected Class getFragmentClass() {
        return TellFriendsEditMessageFragment.class;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so with no current fragment Back does nothing.
        BaseContactMenuActivity currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onBackPressed();
        }
    }

    public BaseContactMenuActivity getCurrentFragment() {
        // The fragment is looked up by the current tab tag. It must be a BaseContactMenuActivity
        // or the cast throws ClassCastException, and the result is null when no fragment has that
        // tag.
        BaseContactMenuActivity currentFragment = (BaseContactMenuActivity) getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        return currentFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseContactMenuActivity currentFragment = getCurrentFragment();
        // The fragment sees each key first, and the activity's default handling runs only when the
        // fragment is missing or returns false.
        if (currentFragment != null && currentFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
