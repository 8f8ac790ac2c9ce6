/*
 * Connects a network connection handler to listeners in both directions. The handler gets this
 * object as its session, and onData passes raw buffers back to it unchanged. Packets handed to
 * dispatch are fired on one of seven listener groups, chosen by their numeric type. Outgoing sends
 * turn recipients into protocol attachments and pass them to the inherited sendEnvelope. Transmit
 * results reported through messageTransmitted and messageFailed are fired on the acknowledgement
 * group.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.network.message.Attachment;
import com.evralin.network.message.Body;
import com.evralin.network.message.SessionMessage;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;
import java.util.Vector;

/**
 * ProtocolDispatcher supplies the sendEnvelope and sendQuery calls used below; ConnectionRequest
 * is the face this object shows to the layer that reports transmit results.
 */
public class Connection extends ProtocolDispatcher implements ConnectionRequest {
    /**
     * Class object for this type, resolved by name in the static block and used to obtain the
     * class logger.
     */
    static Class loggerClass;
    private static final Logger log;
    private final com.evralin.events.EventSender ackListeners;
    /**
     * When true, dispatch discards every packet before routing it, logging one debug line per
     * packet.
     */
    private boolean dropTestMessages = false;
    private final com.evralin.events.EventSender errorListeners;
    private final com.evralin.network.ConnectionHandler network;
    private final com.evralin.events.EventSender sessionListeners;
    private final com.evralin.events.EventSender protocolListeners;
    private String name = "";
    private final com.evralin.events.EventSender messageListeners;
    private final com.evralin.events.EventSender stateListeners;
    private final com.evralin.events.EventSender timeoutListeners;

    static {
        // Resolves this class by name through loadClass, which turns a missing class into
        // NoClassDefFoundError; the result keys the class logger.
        if (loggerClass == null) {
            loggerClass = loadClass("com.evralin.network.packet.Connection");
        }
        log = Logger.getClassLogger(loggerClass);
    }

    public Connection(com.evralin.network.ConnectionHandler network) {
        this.network = network;
        // The handler is given this connection before the listener groups below are created, so it
        // must not add listeners or dispatch packets through this object during setSession.
        network.setSession(this);
        this.sessionListeners = new com.evralin.events.EventSender();
        this.messageListeners = new com.evralin.events.EventSender();
        this.stateListeners = new com.evralin.events.EventSender();
        this.errorListeners = new com.evralin.events.EventSender();
        this.ackListeners = new com.evralin.events.EventSender();
        this.timeoutListeners = new com.evralin.events.EventSender();
        this.protocolListeners = new com.evralin.events.EventSender();
    }

    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message, so the lookup can run inside a static initializer.
     */
    static Class loadClass(String className) {
        Class cls;
        try {
            cls = Class.forName(className);
            return cls;
        } catch (ClassNotFoundException msg) {
            throw new NoClassDefFoundError(msg.getMessage());
        }
    }

    /**
     * Hands the raw buffer, port and connection id straight to the handler; no parsing happens
     * here.
     */
    @Override
    protected void onData(byte[] buffer, int port, QnUuid connectionId) {
        this.network.deliverMessage(buffer, port, connectionId);
    }

    /**
     * Writes one debug line per incoming message: IN@, the connection name, then MessageDumper's
     * tagged description of the message and its context value; logOutgoing does the same with
     * OUT@.
     */
    @Override
    protected void logIncoming(com.talvora.stream.Writable msg, int context) {
        log.debug(new StringBuffer().append("IN@").append(this.name).append(":").append(MessageDumper.describeTagged(msg, context)).toString());
    }

    @Override
    protected void logOutgoing(com.talvora.stream.Writable msg, int context) {
        log.debug(new StringBuffer().append("OUT@").append(this.name).append(":").append(MessageDumper.describeTagged(msg, context)).toString());
    }

    /**
     * Each add/remove pair edits a single listener group; dispatch decides which packet types
     * reach which group.
     */
    public void addSessionListener(Event listener) {
        this.sessionListeners.addListener(listener);
    }

    public void removeSessionListener(Event listener) {
        this.sessionListeners.removeListener(listener);
    }

    public void addMessageListener(Event listener) {
        this.messageListeners.addListener(listener);
    }

    public void removeMessageListener(Event listener) {
        this.messageListeners.removeListener(listener);
    }

