/*
 * Plays the second user for ChatTest's first test and talks to it through Peer.hear and Peer.say.
 * It waits to be told to log in, then opens the chat and reports "ready". It looks for "hello" and
 * reports "read hello", then answers "hi back". After that it sends each further line it hears as
 * a chat message. ChatTest waits for "ready" and then "read hello", in that order.
 */
package com.evralin.commons;

import static org.junit.Assert.assertTrue;

import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.Peer;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.StandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** ChatTest's peer: logs in, opens the chat with the user, reads the user's message, answers and sends what it is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatPeer {

    @Test
    public void readsAndAnswers() throws Exception {
        AddressBook.open();
        AddressBook.add("User", ChatTest.USER);
        Peer.hear(); // the user has sent the message
        ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "User");
        Peer.say("ready");
        boolean read = false;
        // There are at most six waitFor rounds, and the loop stops at the first one that sees
        // "hello".
        for (int i = 0; i < 6 && !read; i++) {
            read = StandIn.waitFor(() -> ChatScreen.shown(chat).contains("hello"));
        }
        assertTrue(read);
        Peer.say("read hello");
        ChatScreen.send(chat, "hi back");
        // Relays the lines ChatTest tells it ("one", then "two") as chat messages until hear
        // returns null.
        for (String line; (line = Peer.hear()) != null;) {
            ChatScreen.send(chat, line);
        }
    }
}
