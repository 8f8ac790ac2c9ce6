package com.evralin.chat.factory;

import static org.junit.Assert.assertTrue;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.Conversation;
import com.evralin.connection.handlers.Credentials;
import com.evralin.engine2.ApplicationContext;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.StandIn;
import com.evralin.recipient.Msisdn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A chat message the logged-in user sends in a conversation goes out through the outbox to the
 * server, signed for the peer, in an envelope the server keeps for the peer's number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatSendTest {

    private static final String PEER = "+41797654321";

    @Test
    public void aSentMessageGoesToTheServerForThePeer() throws Exception {
        Credentials credentials = StandIn.logIn(StandIn.PASSWORD);
        assertTrue(StandIn.waitFor(credentials::isRemotelyLoggedIn));
        final ApplicationContext engine = StandIn.platform();
        Conversation conversation = engine.getConversationManager().openConversation(new Msisdn[] {
                Msisdn.parse(StandIn.NUMBER), Msisdn.parse(PEER) });
        final ChannelMessageHandler chat = (ChannelMessageHandler) conversation.getHandler(ChatEntryType.MESSAGE);

        engine.getThread().submit(() -> chat.sendTextMessage("hello"));
        assertTrue(StandIn.waitFor(() -> StandIn.server.getPendingFor(PEER) > 0));
    }
}
