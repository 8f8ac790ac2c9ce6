/*
 * Handles taps and context menus for one chat row bound to one record. onClick opens a
 * TransferEntry through the fragment's AttachmentController and otherwise calls showContextMenu.
 * That call reaches onCreateContextMenu here, because MessageViewFactory registers this same
 * listener for both. onCreateContextMenu marks the record as selected, lets the fragment add its
 * items, inflates chat_context_menu and then hides the items that do not fit the record.
 */
package com.evralin.commons;

import android.view.ContextMenu;
import android.view.View;

import com.evralin.chat.factory.TextMessage;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.filetransfer.TransferEntry;

/**
 * A tap on one chat row. A file row opens its file ({@link AttachmentController#openAttachment},
 * which downloads it first). Other rows open their context menu: the row's entry becomes the
 * fragment's selected message, and the items that apply to it are shown
 * ({@link ChatSmsBaseFragment#onContextItemSelected} handles them).
 */
class MessageContextMenuListener implements View.OnClickListener, View.OnCreateContextMenuListener {

    final ChatSmsBaseFragment fragment;
    final CallRecordSink record;

    MessageContextMenuListener(ChatSmsBaseFragment fragment, CallRecordSink record) {
        this.fragment = fragment;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (record instanceof TransferEntry) {
            fragment.getFileTransferController().openAttachment((TransferEntry) record);
        } else {
            v.showContextMenu();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Set first, so the fragment's own menu code and the later item selection act on this
        // record.
        fragment.setSelectedMessage(record);
        fragment.onCreateContextMenu(menu, v, menuInfo);
        fragment.getActivity().getMenuInflater().inflate(MenuResources.chat_context_menu, menu);
        menu.findItem(ViewIds.copyText).setVisible(record instanceof TextMessage);
        // For example, an own ChatSession that is suspended shows resend and failure details; a
        // received one, or an own one neither finished nor suspended, shows neither.
        boolean failedOwn = record instanceof ChatSession && record.isFrom(fragment.getLocalUser())
                && (((ChatSession) record).isFinished() || ((ChatSession) record).isSuspended());
        menu.findItem(ViewIds.resend).setVisible(failedOwn);
        menu.findItem(ViewIds.failureDetails).setVisible(failedOwn);
    }
}
