/*
 * Registers a server user with a matching address-book contact, logs in, and waits until the
 * contact list shows the contact. It then taps the contact's data row of the app's own MIME type.
 * The view intent must resolve to PhonebookAccessActivity, and building that activity with the
 * intent must start a chat whose action-bar title is the contact's name.
 */
package com.evralin.myenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;
import com.evralin.commons.ChatActivity;
import com.evralin.commons.HomescreenActivity;
import com.evralin.commons.PhonebookAccessActivity;
import com.evralin.commons.ViewIds;
import com.evralin.utils.device.AppContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The app's row in the address book (written at login for each contact who uses the app) opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = PopupTabHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AddressBookRowTest {

    @Test
    public void theMessengerRowOpensTheContactsChat() throws Exception {
        StandIn.server.addUser("+41797654321", "anna-1");
        AddressBook.open();
        AddressBook.add("Anna User", "+41797654321");
        HomescreenActivity home = StandIn.logInToHome();
        ListView contacts = (ListView) home.findViewById(ViewIds.contactList);
        // Waiting for the name in the list gives login time to add the app's row; without that row
        // tapRow returns null.
        assertTrue(StandIn.waitFor(() -> ContactsTest.names(contacts).contains("Anna User")));

        Intent view = AddressBook.tapRow("Anna User", AppContextHolder.getConfigStore().getPhoneMimeType());
        // Asks the package manager which activity handles the intent, as Android does when the row
        // is tapped.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(PhonebookAccessActivity.class.getName(), handler.activityInfo.name);
        Robolectric.buildActivity(PhonebookAccessActivity.class, view).setup();
        ChatActivity chat = StandIn.started(ChatActivity.class);
        TextView title = (TextView) chat.getSupportActionBar().getCustomView().findViewById(R.id.title);
        assertEquals("Anna User", title.getText().toString());
    }
}
