/*
 * Handles navigation requests when no activity is in the foreground, using a stored context rather
 * than an activity. Login, self-provisioning login, task and chat requests each build an intent
 * through IntentFactory and start it as a new task. Home tabs go through a fresh
 * ActivityNavigator. Most other requests only log or do nothing, and onAccountToggle always
 * returns false.
 */
package com.evralin.android.telephony;

import android.content.Context;
import android.content.Intent;

import com.evralin.commons.IntentFactory;
import com.evralin.commons.calls.CallEventHandler;
import com.evralin.commons.calls.CallSession;
import com.evralin.commons.calls.RosterPresenter;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.logger.Logger;

public class HomeScreenNavigator implements CallEventHandler {

    private static final Logger log = Logger.getClassLogger(HomeScreenNavigator.class);

    /**
     * Used to build and start every intent except home tabs. It need not be an activity, which is
     * why each intent started here carries FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    public HomeScreenNavigator(Context context) {
        this.context = context;
    }

    @Override
    public void openLogin() {
        Intent intent = IntentFactory.createLoginIntent(context);
        // Starting an activity from a non-activity context needs a new task; without this flag the
        // platform refuses the start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openSelfProvisioningLogin() {
        Intent intent = IntentFactory.createSelfProvisioningLoginIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openHome() {
        log.debug("showHomeScreen called without a resumed Activity");
    }

    @Override
    public void onPlayServicesUnavailable(int id) {
        log.debug("showHomeScreen called without a resumed Activity");
    }

    @Override
    public void openTasks() {
        Intent intent = IntentFactory.createTaskIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike the other starts, the task screen is also marked as launched from the background.
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        context.startActivity(intent);
    }
    @Override
    public void showHomeTab(int item) {
        // Uses the application context from AppContextHolder, not the stored one, and builds a new
        // navigator on every call.
        ActivityNavigator navigator = new ActivityNavigator(AppContextHolder.getContext());
        navigator.open(item);
    }

    @Override
    public void onCallStatus(ConversationId id, int item) {
        // Opens the chat for the given conversation and passes the item value into the intent
        // unchanged.
        Intent intent = IntentFactory.createChatIntent(context, id, item);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    public void onContactSelected(CallSession groupInfo) {
        log.debug("showGroupInfo called without a resumed Activity, and not from the NotificationManager");
    }

    @Override
    public void openAbout() {
        log.debug("showAbout called without a resumed Activity, and not from the NotificationManager");
    }

    @Override
    public boolean onAccountToggle(RosterPresenter contact, boolean add) {
        // Always returns false without touching the contact.
        return false;
    }

    @Override
    public void onAccountChanged(RosterPresenter contact) {
    }

    @Override
    public void onNumberCall(String num, Msisdn msisdn) {
    }

    @Override
    public void showPlayServicesErrorDialog(int groupId) {
    }
    @Override
    public void openStorePage() {
    }
    @Override
    public void onText(String text) {
    }
    @Override
    public void openTellFriends() {
    }
    @Override
    public void openPinLock() {
    }
    @Override
    public void applyAlternativeTheme() {
    }
    @Override
    public void applyDefaultTheme() {
    }
    @Override
    public void moveToBackground() {
    }

}
