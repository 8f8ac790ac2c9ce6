package com.evralin.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.evralin.myenigma.R;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A 1:1 chat between the user and a peer (ChatPeer, TellPeer: a second user in a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatTest {

    /**
     * ChatPeer adds this number to its address book as "User", so the peer knows the tested user
     * by it.
     */
    static final String USER = "+41791234567";
    /**
     * Shared by the tests that do not need a peer of their own.
     */
    private static final String PEER = "+41797654321";
    /**
     * A peer of its own, under a name of its own: the stand-in (one for the class) keeps what users found of
     * each other, and the app's storage (one for the class, as PinLockTest's restart shows) the contacts of the
     * earlier tests, which the login's sync drops only after the contact tab shows them.
     */
    private static final String BLOCKED = "+41797654322";
    /**
     * Kept apart from the other numbers for the same reason as BLOCKED.
     */
    private static final String EMOTICONS = "+41797654323";

    @Test
    public void aTypedMessageReachesThePeerAndTheAnswerShows() throws Exception {
        // try-with-resources closes the peer even when an assertion fails.
        try (Peer peer = Peer.start(ChatPeer.class, PEER, "peer-1")) {
            AddressBook.open();
            AddressBook.add("Peer", PEER);
            ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "Peer");

            // an empty message is refused
            ((EditText) chat.findViewById(ViewIds.messageInput)).onEditorAction(EditorInfo.IME_ACTION_SEND);
            // The send action on an empty field must only show the toast; the next check expects
            // exactly one message in the list.
            assertEquals("Message empty.", ShadowToast.getTextOfLatestToast());

            ChatScreen.send(chat, "hello");
            assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).equals(Arrays.asList("hello"))));
            // the server took it for the peer, who has not logged in yet: no longer "sending"
            ListView list = (ListView) chat.findViewById(ViewIds.chatMessageList);
            assertTrue(StandIn.waitFor(() -> list.getAdapter().getView(0, null, list)
                    .findViewById(ViewIds.progressSpinner).getVisibility() == View.GONE));

            // the peer logs in, gets it, reads it and answers
            peer.tell("log in");
            // saw takes the peer's reports in order: "ready" after its login, then "read hello"
            // once its chat showed the message.
            assertTrue(peer.saw("ready"));
            assertTrue(peer.saw("read hello"));
            // Taken before the answer shows; together with the time taken after it, it bounds the
            // minute in which the answer was sent.
            Date sent = new Date();
            assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).equals(Arrays.asList("hello", "hi back"))));
            // the answer shows the time it was sent at, not 0
            String time = String.valueOf(((TextView) list.getAdapter().getView(1, null, list).findViewById(ViewIds.time)).getText());
            // Two candidates keep a minute boundary crossed during the wait from failing the test;
            // for example, sent at 10:59:59 and checked at 11:00:01, either minute is accepted.
            assertTrue(time, Arrays.asList(QnDateFormat.getInstance().formatTime(sent),
                    QnDateFormat.getInstance().formatTime(new Date())).contains(time));
            // a tap on the answer: the peer is in the address book, so no "Add to phonebook"/"Update phonebook"
            ContextMenuBuilder sender = new ContextMenuBuilder(chat);
            // Builds the row's context menu into a ContextMenuBuilder, so the visibility of its
            // items can be read without showing the menu.
            list.getAdapter().getView(1, null, list).createContextMenu(sender);
            assertFalse(sender.findItem(ViewIds.addToPhonebook).isVisible());
            assertFalse(sender.findItem(ViewIds.updatePhonebook).isVisible());
            // the chat's menu holds "Block contact" once
            Menu menu = StandIn.menu(chat);
            int blocks = 0;
            for (int i = 0; i < menu.size(); i++) {
                // Counts the matching ids instead of using findItem, which would stop at the first
                // match and miss a duplicate.
                blocks += menu.getItem(i).getItemId() == ViewIds.blockContact ? 1 : 0;
            }
            assertEquals(1, blocks);

            // no message notification (id 1) for the user's own message nor for one arriving in the chat shown
            NotificationManager notices = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
            // A Supplier, so each call reads the active notifications anew; waitFor needs this to
            // see notifications posted later.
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
            // Compared by reference: the wait ends once a new Notification object stands under id
            // 1, and the size check after it shows that it replaced the first one instead of
            // adding a second.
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
        // Registers the peer with the server only; no peer JVM runs, because this test never needs
        // a reply.
        StandIn.server.addUser(PEER, "peer-1");
        AddressBook.open();
        AddressBook.add("Peer", PEER);
        // a chat opened and closed, Logout, a new login, the chat again
        HomescreenActivity home = StandIn.logInToHome();
        ChatScreen.open(home, "Peer").finish();
        StandIn.back();
        assertTrue(StandIn.tapMenu(home, ViewIds.logout));
        // Waits until the credentials report no local login before logging in again.
        assertTrue(StandIn.waitFor(() -> !StandIn.platform().getCredentials().isLocallyLoggedIn()));
        ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "Peer");
        // the emoticons keyboard: the user picks the nature tab, which the user's store keeps
        chat.findViewById(ViewIds.emoticons_button).performClick();
        // The keyboard shows as a popup window, and it is the latest one the application's shadow
        // recorded.
        PopupWindow keyboard = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TabHost) keyboard.getContentView().findViewById(EmoticonViewIds.emoticons_tabhost)).setCurrentTabByTag("nature");
        // Read through a new SettingsStore on the platform's data storage and the keyboard's file,
        // so the check sees what that store holds and not the keyboard's own state.
        assertEquals("3", new SettingsStore(StandIn.platform().getDataStorage(), "EmoticonsKeyboardSettings.pref")
                .get("last_category"));
    }

    @Test
    public void aBlockedPeersMessagesStayAwayUntilUnblocked() throws Exception {
        try (Peer peer = Peer.start(TellPeer.class, BLOCKED, "peer-1")) {
            AddressBook.open();
            AddressBook.add("Bea", BLOCKED);
            HomescreenActivity home = StandIn.logInToHome();
            ChatActivity chat = ChatScreen.open(home, "Bea");
            // Waits for the peer's "ready" before telling it to send.
            assertTrue(peer.saw("ready"));
            peer.tell("send hi");
            assertTrue(peer.saw("sent hi"));
            // A first message from the peer shows normally, before the block.
            assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).contains("hi")));

            // blocked from the chat's menu: the item turns into "Unblock contact"; the chat takes no message
            assertTrue(StandIn.tapMenu(chat, ViewIds.blockContact));
            // waitFor covers the title changing some time after the tap returns.
            assertTrue(StandIn.waitFor(() -> "Unblock contact".equals(
                    String.valueOf(StandIn.menu(chat).findItem(ViewIds.blockContact).getTitle()))));
            ChatScreen.send(chat, "to blocked");
            assertEquals("Cannot send message to disabled contact.", ShadowToast.getTextOfLatestToast());
            // The peer sends while blocked; the exact list checked at the end shows that this
            // message never arrived.
            peer.tell("send while blocked");
            assertTrue(peer.saw("sent while blocked"));

            // the server keeps it: after a new login the blocked contacts (home menu) list the peer
            chat.finish();
            StandIn.back();
            assertTrue(StandIn.tapMenu(home, ViewIds.logout));
            assertTrue(StandIn.waitFor(() -> !StandIn.platform().getCredentials().isLocallyLoggedIn()));
            HomescreenActivity again = StandIn.logInToHome();
            // The blocked-contacts list is reached from the contact tab's menu and shows in the
            // same contact list view.
            StandIn.tapTab(again, "contacts");
            assertTrue(StandIn.tapMenu(again, ViewIds.blockedContacts));
            ListView blocked = (ListView) again.findViewById(ViewIds.contactList);
            assertTrue(StandIn.waitFor(() -> ChatScreen.rows(blocked, ViewIds.contactName).equals(Arrays.asList("Bea"))));
            // The filter label confirms that the list is the blocked view and not the normal
            // contacts.
            assertEquals("Blocked", ((TextView) again.findViewById(ViewIds.blockedFilter)).getText().toString());

            // unblocked from its context menu: the peer's messages come again
            StandIn.longPress(blocked, 0);
            StandIn.tapItem("Unblock contact");
            // Bea leaving the blocked list is the sign that the unblock took effect.
            assertTrue(StandIn.waitFor(() -> !ChatScreen.rows(blocked, ViewIds.contactName).contains("Bea")));
            peer.tell("send after");
            // Opened from the conversations tab, which lists Bea because of the earlier message.
            ChatActivity chatAgain = ChatScreen.openConversation(again, "Bea");
            assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chatAgain).contains("after")));
            // The list must be exactly "hi" and "after": neither the user's refused text nor
            // "while blocked" may show.
            assertEquals(Arrays.asList("hi", "after"), ChatScreen.shown(chatAgain));
            assertTrue(peer.passed());
        }
    }

    @Test
    public void clearChatEmptiesTheOpenChat() throws Exception {
        // As in the emoticons-tab test, the peer only needs to exist on the server.
        StandIn.server.addUser(PEER, "peer-1");
        AddressBook.open();
        AddressBook.add("Peer", PEER);
        HomescreenActivity home = StandIn.logInToHome();
        ChatActivity chat = ChatScreen.open(home, "Peer");
        ChatScreen.send(chat, "hello");
        assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).contains("hello")));
        // Clear chat, confirmed (Delete): the open chat empties, and so it opens again
        assertTrue(StandIn.tapMenu(chat, ViewIds.clearChat));
        // StandIn.ok answers the confirmation that the menu item opens.
        StandIn.ok();
        assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).isEmpty()));
        assertEquals("Chat deleted.", ShadowToast.getTextOfLatestToast());
        chat.finish();
        StandIn.back();
        // The chat, opened again from the contact tab, must still show nothing, so the clear
        // reached the kept history and not just the list on screen.
        assertEquals(Arrays.asList(), ChatScreen.shown(ChatScreen.open(home, "Peer")));
    }

    @Test
    public void aPickedEmoticonGoesIntoTheTextAndReachesThePeer() throws Exception {
        try (Peer peer = Peer.start(TellPeer.class, EMOTICONS, "peer-1")) {
            AddressBook.open();
            AddressBook.add("Emma", EMOTICONS);
            ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "Emma");
            assertTrue(peer.saw("ready"));
            EditText input = (EditText) chat.findViewById(ViewIds.messageInput);
            input.setText("hi ");
            // Puts the caret after "hi ", where the picked emoticon is inserted.
            input.setSelection(3);
            // the emoticons button opens the keyboard (on the tab last picked); the user picks the people
            // tab and taps the first one of the page shown
            chat.findViewById(ViewIds.emoticons_button).performClick();
            View keyboard = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((TabHost) keyboard.findViewById(EmoticonViewIds.emoticons_tabhost)).setCurrentTabByTag("people");
            // Lets the tab switch settle so the pager holds the people pages before they are read.
            ShadowLooper.idleMainLooper();
            ViewPager pager = (ViewPager) keyboard.findViewById(R.id.emoticons_keyboard_pager);
            View page = pager.getChildAt(0);
            // Walks the pager's children until one's left edge equals the scroll offset; that is
            // the page on screen, which need not be child 0.
            for (int i = 0; page.getLeft() != pager.getScrollX(); i++) {
                page = pager.getChildAt(i);
            }
            ImageView emoticon = (ImageView) ((GridView) page.findViewById(R.id.emoticons_grid)).getChildAt(0);
            // A drawable shows that the emoticon was loaded and the cell is not empty.
            assertNotNull(emoticon.getDrawable());
            emoticon.performClick();
            assertEquals("hi \uD83D\uDC42", input.getText().toString()); // U+1F442, the first of the people
            chat.findViewById(ViewIds.send).performClick();
            peer.tell("read");
            assertEquals(" 1f442", peer.said("read:"));
            assertTrue(peer.passed());
        }
    }
}
