package com.evralin.call.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.ToneGenerator;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.Conversation;
import com.evralin.connection.handlers.Credentials;
import com.evralin.engine2.ApplicationContext;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.StandIn;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.QnUuid;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToneGenerator;

/**
 * The states a call goes through: the logged-in user's engine opens a call with a peer through
 * the engine's call controller; the peer's call events arrive as the server sends them, through the
 * client's connection and conversation manager; the user's answers come through the call actions
 * the call screen uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallStateTransitionsTest {

    private static final String PEER = "+41797654321";

    private ApplicationContext engine;
    private CallController calls;
    private Conversation conversation;
    private CallController2 call;

    @Before
    public void logInAndOpenACall() throws Exception {
        Credentials credentials = StandIn.logIn(StandIn.PASSWORD);
        assertTrue(StandIn.waitFor(credentials::isRemotelyLoggedIn));
        engine = StandIn.platform();
        // The engine as its configuration builds it when calls are on (EngineConfig, TYPING).
        calls = new CallController();
        calls.removeGroup(engine);
        engine.getConversationManager().registerHandler(ChatEntryType.TYPING, calls);
        conversation = engine.getConversationManager().openConversation(new Msisdn[] {
                Msisdn.parse(StandIn.NUMBER), Msisdn.parse(PEER) });
        call = (CallController2) conversation.getHandler(ChatEntryType.TYPING);
        assertEquals("hungup", state());
    }

    @Test
    public void anIncomingCallRingsIsAcceptedAndHungUp() throws Exception {
        receive(6);
        assertTrue(reaches("ringing"));
        assertTrue(StandIn.waitFor(calls::hasRingingCall));

        new CallActions(call).enterSecond();
        assertTrue(reaches("waitingForServerConfirmationIncoming"));
        receive(17);
        assertTrue(reaches("talking"));
        assertTrue(StandIn.waitFor(calls::hasActiveCall));

        new CallActions(call).enterSeventh();
        assertTrue(reaches("hungup"));
        assertFalse(calls.isInCall());
    }

    @Test
    public void anOutgoingCallIsPickedUp() throws Exception {
        ShadowToneGenerator.reset();
        new CallActions(call).enterFirst();
        assertTrue(reaches("waitingForServerConfirmationOutgoing"));
        receive(3);
        assertTrue(reaches("calling"));
        receive(7);
        assertTrue(reaches("waitingForPickUp"));
        // While the peer's phone rings, the caller hears the ringback tone.
        assertTrue(StandIn.waitFor(() -> ShadowToneGenerator.getPlayedTones().stream()
                .anyMatch(tone -> tone.type() == ToneGenerator.TONE_SUP_RINGTONE)));
        receive(18);
        assertTrue(reaches("talking"));
    }

    @Test
    public void aRejectedCallEndsUnsuccessful() throws Exception {
        new CallActions(call).enterFirst();
        assertTrue(reaches("waitingForServerConfirmationOutgoing"));
        receive(3);
        assertTrue(reaches("calling"));
        receive(10);
        assertTrue(reaches("unsuccessfulCall"));
        assertFalse(calls.hasActiveCall());
    }

    /**
     * The peer's call event of the given type in this conversation, with the server's time and the
     * audio server (field 608), as the server sends it (a conversation event, type 106) and the
     * client's connection receives it on the engine's thread.
     */
    private void receive(int type) throws Exception {
        final CallEventMessage event = new CallEventMessage();
        event.setCategory(1);
        event.setEventType(type);
        event.setConversation(NetworkEvents.conversationIdToProtocol(conversation.getSession()));
        event.setFooter(NetworkEvents.msisdnToProtocol(Msisdn.parse(PEER)));
        event.setTimestamp(NetworkEvents.currentTimestamp());
        final byte[] wire = Serializer.toBytes(new Message(output -> {
            output.writeInt32(1, 106);
            output.writeMessage(109, new Message(conversationEvent -> {
                conversationEvent.writeMessage(50, NetworkEvents.uuidToProtocol(QnUuid.getInstance()));
                conversationEvent.writeMessage(1, new Message(callEvent -> {
                    event.writeTo(callEvent);
                    callEvent.writeString(608, "127.0.0.1");
                }));
            }));
        }));
        engine.getThread().submit(() -> engine.getNetwork().getConnection().dispatch(wire));
    }

    /** A message written by the given fields. */
    private static final class Message implements Writable {
        private final Fields fields;

        Message(Fields fields) {
            this.fields = fields;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            fields.writeTo(output);
        }

        public void readFrom(CodedInputStream input) {
        }
    }

    private interface Fields {
        void writeTo(CodedOutputStream output) throws IOException;
    }

    private boolean reaches(String state) throws InterruptedException {
        return StandIn.waitFor(() -> state().equals(state));
    }

    /** The innermost state the call is in. */
    private String state() {
        return CallController2.getStateMachine(call).describeStates().split(" < ")[0];
    }
}
