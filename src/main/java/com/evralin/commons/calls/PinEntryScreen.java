/*
 * Chat screen for one call session that limits message text to the SMS payload size of the current
 * format, measured in UTF-8 bytes. countRemaining turns the bytes left into an estimated count of
 * characters, and input is enabled only while the notifier reports the session's primary
 * participant as pending. Handling a message sends only its id.
 */
package com.evralin.commons.calls;

import com.evralin.sync.QueryHandle;
import com.evralin.chat.factory.TextMessageHandler;
import com.evralin.chat.persistent.MessageReceiver;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.messaging.codec.SmsPayloadFormat;
import com.evralin.strings.LocalizedStrings;

public class PinEntryScreen extends FileUploadChat {

    /**
     * Format captured once at construction; countRemaining uses this, while isWithinLimit reads
     * the format on each call.
     */
    final SmsPayloadFormat pinPolicy = SmsPayloadFormat.current();

    PinEntryScreen(AppComponent app,
            QueryHandle baseFilter,
            CallSession entry,
            MessageReceiver cameraContext) {
        super(app, baseFilter, entry, cameraContext, 3);
    }

    public boolean isTextValid(String input) {
        return isWithinLimit(input);
    }

    /**
     * Compares the encoded byte length, not the character count, with maxSize.
     */
    static boolean isWithinLimit(String input) {
        return TextMessageHandler.encodeUtf8(input).length <= SmsPayloadFormat.current().maxSize();
    }

    public int countRemaining(String input) {
        int remaining;
        if (input.length() == 0) {
            remaining = pinPolicy.maxSize();
        } else {
            int chars = input.length();
            int length = TextMessageHandler.encodeUtf8(input).length;
            // Bytes left divided by the average bytes per character, truncated; with a limit of
            // 100, "ab" gives 98, two 2-byte characters give (100-4)/2 = 48, and input over the
            // limit gives a negative result.
            remaining = (int) ((pinPolicy.maxSize() - length) / (length / (double) chars));
        }
        return remaining;
    }

    public boolean isReadOnly() {
        return true;
    }

    public boolean isInputEnabled() {
        // Typing is enabled only while the notifier reports the primary participant's user id as
        // pending.
        return app.getNotifier().isPending(entry.getPrimaryParticipant().getUserId());
    }

    public String getPlaceholderText() {
        return isInputEnabled() ? LocalizedStrings.getSmsKeyAvailable() : LocalizedStrings.getSmsKeyUnavailable();
    }

    protected String buildMessage(boolean singleMessage) {
        return singleMessage ? LocalizedStrings.getSmsDeleted() :
            LocalizedStrings.getSmsesDeleted();
    }

    public String getTitle(boolean singleMessage) {
        return singleMessage ? LocalizedStrings.getDeleteSMS() :
            LocalizedStrings.getDeleteSMSes();
    }

    public void handleMessage(ChatSession message) {
        messageSender.sendUuid(message.getId());
    }

    protected void initFileTransfer() {
    	// Nothing to do
    }
}
