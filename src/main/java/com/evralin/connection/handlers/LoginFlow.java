/*
 * Builds and owns a hierarchical state machine that authorizes the device. After the user confirms
 * a device switch, it connects to the server and asks for the secondary password, then connects
 * again and checks a code. It ends in success, plain failure, failure by session key, or a desired
 * reregistration. LoginFlow is itself a State of an outer machine: entering it runs
 * StartConnectionTask and leaving it runs TimerStopAction. The tasks and listeners built in the
 * constructor receive this instance and reach its private collaborators, signals and last code
 * through the static package-level accessors at the end.
 */
package com.evralin.connection.handlers;

import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.ClientSettings;
import com.evralin.session2.NetworkSession;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.network.ConnectionHandler;
import com.evralin.network.packet.Connection;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.a.Signal;
import com.evralin.utils.a.State;
import com.evralin.utils.a.StateMachine;

public class LoginFlow extends State {
    //~ Instance variables ---------------------------------------------------------------------------------------

    private final State   authorizingSuperstate            = new State("authorizing device superstate");
    private final State   userConfirmingSwitch             = new State("user confirming device switch",
                                                                       authorizingSuperstate);
    private final State   userConfirmingReregistration     = new State("user confirming reregistration",
                                                                       authorizingSuperstate);
    private final State   firstCommunication               = new State("first communication with the server (authorizing device)",
                                                                       authorizingSuperstate);
    /**
     * Nested under firstCommunication, which carries the timeout, entry and exit actions.
     * checkingCode sits under secondCommunication the same way.
     */
    private final State   requestingSecondaryPassword      = new State("requesting secondary password",
                                                                       firstCommunication);
    private final State   secondCommunication              = new State("second communication with the server (authorizing device)",
                                                                       authorizingSuperstate);
    private final State   checkingCode                     = new State("checking code with server",
                                                                       secondCommunication);
    /**
     * The four outcome states have no parent, so they stand outside the superstate. Each is
     * reached only by the transitions registered in the constructor and has its own entry action.
     */
    private final State   authorizationSuccessful          = new State("device authorization successful");
    private final State   authorizationFailedSessionKey    = new State("device authorization failed because user logged in using session key");
    private final State   authorizationFailed              = new State("device authorization failed");
    private final State   reregistrationDesired            = new State("reregistration desired");

