/*
 * Drives a three-user group scenario from the user's side while two GroupPeer instances run as the
 * peer and the other member, coordinated with tell, saw and said. The user makes the group Friends
 * with the peer and sends a message the peer reads on logging in. The user then adds Other through
 * Group info's Edit, checks what both peers report from their Group info, leaves the group, and
 * waits for both peers to see the user gone. notices and the three numbers are shared with
 * GroupPeer.
 */
package com.evralin.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.Peer;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.StandIn;
import java.util.ArrayList;
import java.util.List;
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

    /**
     * GroupPeer stores USER as its contact and polls the call session for it. PEER and OTHER are
     * the numbers the two peers are started with, and GroupPeer compares its own number with OTHER
     * to learn which role it has.
     */
    static final String USER = "+41791234567";
    static final String PEER = "+41797654321";
    static final String OTHER = "+41795550123";

    /** The texts of a chat's notice rows (a row that is a text view alone). */
    static List<String> notices(ListView list) {
        // Each row is built anew with getView and no recycled view, so rows off screen count too.
        // Rows of any other view type, such as message bubbles, are skipped. An empty adapter
        // gives an empty list.
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView) {
                texts.add(String.valueOf(((TextView) row).getText()));
            }
        }
        return texts;
    }

    @Test
    public void aGroupIsMadeChatsShowsItsInfoAndIsLeft() throws Exception {
        // Try-with-resources closes both peers even when an assertion fails midway.
        try (Peer peer = Peer.start(GroupPeer.class, PEER, "peer-1");
                Peer other = Peer.start(GroupPeer.class, OTHER, "other-1")) {
            AddressBook.open();
            // Both peers are stored by name, so the user's lists and notices show "Peer" and
            // "Other" rather than numbers.
            AddressBook.add("Peer", PEER);
            AddressBook.add("Other", OTHER);
            HomescreenActivity home = StandIn.logInToHome();

            // Home, New group: a name, the peer ticked, Save and start, confirmed
            assertTrue(StandIn.tapMenu(home, ViewIds.newGroup));
            CreateGroupActivity create = StandIn.started(CreateGroupActivity.class);
            ListView contacts = (ListView) create.findViewById(ViewIds.contactList);
            assertTrue(StandIn.waitFor(() -> ChatScreen.rows(contacts, ViewIds.contactName).contains("Peer")));
            // The wait above asserted the name is present, so indexOf is not -1 here.
            int row = ChatScreen.rows(contacts, ViewIds.contactName).indexOf("Peer");
            // Clicks the checkbox of a freshly built view of the peer's row, ticking it as a
            // member.
            contacts.getAdapter().getView(row, null, contacts).findViewById(ViewIds.memberCheckBox).performClick();
            ((EditText) create.findViewById(ViewIds.groupName)).setText("Friends");
            create.findViewById(ViewIds.saveAndStartGroupButton).performClick();
            // Confirms the dialog that follows Save and start.
            StandIn.ok();

            // the group's chat opens; a message in it reaches the peer, who logs in later
            ChatActivity chat = StandIn.started(ChatActivity.class);
            // The new chat replaces the creation screen, which must be finishing.
            assertTrue(create.isFinishing());
            ChatScreen.send(chat, "hello group");
            assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).contains("hello group")));
            // Logs the peer in only after the message went out. The three saw lines follow
            // GroupPeer's says in their order.
            peer.tell("log in");
            assertTrue(peer.saw("ready"));
            assertTrue(peer.saw("group Friends"));
            assertTrue(peer.saw("read hello group"));

            // Group info, Edit: Other, not a member, ticked in the All tab and applied; the chat tells
            // it by name, and Other reads the group's next message
            assertTrue(StandIn.tapMenu(chat, ViewIds.groupInfoOption));
            GroupInfoActivity edit = StandIn.started(GroupInfoActivity.class);
            // Edit brings up the filter buttons and the member checkboxes checked below.
            edit.findViewById(ViewIds.editGroupButton).performClick();
            // its filter buttons say what they list
            assertEquals("Favorites", ((TextView) edit.findViewById(ViewIds.favoritesFilter)).getText().toString());
            assertEquals("Group", ((TextView) edit.findViewById(ViewIds.groupFilter)).getText().toString());
            // The application contacts filter lists Other, who is not yet a member, so it can be
            // ticked.
            edit.findViewById(ViewIds.applicationContactsFilter).performClick();
            ListView all = (ListView) edit.findViewById(ViewIds.contactList);
            assertTrue(StandIn.waitFor(() -> ChatScreen.rows(all, ViewIds.contactName).contains("Other")));
            int added = ChatScreen.rows(all, ViewIds.contactName).indexOf("Other");
            all.getAdapter().getView(added, null, all).findViewById(ViewIds.memberCheckBox).performClick();
            edit.findViewById(ViewIds.applyGroupButton).performClick();
            // Leaves Group info for the chat, whose notice rows are then read.
            StandIn.back();
            ListView rows = (ListView) chat.findViewById(ViewIds.chatMessageList);
            // The user has a contact for Other, so the notice names it. The peer, lacking that
            // contact, must show the number instead (checked below).
            assertTrue(StandIn.waitFor(() -> notices(rows).contains("Other was added.")));
            // A second message, sent after Other joined, is what Other reads on logging in.
            ChatScreen.send(chat, "hello group");
            other.tell("log in");
            assertTrue(other.saw("read hello group"));
            // the peer, who has no contact of that number, is told of it by number and sees it in its Group info,
            // also after Synchronize contacts; Other, added while logged out, sees the peer in its Group info
            peer.tell("group info after a sync");
            other.tell("group info");
            // "true" only if the peer counted two taps not refused as already synchronizing.
            assertEquals("true", peer.said("synced "));
            assertTrue(peer.said("notices ").contains(OTHER + " was added."));
            assertTrue(peer.said("members ").contains(OTHER));
            assertTrue(other.said("members ").contains(PEER));

            // its info screen: the name and the peer as member
            assertTrue(StandIn.tapMenu(chat, ViewIds.groupInfoOption));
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
            // Both peers poll their call sessions for USER's removal. passed then checks that each
            // peer's own test ended without failure.
            assertTrue(peer.saw("user left"));
            assertTrue(other.saw("user left"));
            assertTrue(peer.passed());
            assertTrue(other.passed());
        }
    }
}