    public void addStateListener(Event listener) {
        this.stateListeners.addListener(listener);
    }

    public void removeStateListener(Event listener) {
        this.stateListeners.removeListener(listener);
    }

    public void addErrorListener(Event listener) {
        this.errorListeners.addListener(listener);
    }

    public void removeErrorListener(Event listener) {
        this.errorListeners.removeListener(listener);
    }

    public void addAckListener(Event listener) {
        this.ackListeners.addListener(listener);
    }

    public void removeAckListener(Event listener) {
        this.ackListeners.removeListener(listener);
    }

    public void addTimeoutListener(Event listener) {
        this.timeoutListeners.addListener(listener);
    }

    public void removeTimeoutListener(Event listener) {
        this.timeoutListeners.removeListener(listener);
    }

    public void addProtocolListener(Event listener) {
        this.protocolListeners.addListener(listener);
    }

    public void removeProtocolListener(Event listener) {
        this.protocolListeners.removeListener(listener);
    }

    /**
     * Registers the listener with every group but the acknowledgement group, whose types 139 and
     * 140 reach it through the message group, so each packet arrives once.
     */
    public void addListener(Event listener) {
        this.sessionListeners.addListener(listener);
        this.messageListeners.addListener(listener);
        this.stateListeners.addListener(listener);
        this.errorListeners.addListener(listener);
        this.timeoutListeners.addListener(listener);
        this.protocolListeners.addListener(listener);
    }

    /**
     * Mirrors addListener and leaves the acknowledgement group untouched, so a listener added with
     * addAckListener must be removed with removeAckListener.
     */
    public void removeListener(Event listener) {
        this.sessionListeners.removeListener(listener);
        this.messageListeners.removeListener(listener);
        this.stateListeners.removeListener(listener);
        this.errorListeners.removeListener(listener);
        this.timeoutListeners.removeListener(listener);
        this.protocolListeners.removeListener(listener);
    }

    /** Routes an incoming packet to the listener group for its type. */
    @Override
    protected void dispatch(Packet packet) {
        // The test switch returns before any routing, so while it is set even type 1 never reaches
        // the handler.
        if (this.dropTestMessages) {
            log.debug("dropped for testing purposes");
            return;
        }
        // Every case returns after firing, so a packet reaches at most two groups (139 and 140
        // reach two). Types not listed fall to default and are dropped without a log line; this
        // includes 0, which a Packet keeps until setType is called.
        switch (packet.getType()) {
            case 1:
                this.network.onServerReady();
                return;
            case 3:
            case 5:
            case 7:
            case 10:
            case 12:
            case 14:
            case 17:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
            case 28:
            case 30:
            case 31:
            case 33:
                this.stateListeners.fire(packet);
                return;
            case 26:
            case 35:
            case 37:
            case 39:
            case 92:
                this.errorListeners.fire(packet);
                return;
            case 40:
            case 45:
            case 47:
            case 48:
            case 49:
            case 51:
            case 52:
            case 54:
            case 55:
            case 57:
            case 58:
            case 60:
            case 61:
            case 62:
            case 64:
            case 65:
            case 67:
            case 68:
            case 70:
            case 71:
            case 73:
            case 74:
            case 76:
            case 77:
            case 82:
            case 83:
            case 84:
            case 90:
            case 93:
            case 95:
            case 142:
            case 146:
            case 147:
                this.sessionListeners.fire(packet);
                return;
            case 99:
            case 100:
            case 101:
            case 102:
            case 105:
            case 106:
            case 108:
            case 125:
            case 126:
            case 128:
            case 129:
                this.messageListeners.fire(packet);
                return;
            case 110:
                // Type 110 is routed by the version inside its data, so the packet must be a
                // NotificationMessage or the cast throws ClassCastException. Versions 111 to 115
                // go to the protocol group, 116 to the message group, and any other version is
                // discarded; version 113, for example, reaches protocol listeners only.
                int type = ((NotificationMessage) packet).getData().getVersion();
                if (type == 111 || type == 112 || type == 113 || type == 115 || type == 114) {
                    this.protocolListeners.fire(packet);
                    return;
                } else if (type == 116) {
                    this.messageListeners.fire(packet);
                    return;
                } else {
                    return;
                }
            case 133:
                // A type-133 packet must be a RectPacket. Its edges become a ServiceStatusEvent
                // (left to firstValue through bottom to fourthValue), which is fired on the
                // handler rather than on a listener group.
                RectPacket rect = (RectPacket) packet;
                this.network.fire(new ServiceStatusEvent(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom()));
                return;
            case 135:
                this.timeoutListeners.fire(packet);
                return;
            case 139:
            case 140:
                // The message group fires before the acknowledgement group, so a listener
                // registered in both receives the packet twice, in that order.
                this.messageListeners.fire(packet);
                this.ackListeners.fire(packet);
                return;
            default:
        }
    }

