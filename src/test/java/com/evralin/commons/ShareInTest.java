/*
 * Simulates another app sharing plain text: an ACTION_SEND intent starts
 * ChooseConversationActivity directly, the test picks the peer's conversation, and the chat must
 * show only the shared text. No peer process runs; the peer exists only as a server account and an
 * address book entry.
 */
package com.evralin.commons;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** Text shared in from another app goes to the conversation the user chooses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShareInTest {

    @Test
    public void sharedTextGoesToTheChosenContactsChat() throws Exception {
        // Registers the number on the test server so the contact appears as an app user in the
        // chooser.
        StandIn.server.addUser("+41797654321", "peer-1");
        AddressBook.open();
        AddressBook.add("Peer", "+41797654321");
        StandIn.logInToHome();
        // another app shares a text; the app asks where to send it
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this");
        // setup runs create, start and resume with the share intent as the activity's intent.
        ChooseConversationActivity choose = Robolectric.buildActivity(ChooseConversationActivity.class, share).setup().get();
        ChatActivity chat = ChatScreen.open(choose, "Peer");
        // The chat must hold exactly one message, the shared text, with nothing added or doubled.
        assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).equals(Arrays.asList("look at this"))));
    }
}
