/*
 * Checks that the presence line in the chat screen's action bar follows a second user's presence.
 * The test adds that user to the address book and starts it as a Peer running PresencePeer. It
 * then logs itself in, opens the chat with that contact from the contact list and steps the peer
 * through offline and back online. Each tell waits for the peer's matching say before the test
 * waits for the status text to change.
 */
package com.evralin.myenigma;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import com.evralin.commons.ChatActivity;
import com.evralin.commons.HomescreenActivity;
import com.evralin.commons.ViewIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** A contact's presence shows in the chat bar; the contact is a second user ({@link PresencePeer}). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PeerPresenceTest {

    @Test
    public void thePeersPresenceShowsInTheChatBar() throws Exception {
        AddressBook.open();
        AddressBook.add("Pia Peer", PresencePeer.NUMBER);
        // The try block closes the peer, killing its JVM, even when an assertion fails.
        try (Peer peer = Peer.start(PresencePeer.class, PresencePeer.NUMBER, "pia-1")) {
            HomescreenActivity home = StandIn.logInToHome();
            ListView contacts = (ListView) home.findViewById(ViewIds.contactList);
            assertTrue(StandIn.waitFor(() -> ContactsTest.names(contacts).contains("Pia Peer")));
            int pia = ContactsTest.names(contacts).indexOf("Pia Peer");
            // The click uses a row view built by the adapter for the same position, with the
            // position also serving as the id.
            contacts.performItemClick(contacts.getAdapter().getView(pia, null, contacts), pia, pia);
            ChatActivity chat = StandIn.started(ChatActivity.class);
            TextView status = (TextView) chat.getSupportActionBar().getCustomView().findViewById(R.id.lastSeenStatus);

            // The peer must be logged in before its status can show Online.
            assertTrue(peer.saw("online"));
            assertTrue(StandIn.waitFor(() -> "Online".equals(status.getText().toString())));
            peer.tell("offline");
            assertTrue(peer.saw("offline"));
            assertTrue(StandIn.waitFor(() -> status.getText().toString().startsWith("Last seen")));
            peer.tell("online");
            assertTrue(peer.saw("back"));
            assertTrue(StandIn.waitFor(() -> "Online".equals(status.getText().toString())));
            // Closes the peer's stdin and requires its side to have ended with its test passed.
            assertTrue(peer.passed());
        }
    }
}
