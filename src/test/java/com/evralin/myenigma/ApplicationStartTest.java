/*
 * Follows the first start from the launcher intent. The launch activity must be
 * SelfProvisioningLoginActivity; it must show an EulaDialog without an error toast, and the dialog
 * must close on its positive button. Pausing and resuming the launcher then opens
 * RealSelfProvisioningLoginActivity. A second resume starts nothing and shows no new dialog. The
 * login form built from the started intent shows its login button, opens no further form and
 * finishes on "Not yet registered".
 */
package com.evralin.myenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.evralin.commons.EulaDialog;
import com.evralin.commons.RealSelfProvisioningLoginActivity;
import com.evralin.commons.SelfProvisioningLoginActivity;
import com.evralin.commons.ViewIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: the app's Application builds the engine, the launcher (the registration
 * screen) asks for the EULA once, then opens the login form once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
public class ApplicationStartTest {

    @Test
    public void launcherShowsTheEulaOnceAndOpensTheLoginFormOnce() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Uses the package's own launcher intent, so the test follows whatever activity the app
        // declares for launching.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SelfProvisioningLoginActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SelfProvisioningLoginActivity> launcher =
                Robolectric.buildActivity(SelfProvisioningLoginActivity.class, launch).setup();
        // the start found the data it loads (no "Could not load SQL libraries." toast)
        assertNull(ShadowToast.getLatestToast());
        Dialog eula = ShadowDialog.getLatestDialog();
        assertTrue(eula instanceof EulaDialog);
        assertTrue(eula.isShowing());

        eula.findViewById(ViewIds.positiveButton).performClick();
        // Runs the main looper's queued work so the dialog's dismissal takes effect before
        // isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(eula.isShowing());

        // back on the screen, it opens the login form; coming back again (from "Not yet
        // registered"), it stays, and asks for the EULA no more
        launcher.pause().resume();
        Intent login = StandIn.startedIntent(RealSelfProvisioningLoginActivity.class);
        assertNotNull(login);
        launcher.pause().resume();
        // A null here shows the second resume started no new login form.
        assertNull(StandIn.startedIntent(RealSelfProvisioningLoginActivity.class));
        // The same dialog object is still the latest, so no second EULA was shown.
        assertSame(eula, ShadowDialog.getLatestDialog());

        // the login form shows, and does not open itself again
        Activity form = Robolectric.buildActivity(RealSelfProvisioningLoginActivity.class, login).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(ViewIds.loginButton).getVisibility());
        assertNull(StandIn.startedIntent(RealSelfProvisioningLoginActivity.class));
        form.findViewById(ViewIds.notYetRegisteredButton).performClick();
        // Tapping "Not yet registered" finishes the form, leaving the launcher screen below it.
        assertTrue(form.isFinishing());
    }
}
