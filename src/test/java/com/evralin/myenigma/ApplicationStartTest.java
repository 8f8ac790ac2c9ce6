package com.evralin.myenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import com.evralin.commons.EulaDialog;
import com.evralin.commons.RealSelfProvisioningLoginActivity;
import com.evralin.commons.ViewIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The program's start: the app's Application builds the engine, the launcher asks for the EULA, then logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
public class ApplicationStartTest {

    @Test
    public void launcherShowsTheEulaFirstAndTheLoginFormOnceItIsAccepted() {
        RealSelfProvisioningLoginActivity launcher =
                Robolectric.buildActivity(RealSelfProvisioningLoginActivity.class).setup().get();
        // the start found the data it loads (no "Could not load SQL libraries." toast)
        assertNull(ShadowToast.getLatestToast());
        Dialog eula = ShadowDialog.getLatestDialog();
        assertTrue(eula instanceof EulaDialog);
        assertTrue(eula.isShowing());

        eula.findViewById(ViewIds.positiveButton).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(eula.isShowing());
        assertFalse(launcher.isFinishing());
        View login = launcher.findViewById(ViewIds.loginButton);
        assertNotNull(login);
        assertEquals(View.VISIBLE, login.getVisibility());
    }
}
