package com.evralin.commons;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.StandIn;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The conversations tab of the home screen, and the history the chats keep. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConversationsTest {

    private static final String PEER = "+41797654321";

    /** The user writes to the peer from the contact tab: "hello" shows in the chat. */
    private static Activity chatted() throws Exception {
        StandIn.server.addUser(PEER, "peer-1");
        AddressBook.open();
        AddressBook.add("Peer", PEER);
        Activity home = StandIn.logInToHome();
        ChatActivity chat = ChatScreen.open(home, "Peer");
        ChatScreen.send(chat, "hello");
        assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).equals(Arrays.asList("hello"))));
        chat.finish();
        return home;
    }

    @Test
    public void aNewConversationIsListedAndOpensItsChat() throws Exception {
        Activity home = chatted();
        // the user taps the conversations tab (its icon carries the tab's tag)
        View tab = home.getWindow().getDecorView().findViewWithTag("messages");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ListView list = (ListView) home.findViewById(ViewIds.eventLogEntries);
        assertTrue(StandIn.waitFor(() -> ChatScreen.rows(list, ViewIds.who).equals(Arrays.asList("Peer"))));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        ChatActivity chat = StandIn.started(ChatActivity.class);
        assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).equals(Arrays.asList("hello"))));
    }
}
