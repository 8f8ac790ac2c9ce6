package com.evralin.commons;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.StandIn;
import com.evralin.utils.datastorage.QnFilePath;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The conversations tab of the home screen, and the history the chats keep. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConversationsTest {

    private static final String PEER = "+41797654321";

    /** The user writes the text to the peer from the contact tab: it shows last in the chat. */
    private static Activity chatted(String text) throws Exception {
        StandIn.server.addUser(PEER, "peer-1");
        AddressBook.open();
        AddressBook.add("Peer", PEER);
        Activity home = StandIn.logInToHome();
        ChatActivity chat = ChatScreen.open(home, "Peer");
        ChatScreen.send(chat, text);
        assertTrue(StandIn.waitFor(() -> last(chat).equals(text)));
        chat.finish();
        StandIn.back();
        return home;
    }

    /** The last message the chat shows. */
    private static String last(ChatActivity chat) {
        List<String> shown = ChatScreen.shown(chat);
        return shown.isEmpty() ? "" : String.valueOf(shown.get(shown.size() - 1));
    }

    /** Whether a file under the folder holds the text as it is. */
    private static boolean inPlainText(File folder, String text) throws IOException {
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aNewConversationIsListedAndOpensItsChat() throws Exception {
        Activity home = chatted("hi");
        ChatActivity chat = ChatScreen.openConversation(home, "Peer");
        assertTrue(StandIn.waitFor(() -> last(chat).equals("hi")));
    }

    @Test
    public void afterLogoutAndLoginTheHistoryReadsBackAndTheChatGoesOn() throws Exception {
        Activity home = chatted("hello");
        // the home screen's menu: Logout; then the user logs in again
        assertTrue(ChatScreen.tapMenu(home, ViewIds.logout));
        assertTrue(StandIn.waitFor(() -> !StandIn.platform().getCredentials().isLocallyLoggedIn()));
        ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "Peer");
        assertTrue(StandIn.waitFor(() -> last(chat).equals("hello")));
        // kept, not in plain text
        assertFalse(inPlainText(new File(QnFilePath.getInstance().getInternalDir()).getParentFile(), "hello"));
        assertFalse(inPlainText(Environment.getExternalStorageDirectory(), "hello"));
        ChatScreen.send(chat, "again");
        ListView list = (ListView) chat.findViewById(ViewIds.chatMessageList);
        assertTrue(StandIn.waitFor(() -> last(chat).equals("again") && list.getAdapter()
                .getView(list.getAdapter().getCount() - 1, null, list).findViewById(ViewIds.progressSpinner)
                .getVisibility() == View.GONE));
    }
}
