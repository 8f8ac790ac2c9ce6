package com.evralin.myenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import com.evralin.commons.CheckBoxDialog;
import com.evralin.commons.EulaDialog;
import com.evralin.commons.HomescreenActivity;
import com.evralin.commons.QnApplication;
import com.evralin.commons.RealSelfProvisioningLoginActivity;
import com.evralin.commons.ViewIds;
import com.evralin.connection.handlers.Credentials;
import com.evralin.engine2.ApplicationContext;
import com.evralin.serverstub.MessagingServer;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Logging in as a user does against the server stand-in on loopback: the login form's server
 * field names it, the client trusts it through its own CA folder, which the test fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
// The client speaks TLSv1 only (as the Android of its time did); Conscrypt, Robolectric's default
// provider, has dropped it, the JDK's provider still has it.
@ConscryptMode(ConscryptMode.Mode.OFF)
// The app keeps its local storage in memory for the whole sandbox: the refused login runs before
// the one that creates it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

    private static final String NUMBER = StandIn.NUMBER;

    @Test
    public void thenTheKnownUserLogsIn() throws Exception {
        Credentials credentials = logIn(StandIn.PASSWORD);
        assertTrue(waitFor(credentials::isLocallyLoggedIn));
        assertEquals(NUMBER, credentials.getAccount().getAddress());
        // then the same connection logs in on the server
        assertTrue(waitFor(credentials::isRemotelyLoggedIn));
        assertEquals(NUMBER, platform().getLocalAddress().toString());
        // and the app has opened its home screen for the user
        assertTrue(startedHome());
    }

    @Test
    public void aWrongPasswordIsRefusedFirst() throws Exception {
        int refusals = StandIn.server.getRefusals();
        Credentials credentials = logIn("wrong-password");
        assertTrue(waitFor(() -> StandIn.server.getRefusals() > refusals));
        ShadowLooper.idleMainLooper();
        assertFalse(credentials.isLocallyLoggedIn());
        assertEquals(null, platform().getLocalAddress());
    }

    private Credentials logIn(String password) throws Exception {
        RealSelfProvisioningLoginActivity launcher =
                Robolectric.buildActivity(RealSelfProvisioningLoginActivity.class).setup().get();
        Dialog eula = ShadowDialog.getLatestDialog();
        if (eula instanceof EulaDialog && eula.isShowing()) {
            eula.findViewById(ViewIds.positiveButton).performClick();
            ShadowLooper.idleMainLooper();
        }

        ((EditText) launcher.findViewById(ViewIds.server)).setText(MessagingServer.HOST);
        ((EditText) launcher.findViewById(ViewIds.username)).setText(NUMBER);
        ((EditText) launcher.findViewById(ViewIds.password)).setText(password);
        launcher.findViewById(ViewIds.loginButton).performClick();
        ShadowLooper.idleMainLooper();
        return platform().getCredentials();
    }

    private static boolean startedHome() {
        Intent started;
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (HomescreenActivity.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static ApplicationContext platform() {
        return ((QnApplication) RuntimeEnvironment.getApplication()).getAppComponent().getPlatform();
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // The recovery key the app shows once its local storage exists: the user notes it, OK.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof CheckBoxDialog && dialog.isShowing()) {
                dialog.findViewById(ViewIds.positiveButton).performClick();
                ShadowLooper.idleMainLooper();
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
