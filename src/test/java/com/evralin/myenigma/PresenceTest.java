/*
 * Checks the user's own presence switch from the home screen. After login the action bar icon must
 * show online; choosing Offline from the menu must change the icon and make the server report the
 * user offline, and choosing Online must reverse both. choosePresence is shared with PresencePeer.
 */
package com.evralin.myenigma;

import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import com.evralin.commons.HomescreenActivity;
import com.evralin.commons.QnApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowListPopupWindow;

/** The user's own presence, switched in the home screen's action bar menu (Online, Offline). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PresenceTest {

    @Test
    public void theUserGoesOfflineAndBack() throws Exception {
        HomescreenActivity home = StandIn.logInToHome();
        ImageView presence =
                (ImageView) home.getSupportActionBar().getCustomView().findViewById(R.id.enigma_presence);
        assertTrue(StandIn.waitFor(() -> shows(presence, R.attr.myEnigmaOnlineIcon)));

        choosePresence(home, 1); // Offline
        assertTrue(StandIn.waitFor(() -> shows(presence, R.attr.myEnigmaOfflineIcon)));
        // Besides the icon, the server itself must stop counting the user as online.
        assertTrue(StandIn.waitFor(() -> !StandIn.server.isOnline(StandIn.NUMBER)));

        choosePresence(home, 0); // Online
        assertTrue(StandIn.waitFor(() -> shows(presence, R.attr.myEnigmaOnlineIcon)));
        assertTrue(StandIn.server.isOnline(StandIn.NUMBER));
    }

    /** The user taps the action bar and picks the given item of its presence menu. */
    static void choosePresence(HomescreenActivity home, int position) {
        home.getSupportActionBar().getCustomView().performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
    }

    /**
     * Resolves the theme attribute to a resource id through the app, then compares it with the
     * resource the drawable was created from; a view with no drawable gives false.
     */
    private static boolean shows(ImageView view, int iconAttr) {
        int icon = ((QnApplication) RuntimeEnvironment.getApplication()).resolveThemeAttr(iconAttr);
        return view.getDrawable() != null && Shadows.shadowOf(view.getDrawable()).getCreatedFromResId() == icon;
    }
}
