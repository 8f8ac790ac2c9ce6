/*
 * Shows tab content as fragments in one container. addTab registers a tab by tag: it reuses a
 * fragment the fragment manager already holds under that tag, or adds a new hidden one, and
 * returns a tab view wired for search. setCurrentTab hides the current fragment and shows the
 * chosen one in a single transaction. currentTab is the state both methods share, and the first
 * tab added becomes current.
 */
package com.evralin.commons;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;

import com.evralin.android.ui.TabView;
import com.evralin.commons.calls.AppComponent;

import java.util.HashMap;

public class TabContentManager implements TabHostController, TabChangeListener {
    @SuppressWarnings("WeakerAccess")
    TabInfo currentTab;

    private final HashMap<String, TabInfo> tabs = new HashMap<>();
    private final FragmentActivity activity;
    private final AppComponent session;
    private final int containerId;
    private com.evralin.android.ui.ToolbarCallbacks tabEventListener;
    private LayoutInflater layoutInflater;

    public TabContentManager(FragmentActivity activity,
                             AppComponent sessionRegistry,
                             int containerId,
                             com.evralin.android.ui.ToolbarCallbacks tabEventListener) {
        this.activity = activity;
        this.session = sessionRegistry;
        this.containerId = containerId;
        this.tabEventListener = tabEventListener;

        layoutInflater = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public com.evralin.android.ui.TabView addTab(String tabTag, int labelResId, Class fragmentClass, Bundle arguments) {
        final TabInfo newTab = new TabInfo(tabTag, arguments);

        // The first tab added becomes current and its new fragment stays visible. Every later new
        // fragment is added hidden, so only one shows at a time.
        if (currentTab == null) {
            currentTab = newTab;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Lookup by tag reuses a fragment the fragment manager restored, for example after the
        // activity is recreated, instead of adding a second one under the same tag.
        newTab.fragment = fragmentManager.findFragmentByTag(tabTag);

        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(activity, fragmentClass.getName(), newTab.arguments);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(containerId, newTab.fragment, tabTag.toString());

            if (newTab != currentTab) {
                fragmentTransaction.hide(newTab.fragment);
            }

            fragmentTransaction.commit();

        } else if (currentTab == null) {
            currentTab = newTab;
        }

        TabView newTabView = TabView.createTab(layoutInflater, tabTag, labelResId);
        newTabView.onTotalChanged(0);
        tabEventListener.setupSearch(newTabView, this);

        tabs.put(tabTag, newTab);
        return newTabView;
    }

    @Override
    public void setCurrentTab(String tabTag) {
        final TabInfo switchedTab = tabs.get(tabTag);
        // Choosing the current tab again does nothing. An unknown tag gives null, which returns
        // early only when there is no current tab.
        if (currentTab == switchedTab) return;

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();

        if (currentTab != null) {
            // Leaving the contacts tab flushes the notifier's pending items before the switch.
            if (currentTab.tag.equals("contacts")) {
                session.getNotifier().flushPending();
            }

            if (currentTab.fragment != null) {
                fragmentTransaction.hide(currentTab.fragment);
            }
            currentTab = null;
        }

        // With an unknown tag, the old tab is hidden and currentTab stays null, yet the
        // transaction still commits and showMessage still gets the tag.
        if (switchedTab != null) {
            fragmentTransaction.show(switchedTab.fragment);
            currentTab = switchedTab;
        }
        fragmentTransaction.commit();

        tabEventListener.showMessage(tabTag);
    }

    @Override
    public boolean hasTab(String tabTag) {
        return tabs.containsKey(tabTag);
    }

    @Override
    public String getCurrentTabTag() {
        // Requires a current tab; currentTab is null until the first addTab.
        return currentTab.getTag();
    }
}
