/*
 * Multi-session chat list that deletes chat histories and can also leave group conversations; it
 * registers with the call registry so it sees sessions appear. Each saved batch of events
 * refreshes the list and updates the sound panel; only the first batch raises notifications. When
 * an event changes in a listed conversation, a confirm dialog is queued. On confirm,
 * ConfirmResultHandler marks the message changed and may call holdMessage. holdMessage leaves at
 * once if the session holds a call; otherwise it opens the session and records the conversation in
 * pendingMessages, so that onContactAdded can leave once the session appears.
 */
package com.evralin.commons.calls;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.conversation.event.BaseEvent;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;
import com.evralin.conversation.event.ParticipationChangeEntry;
import com.evralin.sync.QueryHandle;
import com.evralin.debug.assertions.Assertions;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.strings.LocalizedStrings;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.Arrays;
import com.evralin.utils.List;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;

public class ConversationChat extends AbstractCallList implements ContactActionListener {

    /**
     * Set after the first onEventsSaved batch; from then on showNotifications never notifies
     * again.
     */
    private boolean historyLoaded;
    /**
     * Chooses between the custom dialog title and the base title in getDialogTitle.
     */
    private boolean useCustomTitle;
    //conversations without a session holding a call; their session is deactivated
    //as soon as it is added to the registry
    ObjectSet pendingMessages = new ObjectSet();

    /**
     * Static bridge that lets ConfirmResultHandler reach the private holdMessage.
     */
    static void holdAfterConfirm(ConversationChat chat, EventGroup event) {
        chat.holdMessage(event);
    }

    public ConversationChat(AppComponent app, QueryHandle query, ItemCache itemSource, boolean useCustomTitle) {
        super(app, query, 1, itemSource);
        historyLoaded = false;
        this.useCustomTitle = useCustomTitle;
        // Registers as a registry listener so onContactAdded can act on pendingMessages.
        app.getCallRegistry().addListener(this);
    }

    public boolean isSingleSession() {
        return false;
    }

    /**
     * True when this list also holds SMS entries (READ, as the type-4 list does).
     */
    public boolean isSmsEnabled() {
        // Wraps the configured entry types in a vector and checks, by equality, whether READ is
        // among them.
        return Arrays.toVector(getCalls()).contains(ChatEntryType.READ);
    }

    @Override
    protected List getEntries() {
        return entries;
    }

    @Override
    public void onEventsSaved(EventGroup[] entries) {
        super.onEventsSaved(entries);
        refreshEntries();
        app.getSoundPlayer().handlePanel(app, false);

        showNotifications(entries);
    }

    private void showNotifications(EventGroup[] entries) {
        // Notifications fire only for the first batch, and only when getTotalDuration is positive.
        // Each entry with a positive state that is not muted is notified and its session opened.
        // Example: a first batch whose entries have states 0, 2 and 1, with the last one muted,
        // notifies only the second entry. historyLoaded is set even when nothing fired.
        if (!historyLoaded && getTotalDuration() > 0) {
            for (int i = 0; i < entries.length; ++i) {
                if (entries[i].getState() > 0 && !entries[i].isMuted()) {
                    showNotification(entries[i]);
                    app.getCallRegistry().ensureSessionOpen(entries[i].getConversation());
                }
            }
        }

        historyLoaded = true;
    }

    private void showNotification(EventGroup event) {
        // Service type is 4 with the extended protocol, else 2. The name stays null while the lock is
        // enabled.
        int flags = FeatureList.getInstance().getFeatureSettings().isExtendedProtocolEnabled() ? 4 : 2;
        String name = app.getLockState().isEnabled()
                ? null
                : app.getNotifier().getDisplayNameFor(event.getEvent().getParticipant());
        app.getNotificationService().showCallNotification(name, getDisplayText(event), event.getConversation(), flags, false);
    }

    @Override
    public void onEventSaved(EventGroup event) {
        super.onEventSaved(event);
        // Each single saved event is also reported as a count change for that event.
        onCountChanged(event);
    }

    @Override
    public void onRecordSaved(CallRecordSink e, boolean forceClear) {

    }

    @Override
    public void reset() {
        // Clears both the in-memory entries and the item source's update queue, so updates still
        // queued are dropped as well.
        entries.clear();
        callSource.getUpdateQueue().clear();
    }

