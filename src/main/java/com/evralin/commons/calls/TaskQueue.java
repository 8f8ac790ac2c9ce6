/*
 * Keeps pending UI work in an unordered Vector and shows one item at a time through dispatch; the
 * work includes decision dialogs, progress messages, password requests, result entries and
 * callback entries. Every enqueue path adds an entry and dispatches only when the new entry is on
 * top. dispatch hands over to a registered toolbar if there is one, leaves blocking entries
 * waiting, sends a dismissable kind 3 entry to the notification service, and otherwise runs the
 * entry through runEntry. Entries are finished through resolve, configure, initEntry or stopEntry,
 * which call the matching callback method, remove the entry and dispatch again if it was current.
 */
package com.evralin.commons.calls;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

import com.evralin.core.commands.CommandListener;
import com.evralin.connection.handlers.AskUserForPasswordsRequest;
import com.evralin.connection.handlers.ChoiceItem;
import com.evralin.connection.handlers.DecisionDialogRequest;
import com.evralin.connection.handlers.GenericRequestEvent;
import com.evralin.connection.handlers.MessageRequest;
import com.evralin.connection.handlers.RequestVisitor;
import com.evralin.connection.handlers.ScheduledMessage;
import com.evralin.connection.handlers.StartProgressRequest;
import com.evralin.connection.handlers.StopProgressRequest;
import com.evralin.connection.handlers.TemporaryFeedbackRequest;
import com.evralin.events.BaseEventListener;
import com.evralin.strings.LocalizedStrings;

/**
 * Prioritiy queue of notifications to be shown. Entries have priorities,
 * timestamps and ids. Highest priority is shown first, timestamp is used for
 * entries with equal priorities
 * 
 */
public class TaskQueue extends BaseEventListener implements RequestVisitor {

	/**
	 * Package-visible so that ToggleCallback can reach the call screen.
	 */
	final AppComponent context;
	private NotificationSink owner;
    /**
     * Weak reference, so a toolbar listener that is no longer referenced elsewhere stops
     * intercepting dispatch once it is collected.
     */
    private WeakReference toolbarRef = new WeakReference(null);
    private Vector entries = new Vector();
    /**
     * Entry chosen by the last dispatch; removing that entry does not clear this field, so
     * isCurrent still matches it until the next dispatch.
     */
    private QueueEntry current;
    /**
     * Id of the dialog from showInfoOnce; it is -1 until then, the same value that
     * removeAndDispatch ignores.
     */
    private int retryId = -1;
    
	public TaskQueue(AppComponent context) {
		super(context.getUiThread());
		this.context = context;
		this.owner = context.getNotificationService();
	}
    
    // Highest priority wins, the newer entry wins a tie
    private QueueEntry selectTop() {
        QueueEntry best = null;
        Enumeration items = entries.elements();
        while (items.hasMoreElements()) {
            QueueEntry next = (QueueEntry) items.nextElement();
            // A tie on priority goes to the later timestamp, and on equal timestamps the earlier
            // element stays. For example, two priority 50 entries at 1000 ms and 2000 ms give the
            // 2000 ms entry, and a priority 100 entry beats both.
            if (best == null || next.priority > best.priority || next.priority == best.priority && next.timestamp > best.timestamp)
                best = next;
        }
        
        // Null when the queue is empty; the enqueue paths call this right after adding an entry,
        // so they never get null.
        return best;
    }

    private QueueEntry findById(int id) {
        Enumeration items = entries.elements();
        while (items.hasMoreElements()) {
            QueueEntry next = (QueueEntry) items.nextElement();
            if (next.id == id)
                return next;
        }
        
        return null;
    }
    
    public boolean hasEntry(int id) {
        return findById(id) != null;
    }
    
    /**
     * Stores the top entry in current even when a toolbar or the blocking flag keeps it from
     * running; a run calls the callback's onReset and removes the entry.
     */
    public void dispatch() {
        current = selectTop();
        if (toolbarRef.get() != null) { 
        	((ToolbarListener)toolbarRef.get()).onShowToolbar();
        } else if (current != null && !current.blocking) {
    		// The payload of a kind 3 entry is cast to ScheduledMessage; a dismissable one goes to
    		// the notification service and is not removed here.
    		if (current.kind == 3 && ((ScheduledMessage)current.payload).dismissable)
    			owner.showActive();
    		else
                runEntry(current.id);
        }
    }

	@Override
	public void visit(AskUserForPasswordsRequest event) {
		// The request's kind field serves as the entry id, and the entry is never blocking.
		addEntry(event.kind, event.priority, false, 3, event.details, event.listener, null);
		if (selectTop().id == event.kind) 
			dispatch();
	}

    @Override
    public void visit(GenericRequestEvent logEvent) {
    	// Sent by CommandDispatcher.clearQueue: every open entry is dropped, and the dispatch then
    	// closes the dialog on screen.
    	entries.removeAllElements();
    	dispatch();
    }

	public void showMessage(final String message) {
		context.getCallScreen().onText(message);
	}

