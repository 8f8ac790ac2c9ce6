/*
 * Exercises login and account flows against StandIn.server: a known user logging in, a wrong
 * password, registration by an SMS code that is received or typed, and password change, reset and
 * re-entry, plus account deletion. Each scenario uses its own phone number, so one test's server
 * records don't match another's. Most steps act through the UI and then poll with StandIn.waitFor
 * until the credentials, the server or a toast show the expected state. The private helpers bundle
 * the repeated registration and dialog steps.
 */
package com.evralin.myenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.evralin.commons.AccountInfoActivity;
import com.evralin.commons.ChatActivity;
import com.evralin.commons.HomescreenActivity;
import com.evralin.commons.QnApplication;
import com.evralin.commons.RealSelfProvisioningLoginActivity;
import com.evralin.commons.ResetPasswordDialog;
import com.evralin.commons.SelfProvisioningLoginActivity;
import com.evralin.commons.SettingsTest;
import com.evralin.commons.ViewIds;
import com.evralin.connection.handlers.Credentials;
import com.evralin.serverstub.MessagingServer;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.device.AppContextHolder;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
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
// the one that creates it; the password re-entered while logged in is remembered for the device's
// user (the app logs in with it at start), so that test runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

    private static final String NUMBER = StandIn.NUMBER;
    /**
     * Every test that registers or changes an account has a number of its own, so the server's
     * state left by one test can't satisfy another test's checks.
     */
    private static final String NEW_USER = "+41797654321";
    private static final String TYPING_USER = "+41797654322";
    private static final String SMS_SENDER = "+41800000000";
    private static final String CHANGER = "+41791112233";
    private static final String REREGISTERING = "+41791114455";
    private static final String FORGETFUL = "+41791116677";
    private static final String FORGETFUL_TOO = "+41768887766";
    private static final String LEAVING = "+41791118899";

    @Test
    public void thenTheKnownUserLogsIn() throws Exception {
        Credentials credentials = StandIn.logIn(StandIn.PASSWORD);
        // The local login must succeed first and carry the number as the account's address.
        assertTrue(StandIn.waitFor(credentials::isLocallyLoggedIn));
        assertEquals(NUMBER, credentials.getAccount().getAddress());
        // then the same connection logs in on the server
        assertTrue(StandIn.waitFor(credentials::isRemotelyLoggedIn));
        assertEquals(NUMBER, StandIn.platform().getLocalAddress().toString());
        // and the app has opened its home screen for the user
        assertNotNull(StandIn.startedIntent(HomescreenActivity.class));
        // Builds the home screen itself; the started intent only shows the app asked for it.
        HomescreenActivity home = Robolectric.buildActivity(HomescreenActivity.class).setup().get();
        // Idles the main looper so pending work runs before the decor view is checked with
        // isShown.
        ShadowLooper.idleMainLooper();
        assertTrue(home.getWindow().getDecorView().isShown());
        // and gone through its startup stages to the last (conversations), past the contact book
        assertTrue(StandIn.waitFor(() -> StandIn.platform().getStartupManager().isStagePending(7)));
    }

    @Test
    public void aChatOpenedWhileLoggedOutGivesWayToTheLoginScreen() throws Exception {
        // Opens a chat while nobody is logged in: the activity must finish during setup and start
        // the app's activity class instead.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup();
        assertTrue(chat.get().isFinishing());
        assertEquals(AppContextHolder.getActivityClass().getName(),
                Shadows.shadowOf(chat.get()).getNextStartedActivity().getComponent().getClassName());
        // it closes without a crash
        chat.pause().stop().destroy();
    }

    @Test
    public void aWrongPasswordIsRefusedFirst() throws Exception {
        // Records the refusal count first, so the wait below needs a new refusal and an earlier
        // one can't pass it.
        int refusals = StandIn.server.getRefusals();
        Credentials credentials = StandIn.logIn("wrong-password");
        assertTrue(StandIn.waitFor(() -> StandIn.server.getRefusals() > refusals));
        // the app tells the user why
        assertTrue(StandIn.waitFor(() -> "Login failed. Wrong credentials.".equals(ShadowToast.getTextOfLatestToast())));
        // A refused login leaves no local login and no local address.
        assertFalse(credentials.isLocallyLoggedIn());
        assertEquals(null, StandIn.platform().getLocalAddress());
    }

    @Test
    public void bANewUserRegistersWithTheCodeTheServerSendsBySms() throws Exception {
        SelfProvisioningLoginActivity registration = register(NEW_USER);
        // its menu has no server setting (the login form's)
        assertFalse(StandIn.tapMenu(registration, ViewIds.changeServerName));
        // Delivers the SMS the server queued for this number, so the app can read the code from
        // it.
        StandIn.receiveSms(SMS_SENDER, StandIn.server.takeSms(NEW_USER));
        Credentials credentials = StandIn.platform().getCredentials();
        assertTrue(StandIn.waitFor(credentials::isRemotelyLoggedIn));
        assertEquals(NEW_USER, StandIn.platform().getLocalAddress().toString());
        assertTrue(StandIn.server.isUser(NEW_USER));
    }

    @Test
    public void bTheNewUserTypesTheCodeByHand() throws Exception {
        SelfProvisioningLoginActivity registration = register(TYPING_USER);
        // Takes the queued SMS text without delivering it. The code typed later is its last
        // space-separated word, so a text ending " 123456" gives "123456".
        String sms = StandIn.server.takeSms(TYPING_USER);
        // while the app waits for the SMS, the user chooses to type the code
        View activateManually = registration.findViewById(ViewIds.activateManuallyButton);
        assertTrue(activateManually.isShown());
        activateManually.performClick();
        // a wrong code is refused, the code field shows again
        typeCode(registration, "000000");
        assertTrue(StandIn.waitFor(() -> LocalizedStrings.getSmsTokenWrong().equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(registration.findViewById(ViewIds.activationCodeEditText).isShown());
        // the code the server sent registers the user and logs in
        typeCode(registration, sms.substring(sms.lastIndexOf(' ') + 1));
        assertTrue(StandIn.waitFor(StandIn.platform().getCredentials()::isRemotelyLoggedIn));
        assertEquals(TYPING_USER, StandIn.platform().getLocalAddress().toString());
        assertTrue(StandIn.server.isUser(TYPING_USER));
    }

    /** The registration screen: a Swiss number registered, the app waits for the code. */
    private static SelfProvisioningLoginActivity register(String number) throws InterruptedException {
        // Builds a fresh registration screen on each call. The server name is set before Register
        // is pressed, so the request goes to MessagingServer.HOST.
        SelfProvisioningLoginActivity registration = Robolectric.buildActivity(SelfProvisioningLoginActivity.class).setup().get();
        Credentials.getServerName(); // the phone's server setting names the stand-in
        Credentials.setServerName(MessagingServer.HOST);
        ((EditText) registration.findViewById(ViewIds.countryCodeEditText)).setText("41");
        ((EditText) registration.findViewById(ViewIds.phoneNumberEditText)).setText(number.substring(3));
        // When Register is tapped, the country code field holds 41 and the number field holds the
        // number without its first three characters, "+41".
        registration.findViewById(ViewIds.registerButton).performClick();
        StandIn.ok(); // register this number?
        assertTrue(StandIn.waitFor(() -> provisioningState() == 1)); // waiting for the code
        return registration;
    }

    /** The user types the code into the code field the registration screen shows and submits it. */
    private static void typeCode(SelfProvisioningLoginActivity registration, String code) {
        EditText field = (EditText) registration.findViewById(ViewIds.activationCodeEditText);
        assertTrue(field.isShown());
        field.setText(code);
        registration.findViewById(ViewIds.activationCodeButton).performClick();
        // Idles the main looper so work queued by the click runs before the caller checks or
        // polls.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cTheUserChangesThePasswordAndLogsInWithIt() throws Exception {
        // Logs in a fresh user and opens the home screen; the settings' change_password entry
        // opens the password dialog.
        Activity home = StandIn.home(CHANGER);
        SettingsTest.click(SettingsTest.settings(home), "change_password");
        // the old password is asked for (the app knows none), the new one twice
        enterPasswords(StandIn.PASSWORD, "secret-2", "secret-3");
        // Two different new passwords must be refused at once; the toast is read without waiting.
        assertEquals("Invalid password. Your new password must be identical in both fields.", ShadowToast.getTextOfLatestToast());
        enterPasswords(StandIn.PASSWORD, "secret-2", "secret-2");
        assertTrue(StandIn.waitFor(() -> "Password changed successfully.".equals(ShadowToast.getTextOfLatestToast())));
        // logged out, the user logs in with the new password
        Credentials credentials = StandIn.platform().getCredentials();
        // The credentials object fetched just before logout is the one polled for the local
        // logout.
        assertTrue(StandIn.tapMenu(home, ViewIds.logout));
        assertTrue(StandIn.waitFor(() -> !credentials.isLocallyLoggedIn()));
        StandIn.started(SelfProvisioningLoginActivity.class); // the app shows its registration screen
        // the old password does not open the phone's storage: the user chooses to log in on the server, which refuses it
        StandIn.logIn(CHANGER, StandIn.PASSWORD);
        assertEquals(LocalizedStrings.getAskUserWhetherToLoginRemotelyText(),
                ((TextView) StandIn.dialog().findViewById(ViewIds.dialogMessage)).getText().toString());
        StandIn.ok(); // Login
        assertTrue(StandIn.waitFor(() -> "Login failed. Wrong credentials.".equals(ShadowToast.getTextOfLatestToast())));
        // A fresh login with the new password must reach the server.
        assertTrue(StandIn.waitFor(StandIn.logIn(CHANGER, "secret-2")::isRemotelyLoggedIn));
    }

    @Test
    public void dTheUserWhoForgotThePasswordSetsANewOne() throws Exception {
        // The first reset starts from StandIn.loginForm. The user is then logged in, so logging
        // out leads back to the registration screen and the login form for the second reset.
        resetPassword(StandIn.loginForm(), FORGETFUL);
        // logged out, the app shows its registration screen and the login form above it, where
        // another user resets the password
        assertTrue(StandIn.tapMenu(StandIn.started(HomescreenActivity.class), ViewIds.logout));
        StandIn.started(SelfProvisioningLoginActivity.class);
        resetPassword(StandIn.started(RealSelfProvisioningLoginActivity.class), FORGETFUL_TOO);
    }

    /** Forgot password on the login form: the temporary password by SMS, a new one set, logged in with it. */
    private static void resetPassword(RealSelfProvisioningLoginActivity form, String number) throws InterruptedException {
        // Registers the number with a password the test never uses, so the reset is the only way
        // in.
        StandIn.server.addUser(number, "forgotten");
        ((EditText) form.findViewById(ViewIds.server)).setText(MessagingServer.HOST);
        ((EditText) form.findViewById(ViewIds.username)).setText(number);
        form.findViewById(ViewIds.forgotPasswordButton).performClick();
        StandIn.ok(); // reset the password of this number?
        assertTrue(StandIn.waitFor(() -> provisioningState() == 1)); // waiting for the temporary password
        // The temporary password reaches the app by SMS; the dialog then asks only for the new
        // password twice and leaves its first field empty.
        StandIn.receiveSms(SMS_SENDER, StandIn.server.takeSms(number));
        // the user sets a new password and logs in with it
        enterPasswords(null, "secret-2", "secret-2");
        assertTrue(StandIn.waitFor(StandIn.platform().getCredentials()::isRemotelyLoggedIn));
        // The server must also see the number online after the new login.
        assertTrue(StandIn.server.isOnline(number));
    }

    @Test
    public void eTheUserDeletesTheAccount() throws Exception {
        Activity home = StandIn.home(LEAVING);
        SettingsTest.click(SettingsTest.settings(home), "account_info");
        AccountInfoActivity account = StandIn.started(AccountInfoActivity.class);
        // A number that isn't the account's brings an error dialog, and OK dismisses it before the
        // right number is tried.
        deleteAccount(account, "+41790000000");
        assertEquals("Wrong phone number", ((TextView) StandIn.dialog().findViewById(ViewIds.dialogMessage)).getText().toString());
        StandIn.ok();
        deleteAccount(account, LEAVING);
        String[] sms = new String[1]; // the deletion code
        // The one-element array lets the lambda store the SMS it takes, since a lambda can capture
        // only effectively final locals.
        assertTrue(StandIn.waitFor(() -> (sms[0] = StandIn.server.takeSms(LEAVING)) != null));
        // The deletion code, the SMS's last word, goes alone into the dialog's first field.
        enterPasswords(sms[0].substring(sms[0].lastIndexOf(' ') + 1), null, null);
        Credentials credentials = StandIn.platform().getCredentials();
        assertTrue(StandIn.waitFor(() -> !credentials.isLocallyLoggedIn()));
        assertFalse(StandIn.server.isUser(LEAVING));
    }

    /** Account info, Delete account, Delete, the phone number typed. */
    private static void deleteAccount(AccountInfoActivity account, String number) throws InterruptedException {
        SettingsTest.click(account, "delete_account");
        StandIn.ok(); // your account will be deleted
        // The confirming number goes into the password dialog's first field.
        enterPasswords(number, null, null);
    }

    @Test
    public void whenThePasswordChangedOnAnotherDeviceTheUserReentersIt() throws Exception {
        HomescreenActivity home = (HomescreenActivity) StandIn.home(REREGISTERING);
        // Re-adding the user on the server with another password makes the password the app holds
        // wrong while it stays logged in.
        StandIn.server.addUser(REREGISTERING, "secret-2"); // changed on another device
        PresenceTest.choosePresence(home, 1); // Offline
        // Going offline first makes the next Online choice log in again, and that login must then
        // pass with the new password.
        assertTrue(StandIn.waitFor(() -> !StandIn.server.isOnline(REREGISTERING)));
        PresenceTest.choosePresence(home, 0); // Online: the password is refused, the user enters the new one
        enterPasswords("secret-2", null, null);
        assertTrue(StandIn.waitFor(() -> StandIn.server.isOnline(REREGISTERING)));
    }

    /**
     * The user fills the password dialog once the app shows it (its first field; the new password
     * twice; null: not shown) and presses OK.
     */
    private static void enterPasswords(String first, String password, String repeated) throws InterruptedException {
        // Waits for the ResetPasswordDialog, which every password step here goes through, and then
        // fills only the fields given.
        assertTrue(StandIn.waitFor(() -> StandIn.showing(ResetPasswordDialog.class)));
        if (first != null) {
            StandIn.enter(ViewIds.somePasswordEdit, first);
        }
        if (password != null) {
            // The new password and its repeat are entered separately, so a caller can pass two
            // different values to get the mismatch toast.
            StandIn.enter(ViewIds.newPasswordEdit1, password);
            StandIn.enter(ViewIds.newPasswordEdit2, repeated);
        }
        StandIn.ok();
    }

    private static int provisioningState() {
        // Reads the provisioning state from the app component's call state; register and
        // resetPassword poll it before going on.
        return ((QnApplication) RuntimeEnvironment.getApplication()).getAppComponent().getCallState().getProvisioningState();
    }
}
