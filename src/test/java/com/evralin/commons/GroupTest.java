package com.evralin.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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

/** A group of the user and a peer (GroupPeer, a second user in a JVM of its own), made from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupTest {

    static final String USER = "+41791234567";
    private static final String PEER = "+41797654321";

    @Test
    public void aGroupIsMadeChatsShowsItsInfoAndIsLeft() throws Exception {
        try (Peer peer = Peer.start(GroupPeer.class, PEER, "peer-1")) {
            AddressBook.open();
            AddressBook.add("Peer", PEER);
            HomescreenActivity home = StandIn.logInToHome();

            // Home, New group: a name, the peer ticked, Save and start, confirmed
            assertTrue(ChatScreen.tapMenu(home, ViewIds.newGroup));
            CreateGroupActivity create = StandIn.started(CreateGroupActivity.class);
            ListView contacts = (ListView) create.findViewById(ViewIds.contactList);
            assertTrue(StandIn.waitFor(() -> ChatScreen.rows(contacts, ViewIds.contactName).contains("Peer")));
            int row = ChatScreen.rows(contacts, ViewIds.contactName).indexOf("Peer");
            contacts.getAdapter().getView(row, null, contacts).findViewById(ViewIds.memberCheckBox).performClick();
            ((EditText) create.findViewById(ViewIds.groupName)).setText("Friends");
            create.findViewById(ViewIds.saveAndStartGroupButton).performClick();
            StandIn.ok();

            // the group's chat opens; a message in it reaches the peer, who logs in later
            ChatActivity chat = StandIn.started(ChatActivity.class);
            assertTrue(create.isFinishing());
            ChatScreen.send(chat, "hello group");
            assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).contains("hello group")));
            peer.tell("log in");
            assertTrue(peer.saw("ready"));
            assertTrue(peer.saw("group Friends"));
            assertTrue(peer.saw("read hello group"));

            // its info screen: the name and the peer as member
            assertTrue(ChatScreen.tapMenu(chat, ViewIds.groupInfoOption));
            GroupInfoActivity info = StandIn.started(GroupInfoActivity.class);
            assertEquals("Friends", ((TextView) info.findViewById(ViewIds.groupNameText)).getText().toString());
            ListView members = (ListView) info.findViewById(ViewIds.contactList);
            assertTrue(StandIn.waitFor(() -> ChatScreen.rows(members, ViewIds.contactName).contains("Peer")));

            // leaving it: the screen closes, the peer sees the user gone
            info.findViewById(ViewIds.leaveGroupButton).performClick();
            StandIn.ok();
            assertTrue(StandIn.waitFor(info::isFinishing));
            // the server took the leave: the progress ends at once, no "failed to leave"
            assertTrue(StandIn.waitFor(() -> !StandIn.showing(android.app.ProgressDialog.class)));
            assertTrue(peer.saw("user left"));
            assertTrue(peer.passed());
        }
    }
}