    @Override
    public com.evralin.network.ConnectionHandler getNetwork() {
        return this.network;
    }

    @Override
    public void messageTransmitted(QnUuid uuid) {
        // Only the acknowledgement group hears transmit results, so a listener registered only
        // through addListener never receives these events.
        this.ackListeners.fire(new TransmissionCompletedEvent(uuid));
    }

    @Override
    public void messageFailed(QnUuid uuid) {
        this.ackListeners.fire(new TransmissionFailedEvent(uuid));
    }

    /**
     * Throws MalformedMsisdnException naming the field and the container's runtime class;
     * container is only dereferenced on failure, when its class name is read.
     */
    public static void requireMemberNonNull(Object container, String field, Object value) throws MalformedMsisdnException {
        if (value == null) {
            throw new MalformedMsisdnException(new StringBuffer().append("Member ").append(field).append(" in ").append(container.getClass().getName()).append(" is null").toString(), null);
        }
    }

    /**
     * A null array fails the same way as a wrong length. For example, a 15-byte value for field id
     * with size 16 yields "Member id in <container class> does not match expected size 16".
     */
    public static void requireMemberSize(Object container, String field, byte[] value, int size) throws MalformedMsisdnException {
        if (value == null || value.length != size) {
            throw new MalformedMsisdnException(new StringBuffer().append("Member ").append(field).append(" in ").append(container.getClass().getName()).append(" does not match expected size ").append(size).toString(), null);
        }
    }

    /**
     * Resetting only issues the inherited sendQuery; no listener group or local field is cleared.
     */
    @Override
    public void reset() {
        sendQuery();
    }

    /**
     * Pushes the blocks written so far out of the socket buffer, so a queued request leaves at
     * once.
     */
    public void flush() {
        // With no active connection the call does nothing. Otherwise it locks the connection
        // object, so the flush cannot interleave with other code that synchronizes on it.
        com.evralin.network.Connection active = this.network.getActiveConnection();
        if (active != null) {
            synchronized (active) {
                active.flush();
            }
        }
    }

    /**
     * Sends to one target under a fresh QnUuid with reliable set to false; sendMessageWithUuid
     * lets the caller choose both.
     */
    public void sendMessage(Recipient source, Recipient target, SessionMessage message) {
        sendMessageWithUuid(source, target, message, QnUuid.getInstance(), false);
    }

    /**
     * Wraps the single target in a Vector so one-target and many-target sends share
     * sendMessageToAll.
     */
    public void sendMessageWithUuid(Recipient source, Recipient target, SessionMessage message, QnUuid uuid, boolean reliable) {
        Vector targets = new Vector();
        targets.addElement(target);
        sendMessageToAll(source, targets, message, uuid, reliable);
    }

    /**
     * Each recipient becomes an Attachment holding its address as a protocol handle and its device
     * index as the count; source and target addresses must be Msisdn or the casts throw
     * ClassCastException. An empty targets Vector still sends, with an empty Body, and the third
     * sendEnvelope argument is passed as null.
     */
    public void sendMessageToAll(Recipient source, Vector targets, SessionMessage message, QnUuid uuid, boolean reliable) {
        Attachment protocolDevice = new Attachment();
        protocolDevice.setRequest(NetworkEvents.msisdnToProtocol((Msisdn) source.getAddress()));
        protocolDevice.setCount(source.getIndex());
        Body body = new Body();
        Enumeration elements = targets.elements();
        while (elements.hasMoreElements()) {
            Recipient targetDevice = (Recipient) elements.nextElement();
            Attachment protocolTarget = new Attachment();
            protocolTarget.setRequest(NetworkEvents.msisdnToProtocol((Msisdn) targetDevice.getAddress()));
            protocolTarget.setCount(targetDevice.getIndex());
            body.addItem(protocolTarget);
        }
        sendEnvelope(protocolDevice, body, null, message, uuid, reliable);
    }
}
