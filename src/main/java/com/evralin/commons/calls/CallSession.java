/*
 * Holds the state of one conversation or group for the call screens: the participant addresses,
 * the group contact, the mute flag and a table of screen handlers for each list type. It is built
 * either from a live conversation or from a created group. For a live conversation, bind attaches
 * a CallEventListener that edits addresses, contact and muted as group events arrive. For a
 * created group, that state is copied once and no conversation is bound. Changes reach registered
 * ScreenListeners through notifyUpdated, notifyShown and onStateChanged, and user actions become
 * requests on callControl, which bind creates.
 */
package com.evralin.commons.calls;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.ChatSessionBase;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.ConversationRequests;
import com.evralin.chat.persistent.MessageReceiver;
import com.evralin.chat.persistent.SubscriptionContext;
import com.evralin.contacts.Contact;
import com.evralin.core.groups.CreatedGroup;
import com.evralin.sync.StorageManager;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.selection.ListItem;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.Arrays;
import com.evralin.utils.WeakVector;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CallSession implements Refreshable, StateListener {
	
    /**
     * Conversation id; bind uses it as the key for the history handles, and getTag returns its
     * text.
     */
    private ConversationId callInfo;
    private QnUuid uuid;
    /**
     * Bound conversation; it stays null for sessions built from a CreatedGroup, which makes
     * hasCall return false.
     */
    private SubscriptionContext call;
    private CallEventListener eventListener;
    // Addresses of all participants, the local one included when present
    ObjectSet addresses;
    /**
     * Group contact, replaced by CallEventListener on info updates; while it is null the session
     * is treated as a chat with its primary participant.
     */
    com.evralin.recipient.Contact contact;
    private final CallSession2 identity;
    private final RosterPresenter converter;
    ConversationRequests callControl;

    final TaskQueue taskQueue;
    /**
     * Written directly by CallEventListener when a mute event arrives.
     */
    boolean muted;
    final AppComponent context;
    private final ProvisioningManager network;

    /**
     * Screens to notify; every notify method walks this list, and so does
     * CallEventListener.visitMuted.
     */
    WeakVector listeners = new WeakVector();
    
    // List handlers keyed by list type
    private final Hashtable handlers = new Hashtable();

    private CallSession(AppComponent context) {
    	this.context = context;
    	this.network = context.getCallState();
    	this.identity = context.getCallHandler();
    	this.converter = context.getNotifier();
    	taskQueue = context.getMessenger();
        addresses = new ObjectSet();
        converter.addContactsListener(this);
        muted = false;
        network.addStatusListener(this);
		// listeners is still empty at this point, so this first forward reaches no screen.
		onStateChanged(100);
    }

    public CallSession(final AppComponent context, final Conversation callData) {
        this(context);
        bind(callData, context);
    }

    public CallSession(final AppComponent context, CreatedGroup created) {
    	this(context);
        // No conversation is bound on this path, so call, uuid, eventListener and callControl stay
        // null and getHandler finds nothing.
        callInfo = created.getSession();
        contact = created.getGroupDetails().getContact();
        muted = created.isMuted();
        // The local address counts as a participant for a local group, or for a remote group that
        // lists the local user; a remote group without the local user gets only the listed
        // numbers.
        if (!created.isRemote() || created.getGroupDetails().isSelfIncluded())
            addresses.add(context.getCallHandler().getCallUuid());
        final Msisdn[] maxii = created.getParticipants();
        for (int i = 0; i < maxii.length; i++)
            addresses.add(maxii[i]);
        notifyUpdated();
    }

    /**
     * Order matters: call must be set before uuid and callInfo are read from it, and callInfo must
     * be set before the loop because each history handle is keyed by it. Each auth-info item of
     * type 1 to 4 gets a matching screen handler stored under its type, and other types get none;
     * for example, items of types 2 and 7 leave only key 2 in handlers.
     */
    void bind(SubscriptionContext callData, AppComponent context) {
        this.call = callData;
        uuid = call.getUserId();
        callInfo = call.getSession();
        // Receives the group events of this conversation
        eventListener = new CallEventListener(this, context.getUiThread());
        // From here on, group events on this conversation update addresses, contact and muted.
        call.addListener(eventListener);

        // Control commands go here
        callControl = new ConversationRequests(call);
        muted = call.isMuted();

        Enumeration e = context.getAuthInfo().elements();
        while (e.hasMoreElements()) {
            ListItem itemData = (ListItem) e.nextElement();

            SlotBaseScreen handler = null;
            StorageManager storage = context.getPlatform().getHistory();
            switch (itemData.getType()) {
            case 1:
                handler = new ActiveCall(context, this, (CallController) context.getHandler(1));
                break;
            case 2:
                // Type 2 reads message, received and failed entries and sends through the MESSAGE
                // handler; type 4 also reads READ entries and takes both handlers.
                handler = new FileUploadChat(context, storage.getOrCreateHandle(callInfo, new ChatEntryType[] {ChatEntryType.MESSAGE, ChatEntryType.RECEIVED, ChatEntryType.FAILED}), this, (MessageReceiver) call.getHandler(ChatEntryType.MESSAGE), 2);
                break;
            case 3:
                handler = new PinEntryScreen(context, storage.getOrCreateHandle(callInfo, new ChatEntryType[] {ChatEntryType.READ}), this, (MessageReceiver)call.getHandler(ChatEntryType.READ));
                break;
            case 4:
                handler = new ToggleableChat(context, storage.getOrCreateHandle(callInfo, new ChatEntryType[] {ChatEntryType.MESSAGE, ChatEntryType.READ, ChatEntryType.RECEIVED, ChatEntryType.FAILED}), this,
                        (MessageReceiver) call.getHandler(ChatEntryType.MESSAGE), (MessageReceiver) call.getHandler(ChatEntryType.READ));
                break;
            default:
                break;
            }

            // The key is a boxed Integer; getHandler looks it up with an equal Integer.
            if (handler != null)
            	handlers.put(new Integer(itemData.getType()), handler);
        }
    }

    boolean hasCall() {
        return call != null;
    }
    
    public void addListener(ScreenListener listener) {
        listeners.addElement(listener);
    }

    public void removeListener(ScreenListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Returns the participants other than the local user.
     */
    public Contact[] getParticipants() {
        // The array is sized to leave out the local address when it is present; for example,
        // addresses {A, B, local} give length 2, and the loop fills every slot because it skips
        // that same address.
        final Contact[] result = new Contact[addresses.size() - (addresses.contains(getLocalAddress()) ? 1 : 0)];
        final Enumeration e = addresses.elements();
        int index = 0;
        while (e.hasMoreElements()) {
            final Msisdn about = (Msisdn) e.nextElement();
            if (!about.equals(getLocalAddress())) {
            	// Order follows the address set's enumeration.
            	result[index] = converter.findContact(about);
                index++;
            }
        }
        return result;
    }

    public boolean hasContact() {
        return contact != null; 
    }

    public boolean isSoloContact() {
        // True for a group contact when the local user is not a member or at most one address
        // remains; for example, {local} gives true and {local, A} gives false.
        return hasContact() && (!includesSelf() || addresses.size() <= 1);
    }

    /**
     * Get call's title
     */
	public String getDisplayName() { 
		if (hasContact()) 
			return contact.getName();

		// Without a group contact, the title falls back to the first other participant's display
		// name, or to an empty string when there is none.
		Contact primary = getPrimaryParticipant();
		return primary != null ? converter.getDisplayNameFor(primary.getUserId()) : "";
	}
	

    public Contact getPrimaryParticipant() { 
        // Builds the participant array twice; which participant comes first depends on the address
        // set's enumeration order.
        return getParticipants().length > 0 ? getParticipants()[0] : null;
    } 
	 
	public boolean isForumContact() { 
		// Precondition: a session without a group contact must have another participant, because
		// the primary participant is dereferenced.
		return !hasContact() && getPrimaryParticipant().isForumParticipant();
	}

	public void showStatusDialog() {
		taskQueue.enqueueDialog(
				LocalizedStrings.getWarning(),
				LocalizedStrings.getLeaveGroupQuestion(), 
				LocalizedStrings.getLeaveGroupButton(), 
				LocalizedStrings.getBack(),
				new HoldCallback(this));
	}

    public void leave() {
        // Sends the same request that HoldCallback sends, but without showing the confirmation
        // dialog.
        callControl.requestLeave(true);
    }

    public void toggleMute() {
        callControl.requestToggleMute();
    }

    public void showGroupInfo() {
        context.getCallScreen().onContactSelected(this);
    }

    /**
     * Sending is disabled in a group the local user has left and in a chat with a blocked or
     * missing contact.
     */
    public boolean isInputDisabled() {
        if (hasContact())
            return !includesSelf();
        Contact primary = getPrimaryParticipant();
        return primary == null || primary.isBlocked();
    }

    /**
     * Files sent to a forum contact carry a description; such chats offer no emoticons.
     */
    public boolean isDescriptionEnabled() {
        // Checks for a missing participant first, so a session with no contact and no one else
        // returns false.
        return !hasContact() && getPrimaryParticipant() != null && getPrimaryParticipant().isForumParticipant();
    }

    public ConversationId getCallInfo() {
        return callInfo;
    }

    /**
     * Reports content changes to each listener as onResumeScreen; refresh and CallEventListener
     * call this.
     */
    void notifyUpdated() {
        Enumeration e = listeners.elements();
        while (e.hasMoreElements())
            ((ScreenListener) e.nextElement()).onResumeScreen();
    }

    public void notifyShown() {
        Enumeration e = listeners.elements();
        while (e.hasMoreElements())
            ((ScreenListener) e.nextElement()).onShowScreen();
    }

    public Msisdn getLocalAddress() {
        return identity.getCallUuid();
    }

    String getTag() {
        return callInfo.toString();
    }

    ChatSessionBase getChatHandler(ChatEntryType type) {
        return (ChatSessionBase) call.getHandler(type);
    }

    SlotBaseScreen getHandler(int type) {
        // Null for types that bind created no handler for, and for sessions without a bound
        // conversation.
        return (SlotBaseScreen) handlers.get(new Integer(type));
    }

    /**
     * Forwards provisioning states from the network status listener to every screen.
     */
    @Override
    public void onStateChanged(int provisioningState) {
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            ((ScreenListener) e.nextElement()).onStateChanged(provisioningState);
        }
    }

    @Override
    public void refresh() {
        notifyUpdated();
    }

    public com.evralin.recipient.Contact getContact() {
        return contact;
    }


	/**
	 * Returns true if the name or the participants of the selection differ from this session.
	 */
	public boolean hasChanges(SelectionModel model) {
		// Precondition: contact is set. A different name returns true at once; otherwise both id
		// lists are sorted and compared. For example, participants {B, A} against a selection {A,
		// B} with the same name gives false.
		if (contact.getName().equals(model.getName())) {
			Contact[] participants = getParticipants();
			Msisdn[] callParticipants = new Msisdn[participants.length];
			for (int i = 0; i < participants.length; i++) 
				callParticipants[i] = participants[i].getUserId();
			
			Arrays.sort(callParticipants);
			
	        Arrays.sortVector(model.getSelectedIds());
	        if (!Arrays.equals(callParticipants, Arrays.toObjectArray(model.getSelectedIds())))
	        	return true;
	        
	        return false;
		}
		
		return true;
	}

	/**
	 * Returns false without sending any request when the name is empty or no conversation is
	 * bound. Otherwise it sends a rename only for a new name, then removals before additions, each
	 * only when the list is non-empty; for example, previous {A, B} and selection {B, C} send
	 * remove [A] and add [C].
	 */
	public boolean applySelection(SelectionModel model) {
		if (!model.hasName()) {
			taskQueue.showMessage(LocalizedStrings.getGroupNameCannotBeEmpty());
			return false;
		}
		
		if (hasCall()) { 
			String name = model.getName();
			if (!name.equals(contact.getName()))
				callControl.requestSetGroupInfo(new com.evralin.recipient.Contact(name, null, null, null, true));
			  
	        Contact[] participants = getParticipants();
			// previous never holds the local user, because getParticipants leaves it out.
			Vector previous = new Vector();
			for(int i = 0; i < participants.length; i++) 
				previous.addElement(participants[i].getUserId());

			Vector participantsToRemove = new Vector();
			Enumeration e = previous.elements();
			while (e.hasMoreElements()) {
			    Msisdn next = (Msisdn)e.nextElement();
			    if (!model.getSelectedIds().contains(next)) 
			        participantsToRemove.addElement(next);
			}

			if (participantsToRemove.size() > 0) 
				callControl.requestRemoveParticipants(participantsToRemove);
			
			Vector participantsToAdd = new Vector();
			e = model.getSelectedIds().elements();
			while (e.hasMoreElements()) {
			    Msisdn next = (Msisdn)e.nextElement();
			    if (!previous.contains(next)) 
			        participantsToAdd.addElement(next);
			}
			
			if (participantsToAdd.size() > 0) 
				callControl.requestAddParticipants(participantsToAdd);

			return true;
		}
		
		return false;
	}
 
    public boolean isAddressPresent(Msisdn msisdn) {
        return addresses.contains(msisdn);
    }

	public boolean isSelfContact() {
		return hasContact() && identity.getCallUuid().equals(contact.getMsisdn());
	}

	public boolean isMuted() {
		return muted;
	}

	public QnUuid getUuid() {
		return uuid;
	}

	public boolean includesSelf() {
		return addresses.contains(getLocalAddress());
	}

	public void join() {
		// The conversation opens only while the local user is still in the address set.
		if (includesSelf()) 
			context.getCallScreen().onContactSelected(this);
		else
			taskQueue.showMessage(LocalizedStrings.getYouAreNotInThisGroupAnymore());
	}

	public int getPresence() {
		// Group contacts report a fixed 100; chats read presence from the primary participant, so
		// one must exist.
		return hasContact() ? 100 : getPrimaryParticipant().getEffectivePresence();
	}

	public ConversationRequests getCallControl() {
		return callControl;
	}

}
