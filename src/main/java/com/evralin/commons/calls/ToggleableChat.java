/*
 * Chat of type 4 that can switch between chat mode and an SMS (offline) mode. In offline mode
 * isReadOnly is true, so text goes through a second sender bound to the upload receiver and the
 * PIN-screen length limit applies. The base SMS behaviour also takes effect in that mode. The
 * shared event listener is added to the upload receiver as well, and activation switches both
 * senders.
 */
package com.evralin.commons.calls;

import com.evralin.chat.factory.MessageRequestSender;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.MessageReceiver;
import com.evralin.sync.QueryHandle;
import com.evralin.strings.LocalizedStrings;

import java.util.Enumeration;

public class ToggleableChat extends FileUploadChat {

    private MessageRequestSender uploader;
    private boolean offlineMode;

    
    ToggleableChat(AppComponent app, QueryHandle query, CallSession session, MessageReceiver receiver, MessageReceiver uploadReceiver) {
        super(app, query, session, receiver, 4);
        uploadReceiver.addListener(eventListener);
        uploader = new MessageRequestSender(uploadReceiver);
    }
    
    @Override
    public boolean sendMessage(String text) {
        // Offline mode sends through the second sender without the online or membership checks.
        // Chat mode refuses while offline and otherwise defers to the base checks.
        if (isReadOnly()) {
            uploader.sendText(text);
            return true;
        } else if (!app.getCallState().isOnline()) {
            display.showMessage(LocalizedStrings.getCannotSendChatWhileOffline());
            return false;
        }
        return super.sendMessage(text);
    }
    
    @Override
    public void handleMessage(ChatSession session) {
        // Invitations are answered by sending the session id through the second sender; everything
        // else goes to the base method, which does nothing.
        if (session.isInvitation()) {
            uploader.sendUuid(session.getId());
        } else {
            super.handleMessage(session);
        }
    }
    
    @Override
    public boolean isTextValid(String text) {
        return isReadOnly()
            ? PinEntryScreen.isWithinLimit(text)
            : super.isTextValid(text);
    }

    public void toggleOfflineMode() {
        // After the flip, listeners are told to reopen their list, and then the new mode is
        // announced.
        offlineMode = !offlineMode;

        for (Enumeration it = listeners.elements(); it.hasMoreElements();) {
            ((ListScreenListener) it.nextElement()).onOpenList();
        }
        display.showMessage(offlineMode ? LocalizedStrings.getYouAreNowInSMSMode() : LocalizedStrings.getYouAreNowInChatMode());
    }
    
    
    @Override
    public boolean isReadOnly() {
        return offlineMode;
    }
    
    @Override
    public void activate() {
        // The second sender is enabled or disabled on every call, even when the base state check
        // skips the rest.
        uploader.sendEnabled(true);
        super.activate();
    }
    
    @Override
    public void deactivate() {
        uploader.sendEnabled(false);
        super.deactivate();
    }
}
