/*
 * Tests reached from the home screen's Settings: Tell a friend by SMS and by email, the licence
 * text under About, and how the Vibration setting affects a message notification. settings and
 * click are the shared way in and are also used by PinLockTest. tellFriends fills the address book
 * with two contacts and moves the Tell a friend wizard forward, and choose ticks rows in the
 * resulting contact lists. The vibration test runs a ChatPeer alongside and advances the looper
 * clock itself.
 */
package com.evralin.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;
import com.evralin.messenger.TellFriendsActivity;
import com.evralin.messenger.TellFriendsByEmailActivity;
import com.evralin.myenigma.AddressBook;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.Peer;
import com.evralin.myenigma.PopupTabHost;
import com.evralin.myenigma.R;
import com.evralin.myenigma.StandIn;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowLooper;

/** The settings the home screen's menu opens, and the screens they lead to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsTest {

    /** The home screen's menu: Settings. */
    public static SettingsActivity settings(Activity home) throws InterruptedException {
        // tapMenu reports whether the Settings item was found and tapped.
        assertTrue(StandIn.tapMenu(home, ViewIds.settings));
        return StandIn.started(SettingsActivity.class);
    }

    /** Taps the preference of the given key on the settings screen. */
    public static void click(BaseSettingsActivity settings, String key) {
        // Calls the preference's click listener directly rather than clicking a view. An unknown
        // key or a preference with no click listener fails with a NullPointerException.
        Preference preference = settings.getPreferencesFragment().findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        // Lets whatever the click posted run, such as starting the next activity, before
        // StandIn.started looks for it.
        ShadowLooper.idleMainLooper();
    }

    /** Home, Settings, Tell a friend: the wizard's SMS step (not now past its first step). */
    static Activity tellFriends(int invitesBy) throws Exception {
        // Two contacts, each with a number and an email. The second email's trailing ">" tests
        // that the email list still shows that contact.
        AddressBook.open();
        AddressBook.add("Anna", "+41791111111", "anna@example.org");
        // a stray ">" typed after Ben's address
        AddressBook.add("Ben", "+41792222222", "ben@example.org>");
        click(settings(StandIn.home(StandIn.NUMBER)), "tellAFriend");
        Activity wizard = StandIn.started(TellFriendsActivity.class);
        // The number of Not now clicks picks the invitation channel: the SMS test passes 1 and the
        // email test passes 2.
        for (int step = 0; step < invitesBy; step++) {
            wizard.findViewById(R.id.notNowButton).performClick();
        }
        wizard.findViewById(R.id.inviteFriendsButton).performClick();
        return wizard;
    }

    /** Ticks the box of the list's row of the given name. */
    static void choose(ListView list, String name) {
        // Matches on the adapter item's string form, so every row whose item contains the name is
        // ticked; a name matching no row ticks nothing.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (String.valueOf(list.getAdapter().getItem(row)).contains(name)) {
                list.getAdapter().getView(row, null, list).findViewById(ViewIds.memberCheckBox).performClick();
            }
        }
    }

    @Test
    public void tellFriendsBySmsSendsToTheChosenContacts() throws Exception {
        // The SMS service is set up before the wizard, so the SMS send below has a service to use.
        StandIn.smsService();
        tellFriends(1);
        Activity sms = StandIn.started(TellFriendsBySmsActivity.class);
        ListView list = (ListView) sms.findViewById(ViewIds.contactList);
        // Proceed stays disabled until a contact is chosen.
        assertFalse(sms.findViewById(ViewIds.proceedButton).isEnabled());
        choose(list, "Anna");
        sms.findViewById(ViewIds.proceedButton).performClick();
        StandIn.started(TellFriendsBySmsEditMessageActivity.class).findViewById(ViewIds.sendButton).performClick();
        // Back to the invitation screen, which asks for confirmation before the send.
        StandIn.back();
        // the user confirms the invitation (waitFor: OK), the SMS goes to Anna alone
        ShadowSmsManager sent = Shadows.shadowOf(SmsManager.getDefault());
        assertTrue(StandIn.waitFor(() -> sent.getLastSentMultipartTextMessageParams() != null));
        // Only the ticked first contact's number is the destination.
        assertEquals("+41791111111", sent.getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    @Test
    public void tellFriendsByEmailStartsTheMailWithTheChosenContacts() throws Exception {
        tellFriends(2);
        Activity email = StandIn.started(TellFriendsByEmailActivity.class);
        ListView list = (ListView) email.findViewById(R.id.emailList);
        // Invite stays disabled until a contact is chosen.
        assertFalse(email.findViewById(R.id.invite).isEnabled());
        // Ben, whose address has a ">" but no "<", is listed too
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() == 2));
        // Ticks only the first contact, even though both rows are listed.
        choose(list, "Anna");
        email.findViewById(R.id.invite).performClick();
        // The invite starts an external mail activity, whose intent is captured instead of being
        // run.
        Intent mail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // One BCC entry with the name and the address in angle brackets. The unticked contact is
        // absent.
        assertArrayEquals(new String[] { "Anna <anna@example.org>" }, mail.getStringArrayExtra(Intent.EXTRA_BCC));
    }

    @Test
    public void theEulaShowsInAbout() throws Exception {
        click(settings(StandIn.home(StandIn.NUMBER)), "about_screen");
        StandIn.started(AboutActivity.class).findViewById(ViewIds.eulaButton).performClick();
        Activity licence = StandIn.started(LicencesActivity.class);
        String text = ((TextView) licence.findViewById(ViewIds.licensesText)).getText().toString();
        // Passes the whole licence text as the assertion message, so a failure shows what was
        // displayed.
        assertTrue(text, text.contains("LICENCE AGREEMENT"));
    }

    @Test
    @Config(shadows = PopupTabHost.class)
    public void withVibrationOffAMessageNotificationDoesNotVibrate() throws Exception {
        // ChatPeer runs with its own number, which is also stored as the "Peer" contact below.
        try (Peer peer = Peer.start(ChatPeer.class, "+41797654322", "peer-1")) {
            AddressBook.open();
            AddressBook.add("Peer", "+41797654322");
            Activity home = StandIn.logInToHome();
            // Settings: Use Push Notifications and Vibration show ticked (the app's defaults); the user unticks Vibration
            SettingsActivity settings = settings(home);
            // Both boxes must show ticked before any change, as the app's defaults.
            assertTrue(((CheckBoxPreference) settings.getPreferencesFragment().findPreference("use_push_notifications")).isChecked());
            ListView rows = (ListView) settings.getPreferencesFragment().getView();
            CheckBoxPreference vibrate = (CheckBoxPreference) settings.getPreferencesFragment().findPreference("chat_vibrate");
            assertTrue(vibrate.isChecked());
            // Clicks the list row that holds the Vibration preference, so the preference toggles
            // as it would on a tap; a direct setChecked would bypass that.
            for (int row = 0; row < rows.getCount(); row++) {
                if (rows.getItemAtPosition(row) == vibrate) {
                    rows.performItemClick(null, row, 0);
                }
            }
            assertFalse(vibrate.isChecked());
            // Leaves Settings, then lets the back navigation complete.
            settings.onBackPressed();
            StandIn.back();
            // the user writes to the peer and goes back home; the peer's answer is notified, without vibration
            ChatActivity chat = ChatScreen.open(home, "Peer");
            ChatScreen.send(chat, "hello");
            // The user must be away from the chat, on home, for the peer's answer to raise a
            // notification.
            chat.onBackPressed();
            StandIn.back();
            // more than 5 s after the last alert (the login's), which the clock here does not pass by itself
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            peer.tell("log in");
            assertTrue(peer.saw("ready"));
            assertTrue(peer.saw("read hello"));
            NotificationManager notices = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
            // Waits for a notification with id 1 to be active.
            assertTrue(StandIn.waitFor(() -> Arrays.stream(notices.getActiveNotifications()).anyMatch(n -> n.getId() == 1)));
            for (StatusBarNotification message : notices.getActiveNotifications()) {
                // Only the id 1 notification is checked; others yield 0 and pass. It fails if the
                // notification's defaults include the DEFAULT_VIBRATE bit, for example with
                // DEFAULT_ALL.
                assertEquals(0, message.getId() == 1 ? message.getNotification().defaults & Notification.DEFAULT_VIBRATE : 0);
            }
            assertTrue(peer.passed());
        }
    }
}
