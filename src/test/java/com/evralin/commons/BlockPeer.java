package com.evralin.commons;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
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

/** ChatTest's peer whom the user blocks: logs in, opens the chat with the user and sends each line it is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BlockPeer {

    @Test
    public void sendsWhatItIsTold() throws Exception {
        AddressBook.open();
        AddressBook.add("User", ChatTest.USER);
        ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "User");
        ListView list = (ListView) chat.findViewById(ViewIds.chatMessageList);
        Peer.say("ready");
        for (String text; (text = Peer.hear()) != null;) {
            ChatScreen.send(chat, text);
            // shown, and the server took it: no longer "sending"
            String sent = text;
            assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).contains(sent) && list.getAdapter()
                    .getView(ChatScreen.shown(chat).indexOf(sent), null, list)
                    .findViewById(ViewIds.progressSpinner).getVisibility() == View.GONE));
            Peer.say("sent " + text);
        }
    }
}
