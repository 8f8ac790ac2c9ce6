/*
 * Holds back outgoing actions in a one-to-one conversation until a key request to an unregistered
 * peer is answered. Once marked pending, sendOrRun either runs an action at once or stores it and
 * asks the user, through a dialog, to invite the peer. Confirming the dialog calls
 * startKeyRequest, which sends a key request packet tagged with a fresh id. The StatusListener
 * added at construction reads that id and the stored action through the static accessors, and
 * unregister detaches it.
 */
package com.evralin.chat.persistent;

import com.evralin.engine2.ApplicationContext;
import com.evralin.d.callbacks.ResponseRouter;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.contacts.ContactManager;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;

public class MessageSender {

    /**
     * 0 means idle, 1 is set by markPending and 2 is set once the user confirms the invite;
     * isPending is true for both 1 and 2.
     */
    private int stage = 0;

    private Conversation host;

    /**
     * Kept until a report arrives; StatusListener runs it for most report codes and then clears
     * it.
     */
    private Runnable pendingAction;

    /**
     * Non-null only while a key request is in flight; StatusListener ignores reports while it is
     * null.
     */
    private QnUuid requestId;

    private StatusListener listener;

    // dependencies
    private ContactManager recipientLookup;

    private CommandDispatcher dialogs;

    private Connection network;

    private ResponseRouter messageLog;

    public MessageSender(Conversation host, ApplicationContext applicationContext) {
        this.host = host;
        this.recipientLookup = applicationContext.getContactManager();
        this.dialogs = applicationContext.getCache();
        this.network = applicationContext.getNetwork().getConnection();

        // The listener is added to the connection here and stays registered until unregister is
        // called.
        listener = new StatusListener(this, applicationContext.getThread());
        network.addMessageListener(listener);

        messageLog = host.getExecutor();
    }

    public void sendOrRun(int dest, Runnable action) {
        // The dialog is shown only when chat is enabled, stage is exactly 1, the conversation has
        // no group info and the peer is not an active contact; for example, at stage 2 the action
        // runs at once.
        if (!FeatureList.getInstance().getChat().isEnabled() ||
                stage != 1 || host.hasGroupInfo() ||
                recipientLookup.isActiveContact(recipientLookup.getContactOrNew(host.getOtherParticipant()))) {
            action.run();
        } else {
            // we need to do a key request :)
            pendingAction = action;
            dialogs.sendRequest(
                    LocalizedStrings.getUnregisteredContactSendMessageAndInvite(),
                    LocalizedStrings.formatUnregisteredContactNotRegisteredPleaseSendSms(
                            LocalizedStrings.getApplicationName(),
                            recipientLookup.displayName(host.getOtherParticipant())
                    ),
                    LocalizedStrings.send(),
                    LocalizedStrings.getCancel(),
                    new KeyRequestCallback(this)
            );
        }
    }

    /**
     * Each call replaces requestId with a fresh one; the same id tags both the outgoing packet and
     * the timed entry in the message log, which StatusListener removes when a report arrives.
     */
    private void requestKeys(Msisdn destination) {
        requestId = QnUuid.getInstance();
        network.send(NetworkEvents.createKeyRequest(destination), requestId);
        messageLog.sendWithTimeout(requestId, LocalizedStrings.getInvitingContact(), LocalizedStrings.getInvitingContactFailed(), null);
    }

    public void unregister() {
        network.removeMessageListener(listener);
    }

    public void markPending() {
        stage = 1;
    }

    public boolean isPending() {
        return stage != 0;
    }

    // Accessors used by KeyRequestCallback and StatusListener
    static int setStage(MessageSender sender, int stage) {
        sender.stage = stage;
        return stage;
    }

    static Conversation getHost(MessageSender sender) {
        return sender.host;
    }

    static QnUuid setRequestId(MessageSender sender, QnUuid requestId) {
        sender.requestId = requestId;
        return requestId;
    }

    static Runnable setPendingAction(MessageSender sender, Runnable pendingAction) {
        sender.pendingAction = pendingAction;
        return pendingAction;
    }

    static void startKeyRequest(MessageSender sender, Msisdn destination) {
        sender.requestKeys(destination);
    }

    static QnUuid getRequestId(MessageSender sender) {
        return sender.requestId;
    }

    static ResponseRouter getMessageLog(MessageSender sender) {
        return sender.messageLog;
    }

    static Runnable getPendingAction(MessageSender sender) {
        return sender.pendingAction;
    }

    static CommandDispatcher getDialogs(MessageSender sender) {
        return sender.dialogs;
    }

    static ContactManager getRecipientLookup(MessageSender sender) {
        return sender.recipientLookup;
    }

}
