package com.evralin.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.Peer;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.StandIn;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** A 1:1 chat between the user and a peer (ChatPeer, a second user in a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatTest {

    static final String USER = "+41791234567";
    private static final String PEER = "+41797654321";

    @Test
    public void aTypedMessageReachesThePeerAndTheAnswerShows() throws Exception {
        try (Peer peer = Peer.start(ChatPeer.class, PEER, "peer-1")) {
            AddressBook.open();
            AddressBook.add("Peer", PEER);
            ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "Peer");

            // an empty message is refused
            ((EditText) chat.findViewById(ViewIds.messageInput)).onEditorAction(EditorInfo.IME_ACTION_SEND);
            assertEquals("Message empty.", ShadowToast.getTextOfLatestToast());

            ChatScreen.send(chat, "hello");
            assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).equals(Arrays.asList("hello"))));
            // the server took it for the peer, who has not logged in yet: no longer "sending"
            ListView list = (ListView) chat.findViewById(ViewIds.chatMessageList);
            assertTrue(StandIn.waitFor(() -> list.getAdapter().getView(0, null, list)
                    .findViewById(ViewIds.progressSpinner).getVisibility() == View.GONE));

            // the peer logs in, gets it, reads it and answers
            peer.tell("log in");
            assertTrue(peer.saw("ready"));
            assertTrue(peer.saw("read hello"));
            assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).equals(Arrays.asList("hello", "hi back"))));

            // no message notification (id 1) for the user's own message nor for one arriving in the chat shown
            NotificationManager notices = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
            Supplier<List<Notification>> messages = () -> Arrays.stream(notices.getActiveNotifications())
                    .filter(n -> n.getId() == 1).map(StatusBarNotification::getNotification).collect(Collectors.toList());
            assertEquals(0, messages.get().size());
            // back on the home screen, a message posts one; a second replaces it
            chat.onBackPressed();
            StandIn.back();
            peer.tell("one");
            assertTrue(StandIn.waitFor(() -> messages.get().size() == 1));
            Notification first = messages.get().get(0);
            assertEquals("New message from Peer.", String.valueOf(first.tickerText));
            peer.tell("two");
            assertTrue(StandIn.waitFor(() -> messages.get().get(0) != first));
            assertEquals(1, messages.get().size());
            // tapping it opens that chat and clears it
            messages.get().get(0).contentIntent.send();
            ChatActivity opened = StandIn.started(ChatActivity.class);
            assertEquals(Arrays.asList("hello", "hi back", "one", "two"), ChatScreen.shown(opened));
            assertEquals(0, messages.get().size());
            assertTrue(peer.passed());
        }
    }
}