    @Override
    protected String buildMessage(boolean isSingle) {
        return isSingle ? LocalizedStrings.getChatDeleted() : LocalizedStrings.getChatsDeleted();
    }

    @Override
    public String getTitle(boolean single) {
        return single ? LocalizedStrings.getDeleteChat() : LocalizedStrings.getDeleteChats();
    }
    
    @Override
    public void onEventChanged(BaseEvent call) {
        // Only conversations already in this list get the confirm dialog; changes to other
        // conversations are ignored.
        if (entryMap.containsKey(call.getConversation())) {
            // The event is cast to EventGroup, so events for listed conversations must be
            // EventGroup instances.
            EventGroup group = (EventGroup) call;
            // Leaving the group is offered only with status info, when we are the last
            // participant, and while online.
            boolean removeAfter = group.hasStatusInfo()
                && group.getConversationStatus().isVerified()
                && app.getCallState().isOnline();
            // removeAfter picks the dialog text and is passed on, so the confirm handler knows
            // whether to leave the group as well.
            dialogs.enqueueDialog(getCallName(call.getConversation()),
                removeAfter 
                    ? LocalizedStrings.getSureToDeleteChatHistoryAndLeaveGroup() 
                    : LocalizedStrings.getSureToDeleteChatHistory(),
                LocalizedStrings.getDeleteString(),
                LocalizedStrings.getCancel(), new ConfirmResultHandler(this, call, removeAfter, group));
        }
    }
    
    @Override
    protected void markChanged(BaseEvent event) {
        super.markChanged(event);
        // After marking, every configured entry type of this conversation is queued for reload on
        // the item source.
        callSource.getLoadQueue().enqueueAddAll(event.getConversation(), getCalls());
    }
    
    /**
     * Leaves the group's conversation right away through the session's call control when a session
     * with a call exists. Otherwise it opens a session and parks the conversation id in
     * pendingMessages until onContactAdded sees that session.
     */
    private void holdMessage(EventGroup event) {
        final ConversationId key = event.getConversation();
        CallSession session = app.getCallRegistry().findSession(key);
        if (session != null && session.hasCall()) {
            session.getCallControl().requestLeave(false);
        } else {
            //no session with a call yet - remember the conversation,
            //so that its session is deactivated once it is added
            app.getCallRegistry().openSession(key);
            pendingMessages.add(key);
        }
    }
    
    public String getDisplayText(EventGroup event) {
        // Participation changes get a generated sentence; every other event shows its stored
        // message.
        if (event.getEvent() instanceof ParticipationChangeEntry) {
            // Participation entries must carry status info, since it supplies the owner's number
            // used below.
            Assertions.assertTrue(event.hasStatusInfo());
            ParticipationChangeEntry entry = (ParticipationChangeEntry) event.getEvent();

            Msisdn target = entry.getTargetParticipant();
            String targetName = dispatcher.getDisplayNameFor(target);
            String ownerName =
                dispatcher.getDisplayNameFor(event.getConversationStatus().getMsisdn());
            // The boolean tells describe whether the affected participant is the local user, by
            // comparing the target with the own address.
            return entry.describe(targetName, dispatcher.getOwnAddress().equals(target), ownerName);
        }
        return event.getEventMessage();
    }
    
    @Override
    protected String getDialogTitle() {
        // With useCustomTitle set, a dedicated localized title is returned; otherwise the base
        // title is used.
        return useCustomTitle ? LocalizedStrings.getSureToDeleteAllHistoryAndNotLeaveGroups() : super.getDialogTitle();
    }
    
    @Override
    public void onContactRemoved(CallSession session) {
        //do nothing
    }
    
    @Override
    public void onContactAdded(CallSession session, QnUuid uuid) {
        //a session of a remembered conversation gets deactivated
        if (pendingMessages.contains(session.getCallInfo())) {
            // The conversation is left once, and its id is then removed, so a later session of the
            // same conversation is not left again.
            session.getCallControl().requestLeave(false);
            pendingMessages.remove(session.getCallInfo());
        }
    }
    
    @Override
    public void onUuidDeselected(QnUuid uuid) {
    }

    @Override
    public void onUuidSelected(QnUuid uuid) {
    }
}
