package com.evralin.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.evralin.emoticonskeyboard.EmoticonViewIds;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.Peer;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.StandIn;
import com.evralin.utils.QnDateFormat;
import com.evralin.utils.datastorage.SettingsStore;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenu;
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
            Date sent = new Date();
            assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).equals(Arrays.asList("hello", "hi back"))));
            // the answer shows the time it was sent at, not 0
            String time = String.valueOf(((TextView) list.getAdapter().getView(1, null, list).findViewById(ViewIds.time)).getText());
            assertTrue(time, Arrays.asList(QnDateFormat.getInstance().formatTime(sent),
                    QnDateFormat.getInstance().formatTime(new Date())).contains(time));
            // a tap on the answer: the peer is in the address book, so no "Add to phonebook"/"Update phonebook"
            ContextMenuBuilder sender = new ContextMenuBuilder(chat);
            list.getAdapter().getView(1, null, list).createContextMenu(sender);
            assertFalse(sender.findItem(ViewIds.addToPhonebook).isVisible());
            assertFalse(sender.findItem(ViewIds.updatePhonebook).isVisible());
            // the chat's menu holds "Block contact" once
            Menu menu = new RoboMenu(chat);
            chat.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
            int blocks = 0;
            for (int i = 0; i < menu.size(); i++) {
                blocks += menu.getItem(i).getItemId() == ViewIds.blockContact ? 1 : 0;
            }
            assertEquals(1, blocks);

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

    @Test
    public void afterLogoutAndLoginTheChosenEmoticonsTabIsKept() throws Exception {
        StandIn.server.addUser(PEER, "peer-1");
        AddressBook.open();
        AddressBook.add("Peer", PEER);
        // a chat opened and closed, Logout, a new login, the chat again
        HomescreenActivity home = StandIn.logInToHome();
        ChatScreen.open(home, "Peer").finish();
        StandIn.back();
        assertTrue(StandIn.tapMenu(home, ViewIds.logout));
        assertTrue(StandIn.waitFor(() -> !StandIn.platform().getCredentials().isLocallyLoggedIn()));
        ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "Peer");
        // the emoticons keyboard: the user picks the nature tab, which the user's store keeps
        chat.findViewById(ViewIds.emoticons_button).performClick();
        PopupWindow keyboard = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TabHost) keyboard.getContentView().findViewById(EmoticonViewIds.emoticons_tabhost)).setCurrentTabByTag("nature");
        assertEquals("3", new SettingsStore(StandIn.platform().getDataStorage(), "EmoticonsKeyboardSettings.pref")
                .get("last_category"));
    }
}
