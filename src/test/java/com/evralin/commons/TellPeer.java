/*
 * Acts as the scripted peer in a chat with the contact "User": after saying "ready" it obeys each
 * order Peer.hear gives until that returns null. A "send" order types the text and confirms it
 * only once the text's row has lost its progress spinner. Any other order reads the first message
 * bubble and answers with the sources of its image spans.
 */
package com.evralin.commons;

import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.Peer;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.StandIn;
import java.util.Objects;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * ChatTest's peer that does as it is told in its chat with the user: "send" a text (it says when
 * the server took it), or "read" the user's message (it says the codes of the emoticons shown in it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TellPeer {

    @Test
    public void doesAsItIsTold() throws Exception {
        AddressBook.open();
        AddressBook.add("User", ChatTest.USER);
        ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "User");
        ListView list = (ListView) chat.findViewById(ViewIds.chatMessageList);
        Peer.say("ready");
        for (String told; (told = Peer.hear()) != null;) {
            if (told.startsWith("send ")) {
                // Drops the five characters of the "send " prefix, so "send hi" gives "hi".
                String text = told.substring(5);
                ChatScreen.send(chat, text);
                // shown, and the server took it: no longer "sending"
                assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).contains(text) && list.getAdapter()
                        .getView(ChatScreen.shown(chat).indexOf(text), null, list)
                        .findViewById(ViewIds.progressSpinner).getVisibility() == View.GONE));
                Peer.say("sent " + text);
            } else {
                // the user's message: the codes of the emoticons it shows
                boolean read = false;
                // Allows up to six waits for a non-null entry among the shown messages, and stops
                // at the first wait that succeeds.
                for (int i = 0; i < 6 && !read; i++) {
                    read = StandIn.waitFor(() -> ChatScreen.shown(chat).stream().anyMatch(Objects::nonNull));
                }
                assertTrue(read);
                TextView message = null;
                // Takes the first row whose view has a bubble content view; earlier rows without
                // one are skipped.
                for (int row = 0; message == null; row++) {
                    message = (TextView) list.getAdapter().getView(row, null, list).findViewById(ViewIds.bubbleContent);
                }
                Spanned text = (Spanned) message.getText();
                // Appends one space and one source per image span to "read:". Two emoticons with
                // sources a and b give "read: a b", and a message with none gives "read:".
                StringBuilder codes = new StringBuilder("read:");
                for (ImageSpan emoticon : text.getSpans(0, text.length(), ImageSpan.class)) {
                    codes.append(' ').append(emoticon.getSource());
                }
                Peer.say(codes.toString());
            }
        }
    }
}
