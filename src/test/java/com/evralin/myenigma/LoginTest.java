package com.evralin.myenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.evralin.commons.HomescreenActivity;
import com.evralin.commons.QnApplication;
import com.evralin.commons.SelfProvisioningLoginActivity;
import com.evralin.commons.ViewIds;
import com.evralin.connection.handlers.Credentials;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
    private static final String NEW_USER = "+41797654321";
    private static final String SMS_SENDER = "+41800000000";

    @Test
    public void thenTheKnownUserLogsIn() throws Exception {
        Credentials credentials = StandIn.logIn(StandIn.PASSWORD);
        assertTrue(StandIn.waitFor(credentials::isLocallyLoggedIn));
        assertEquals(NUMBER, credentials.getAccount().getAddress());
        // then the same connection logs in on the server
        assertTrue(StandIn.waitFor(credentials::isRemotelyLoggedIn));
        assertEquals(NUMBER, StandIn.platform().getLocalAddress().toString());
        // and the app has opened its home screen for the user
        assertNotNull(StandIn.startedIntent(HomescreenActivity.class));
        HomescreenActivity home = Robolectric.buildActivity(HomescreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getWindow().getDecorView().isShown());
        // and gone through its startup stages to the last (conversations), past the contact book
        assertTrue(StandIn.waitFor(() -> StandIn.platform().getStartupManager().isStagePending(7)));
    }

    @Test
    public void aWrongPasswordIsRefusedFirst() throws Exception {
        int refusals = StandIn.server.getRefusals();
        Credentials credentials = StandIn.logIn("wrong-password");
        assertTrue(StandIn.waitFor(() -> StandIn.server.getRefusals() > refusals));
        // the app tells the user why
        assertTrue(StandIn.waitFor(() -> "Login failed. Wrong credentials.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(credentials.isLocallyLoggedIn());
        assertEquals(null, StandIn.platform().getLocalAddress());
    }

    @Test
    public void bANewUserRegistersWithTheCodeTheServerSendsBySms() throws Exception {
        SelfProvisioningLoginActivity registration = Robolectric.buildActivity(SelfProvisioningLoginActivity.class).setup().get();
        Credentials.getServerName(); // the phone's server setting names the stand-in
        Credentials.setServerName(MessagingServer.HOST);
        ((EditText) registration.findViewById(ViewIds.countryCodeEditText)).setText("41");
        ((EditText) registration.findViewById(ViewIds.phoneNumberEditText)).setText("797654321");
        registration.findViewById(ViewIds.registerButton).performClick();
        StandIn.ok(); // register this number?
        assertTrue(StandIn.waitFor(() -> provisioningState() == 1)); // waiting for the code
        StandIn.receiveSms(SMS_SENDER, StandIn.server.takeSms(NEW_USER));
        Credentials credentials = StandIn.platform().getCredentials();
        assertTrue(StandIn.waitFor(credentials::isRemotelyLoggedIn));
        assertEquals(NEW_USER, StandIn.platform().getLocalAddress().toString());
        assertTrue(StandIn.server.isUser(NEW_USER));
    }

    private static int provisioningState() {
        return ((QnApplication) RuntimeEnvironment.getApplication()).getAppComponent().getCallState().getProvisioningState();
    }
}