	@Override
	public void visit(TemporaryFeedbackRequest message) {
		showMessage(message.message);
	}

	@Override
	public void visit(StopProgressRequest event) {
		// Removes a progress message by id without calling its callback.
		dismiss(event.kind);
	}
	public void dismiss(int id) {
		removeAndDispatch(id);
	}
	public boolean isCurrent(int id) { 
		return (current != null && current.id == id);
	}

	@Override
	public void visit(MessageRequest notification) {
		context.getCallScreen().onNumberCall(notification.text, notification.payload);
	}

	/**
	 * Kind codes: 1 decision dialog, 2 bare callback, 3 password request, 4 progress message, 5
	 * result.
	 */
	private void addEntry(int id, int priority, boolean blocking, int kind, Object payload, CommandListener callback, ResultHandler resultHandler) {
		QueueEntry entry = new QueueEntry(this, id, priority, blocking, kind, payload, callback, resultHandler);
		entries.addElement(entry);
	}
	
	private void enqueue(DecisionDialogRequest payload) {
		// The dialog's dismissable flag becomes the entry's blocking flag, so dispatch does not
		// run a dismissable dialog.
		addEntry(payload.kind, payload.priority, payload.dismissable, 1, payload, payload.listener, null);
		if (selectTop().id == payload.kind) 
			dispatch();
	}

	/**
	 * Registers a dialog in the queue and runs it if it is the top entry.
	 * @return id of the added dialog
	 */
	public int enqueueDialog(String title, String description, String accept, String decline, CommandListener callback) {
		return enqueueDialog(title, description, accept, decline, null, callback, false, 50);
	}

    /**
     * Registers a blocking dialog, which dispatch does not run by itself.
     * @return id of the added dialog
     */
	public int enqueueBlockingDialog(String title, String description, String accept, String decline, CommandListener callback) {
		return enqueueDialog(title, description, accept, decline, null, callback, true, 50);
	}

	/**
	 * Registers a dialog in the queue and runs it, if it is the top priority entry
	 * @return id of the added dialog
	 */
	public int enqueueDialog(String title, String description, String accept, String decline, ChoiceItem config, CommandListener callback) {
		return enqueueDialog(title, description,accept, decline, config, callback, false, 50);
	}

	public int enqueueDialog(String title, String description, String accept, String decline, ChoiceItem config, CommandListener callback, boolean blocking, int priority) {
		DecisionDialogRequest dialog = new DecisionDialogRequest(nextId(), title, description, accept, decline, config, callback);
		// Stored as dismissable because enqueue reads that flag as the blocking flag.
		dialog.dismissable = blocking;
		dialog.priority = priority;
		enqueue(dialog);
		return dialog.kind;
	}

	@Override
	public void visit(DecisionDialogRequest dialog) {
		enqueue(dialog);
	}

	@Override
	public void visit(StartProgressRequest notification) {
		enqueue(notification);
	}

	/**
	 * Registers a message in the queue with the default priority
	 * @return id of the added message
	 */
	public int enqueueMessage(String message, CommandListener callback) {
		return enqueueMessage(message, callback, 50);
	}
	
	/**
	 * Registers a message in the queue, and returns its identifier
	 * @return the identifier of the task
	 */
	public int enqueueMessage(String message, CommandListener onToggle, int priority) {
		StartProgressRequest notification = new StartProgressRequest(nextId(), message, onToggle);
		notification.priority = priority;
		enqueue(notification);
		return notification.kind;
	}

	private void enqueue(StartProgressRequest notification) {
		// Progress messages are always blocking, so dispatch never runs them; they leave the queue
		// through dismiss or another id-based call.
		addEntry(notification.kind, notification.priority, true, 4, notification.message, notification.listener, null);
		if (selectTop().id == notification.kind) 
			dispatch();
	}

	/**
	 * Unknown ids are ignored.
	 */
	public void setPayload(int id, String payload) {
		QueueEntry entry = findById(id);
		if (entry != null) 
			entry.payload = payload;
	}

	/**
	 * Sets the toolbar listener. While it is set, dispatch hands over to the
	 * toolbar instead of running entries.
	 * 
	 * @param listener
	 */
	public void setToolbar(ToolbarListener listener) {
		toolbarRef = new WeakReference(listener);
	}

	/**
	 * Clears the assigned toolbar; does nothing, if another toolbar is registered
	 * 
	 * @param listener
	 */
	public void clearToolbar(ToolbarListener listener) {
		// Compares references, so a different toolbar registered in between stays set.
		if (toolbarRef.get() == listener)
			toolbarRef = new WeakReference(null);
	}

	public QueueEntry getCurrent() {
		return current;
	}

	public void hideToolbar() {
		if (toolbarRef.get() != null)
			((ToolbarListener) toolbarRef.get()).onHideToolbar();
	}
	
	public boolean removeEntry(int id) { 
		QueueEntry entry = findById(id);
		if (entry != null) {
			entries.removeElement(entry);
			return true;
		}
		
		return false;
	}

