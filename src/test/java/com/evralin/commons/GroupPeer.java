/*
 * Plays the peer or the added member of GroupTest, one instance per number, exchanging lines with
 * the driver through Peer.hear and Peer.say. The order of its says and hears mirrors the driver's
 * tell, saw and said calls, so moving one step here means moving its partner there. After login it
 * finds the group's conversation and call session and confirms the user's message. If told, it
 * opens Group info, optionally after a contact sync, and reports what it saw. Last, it polls the
 * call session until the user's number is gone.
 */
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
import org.robolectric.shadows.ShadowToast;

/**
 * GroupTest's peer: logs in, gets the group the user made, reads the user's message in it, if told opens the
 * group's Group info (after Synchronize contacts if so told), which lists the members it has no contact of by number,
 * and sees the user leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupPeer {

    @Test
    public void seesTheGroup() throws Exception {
        // Only the user is stored, so whichever of PEER or OTHER this instance is not has no
        // contact here, which is why the chat's notices and Group info must show that member by
        // number.
        AddressBook.open();
        AddressBook.add("User", GroupTest.USER);
        // The first heard line is the driver's "log in"; its text is not checked. GroupTest sends
        // the first group message before this tell, so the message reaches this side while it is
        // logged out.
        Peer.hear(); // log in
        HomescreenActivity home = StandIn.logInToHome();
        Peer.say("ready");
        // the group's conversation, from the conversations tab
        ChatActivity chat = ChatScreen.openConversation(home, "Friends");
        Peer.say("group Friends");
        // Reaches into the app's component graph to get the group's call session; the session is
        // used only in the final leave check.
        AppComponent app = ((QnApplication) RuntimeEnvironment.getApplication()).getAppComponent();
        CallSession group = null;
        // Every entry of list 4 is cast to EventGroup. The session of the last entry whose
        // conversation status is non-null wins, and if no entry has one, group stays null.
        for (Object entry : app.getCallList(4).getEntriesCopy()) {
            if (((EventGroup) entry).getConversationStatus() != null) {
                group = app.getCallRegistry().findSession(((EventGroup) entry).getConversation());
            }
        }
        // This is the text GroupTest sent before this side logged in.
        assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).contains("hello group")));
        Peer.say("read hello group");
        String told = Peer.hear();
        // GroupTest tells the peer "group info after a sync" and the other member "group info";
        // any other text skips this block.
        if (told.startsWith("group info")) {
            ChatActivity screen = chat;
            if (told.endsWith("after a sync")) {
                // back home, the contact tab's Synchronize contacts, tapped until the app no longer says "Already
                // synchronizing" twice: the first such tap's synchronization has ended
                StandIn.back();
                // accepted counts taps not answered with "Already synchronizing". The loop ends at
                // two such taps or after 12 taps. Example: tap 1 starts a sync (1), tap 2 is
                // refused, tap 3 is not refused (2), so the loop stops and this side says "synced
                // true".
                int accepted = 0;
                for (int tap = 0; tap < 12 && accepted < 2; tap++) {
                    // Clears the last toast so a refusal from an earlier tap cannot be counted for
                    // this one.
                    ShadowToast.reset();
                    assertTrue(StandIn.tapMenu(home, ViewIds.synchronizeContacts));
                    if (!StandIn.waitFor(() -> "Already synchronizing".equals(ShadowToast.getTextOfLatestToast()))) {
                        accepted++;
                    }
                }
                // The driver asserts the text "true", so fewer than two accepted taps within 12
                // fails GroupTest, not this method.
                Peer.say("synced " + (accepted == 2));
                // The back step above left the chat, so it is opened again from home.
                screen = ChatScreen.openConversation(home, "Friends");
            }
            // the chat tells of the added member, Group info lists the member it has no contact of by number
            String member = GroupTest.OTHER.equals(StandIn.NUMBER) ? GroupTest.PEER : GroupTest.OTHER;
            ListView rows = (ListView) screen.findViewById(ViewIds.chatMessageList);
            // The wait's result is not asserted here; the driver checks the reported notices. The
            // added member itself may see "You were added." instead of the number line.
            StandIn.waitFor(() -> GroupTest.notices(rows).contains(GroupTest.OTHER + " was added.")
                    || GroupTest.notices(rows).contains("You were added."));
            Peer.say("notices " + GroupTest.notices(rows));
            assertTrue(StandIn.tapMenu(screen, ViewIds.groupInfoOption));
            GroupInfoActivity info = StandIn.started(GroupInfoActivity.class);
            ListView list = (ListView) info.findViewById(ViewIds.contactList);
            // Not asserted here either; GroupTest checks the reported member list.
            StandIn.waitFor(() -> ChatScreen.rows(list, ViewIds.contactName).contains(member));
            Peer.say("members " + ChatScreen.rows(list, ViewIds.contactName));
            // Closes Group info, then backs out of the chat before the leave check.
            info.finish();
            StandIn.back();
        }
        // An effectively final copy for the lambda. It is null if the entry loop found no session.
        CallSession members = group;
        boolean left = false;
        // Up to six waits in a row; the user's leave may land late, after GroupTest's leave tap.
        for (int i = 0; i < 6 && !left; i++) {
            left = StandIn.waitFor(() -> !members.isAddressPresent(Msisdn.fromNullable(GroupTest.USER)));
        }
        assertTrue(left);
        Peer.say("user left");
        // One last read from the driver before the method returns; the text is unused.
        Peer.hear();
    }
}
