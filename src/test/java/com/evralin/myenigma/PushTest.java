/*
 * Checks push registration during login on a device without Play services. Before login the app
 * reports push enabled and active. After a remote login it must turn that off and post the
 * foreground notification, which is looked up by its id.
 */
package com.evralin.myenigma;

import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import com.evralin.commons.QnApplication;
import com.evralin.connection.handlers.Credentials;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Push registration runs at the login; without Play services it falls back to the foreground notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushTest {

    @Test
    public void withoutPlayServicesPushIsSuppressedAndTheForegroundNoticeShows() throws Exception {
        QnApplication app = (QnApplication) RuntimeEnvironment.getApplication();
        // Before login, push counts as enabled and active.
        assertTrue(app.isPushEnabledAndActive());
        Credentials credentials = StandIn.logIn(StandIn.PASSWORD);
        assertTrue(StandIn.waitFor(credentials::isRemotelyLoggedIn));
        // The app turns push off only after the login.
        assertTrue(StandIn.waitFor(() -> !app.isPushEnabledAndActive()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the shadow notification manager to hold a notification posted with id 2.
        assertTrue(StandIn.waitFor(() -> Shadows.shadowOf(notifications).getNotification(2) != null));
    }
}
