/*
 * Drives the home screen's contact list, using contacts written through AddressBook and users
 * registered on StandIn.server. Only contacts whose number belongs to a server user are listed,
 * marked by the app icon. The tests cover the tab's menu, a contact added after login and
 * synchronized in, favorites with their filter button, and the per-contact menu with its Contact
 * info intent. names reads the rows through the adapter, so every check sees what the list would
 * draw.
 */
package com.evralin.myenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.evralin.commons.HomescreenActivity;
import com.evralin.commons.ViewIds;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** The contact tab of the home screen: the address book's contacts who use the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ContactsTest {

    @Test
    public void theContactTabListsTheAddressBooksAppUsers() throws Exception {
        StandIn.server.addUser("+41797654321", "anna-1");
        AddressBook.open();
        AddressBook.add("Anna User", "+41797654321");
        AddressBook.add("Otto Other", "+41791111111");
        HomescreenActivity home = StandIn.logInToHome();
        ListView list = (ListView) home.findViewById(ViewIds.contactList);
        assertTrue(StandIn.waitFor(() -> names(list).contains("Anna User")));
        // The second contact's number has no server user, so once the first contact shows, the
        // second must still be absent.
        assertFalse(names(list).contains("Otto Other"));
        // the app icon marks her as a user of the app
        View anna = list.getAdapter().getView(names(list).indexOf("Anna User"), null, list);
        assertEquals(View.VISIBLE, anna.findViewById(ViewIds.applicationIcon).getVisibility());

        // the home's menu on the contact tab: each item once
        StandIn.tapTab(home, "contacts");
        Menu menu = StandIn.menu(home);
        Set<String> titles = new HashSet<String>();
        // Set.add returns false on a repeated title, so any duplicate menu item fails here.
        for (int i = 0; i < menu.size(); i++) {
            assertTrue(titles.add(String.valueOf(menu.getItem(i).getTitle())));
        }

        // a user of the app added to the address book shows after "Synchronize contacts"; while the login's
        // synchronization (of the book before) still runs, the app says so and the user taps it again
        StandIn.server.addUser("+41798888888", "bert-1");
        AddressBook.add("Bert User", "+41798888888");
        boolean shown = false;
        // Allows up to three taps. A tap that doesn't bring the new contact passes only if the app
        // answered with the "Already synchronizing" toast, and the toast is reset before each tap
        // so an older one can't satisfy the check.
        for (int tap = 0; tap < 3 && !shown; tap++) {
            ShadowToast.reset();
            assertTrue(StandIn.tapMenu(home, ViewIds.synchronizeContacts));
            shown = StandIn.waitFor(() -> names(list).contains("Bert User"));
            assertTrue(shown || "Already synchronizing".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(shown);
    }

    @Test
    public void aContactAddedToFavoritesIsListedThereUntilRemoved() throws Exception {
        StandIn.server.addUser("+41797654321", "anna-1");
        AddressBook.open();
        AddressBook.add("Anna User", "+41797654321");
        HomescreenActivity home = StandIn.logInToHome();
        ListView list = (ListView) home.findViewById(ViewIds.contactList);
        assertTrue(StandIn.waitFor(() -> names(list).contains("Anna User")));
        StandIn.tapTab(home, "contacts");
        // The long-press menu must offer adding to favorites; tapItem then picks that entry.
        assertTrue(StandIn.longPress(list, names(list).indexOf("Anna User")).contains("Add to favorites"));
        StandIn.tapItem("Add to favorites");
        // the filter button says what it lists
        assertEquals("Favorites", ((TextView) home.findViewById(ViewIds.favoritesFilter)).getText().toString());
        home.findViewById(ViewIds.favoritesFilter).performClick();
        // With the filter on, the list must show exactly that one contact.
        assertTrue(StandIn.waitFor(() -> names(list).equals(Arrays.asList("Anna User"))));
        List<String> menu = StandIn.longPress(list, 0);
        // Once the contact is a favorite, its menu offers removal instead of adding.
        assertFalse(menu.contains("Add to favorites"));
        StandIn.tapItem("Remove from favorites");
        assertTrue(StandIn.waitFor(() -> !names(list).contains("Anna User")));
    }

    @Test
    public void theContactMenuOffersEachItemOnceAndShowsTheContactsInfo() throws Exception {
        StandIn.server.addUser("+41797654321", "anna-1");
        AddressBook.open();
        AddressBook.add("Anna User", "+41797654321");
        HomescreenActivity home = StandIn.logInToHome();
        ListView list = (ListView) home.findViewById(ViewIds.contactList);
        assertTrue(StandIn.waitFor(() -> names(list).contains("Anna User")));
        StandIn.tapTab(home, "contacts");
        List<String> menu = StandIn.longPress(list, names(list).indexOf("Anna User"));
        // The set and the list having equal sizes means no menu title repeats.
        assertEquals(new HashSet<String>(menu).size(), menu.size());
        // an app user: no invitation; the address book keeps her name and entry
        assertTrue(Collections.disjoint(menu, Arrays.asList("Send SMS", "Invite by SMS", "Invite", "Rename Contact",
                "Delete contact")));
        StandIn.tapItem("Contact info");
        // Takes the next activity start the application asked for, from Robolectric's record.
        Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shown.getAction());
        // her entry, the address book's first contact
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1), shown.getData());
    }

    /** The names the list's rows show. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Builds one entry per adapter row from a freshly built row view. A row without a
        // contact-name view gives null, so indexes still match adapter positions.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(ViewIds.contactName);
            names.add(name == null ? null : String.valueOf(name.getText()));
        }
        return names;
    }
}