    /**
     * The transitions hold these exact Signal objects, and the helper classes fetch the same
     * instances through the static getters.
     */
    private Signal        lostConnection                   = new Signal("Network protocol lost connection");
    private Signal        connectsEvent                    = new Signal("Network protocol connects");
    private Signal        serverTimeout                    = new Signal("Server reply timeout");
    private Signal        userCancels                      = new Signal("User cancels");
    private Signal        versionCheckOk                   = new Signal("Connecting and checking version successful");
    private Signal        versionCheckFailed               = new Signal("Connecting and checking version failed");
    private Signal        positiveDecision                 = new Signal("positiveDecision");
    private Signal        negativeDecision                 = new Signal("negativeDecision");
    private Signal        reregistrationImminent           = new Signal("reregistration immanent, because unauthorized device while locally logged in");
    private Signal        serverCredentialsOk              = new Signal("Server replies that given credentials were okay");
    private Signal        serverProcessFailed              = new Signal("Server replies that the process failed in some way");
    private Signal        serverPendingAuth                = new Signal("Server questions authorization because there is one already pending");
    private Signal        serverCodeWrong                  = new Signal("Server replies that given code was wrong");
    private Signal        noCredentialsOrWrong             = new Signal("No credentials available, or server replies that given regular credentials were wrong");
    /**
     * Holds -1 until setCode stores a value; getCode reads it back.
     */
    private int           lastCode                         = -1;
    private Connection    connection;
    private ConnectionHandler    networkStatus;
    private CommandDispatcher dialogs;
    private ClientSettings       settings;
    private Credentials     controller;
    private ConnectionEventListener     onConnect;
    private ServerErrorHandler     awaitingState;
    private ConnectionStateListener     connectionListener;
    /**
     * Runs the authorization states. Its initial state is userConfirmingSwitch, so it starts by
     * waiting for the user's decision.
     */
    private StateMachine      stateMachine;
    /**
     * ConnectingState children of firstCommunication and secondCommunication. Both share this
     * machine and the same pair of version signals.
     */
    private ConnectingState     waitingState1;
    private ConnectingState     waitingState2;
    private Runnable      progressAction;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new LoginFlow object.
     *
     * @param name
     * @param parent
     * @param context
     * @param controller
     */
    public LoginFlow(String name, State parent, ApplicationContext context, Credentials controller) {
        super(name, parent);

        // The connection, its network handler, the command dispatcher and the settings are read
        // once from the context and kept for the accessors.
        NetworkSession networkSession = context.getNetwork();
        connection = networkSession.getConnection();
        networkStatus = connection.getNetwork();
        dialogs = context.getCache();
        settings = context.getSettingsManager();

        this.controller = controller;

        //network protocol events
        onConnect = new ConnectionEventListener(this, context.getThread());
        // onConnect is registered on the controller's idle state and connectionListener on the
        // network session. awaitingState is built here but not registered, and is reached through
        // getAwaitingState. All three get the context thread.
        controller.idleState.addListener(onConnect);
        awaitingState = new ServerErrorHandler(this, context.getThread());
        connectionListener = new ConnectionStateListener(this, context.getThread());
        networkSession.addListener(connectionListener);

        // These three tasks are shared. notify runs on every failure transition that passes it,
        // while showMessage and resetSession are the entry and exit actions of both communication
        // states.
        NotifyTask notify = new NotifyTask(this);
        ShowMessageTask2 showMessage = new ShowMessageTask2(this, controller);
        ResetSessionTask resetSession = new ResetSessionTask(this);
        stateMachine = new StateMachine("AuthorizingDeviceStateMachine");
        stateMachine.setInitialState(userConfirmingSwitch);

        //communication states
        waitingState1 = new ConnectingState("waiting for server connection 1 (authorizing device)",
                                            firstCommunication, context, controller, stateMachine, versionCheckOk,
                                            versionCheckFailed, false, false);
        // Both waiting states drive the same machine with the same versionCheckOk and
        // versionCheckFailed signals, so the target depends on which one is current.
        // versionCheckOk leads to requestingSecondaryPassword from the first and to checkingCode
        // from the second.
        waitingState2 = new ConnectingState("waiting for server connection 2 (authorizing device)",
                                            secondCommunication, context, controller, stateMachine, versionCheckOk,
                                            versionCheckFailed, false, false);

        // Entry action of LoginFlow itself. progressAction is kept in a field and used as the
        // timeout action of both communication states.
        setEntryAction(new StartConnectionTask(this, controller, context));
        progressAction = new DisconnectTask2(this);

        //superstate (sitting on top of the others)
        authorizingSuperstate.addTransition(userCancels, authorizationFailed);

        //decision states (user approval)
        userConfirmingSwitch.addTransition(negativeDecision, authorizationFailed);
        // A positive answer goes straight to the first connection wait, a negative one ends in
        // authorizationFailed, and reregistrationImminent asks a second question instead.
        userConfirmingSwitch.addTransition(positiveDecision, waitingState1);
        userConfirmingSwitch.addTransition(reregistrationImminent, userConfirmingReregistration);
        // On the reregistration question, yes leads to reregistrationDesired and its
        // StateTransitionTask, while no leads to authorizationFailed.
        userConfirmingReregistration.addTransition(negativeDecision, authorizationFailed);
        userConfirmingReregistration.addTransition(positiveDecision, reregistrationDesired);

        //first communication with server + decisions depending on the outcome
        firstCommunication.setEntryAction(showMessage);
        // Both communication states use timeoutMillis and progressAction on the context thread. A
        // serverTimeout fails the flow with a notification.
        firstCommunication.setTimeout(Credentials.timeoutMillis, context.getThread(), progressAction);
        // A timeout fails with notify as the transition action, whereas a user's negative decision
        // fails without it.
        firstCommunication.addTransition(serverTimeout, authorizationFailed, notify);
        firstCommunication.setExitAction(resetSession);
        waitingState1.addTransition(versionCheckOk, requestingSecondaryPassword);
        // A failed connection or version check also fails the flow with notify.
        waitingState1.addTransition(versionCheckFailed, authorizationFailed, notify);

        // Entering this state runs AuthenticateTask, and the four transitions below handle the
        // server outcomes.
        requestingSecondaryPassword.setEntryAction(new AuthenticateTask(this, controller));

        // Accepted credentials lead to the second connection wait. A process failure fails without
        // notify, a lost connection fails with notify, and noCredentialsOrWrong goes to
        // authorizationFailedSessionKey.
        requestingSecondaryPassword.addTransition(serverCredentialsOk, waitingState2);
        requestingSecondaryPassword.addTransition(serverProcessFailed, authorizationFailed);
        requestingSecondaryPassword.addTransition(lostConnection, authorizationFailed, notify);
        requestingSecondaryPassword.addTransition(noCredentialsOrWrong, authorizationFailedSessionKey);

        //second communication with server + decisions depending on the outcome
        secondCommunication.setEntryAction(showMessage);
        secondCommunication.setTimeout(Credentials.timeoutMillis, context.getThread(), progressAction);
        secondCommunication.addTransition(serverTimeout, authorizationFailed, notify);
        secondCommunication.setExitAction(resetSession);
        waitingState2.addTransition(versionCheckOk, checkingCode);
        waitingState2.addTransition(versionCheckFailed, authorizationFailed, notify);

        // Entering this state runs LoginCheckTask.
        checkingCode.setEntryAction(new LoginCheckTask(this, controller));

        // An accepted code ends in authorizationSuccessful. A wrong code or a process failure
        // fails without notify, and a lost connection fails with notify.
        checkingCode.addTransition(serverCredentialsOk, authorizationSuccessful);
        checkingCode.addTransition(serverCodeWrong, authorizationFailed);
        checkingCode.addTransition(serverProcessFailed, authorizationFailed);
        checkingCode.addTransition(lostConnection, authorizationFailed, notify);

        //final states
        authorizationSuccessful.setEntryAction(new SaveProfileTask(this, controller));

        // Success runs SaveProfileTask, the session-key failure runs SetLastAttemptTask, and plain
        // failure runs StateNotifyTask.
        authorizationFailedSessionKey.setEntryAction(new SetLastAttemptTask(this, controller));
        authorizationFailed.setEntryAction(new StateNotifyTask(this, controller));

        reregistrationDesired.setEntryAction(new StateTransitionTask(this, controller));

        // Leaving LoginFlow in the outer machine runs TimerStopAction.
        setExitAction(new TimerStopAction(this));
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * Shows a dialog telling the user that the device activation failed.
     *
     * @param text
     */
    private void showDialog(String text) {
        //inform the user about the result
        dialogs.sendRequest(LocalizedStrings.getDeviceActivationFailed(), text, LocalizedStrings.getOk(), null,
                                  null);
    }

    /**
     * Stores the code in lastCode and returns it unchanged, so a caller can store and use the
     * value in one expression.
     */
    static int setCode(LoginFlow ld, int code) {
    	ld.lastCode = code;
		return code;
	}

	/**
	 * From here on, package-level static accessors give helper classes holding a LoginFlow the
	 * private fields, each returned as is.
	 */
	static CommandDispatcher getDialogs(LoginFlow ld) {
		return ld.dialogs;
	}

	/**
	 * Delegates to showDialog, which sends the device-activation-failed title with the given text
	 * and an OK label, passing null for the remaining arguments.
	 */
	static void showMessage(LoginFlow ld, String s) {
		ld.showDialog(s);
	}

	/**
	 * Returns -1 if setCode was never called.
	 */
	static int getCode(LoginFlow ld) {
		return ld.lastCode;
	}

	static StateMachine getStateMachine(LoginFlow ld) {
		return ld.stateMachine;
	}

	static ConnectionEventListener getOnConnect(LoginFlow ld) {
		return ld.onConnect;
	}

	static ServerErrorHandler getAwaitingState(LoginFlow ld) {
		return ld.awaitingState;
	}

	static Connection getConnection(LoginFlow ld) {
		return ld.connection;
	}

	/**
	 * Returns the noCredentialsOrWrong signal, the one that moves requestingSecondaryPassword to
	 * authorizationFailedSessionKey.
	 */
	static Signal getNoCredentialsState(LoginFlow ld) {
		return ld.noCredentialsOrWrong;
	}
	
	static ConnectionHandler getNetworkStatus(LoginFlow ld) {
		return ld.networkStatus;
	}
	
	/**
	 * Its only transition goes from userConfirmingSwitch to userConfirmingReregistration.
	 */
	static Signal getReregistrationImminent(LoginFlow ld) {
		return ld.reregistrationImminent;
	}
	
	/**
	 * Has transitions from both confirmation states, each to authorizationFailed.
	 */
	static Signal getNegativeDecision(LoginFlow ld) {
		return ld.negativeDecision;
	}
	
	/**
	 * Registered on both communication states, each leading to authorizationFailed with notify.
	 */
	static Signal getServerTimeout(LoginFlow ld) {
		return ld.serverTimeout;
	}
	
	/**
	 * Fails both server exchanges without notify.
	 */
	static Signal getServerProcessFailed(LoginFlow ld) {
		return ld.serverProcessFailed;
	}
	
	/**
	 * Has transitions only from requestingSecondaryPassword and checkingCode, both failing with
	 * notify.
	 */
	static Signal getLostConnection(LoginFlow ld) {
		return ld.lostConnection;
	}
	
	static Signal getConnects(LoginFlow ld) {
		return ld.connectsEvent;
	}
	
	/**
	 * Moves requestingSecondaryPassword to waitingState2 and checkingCode to
	 * authorizationSuccessful.
	 */
	static Signal getServerCredentialsOk(LoginFlow ld) {
		return ld.serverCredentialsOk;
	}
	
	static Signal getServerPendingAuth(LoginFlow ld) {
		return ld.serverPendingAuth;
	}
	
	static ClientSettings getSettings(LoginFlow ld) {
		return ld.settings;
	}
	
	static Credentials getController(LoginFlow ld) {
		return ld.controller;
	}
	
	/**
	 * Registered only on checkingCode.
	 */
	static Signal getServerCodeWrong(LoginFlow ld) {
		return ld.serverCodeWrong;
	}
	
	/**
	 * Registered only on authorizingSuperstate.
	 */
	static Signal getUserCancels(LoginFlow ld) {
		return ld.userCancels;
	}
	
	/**
	 * Moves userConfirmingSwitch to waitingState1 and userConfirmingReregistration to
	 * reregistrationDesired.
	 */
	static Signal getPositiveDecision(LoginFlow ld) {
		return ld.positiveDecision;
	}
}
