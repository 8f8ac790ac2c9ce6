/*
 * Checks encrypted SMS end to end against an SmsPeer. The user's SMS leaves encrypted and the peer
 * reads it. The peer's answer is kept from the phone's SMS app and shown in the chat. A plain SMS
 * from a stranger goes to the phone. A secure SMS arriving while the user is logged out posts a
 * notice that login clears. Ciphertexts cross between the two sides as text through tell and said,
 * and StandIn.receiveSms injects them as incoming SMS.
 */
package com.evralin.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.telephony.SmsManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.Peer;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.R;
import com.evralin.myenigma.StandIn;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Encrypted SMS with a peer (SmsPeer, a second user in a JVM of its own) from the contact's chat screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SmsTest.Phone.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SmsTest {

    /**
     * SmsPeer stores this number as "User" and receives the user's SMS from it.
     */
    static final String USER = "+41791234567";
    private static final String PEER = "+41797654321";

    /** The app on a phone with an SMS app (it views smsto: numbers) and the SMS service, from before the app starts. */
    public static class Phone extends HostedApplication {
        @Override
        public void onCreate() {
            ComponentName smsApp = new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
            ShadowPackageManager packages = Shadows.shadowOf(getPackageManager());
            packages.addActivityIfNotPresent(smsApp);
            IntentFilter smsto = new IntentFilter(Intent.ACTION_VIEW);
            smsto.addCategory(Intent.CATEGORY_DEFAULT);
            smsto.addDataScheme("smsto");
            packages.addIntentFilterForActivity(smsApp, smsto);
            StandIn.smsService();
            super.onCreate();
        }
    }

    /** The SMS the phone's SMS app (below the app's receiver) got. */
    private final List<String> phone = new ArrayList<String>();

    @Test
    public void anSmsGoesOutEncryptedAndTheAnswerShows() throws Exception {
        // Registered before login. It reads only the first message body of each SMS_RECEIVED
        // broadcast.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                phone.add(android.provider.Telephony.Sms.Intents.getMessagesFromIntent(intent)[0].getMessageBody());
            }
        }, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        try (Peer peer = Peer.start(SmsPeer.class, PEER, "peer-1")) {
            AddressBook.open();
            AddressBook.add("Peer", PEER);
            Activity home = StandIn.logInToHome();
            ChatActivity chat = ChatScreen.open(home, "Peer");
            assertTrue(peer.saw("ready"));
            assertTrue(StandIn.tapMenu(chat, R.id.switchBetweenChatAndSmsMenu));

            // an empty SMS is refused
            ((EditText) chat.findViewById(ViewIds.messageInput)).onEditorAction(EditorInfo.IME_ACTION_SEND);
            assertEquals("Message empty.", ShadowToast.getTextOfLatestToast());

            // a typed one goes out encrypted to the peer's number, and the peer reads it
            ChatScreen.send(chat, "by sms");
            ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
            assertTrue(StandIn.waitFor(() -> sms.getLastSentMultipartTextMessageParams() != null));
            assertEquals(PEER, sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
            // Joins the parts in order into one string, which is also passed as the failure
            // message when the plain text shows through.
            String sent = String.join("", sms.getLastSentMultipartTextMessageParams().getParts());
            assertFalse(sent, sent.contains("by sms"));
            // The ciphertext goes to the peer, which injects it as an SMS from USER.
            peer.tell(sent);
            assertTrue(peer.saw("read by sms"));

            // the peer's secure SMS is withheld from the phone's SMS app, decrypted and shown
            String answer = peer.said("sms ");
            StandIn.receiveSms(PEER, answer);
            // Exactly the two messages, in order: the user's and the peer's decrypted answer.
            assertTrue(StandIn.waitFor(() -> ChatScreen.shown(chat).equals(Arrays.asList("by sms", "sms back"))));
            // The phone's SMS app got nothing: the secure answer was kept from it.
            assertEquals(Arrays.asList(), phone);

            // a plain SMS from someone else is left to the phone
            StandIn.receiveSms("+41790000000", "plain hello");
            // The stranger's plain SMS reaches the phone as is, and the chat with the peer is
            // unchanged.
            assertEquals(Arrays.asList("plain hello"), phone);
            assertEquals(Arrays.asList("by sms", "sms back"), ChatScreen.shown(chat));

            // no notice at login; the user logs out, and the peer's next secure SMS posts the notice,
            // which the login clears; the SMS then shows
            ShadowNotificationManager notices = Shadows.shadowOf((NotificationManager)
                    RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
            // No notification with id 4 exists while the user is logged in.
            assertNull(notices.getNotification(4));
            chat.finish();
            StandIn.back();
            assertTrue(StandIn.tapMenu(home, ViewIds.logout));
            // The SMS is injected only once the credentials no longer report a local login.
            assertTrue(StandIn.waitFor(() -> !StandIn.platform().getCredentials().isLocallyLoggedIn()));
            // The peer's second SMS, the one reported with the prefix "later ".
            StandIn.receiveSms(PEER, peer.said("later "));
            assertTrue(StandIn.waitFor(() -> notices.getNotification(4) != null));
            // The notice's ticker asks the user to log in instead of showing the text.
            assertEquals("SMS received. Please log in to read it.", notices.getNotification(4).tickerText.toString());
            ChatActivity again = ChatScreen.open(StandIn.logInToHome(), "Peer");
            // After login the id 4 notice must be gone and the SMS held back while logged out must
            // show in the chat.
            assertTrue(StandIn.waitFor(() -> notices.getNotification(4) == null
                    && ChatScreen.shown(again).contains("while away")));
            assertTrue(peer.passed());
        }
    }
}
