/*
 * SmsTest's peer, running on SmsTest.Phone so that it too has an SMS app and an SMS service. It
 * opens the user's chat, takes the ciphertext the driver tells it, receives it as an SMS from
 * USER, and confirms the decrypted text shows. It then switches the chat to SMS, sends two
 * answers, and reports each sent SMS's joined parts with the prefixes "sms " and "later ", which
 * SmsTest injects on its side.
 */
package com.evralin.commons;

import static org.junit.Assert.assertTrue;

import android.telephony.SmsManager;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.Peer;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.R;
import com.evralin.myenigma.StandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowSmsManager;

/** SmsTest's peer: its phone receives the user's SMS, which it reads on its chat screen, and answers by SMS, twice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SmsTest.Phone.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SmsPeer {

    @Test
    public void readsAndAnswers() throws Exception {
        AddressBook.open();
        AddressBook.add("User", SmsTest.USER);
        // The chat is opened before "ready", so the incoming SMS lands on a screen already
        // showing.
        ChatActivity chat = ChatScreen.open(StandIn.logInToHome(), "User");
        Peer.say("ready");
        // The heard line is the user's encrypted SMS, delivered as if from the user's number.
        StandIn.receiveSms(SmsTest.USER, Peer.hear());
        assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).contains("by sms")));
        Peer.say("read by sms");
        // Switches the chat to SMS, so sends go through SmsManager instead of the server.
        assertTrue(StandIn.tapMenu(chat, R.id.switchBetweenChatAndSmsMenu));
        ChatScreen.send(chat, "sms back");
        ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
        assertTrue(StandIn.waitFor(() -> sms.getLastSentMultipartTextMessageParams() != null));
        // The parts are joined in order into one string, which SmsTest delivers back as a single
        // incoming SMS.
        String answer = String.join("", sms.getLastSentMultipartTextMessageParams().getParts());
        Peer.say("sms " + answer);
        // one more, which reaches the user while logged out
        ChatScreen.send(chat, "while away");
        // Waits until the last sent SMS differs from the first answer, so the "later " report
        // carries the second SMS, not the first again.
        assertTrue(StandIn.waitFor(() -> !answer.equals(String.join("", sms.getLastSentMultipartTextMessageParams().getParts()))));
        Peer.say("later " + String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
        // A final read from the driver before the method returns; its text is unused.
        Peer.hear();
    }
}
