/*
 * Runs the tell-all-friends invite procedure. A one-shot TaskTimer on the dispatcher calls
 * showInvitePromptIfDue, which fires BooleanNode(true) through the contact manager when the user
 * has not opted out and a full period has passed since the last invite. TellAllFriendsListener
 * restarts the timer after each answer. The SMS path goes from a ListEvent to a confirmation
 * dialog, whose positive answer sends one SMS per address from the user's own MSISDN.
 * procedureRunning blocks a second start until cancelTimer clears it.
 */
package com.evralin.contacts;

import com.evralin.core.commands.CommandDispatcher;
import com.evralin.engine2.DataStorageProvider;
import com.evralin.events.BaseConversation;
import com.evralin.events.Event;
import com.evralin.events.EventSource2;
import com.evralin.recipient.Msisdn;
import com.evralin.sms.SmsSender;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;
import com.evralin.utils.TaskTimer;
import com.evralin.utils.datastorage.TextFileUtil;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;
import java.util.Vector;

public class bm extends BaseConversation {

    private static final Logger log = Logger.getClassLogger(bm.class);

    /**
     * Two days in milliseconds: 1000 * 60 * 60 * 24 * 2 = 172,800,000, within int range. The field
     * is static, so loadPeriodFromStorage changes it for every instance.
     */
    public static int period = 1000 * 60 * 60 * 24 * 2;
    private final String periodKey = "tellFriendsPeriod";

    private TellAllFriendsStorage storage;
    private TellAllFriendsListener listener;
    private ContactManager contactManager;
    private CommandDispatcher dialogs;

    private TaskTimer timer = null;
    private EventSource2 dispatcher;

    private boolean procedureRunning = false;

    public bm(DataStorageProvider storageProvider, ContactManager contacts, CommandDispatcher dialogs, EventSource2 dispatcher) {
        contactManager = contacts;
        this.dialogs = dialogs;
        this.dispatcher = dispatcher;
        
        this.storage = new TellAllFriendsStorage(this, storageProvider);
        this.listener = new TellAllFriendsListener(this, dispatcher);
        
        loadPeriodFromStorage();
    }

    public void showInvitePromptIfDue() {
        // The timer == null check is why InviteTimerTask clears the timer first. The invite time
        // is stamped before firing, so a second call within the period does nothing.
        if (!storage.isDontAskAgain() && timer == null && storage.timeSinceLastInvite() >= period) {
            storage.updateLastInviteTime();
            contactManager.fire(new BooleanNode(true));
        }
    }

    public void cancelTimer() {
        procedureRunning = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startInviteTimer() {
        int delay = period;
        // With no recorded invite the full period is used, otherwise only the remainder. Example:
        // a period of 172,800,000 and a last invite 50,000,000 ms ago give 122,800,000, and an
        // overdue invite gives 0.
        if (storage.getLastInviteTime() != 0) {
            delay = (int) java.lang.Math.max(period - storage.timeSinceLastInvite(), 0);
        }
        timer = TaskTimer.startNamedOnce(delay, new InviteTimerTask(this), dispatcher,
                "TellAllFriendsStartProcedureTimer");
    }

    private void showSmsConfirmation(Vector friendsAddresses, String smsMessage) {
        dialogs.sendRequest(
                LocalizedStrings.getTellAllFriendsOpeningDialogTitle(),
                LocalizedStrings.formatTellAllFriendsInvitationQuestion(LocalizedStrings
                        .getApplicationName(), String.valueOf(friendsAddresses.size())),
                LocalizedStrings.getProceed(), LocalizedStrings.getCancel(),
                new SmsConfirmationCallback(this, friendsAddresses, smsMessage));
    }

    private void sendSmsInvites(Vector friendsAddresses, String smsMessage) {
        // An empty list sends nothing and opens no status dialog.
        if (friendsAddresses.size() != 0) {
            int id = dialogs.requestStatus(LocalizedStrings.getTellAllFriendsInviting(), null);

            SmsSender sender = SmsSender.create();
            for (Enumeration e = friendsAddresses.elements(); e.hasMoreElements();) {
                Msisdn recipient = (Msisdn) e.nextElement();
                sender.send(contactManager.getOwnMsisdn(), recipient, smsMessage, QnUuid.getInstance());
                log.debug("SMS sent to: " + recipient.toString());
            }

            // The status id from requestStatus is passed to queueSelection only after every send
            // has been issued.
            dialogs.queueSelection(id);
            dialogs.queueText(LocalizedStrings.getTellAllFriendsInvited());
        }
    }

    public void onInviteResponse(boolean value) {
        // A second start while the procedure is running only shows a notice. Otherwise the timer
        // is cancelled, the invite time stamped and the answer fired.
        if (procedureRunning) {
            dialogs.queueText(LocalizedStrings.getTellAllFriendsAlreadyActive());
        } else {
            cancelTimer();
            storage.updateLastInviteTime();
            procedureRunning = true;
            contactManager.fire(new BooleanNode(value));
        }
    }

    @Override
    public Event getTarget() {
        return listener;
    }

    private void loadPeriodFromStorage() {
        Vector entries = TextFileUtil.readLines(periodKey);
        if (entries != null) {
            // period changes only when readLines returns a list, and parseIntAt receives the
            // current value as its third argument.
            bm.period = TextFileUtil.parseIntAt(entries, 0, period);
        }
    }

    static TellAllFriendsStorage getStorage(bm tellAllFriendsManager) {
        return tellAllFriendsManager.storage;
    }

    static TaskTimer setTimer(bm tellAllFriendsManager, TaskTimer unusedTimer) {
        return tellAllFriendsManager.timer = unusedTimer;
    }

    /**
     * Called by SmsConfirmationCallback after a positive answer; this one sends the SMS invites.
     */
    static void showSmsConfirmation(bm tellAllFriendsManager, Vector friendsAddresses, String smsMessage) {
        tellAllFriendsManager.sendSmsInvites(friendsAddresses, smsMessage);
    }

    static void startInviteTimer(bm tellAllFriendsManager) {
        tellAllFriendsManager.startInviteTimer();
    }

    /**
     * Called by TellAllFriendsListener for an urgent ListEvent; this one opens the confirmation
     * dialog.
     */
    static void sendSmsInvites(bm tellAllFriendsManager, Vector friendsAddresses, String smsMessage) {
        tellAllFriendsManager.showSmsConfirmation(friendsAddresses, smsMessage);
    }
}
