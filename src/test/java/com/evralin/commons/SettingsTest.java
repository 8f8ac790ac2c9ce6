package com.evralin.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.preference.Preference;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;
import com.evralin.messenger.TellFriendsActivity;
import com.evralin.messenger.TellFriendsByEmailActivity;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.R;
import com.evralin.myenigma.StandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowLooper;

/** The settings the home screen's menu opens, and the screens they lead to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsTest {

    /** The home screen's menu: Settings. */
    static SettingsActivity settings(Activity home) {
        Shadows.shadowOf(home).clickMenuItem(ViewIds.settings);
        return StandIn.started(SettingsActivity.class);
    }

    /** Taps the preference of the given key on the settings screen. */
    static void click(BaseSettingsActivity settings, String key) {
        Preference preference = settings.getPreferencesFragment().findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        ShadowLooper.idleMainLooper();
    }

    /** The address book the app reads: each contact a name, a number and an e-mail address. */
    static void addressBook(String[]... contacts) {
        final MatrixCursor phones = new MatrixCursor(new String[] { Phone._ID, Phone.RAW_CONTACT_ID, Phone.LOOKUP_KEY,
                Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.TYPE, Phone.LABEL, Phone.STARRED,
                Phone.TIMES_CONTACTED });
        final MatrixCursor emails = new MatrixCursor(new String[] { Email._ID, Email.RAW_CONTACT_ID, Email.ADDRESS,
                Email.LOOKUP_KEY, Email.PHOTO_ID });
        for (int i = 0; i < contacts.length; i++) {
            phones.addRow(new Object[] { i + 1, i + 1, "key" + i, contacts[i][0], contacts[i][1], 0,
                    Phone.TYPE_MOBILE, null, "0", 0 });
            emails.addRow(new Object[] { i + 1, i + 1, contacts[i][2], "key" + i, 0 });
        }
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                return uri.equals(Phone.CONTENT_URI) ? phones : uri.equals(Email.CONTENT_URI) ? emails : null;
            }

            public boolean onCreate() {
                return true;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String where, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return 0;
            }
        });
    }

    /** Home, Settings, Tell a friend: the wizard's SMS step (not now past its first step). */
    static Activity tellFriends(int invitesBy) throws Exception {
        addressBook(new String[] { "Anna", "+41791111111", "anna@example.org" },
                new String[] { "Ben", "+41792222222", "ben@example.org" });
        click(settings(StandIn.home(StandIn.NUMBER)), "tellAFriend");
        Activity wizard = StandIn.started(TellFriendsActivity.class);
        for (int step = 0; step < invitesBy; step++) {
            wizard.findViewById(R.id.notNowButton).performClick();
        }
        wizard.findViewById(R.id.inviteFriendsButton).performClick();
        return wizard;
    }

    @Test
    public void tellFriendsBySmsSendsToTheChosenContacts() throws Exception {
        StandIn.smsService();
        tellFriends(1);
        Activity sms = StandIn.started(TellFriendsBySmsActivity.class);
        ListView list = (ListView) sms.findViewById(ViewIds.contactList);
        assertFalse(sms.findViewById(ViewIds.proceedButton).isEnabled());
        // Anna (the row after its letter's header) chosen
        list.getAdapter().getView(1, null, list).findViewById(ViewIds.memberCheckBox).performClick();
        sms.findViewById(ViewIds.proceedButton).performClick();
        StandIn.started(TellFriendsBySmsEditMessageActivity.class).findViewById(ViewIds.sendButton).performClick();
        StandIn.back();
        // the user confirms the invitation (waitFor: OK), the SMS goes to Anna alone
        ShadowSmsManager sent = Shadows.shadowOf(SmsManager.getDefault());
        assertTrue(StandIn.waitFor(() -> sent.getLastSentMultipartTextMessageParams() != null));
        assertEquals("+41791111111", sent.getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    @Test
    public void tellFriendsByEmailStartsTheMailWithTheChosenContacts() throws Exception {
        tellFriends(2);
        Activity email = StandIn.started(TellFriendsByEmailActivity.class);
        ListView list = (ListView) email.findViewById(R.id.emailList);
        assertFalse(email.findViewById(R.id.invite).isEnabled());
        list.getAdapter().getView(1, null, list).findViewById(R.id.memberCheckBox).performClick();
        email.findViewById(R.id.invite).performClick();
        Intent mail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[] { "Anna <anna@example.org>" }, mail.getStringArrayExtra(Intent.EXTRA_BCC));
    }

    @Test
    public void theEulaShowsInAbout() throws Exception {
        click(settings(StandIn.home(StandIn.NUMBER)), "about_screen");
        StandIn.started(AboutActivity.class).findViewById(ViewIds.eulaButton).performClick();
        Activity licence = StandIn.started(LicencesActivity.class);
        String text = ((TextView) licence.findViewById(ViewIds.licensesText)).getText().toString();
        assertTrue(text, text.contains("LICENCE AGREEMENT"));
    }
}
