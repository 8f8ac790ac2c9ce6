/*
 * Registers a second Italian user on the server and opens the home screen for an Italian number.
 * It taps the forum tab by finding the tab's tagged icon and climbing to a clickable ancestor. It
 * then waits until the flipper shows the list with the participant first, and checks that the menu
 * has no search and that there are no filter tabs.
 */
package com.evralin.commons;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.StandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The forum tab of an account with an Italian number lists the forum's participants the server holds,
 * without search or filter tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForumTabTest {

    @Test
    public void theForumTabListsTheParticipants() throws Exception {
        // the forum's other participant, a user the server keeps
        StandIn.server.addUser("+393337654321", "marco-1");
        Activity home = StandIn.home("+393331234567");
        // the user taps the tab (its icon carries the tab's tag)
        View tab = home.getWindow().getDecorView().findViewWithTag("forum");
        // Climbs from the icon to the nearest ancestor with a click listener, which is the tab
        // itself.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ViewFlipper flipper = (ViewFlipper) home.findViewById(ViewIds.flipper);
        // Until loading ends the flipper shows another view, so the wait checks which view is
        // current as well as the text of row 0.
        ListView list = (ListView) flipper.findViewById(ViewIds.contactList);
        // past loading, the flipper shows the list, whose row is the participant
        assertTrue(StandIn.waitFor(() -> flipper.getCurrentView() == list && list.getAdapter().getCount() > 0
                && String.valueOf(list.getAdapter().getItem(0)).startsWith("+393337654321")));
        // the forum has no search in its menu and no filter tabs
        assertFalse(StandIn.tapMenu(home, ViewIds.search));
        assertFalse(((View) flipper.getParent()).findViewById(ViewIds.filterTabsTable).isShown());
    }
}
