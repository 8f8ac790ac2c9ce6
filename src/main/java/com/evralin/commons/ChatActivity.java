/*
 * Chat screen around one ChatSmsBaseFragment. Unless redirected to login, onCreate sets the
 * layout, finds or creates the fragment, refreshes the UI, adds one tab view per toolbar item and
 * applies the soft input mode. New intents, window readiness, back presses and key events then
 * reach that fragment.
 */
package com.evralin.commons;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.evralin.android.ui.TabView;
import com.evralin.commons.calls.ToolbarItem;
import com.evralin.strings.LocalizedStrings;

public class ChatActivity extends BaseActivity {
    /**
     * Stays null when onCreate redirected to login; the window, back and key handlers check for
     * that.
     */
    private ChatSmsBaseFragment fragment;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if (!redirectToLoginIfNeeded()) {
            setContentView(LayoutResources.chat_activity);
            setupFragment();
            refreshUi();
            this.addToolbarTabs();
            applySoftInputMode();
        }
    }
    
    /**
     * Each tab view counts through its item's handler and starts from the current total. It is
     * then set up for search with a send listener for its item.
     */
    private void addToolbarTabs() {
        setupTabs();
        ToolbarItem[] tabs = app.getTabs();
        for (int num = 0; num < tabs.length; num++) {
            ToolbarItem item = tabs[num];
            TabView view = TabView.createTab(getLayoutInflater(), item.label);
            item.handler.addCountListener(view);
            view.onTotalChanged(item.handler.getTotalDuration());
            presenter.setupSearch(view, new ChatSendListener(this, item));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.showMessage("none");
    }

    private void setupFragment() {
        fragment = (ChatSmsBaseFragment) getSupportFragmentManager().findFragmentByTag(LocalizedStrings.getChats());
        if (fragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            fragment = (ChatSmsBaseFragment) Fragment.instantiate(this, themeResolver.getUiComponentFactory().getConversationActivityClass().getName());
            ft.replace(ViewIds.realtabcontent, fragment, LocalizedStrings.getChats());
            ft.commit();
            // Applies the commit at once so the fragment is attached before refreshUi and the tabs
            // are built.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        // The conversation is reloaded only while the connecting flag is set, and listeners, error
        // dialog and menu are refreshed only when it loads.
        if (app.getCallState().getConnectingFlag() && fragment.loadConversationFromIntent()) {
            fragment.setupListeners();
            presenter.showErrorDialog(app);
            applySoftInputMode();
            this.supportInvalidateOptionsMenu();
        }
    }

    @Override
    protected void onWindowReady() {
        if (fragment != null) {
            fragment.onViewReady();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null)
            fragment.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true answer from the fragment consumes the key; otherwise the base handling decides.
        return fragment != null && fragment.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

}
