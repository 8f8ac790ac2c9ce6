/*
 * Homescreen variant that receives shared content. Every intent other than ACTION_PICK is
 * collected into pending transfers. The screen then finishes with a message when collection fails
 * or finds nothing, or finishes and opens the login screen when not connecting. Otherwise it stays
 * as a send-to picker with a reduced tab set. Back clears the pending transfers, and the logout
 * item is hidden.
 */
package com.evralin.commons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evralin.android.telephony.SharedContentCollector;
import com.evralin.android.ui.BackgroundTiler;
import com.evralin.commons.calls.PendingTransferQueue;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.commons.calls.ToolbarItem;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.device.AppContextHolder;

import java.util.ArrayList;

public class ChooseConversationActivity extends HomescreenActivity {
    private TaskQueue notifier;

    private PendingTransferQueue conversations;

    private TextView chooseLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = themeResolver.getAppComponent();
        conversations = this.app.getDialer();
        notifier = this.app.getMessenger();
        handleIntent2(getIntent());
        // Clearing the stored intent makes later getIntent calls return null instead of the
        // handled share.
        setIntent(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent2(intent);
        setIntent(null);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        chooseLabel = (TextView) findViewById(ViewIds.chooseContactLabel);
        BackgroundTiler.tileBackground(chooseLabel);
        chooseLabel.setText(LocalizedStrings.getSendTo());
        chooseLabel.setVisibility(View.VISIBLE);
    }

    private void handleIntent2(Intent intent) {
        // ACTION_PICK intents skip collection and leave the pending transfers untouched.
        if (!Intent.ACTION_PICK.equals(intent.getAction())) {
            SharedContentCollector collector = new SharedContentCollector(this, notifier);
            if (!collector.collect(intent)) {
                notifier.showMessage(LocalizedStrings.getCannotTransferFiles());
                finish();
                return;
            }
            if (collector.getItems().size() > 0) {
                conversations.setPendingTransfers(collector.getItems());
                // show main screen
                if (!app.getCallState().getConnectingFlag()) {
                    if (conversations.hasPendingWithCode(2)) {
                        notifier.showMessage(LocalizedStrings.getPleaseLoginToShare());
                    }
                    // finish only marks the activity to close, so openMainScreen still runs after
                    // it.
                    finish();
                    openMainScreen();
                    return;
                }
            } else {
                notifier.showMessage(LocalizedStrings.getNotAvailable());
                finish();
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling, so leaving the picker drops the shared items.
        conversations.clearPendingTransfers();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(ViewIds.logout);
        if (item != null) {
            item.setVisible(false);
            item.setEnabled(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void openMainScreen() {
        Context context = AppContextHolder.getContext();
        Intent intent = IntentFactory.createSelfProvisioningLoginIntent(context);
        // NEW_TASK is needed because the start uses the application context, not an activity.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void launchStartupScreen() {
        ;
    }

    @Override
    protected void setupTabs3() {
        // Skips tab setup when handleIntent2 already finished this screen.
        if (!isFinishing()) {
            super.setupTabs3();
        }
    }

    @Override
    protected ToolbarItem[] getTabDescriptors() {
        ToolbarItem[] items = app.getTabs();
        ArrayList<ToolbarItem> filtered = new ArrayList<ToolbarItem>();

        // Keeps items of type 0, 2, 4 or 5 in their original order; for example, types 0, 1, 5
        // give a two-item result.
        for (ToolbarItem item : items) {
            switch (item.type) {
            case 0:
            case 2:
            case 4:
            case 5:
                filtered.add(item);
                break;
            }
        }
        ToolbarItem[] result = new ToolbarItem[filtered.size()];
        result = filtered.toArray(result);
        return result;
    }
}
