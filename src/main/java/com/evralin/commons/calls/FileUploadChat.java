/*
 * Screen model for one chat conversation: it sends text, uploads and downloads files, and keeps
 * screen listeners informed. Text goes through a MessageRequestSender and files through a
 * TransferCommander. Sending text or files is refused when the local user is not in the
 * conversation. Uploads run ThumbnailTask2 on the background thread, which reports through a
 * SignalSource to an UploadCallback that calls onUploadFinished. pendingTransfers and
 * uploadProgressId keep a single progress message up until every upload has ended. setPosition
 * activates the chat when the list is at its end and deactivates it otherwise. While the chat is
 * active, a one-shot timer re-arms itself through LastSeenTask to refresh participants.
 */
package com.evralin.commons.calls;

import com.evralin.chat.factory.MessageRequestSender;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.ChatSessionBase;
import com.evralin.chat.persistent.MessageReceiver;
import com.evralin.filetransfer.TransferCommander;
import com.evralin.filetransfer.TransferEntry;
import com.evralin.contacts.Contact;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;
import com.evralin.sync.QueryHandle;
import com.evralin.sync.ResultListener;
import com.evralin.sync.StoredItem;
import com.evralin.events.SignalSource;
import com.evralin.strings.LocalizedStrings;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.Arrays;
import com.evralin.utils.List;
import com.evralin.utils.QnVersion;
import com.evralin.utils.TaskTimer;
import com.evralin.utils.WeakVector;
import com.evralin.utils.datastorage.QnFilePath;
import com.evralin.utils.datastorage.QnSettingsData;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class FileUploadChat extends SlotBaseScreen implements ScreenListener, ResultListener {

    /**
     * Values for activityState. Because unsetState differs from both of the others, the first call
     * to activate or deactivate always runs.
     */
    private final int inactiveState = 1;
    private final int activeState = 0;
    private final int unsetState = -1;
    /**
     * Class object cached for the logger lookup in the static initializer.
     */
    static Class cachedClass;
    protected static final Logger log;
    /**
     * Delay of the last-seen timer in milliseconds: 30000 (30 s) in debug builds, 600000 (10 min)
     * otherwise.
     */
    private static final int lastSeenTimeout;


    /**
     * addListener accepts a ListScreenListener, but refreshEntries, onEntryAdded and
     * onCountChanged cast elements to CallListListener, so each registered listener must implement
     * both interfaces.
     */
    protected WeakVector listeners;
    /**
     * Text and cursor of the unsent draft; ChatEventListener resets them to "" and 0 when
     * processing starts.
     */
    private String draftText;
    private int draftCursor;
    /**
     * Id of the queued "preparing file transfer" message, or -1 while none is shown.
     */
    private int uploadProgressId;
    
    protected ChatEventListener eventListener;
    protected MessageRequestSender messageSender;
    protected TaskQueue display;
    /**
     * Null when the entry has no RECEIVED chat handler; the upload paths check for this.
     */
    private TransferCommander fileTransfer;
    private CallSummaryFormatter formatter;
    /**
     * Holds one of the three state constants and guards activate and deactivate against repeated
     * calls.
     */
    private int activityState = unsetState;
    private QnSettingsData settings;
    /**
     * Count of uploads started by uploadThumbnail that have not yet reached onUploadFinished.
     */
    private int pendingTransfers;
    /**
     * The armed one-shot last-seen timer, or null when none is armed.
     */
    private TaskTimer lastSeenTimer;
    
    static {
        // Resolves the class object by name once and caches it before creating the class logger.
        Class cls;
        if (cachedClass == null) {
            cls = classForName("com.evralin.commons.calls.FileUploadChat");
            cachedClass = cls;
        } else {
            cls = cachedClass;
        }
        log = Logger.getClassLogger(cls);
        
        lastSeenTimeout = QnVersion.isDebugBuild() ? 30000 : 600000;
    }

    /**
     * Static setter used by LastSeenTask to drop the timer reference once the timer has fired; it
     * returns the value it was given.
     */
    static TaskTimer assignTimer(FileUploadChat chat, TaskTimer timer) {
        chat.lastSeenTimer = timer;
        return timer;
    }
    
    /**
     * Wraps Class.forName and turns a missing class into a NoClassDefFoundError carrying the same
     * message.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Wires one session. The ChatEventListener uses the UI thread as its event source and is added
     * to the receiver. The message sender targets that same receiver, and this screen registers
     * with the session. activityState starts unset, so the first setPosition call decides the
     * state.
     */
    FileUploadChat(AppComponent app, QueryHandle query, CallSession session, MessageReceiver receiver, int type) {
        super(app, query, 0, session, type);
        listeners = new WeakVector();
        draftText = "";
        draftCursor = 0;
        uploadProgressId = -1;
        settings = QnSettingsData.getInstance("uploadFileDialog");
        lastSeenTimer = null;
        eventListener = new ChatEventListener(this, app.getUiThread());
        receiver.addListener(eventListener);
        messageSender = new MessageRequestSender(receiver);
        display = app.getMessenger();
        initFileTransfer();
        session.addListener(this);
        formatter = new CallSummaryFormatter(app.getNotifier());
        activityState = unsetState;
    }

    public boolean sendMessage(String text) {
        // Refuses to send when the conversation does not include the local user: it shows a notice
        // and returns false.
        if (!entry.includesSelf()) {
            display.showMessage(LocalizedStrings.formatCannotSendEntryToInactiveConversationInvite(LocalizedStrings.getEntryMessage()));
            return false;
        }
        if (isSms()) {
            // SMS chats send flags ahead of the text.
            messageSender.sendFlags(true, false);
        }
        messageSender.sendText(text);
        return true;
    }
    
    public void handleMessage(ChatSession session) {
        // Does nothing here; ToggleableChat overrides it to answer invitations.
        return;
    }

    @Override
    protected void refreshEntries() {
        // After the base rebuild, listeners are told to reset their views.
        super.refreshEntries();
        for (Enumeration it = listeners.elements(); it.hasMoreElements();) {
            ((CallListListener) it.nextElement()).onReset();
        }
    }

    @Override
    protected void onEntryAdded(CallRecordSink record) {
        // Each added record is forwarded to listeners as an update. RetryDownloadTask also calls
        // this to redisplay a transfer.
        super.onEntryAdded(record);
        for (Enumeration it = listeners.elements(); it.hasMoreElements();) {
            ((CallListListener) it.nextElement()).onUpdate(record);
        }
    }

    @Override
    protected void onCountChanged(EventGroup event) {
        super.onCountChanged(event);
        for (Enumeration it = listeners.elements(); it.hasMoreElements();) {
            ((CallListListener) it.nextElement()).onEntryChanged(event);
        }
    }

    @Override
    public void onResumeScreen() {
        for (Enumeration it = listeners.elements(); it.hasMoreElements();) {
            ((ListScreenListener) it.nextElement()).onResumeScreen();
        }
    }

    @Override
    public void onShowScreen() {
        for (Enumeration it = listeners.elements(); it.hasMoreElements();) {
            ((ListScreenListener) it.nextElement()).onShowScreen();
        }
    }

    @Override
    public void onHideScreen() {
        for (Enumeration it = listeners.elements(); it.hasMoreElements();) {
            ((ListScreenListener) it.nextElement()).onHideScreen();
        }
    }

    public void addListener(ListScreenListener l) {
        listeners.addElement(l);
    }

    public void removeListener(ListScreenListener l) {
        listeners.removeElement(l);
    }

    @Override
    public void dismiss() {
        app.getCallScreen().onCallStatus(entry.getCallInfo(), index);
    }
    
    public void markRead() {
        // Marks the conversation read by passing its id and this list's index to the notification
        // service.
        app.getNotificationService().updateCallDuration(entry.getCallInfo(), index);
    }

    @Override
    public void onStateChanged(int state) {
        // Listeners are told of every state change, before the online check.
        for (Enumeration it = listeners.elements(); it.hasMoreElements();) {
            ((ListScreenListener) it.nextElement()).onStateChanged(state);
        }
        
        // Last-seen is refreshed only while online.
        if (app.getCallState().isOnline()) {
            refreshLastSeen(true);
        }
    }
    
    public void activate() {
        // Runs only on a change into the active state. It enables sending and file auto-accept,
        // requests a pending update, marks the conversation read, and forces a last-seen refresh,
        // which also arms the timer.
        if (activityState != activeState) {
            activityState = activeState;
            messageSender.sendEnabled(true);
            if (fileTransfer != null) {
                fileTransfer.sendAutoAccept(true);
            }
            
            markPendingUpdate();
            markRead();
            refreshLastSeen(true);
        }
    }

    public void deactivate() {
        // Runs only on a change into the inactive state. The timer is cancelled first, so no
        // last-seen refresh fires while the chat is inactive.
        if (activityState != inactiveState) {
            activityState = inactiveState;
            if (lastSeenTimer != null) {
                lastSeenTimer.cancel();
                lastSeenTimer = null;
            }
            messageSender.sendEnabled(false);
            if (fileTransfer != null) {
                fileTransfer.sendAutoAccept(false);
            }
        }
    }
    
    /**
     * Does the same update and read marking as activate, without touching the activity state or
     * the senders.
     */
    public void refresh2() {
        markPendingUpdate();
        markRead();
    }
    
    public void setDraftText(String text) {
        draftText = text;
    }

    public String getDraftText() {
        return draftText;
    }

    public void setDraftCursor(int cursor) {
        draftCursor = cursor;
    }

    public int getDraftCursor() {
        return draftCursor;
    }    
    
    /**
     * Example: a 4000-character text is valid in a chat, where the limit is 4500, but not in SMS,
     * where it is 3000.
     */
    public int getMaxMessageLength() {
        return isSms() ? 3000 : 4500;
    }
    
    public boolean isTextValid(String text) {
        // The check is inclusive: a text of exactly getMaxMessageLength characters is valid.
        return text.length() <= getMaxMessageLength();
    }
    
    public int countRemaining(String text) {
        // Goes negative when the text is over the limit; for example, 3200 characters in SMS gives
        // -200.
        return getMaxMessageLength() - text.length();
    }    

    /**
     * Always false here; ToggleableChat returns its offline-mode flag instead, which makes isSms
     * true.
     */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * True for the SMS list (type 3) and for a chat switched to SMS (read-only) mode.
     */
    public boolean isSms() {
        return isReadOnly() || index == 3;
    }
    
    public boolean isInputEnabled() {
        return true;
    }
    
    public String getPlaceholderText() {
        return LocalizedStrings.getChatIsSecure();
    }
    
    public void showFormattedMessage(CallRecordSink e) {
        // Only ChatSession records are summarised, and an empty summary shows nothing.
        if (e instanceof ChatSession) {
            String msg = formatter.formatSummary((ChatSession) e);
            if (msg.length() > 0) {
                display.showMessage(msg);
            }
        }
    }
    
    @Override
    public void onRecordSaved(CallRecordSink e, boolean forceClear) {
        super.onRecordSaved(e, forceClear);
        if (forceClear || entry.isMuted()) {
            return;
        }

        NotificationSink notifier = app.getNotificationService();

        // Inactive entries show a notification with a hidden name while locked. Other non-failed
        // entries from other participants refresh that participant in the roster.
        if (e.isInactive()) {
            String name = app.getLockState().isEnabled() 
                ? null 
                : app.getNotifier().getDisplayNameFor(e.getParticipant());
            notifier.showCallNotification(name, e.getMessage(), 
                entry.getCallInfo(), index, true);
        } else if (e.isOtherThan(entry.getLocalAddress()) && e.getKind() != ChatEntryType.FAILED) {
            dispatcher.updateContact(e.getParticipant());

            // The call status is updated only while notifications are enabled; the contact refresh
            // above happens either way.
            if (notifier.isNotificationEnabled()) {
                notifier.updateCallStatus(entry.getCallInfo(), index);
            }
        }
    }
    
    @Override
    protected Vector filterEntries(ConversationId[] conversations, ChatEntryType[] types, StoredItem[] events, int stateMask, int dueStatus) {
        Vector entries = super.filterEntries(conversations, types, events, stateMask, dueStatus);
        if (dueStatus == 1 && stateMask == 0 && Arrays.toVector(conversations).contains(entry.getCallInfo())) {
            markRead();
        }
        return entries;
    }    

    @Override
    protected String buildMessage(boolean isSingle) {
        return isSingle ? LocalizedStrings.getChatDeleted() : LocalizedStrings.getChatsDeleted();
    }

    @Override
    protected List getEntries() {
        return entries;
    }

    @Override
    public String getTitle(boolean single) {
        return single ? LocalizedStrings.getDeleteChat() : LocalizedStrings.getDeleteChats();
    }
    
    private void syncActivity() {
        // The chat is active only when the list sits at its end; any other position deactivates
        // it.
        if (isAtEnd()) {
            activate();
        } else {
            deactivate();
        }
    }
    
    @Override
    public void setPosition(int index) {
        // The position is applied first, so isAtEnd sees the new value.
        super.setPosition(index);
        syncActivity();
    }
    
    protected void initFileTransfer() {
        // Only a RECEIVED handler enables file transfer; without one, fileTransfer stays null.
        ChatSessionBase receiver = entry.getChatHandler(ChatEntryType.RECEIVED);
        if (receiver != null) {
            fileTransfer = new TransferCommander((MessageReceiver) receiver);
        }
    }
    
    /**
     * After the membership check, every file upload is routed through uploadThumbnail.
     */
    public void uploadFile(String path, String mimeType, String targetPath, String description) {
        if (!entry.includesSelf()) {
            display.showMessage(LocalizedStrings.formatCannotSendEntryToInactiveConversationInvite(LocalizedStrings.getEntryFile()));
            return;
        }
        uploadThumbnail(path, mimeType, targetPath, description);
    }
    
    public void uploadAttachment(String path, String thumbnailPath, String mimeType, String description) {
        if (!entry.includesSelf()) {
            display.showMessage(LocalizedStrings.formatCannotSendEntryToInactiveConversationInvite(LocalizedStrings.getEntryFile()));
            return;
        }
        // Images go through the thumbnail path with no target path, so the temp file name comes
        // from the source path. Other types are sent directly.
        if (mimeType != null && mimeType.startsWith("image/")) {
            uploadThumbnail(path, mimeType, null, description);
            return;
        }
        
        if (fileTransfer == null) {
            return;
        }
        if (isSms()) {
            // SMS chats send transfer settings before each file descriptor.
            fileTransfer.sendTransferSettings(true, false, 0, true, false);
        }
        fileTransfer.sendFileDescriptor(path, thumbnailPath, mimeType, description);
    }
    
    /**
     * Builds a path inside the ImageUploadTempDir folder under the internal directory, using the
     * source file's name; ensureDir creates the folder. If that file already exists, the name is
     * passed once through incrementFileName.
     */
    public static String getUploadPath(String sourcePath) {
        QnFilePath ph = QnFilePath.getInstance();
        String dirName = ph.getInternalDir() + ph.getSeparator() + "ImageUploadTempDir";
        String fileName = ph.ensureDir(dirName) + ph.getSeparator() + ph.getFileName(sourcePath);
        if (RawFile.checkExists(fileName, true)) {
            fileName = ph.incrementFileName(fileName);
        }
        return fileName;
    }
    
    public void uploadThumbnail(String sourcePath, String mimeType, String targetPath, String description) {
        // The progress message is queued only for the first of overlapping uploads. Example: two
        // uploads raise pendingTransfers to 2 with one message shown. The first finish leaves 1
        // and the message stays; the second brings the count to 0 and removes it.
        if (pendingTransfers == 0 && uploadProgressId == -1) {
            uploadProgressId = display.enqueueMessage(LocalizedStrings.getPreparingFileTransfer(), null);
        }
        pendingTransfers++;
        
        // The callback takes the UI thread as its event source and listens on a fresh
        // SignalSource, which the background ThumbnailTask2 fires when it is done.
        UploadCallback callback = new UploadCallback(this, app.getUiThread(), sourcePath, mimeType, description);
        SignalSource source = new SignalSource();
        source.addListener(callback);
        app.getBackgroundThread().submit(new ThumbnailTask2(this, mimeType, targetPath, sourcePath, callback, source));
    }

    public void onUploadFinished(boolean success, String path, String altPath, String mimeType, String description, String errorMessage) {
        // Every finish decrements the counter, whether it succeeded or not, and the progress
        // message is removed when the count reaches zero.
        pendingTransfers--;
        if (pendingTransfers == 0) {
            display.removeAndDispatch(uploadProgressId);
            uploadProgressId = -1;
        }
        
        if (success) {
            // On success, when a transfer commander exists, the file is sent with its path and the
            // thumbnail path as the alternative.
            if (fileTransfer == null) {
                return;
            }
            if (isSms()) {
                fileTransfer.sendTransferSettings(true, false, 0, true, false);
            }
            fileTransfer.sendFileDescriptor(path, altPath, mimeType, description);
        } else {
            // Without a specific error message, a generic failure naming the file is shown.
            display.showMessage(errorMessage == null ? LocalizedStrings.formatFileTransferFailed(QnFilePath.getInstance().getFileName(path)) : errorMessage);
        }
    }
    
    public void handleDownloadFailure(TransferEntry e){
        // Retries by requesting the payload again until the entry reports retries exhausted for
        // the local address. After that, a generic failure is shown and logged.
        if (!e.isRetryExhausted(entry.getLocalAddress())){
            if (isSms()) {
                fileTransfer.sendTransferSettings(true, false, 0, true, false);
            }
            fileTransfer.sendFileRequest(e.getPayload());
        } else {
            display.showMessage(LocalizedStrings.formatFileTransferFailed(""));
            log.warn("cannot download file " + e.getFileName() + ", transfer id " + e.getFileId() + "; unrecoverable failure");
        }
    }

    public void cancelTransfer(StoredItem messageId) {
        fileTransfer.sendFileAbort(messageId);
    }
    
    public byte[] loadFileData(TransferEntry ref, int type) {
        // The retry task lets the loader ask this chat to redisplay the transfer through
        // onEntryAdded.
        RetryDownloadTask task = new RetryDownloadTask(this, ref);
        return ThumbnailLoader.getThumbnail(app, ref, type, task);
    }

    public void handleDownload(TransferEntry e) {
        // Transfers from other participants take the download-failure path, which retries or
        // reports; the local user's own transfers are aborted.
        if (e.isOtherThan(entry.getLocalAddress())) {
            handleDownloadFailure(e);
        } else {
            cancelTransfer(e.getPayload());
        }
    }
    
    public void cancelDownload(TransferEntry e) {
        fileTransfer.sendFileOffer(e.getPayload());
    }

    @Override
    public void requestUpdate() {
        // On confirm, UploadWarningCallback calls markPending.
        display.enqueueDialog(entry.getDisplayName(),  LocalizedStrings.getSureToDeleteChatHistory(),
                LocalizedStrings.getDeleteString(), LocalizedStrings.getCancel(), new UploadWarningCallback(this));
    }

    public boolean shouldShowUploadWarning(int index) {
        // A stored value of "false" turns the warning off for every index. An IOException while
        // reading is printed, and the index rule then applies. Otherwise, only indexes 1 and 2
        // show the warning.
        boolean isDisplayed = false;
        try {
            if ("false".equals(settings.resolvePath("uploadFile"))) {
                return false;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        switch (index) {
            case 1:
            case 2:
                isDisplayed = true;
            break;
        }
        return isDisplayed;
    }

    public void setShowUploadWarning(boolean constState) {
        try {
            // Stores the flag as the string "true" or "false", the form that
            // shouldShowUploadWarning compares against. Write errors are only logged.
            settings.move("uploadFile", String.valueOf(constState));
        } catch (IOException ex) {
            log.debug("setShowUploadFileWarning(): Error while writing value: " + constState + ". Ex:" + ex.toString());
        }
    }

    public void refreshLastSeen(boolean force) {
        // Works only while the chat is active and the entry has no contact. Participants are added
        // to the dispatcher again when not yet loaded or when the refresh is forced. The timer is
        // re-armed each time, so LastSeenTask keeps the refresh repeating every lastSeenTimeout.
        if (activityState == activeState && !entry.hasContact()) {
            if (!isLoaded() || force) {
                Contact[] contacts = getEntry().getParticipants();
                dispatcher.addContacts(contacts);
            }
            scheduleLastSeenTimer();
        }
    }
    
    private void scheduleLastSeenTimer() {
        // Cancels any armed timer so that at most one last-seen timer exists. The new timer runs
        // LastSeenTask once on the UI thread.
        if (lastSeenTimer != null) {
            lastSeenTimer.cancel();
            lastSeenTimer = null;
        }
        lastSeenTimer = TaskTimer.startNamedOnce(lastSeenTimeout, new LastSeenTask(this), app.getUiThread(), "LastSeenTimer");
    }
}
