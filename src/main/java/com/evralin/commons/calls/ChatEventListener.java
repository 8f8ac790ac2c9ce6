/*
 * Reacts to message-processing events for a FileUploadChat by passing them on to the chat's screen
 * listeners. When processing starts, every listener is asked to select all, and the chat's draft
 * text and cursor are then emptied. When processing finishes, the listeners are asked to clear the
 * selection. Message updates are ignored.
 */
package com.evralin.commons.calls;

import com.evralin.chat.factory.MessageStateVisitor;
import com.evralin.chat.factory.MessageUpdatedEvent;
import com.evralin.chat.factory.ProcessingFinishedEvent;
import com.evralin.chat.factory.ProcessingStartedEvent;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

import java.util.Enumeration;

public class ChatEventListener extends BaseEventListener implements MessageStateVisitor {
   
    private final FileUploadChat chat;
    
    protected ChatEventListener(FileUploadChat chat, EventSource2 source) {
        super(source);
        this.chat = chat;
    }
    
    @Override
    public void visitMessageUpdated(MessageUpdatedEvent e) {
    }

    @Override
    public void visitProcessingStarted(ProcessingStartedEvent e) {
        // Each element of the chat's listener vector is cast to ListScreenListener, so any other
        // kind of object registered there would fail the cast here.
        for (Enumeration it = chat.listeners.elements(); it.hasMoreElements();) {
            ((ListScreenListener) it.nextElement()).onSelectAll();
        }
        
        // The draft is reset to an empty string with the cursor at 0, and only after every
        // listener has been told.
        chat.setDraftText("");
        chat.setDraftCursor(0);
    }

    @Override
    public void visitProcessingFinished(ProcessingFinishedEvent e) {
        for (Enumeration it = chat.listeners.elements(); it.hasMoreElements();) {
            ((ListScreenListener) it.nextElement()).onClearSelection();
        }
    }
}