    public void removeAndDispatch(final int id) {
    	// -1 means no entry, so the method returns without searching.
    	if (id == -1)
    		return; 
    	
    	// Dispatches only when the removed entry is the one last dispatched; removing an entry
    	// that is still waiting leaves the screen unchanged.
    	if (removeEntry(id) && isCurrent(id))
            dispatch();
    }
	
	public int enqueueResult(Object payload, ResultHandler resultHandler) {
    	return enqueueResult(payload, resultHandler, 50);
    }

	public int enqueueResult(Object payload, ResultHandler resultHandler, int priority) {
		return enqueueResult(payload, resultHandler, priority,  null);
	}

    public int enqueueResult(Object payload, ResultHandler resultHandler, int priority, CommandListener callback) {
    	final int id = nextId();
        addEntry(id, priority, false, 5, payload, callback, resultHandler);
        if (selectTop().id == id)
            dispatch();
        return id;
    }
    
    public int enqueueCallback(CommandListener callback) {
    	int id = nextId();
    	// Priority 100 puts this entry above every entry with the default priority of 50.
    	addEntry(id, 100, false, 2, null, callback, null);
        if (selectTop().id == id)
            dispatch();
        return id;
    }

	/**
	 * Resets the entry and removes it from the queue
	 * 
	 * @param id
	 *            The identifier of the entry
	 * @return true, if the removed entry was the current one
	 */
	public boolean runEntry(int id) {
		// This local current shadows the field; isCurrent below still reads the field that
		// dispatch set.
		QueueEntry current = findById(id);
		if (current == null) 
			return false;
		
		if (current.callback != null)
			current.callback.onReset();
	    
		removeEntry(id);
		return isCurrent(id);
	}

	/**
	 * onInit runs before removal; removeAndDispatch then shows the next entry if this one was
	 * current.
	 */
	public void initEntry(int id) {
		QueueEntry current = findById(id);
		if (current != null) {
			if (current.callback != null)
				current.callback.onInit();
			
			removeAndDispatch(id);
		}
	}


	/**
	 * Passes the user's yes or no to onToggle and then removes the entry; unknown ids do nothing.
	 */
	public void resolve(int id, boolean result) {
		QueueEntry current = findById(id);
		if (current != null) {
			if (current.callback != null)
				current.callback.onToggle(result);
			removeAndDispatch(id);
		}
	}

	
	/**
	 * Works like resolve, but reports through onState with the extra flag.
	 */
	public void resolve(int id, boolean result, boolean isState) {
		QueueEntry current = findById(id);
		if (current != null) {
			if  (current.callback != null)
				current.callback.onState(result, isState);
			removeAndDispatch(id);
		}
	}
	
	
	/**
	 * A non-null secret must be 6 to 128 characters long. A secret of 5 or 129 characters shows an
	 * error and dispatches again, leaving the entry queued for another try, while a null secret
	 * skips the checks. On success, onConfigure receives all four values.
	 */
	public void configure(int id, String maxis, String buddy, String secret, String secretRepeat) {
        QueueEntry current = findById(id);
		if (current != null) {
			if (secret != null) {
				if (!isLengthValid(secret)) {
	                showMessage(LocalizedStrings.formatPasswordTooShort(String.valueOf(6)));
	                dispatch();
	                return;
	            } 
				
				if (!isLengthShort(secret)) { 
	                showMessage(LocalizedStrings.formatPasswordTooLong(String.valueOf(128)));
	                dispatch();
	                return;
	            }
			}
			
			if (current.callback != null)
				current.callback.onConfigure(maxis, buddy, secret, secretRepeat);
			
			removeAndDispatch(id);
		}
	}

	public boolean isLengthValid(String password) {
		return password.length() >= 6;
	}
	
	/**
	 * True when the password is at most 128 characters, that is, not too long.
	 */
	public boolean isLengthShort(String password) {
		return password.length() <= 128;
	}

	public void stopEntry(int id) {
		QueueEntry current = findById(id);
		if (current != null) {
			if (current.callback != null)
				current.callback.onStop();
			
			removeAndDispatch(id);
		}
	}

	/**
	 * Dispatches again without removing the entry.
	 */
	public void showPasswordMismatch(int id) {
		if (findById(id) != null) {
			showMessage(LocalizedStrings.getPasswordsDoNotMatch());
			dispatch();
		}
	}

	public int nextId() {
		return context.getPlatform().getCache().nextRequestId();
	}

	public boolean setCallback(int id, CommandListener callback) {
		QueueEntry current = findById(id);
		if (current != null) {
			current.callback = callback;
			return true;
		}
		
		return false;
	}

	public void showInfoOnce() {
		// Once an id other than -1 is stored, later calls do nothing.
		if (retryId == -1) 
			retryId = enqueueDialog(LocalizedStrings.getInfo(), LocalizedStrings.getNewSkyThemeAvailable(), LocalizedStrings.getYes(), LocalizedStrings.getNo(), new ToggleCallback(this));
	}
}
