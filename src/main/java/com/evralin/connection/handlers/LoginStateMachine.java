/*
 * Base class for the login flow. It owns the inner StateMachine and the named signals that move
 * it, and wires itself to the application's dialogs and network. The constructor asks the subclass
 * for its event handler and network listener, hooks them up, and creates a state machine named
 * after the runtime class. init must be called afterwards to set the initial state and start the
 * machine. Handlers move the flow through stateMachine.processSignal or transition.
 */
package com.evralin.connection.handlers;

import com.evralin.engine2.ApplicationContext;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.core.commands.CommandListenerImpl;
import com.evralin.events.BaseConversation;
import com.evralin.events.Event;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.services.ResetHelper;
import com.evralin.utils.a.Signal;
import com.evralin.utils.a.State;
import com.evralin.utils.a.StateMachine;

public abstract class LoginStateMachine extends BaseConversation {
    protected final State initialState = new State("initial state");
    protected Signal lostConnectionState = new Signal("Network protocol lost connection");
    protected Signal connectedState = new Signal("Connecting and checking version successful");
    protected Signal versionFailedState = new Signal("Connecting and checking version failed");
    protected Signal timeoutState = new Signal("Server reply timeout");
    protected Signal connectFailedState = new Signal("Connection attempt by network protocol has failed");
    protected Signal positiveState = new Signal("positiveDecision");
    protected Signal negativeState = new Signal("negativeDecision");
    protected Signal dismissedState = new Signal("notificationDismissed");
    protected Signal cancelledState = new Signal("User cancels while showing progress notification");
    protected PasswordState passwordState = new PasswordState("User has entered password(s)");
    protected ApplicationContext application;
    protected Connection protocol;
    protected CommandDispatcher dialogs;
    protected Event eventHandler;
    protected CommandListenerImpl idleState;
    protected MessageVisitor networkListener;
    protected StateMachine stateMachine;
    protected final boolean recoveryEnabled;

    abstract Event createEventHandler();

    abstract MessageVisitor createNetworkListener();

    public LoginStateMachine(ApplicationContext application, Connection connection) {
        this.application = application;
        this.protocol = connection;
        this.dialogs = application.getCache();
        // createEventHandler and createNetworkListener are called from this constructor, so the
        // overrides run before the subclass's own field initializers and constructor body, and
        // they must not rely on subclass fields.
        this.eventHandler = createEventHandler();
        this.idleState = new CommandListenerImpl();
        // idleState is later passed to dialogs as their response listener; it hands the answers to eventHandler.
        this.idleState.addListener(this.eventHandler);
        this.networkListener = createNetworkListener();
        // The listener is registered here, before stateMachine is assigned and before init starts
        // it.
        application.getNetwork().addListener(this.networkListener);
        // For example, a subclass named Credentials gets a machine named with its fully qualified
        // class name followed by _StateMachine.
        this.stateMachine = new StateMachine(new StringBuffer().append(getClass().getName()).append("_StateMachine").toString());
        // The feature setting is read once, at construction; the final field keeps that value for
        // the life of the instance.
        this.recoveryEnabled = ResetHelper.getFeatureList().getHidePasswordSettings().isEnabled();
    }

    protected void init() {
        // The initial state is set before start. The constructor does not call init, so the
        // machine stays unstarted until it is called.
        this.stateMachine.setInitialState(this.initialState);
        this.stateMachine.start();
    }

    @Override
    public Event getTarget() {
        return this.eventHandler;
    }

    void transition(Signal event) {
        this.stateMachine.processSignal(event);
    }
}
