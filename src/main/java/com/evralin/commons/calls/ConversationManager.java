/*
 * Tracks call sessions by conversation id, plus per-uuid type codes and sessions, and turns user
 * actions into conversation commands and dialogs. The constructor registers a SessionListener and
 * a PresenceListener on platform event sources. Those listeners, InviteCallback and JoinCallback
 * reach the private tables through the package-level static accessors and update them as events
 * arrive. Group creation runs confirmCreate, a dialog, then InviteCallback. Inviting a contact
 * runs confirmJoin, an optional dialog answered by JoinCallback, then joinSession.
 */
package com.evralin.commons.calls;

import com.evralin.engine2.ApplicationContext;
import com.evralin.events.EventSender;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.chat.persistent.ConversationCommands;
import com.evralin.contacts.Contact;
import com.evralin.core.groups.CreatedGroup;
import com.evralin.connection.handlers.ChoiceItem;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Identity;
import com.evralin.recipient.Msisdn;
import com.evralin.selection.ListItem;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.WeakVector;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.QnSettingsData;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class ConversationManager {
	private ApplicationContext client;
	private AppComponent context;
	private TaskQueue dialogs;
	private ProvisioningManager permissions;
	private Hashtable sessions = new Hashtable();
	private ConversationCommands commands;
	private SessionListener sessionListener;
	private PresenceListener presenceListener;
	private WeakVector listeners = new WeakVector();
	private QnSettingsData settings = QnSettingsData.getInstance("conversationManagerModel");
	/**
	 * Maps a uuid to an Integer type code: 1 once InviteCallback submits a group, 2 after a
	 * membership update, 3 after a leave request. getSessionType gives 0 for uuids never recorded.
	 */
	private Hashtable sessionTypes = new Hashtable();
	private Hashtable sessionsByUuid = new Hashtable();
	public static int historyLimit = 30;

	/**
	 * These static accessors let the package's listeners and callbacks reach private state. They
	 * hand out the live tables, so edits made through them show up here directly.
	 */
	static Hashtable getSessions(ConversationManager manager) {
		return manager.sessions;
	}

	static void joinSessionFor(ConversationManager manager, Contact contact, Runnable onJoined) {
		manager.joinSession(contact, onJoined);
	}

	static void updateSessionFor(ConversationManager manager, Identity id) {
		manager.updateSession(id);
	}

	static AppComponent getContext(ConversationManager manager) {
		return manager.context;
	}

	static WeakVector getListeners(ConversationManager manager) {
		return manager.listeners;
	}

	static Hashtable getSessionTypes(ConversationManager manager) {
		return manager.sessionTypes;
	}

	static Hashtable getSessionsByUuid(ConversationManager manager) {
		return manager.sessionsByUuid;
	}

	static QnSettingsData getSettings(ConversationManager manager) {
		return manager.settings;
	}

	public ConversationManager(AppComponent context) {
		this.client = context.getPlatform();
		this.context = context;
		this.dialogs = context.getMessenger();
		this.permissions = context.getCallState();
		this.sessionListener = new SessionListener(this, context
				.getUiThread());
		this.client.getConversationManager().addListener(sessionListener);
		this.commands = new ConversationCommands();
		this.client.getConversationManager().dispatchTo(commands);
		this.presenceListener = new PresenceListener(this,
				context.getUiThread());
		// Presence events come from the key-agreement manager in legacy mode. Otherwise they come
		// from the platform state handler, which must be an EventSender or the cast throws
		// ClassCastException.
		if (FeatureList.getInstance().getFeatureSettings().isLegacyModeEnabled()) {
			context.getPlatform().getKeyAgreementManager().addListener(presenceListener);
		} else {
			((EventSender) context.getPlatform().getStateHandler()).addListener(presenceListener);
		}
	}

	public void addParticipants(Msisdn[] userIds) {
		commands.openConversation(userIds);
	}

	public void addParticipantsWithMessage(Msisdn[] userIds, String invite, QnUuid uuid) {
		commands.createConversation(userIds, invite, uuid);
	}

	public void addListener(ContactActionListener listener) {
		listeners.addElement(listener);
	}

	public void removeListener(ContactActionListener listener) {
		listeners.removeElement(listener);
	}

	/**
	 * Refreshes the two-party session between the given peer and the current user, found through a
	 * ConversationId built from both numbers. Does nothing when no such session is tracked.
	 */
	private void updateSession(Identity id) {
		CallSession session = findSession(new ConversationId(new Msisdn[]{
			id.getMsisdn(), getSelfUser()}));
		if (session != null) {
			session.refresh();
		}
	}

	public CallSession findSession(ConversationId callInfo) {
		return (CallSession) sessions.get(callInfo);
	}

	public CallSession getOrCreateSession(CreatedGroup sessionInfo) {
		ConversationId conversationId = sessionInfo.getSession();
		CallSession session;
		if (sessions.containsKey(conversationId)) {
			session = (CallSession) sessions.get(conversationId);
		} else {
			session = new CallSession(context, sessionInfo);
			sessions.put(session.getCallInfo(), session);
		}
		return session;
	}

	/**
	 * Returns the first session that has no contact and lists the user, or null if there is none.
	 * Hashtable enumeration order is unspecified, so when several sessions match, which one is
	 * returned is not fixed.
	 */
	CallSession findActiveSessionFor(Msisdn userId) {
		Enumeration values = sessions.elements();
		while (values.hasMoreElements()) {
			CallSession session = (CallSession) values.nextElement();
			if (!session.hasContact() && session.isAddressPresent(userId)) {
				return session;
			}
		}
		return null;
	}

	public void openSession(ConversationId otherChatInfo) {
		commands.deleteConversation(otherChatInfo);
	}

	/**
	 * Returns false both for an unknown id and for a tracked session without a call.
	 */
	public boolean isSessionOpen(ConversationId sessionInfo) {
		CallSession session = findSession(sessionInfo);
		return session != null && session.hasCall();
	}

	public void ensureSessionOpen(ConversationId sessionInfo) {
		if (!isSessionOpen(sessionInfo)) {
			openSession(sessionInfo);
		}
	}

	public Msisdn getSelfUser() {
		return context.getCallHandler().getCall().getUserId();
	}

	public void dispatchToChannel(int type, Msisdn dualChannelStartInfo) {
		context.getHandler(type).addItem(dualChannelStartInfo);
	}

	/**
	 * Checks run in the order name, selection, online state. The first failure shows its message
	 * and stops, so an unnamed, empty request reports only the missing name. When all checks pass,
	 * a dialog answered by InviteCallback is queued.
	 */
	public void confirmCreate(SelectionModel request) {
		if (!request.hasName()) {
			dialogs.showMessage(LocalizedStrings
					.getGroupNameCannotBeEmpty());
			return;
		}
		if (!request.hasSelection()) {
			dialogs.showMessage(LocalizedStrings
					.getGroupMustHaveAtLeastOneMember());
			return;
		}
		if (!permissions.isOnline()) {
			dialogs.showMessage(LocalizedStrings
					.getCannotPerformOperationWhileOffline());
			return;
		}
		dialogs.enqueueDialog(LocalizedStrings
				.getSaveAndStartGroupTitle(),
				LocalizedStrings.getSaveAndStartGroupQuestion(),
				LocalizedStrings.getSaveAndStartGroupButton(),
				LocalizedStrings.getBack(), new InviteCallback(
				this, request));
	}

	public int getSessionType(QnUuid sessionId) {
		if (sessionTypes.containsKey(sessionId)) {
			return ((Integer) sessionTypes.get(sessionId)).intValue();
		} else {
			return 0;
		}
	}

	public CallSession getSessionByUuid(QnUuid cookie) {
		if (sessionTypes.containsKey(cookie)) {
			return (CallSession) sessionsByUuid.get(cookie);
		} else {
			return null;
		}
	}

	public void removeParticipant(Msisdn id) {
		commands.addMember(id);
	}

	public SelectionModel createSessionRequest() {
		return new SelectionModel(
				context.getPlatform().getSettingsManager(), dialogs);
	}

	/**
	 * The dialog is skipped only when the setting askToProceedMessageAndInvite reads "true"; a
	 * failed read keeps it on. The number is validated first. An unsupported number shows a
	 * message, while a ProvisioningException returns silently, so onJoined never runs.
	 */
	public void confirmJoin(final Contact contact, final Runnable onJoined) {
		boolean showConfirmation = true;
		try {
			if ("true".equals(settings.resolvePath("askToProceedMessageAndInvite"))) {
				showConfirmation = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (!permissions.validatePhoneNumber(contact.getUserId().toString())) {
				dialogs.showMessage(LocalizedStrings
						.getCannotInviteThisKindOfNumber());
				return;
			}
		} catch (ProvisioningException ignore) {
			return;
		}
		if (showConfirmation) {
			JoinCallback callback = new JoinCallback(this,
					contact, onJoined);
			String message = LocalizedStrings
					.formatUnregisteredContactYouCanSendSecureToUnregisteredPart1(contact
							.getDisplayName(), LocalizedStrings.getApplicationName())
					+ " "
					+ LocalizedStrings
					.formatUnregisteredContactYouCanSendSecureToUnregisteredPart2(LocalizedStrings
							.getApplicationName());

			dialogs.enqueueDialog(
					LocalizedStrings
							.getUnregisteredContactSendMessageAndInvite(),
					message,
					LocalizedStrings.getProceed(),
					LocalizedStrings.getCancel(),
					new ChoiceItem(LocalizedStrings.getDoNotShowThisAgain(), false),
					callback);
		} else {
			joinSession(contact, onJoined);
		}
	}

	/**
	 * Issues the contact command for the user id, then hands the id to the channel handler whose
	 * type comes from the first authInfo entry, so authInfo must not be empty. onJoined runs last
	 * and may be null.
	 */
	private void joinSession(Contact contact, Runnable onJoined) {
		removeParticipant(contact.getUserId());
		dispatchToChannel(((ListItem) context.getAuthInfo().elements().nextElement())
				.getType(), contact.getUserId());
		if (onJoined != null) {
			onJoined.run();
		}
	}
}
