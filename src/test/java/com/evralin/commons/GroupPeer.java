package com.evralin.commons;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.CallSession;
import com.evralin.conversation.event.EventGroup;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.Peer;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.StandIn;
import com.evralin.recipient.Msisdn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * GroupTest's peer: logs in, gets the group the user made, reads the user's message in it, if told sees a
 * member it has no contact of added (the notice, its Group info) and sees the user leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupPeer {

    @Test
    public void seesTheGroup() throws Exception {
        AddressBook.open();
        AddressBook.add("User", GroupTest.USER);
        Peer.hear(); // log in
        HomescreenActivity home = StandIn.logInToHome();
        Peer.say("ready");
        // the group's conversation, from the conversations tab
        ChatActivity chat = ChatScreen.openConversation(home, "Friends");
        Peer.say("group Friends");
        AppComponent app = ((QnApplication) RuntimeEnvironment.getApplication()).getAppComponent();
        CallSession group = null;
        for (Object entry : app.getCallList(4).getEntriesCopy()) {
            if (((EventGroup) entry).getConversationStatus() != null) {
                group = app.getCallRegistry().findSession(((EventGroup) entry).getConversation());
            }
        }
        assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).contains("hello group")));
        Peer.say("read hello group");
        if ("group info".equals(Peer.hear())) {
            // a member it has no contact of was added: the chat tells it, Group info lists it by number
            ListView rows = (ListView) chat.findViewById(ViewIds.chatMessageList);
            StandIn.waitFor(() -> GroupTest.notices(rows).contains(GroupTest.OTHER + " was added."));
            Peer.say("notices " + GroupTest.notices(rows));
            assertTrue(StandIn.tapMenu(chat, ViewIds.groupInfoOption));
            GroupInfoActivity info = StandIn.started(GroupInfoActivity.class);
            ListView list = (ListView) info.findViewById(ViewIds.contactList);
            StandIn.waitFor(() -> ChatScreen.rows(list, ViewIds.contactName).contains(GroupTest.OTHER));
            Peer.say("members " + ChatScreen.rows(list, ViewIds.contactName));
            info.finish();
            StandIn.back();
        }
        CallSession members = group;
        boolean left = false;
        for (int i = 0; i < 6 && !left; i++) {
            left = StandIn.waitFor(() -> !members.isAddressPresent(Msisdn.fromNullable(GroupTest.USER)));
        }
        assertTrue(left);
        Peer.say("user left");
        Peer.hear();
    }
}
