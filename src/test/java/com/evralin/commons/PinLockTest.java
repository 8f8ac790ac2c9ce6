package com.evralin.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.StandIn;
import com.evralin.strings.LocalizedStrings;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings, PIN lock, Set PIN: the user types a PIN twice on the PIN pad; after a restart of the app
 * (the next test: a new app on the same local storage) it is locked, refuses a wrong PIN and opens
 * with the right one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PinLockTest {

    /**
     * Index i holds the id of button i, so a digit character indexes it directly: '7' - '0' = 7
     * gives button7.
     */
    private static final int[] DIGITS = { ViewIds.button0, ViewIds.button1, ViewIds.button2, ViewIds.button3,
            ViewIds.button4, ViewIds.button5, ViewIds.button6, ViewIds.button7, ViewIds.button8, ViewIds.button9 };

    /** Types the PIN on the pad, then Enter if it is enabled (false if not). */
    private static boolean type(Activity pad, String pin) {
        // An empty PIN presses nothing. A non-digit character falls outside 0 to 9 and fails on
        // the array access.
        for (char digit : pin.toCharArray()) {
            pad.findViewById(DIGITS[digit - '0']).performClick();
        }
        // A disabled Enter is reported as false without a click; aPinIsSet uses this to check that
        // an empty PIN cannot be entered.
        if (!pad.findViewById(ViewIds.buttonEnter).isEnabled()) {
            return false;
        }
        pad.findViewById(ViewIds.buttonEnter).performClick();
        // Runs what Enter posted, the toast and any finish, before the caller checks them.
        ShadowLooper.idleMainLooper();
        return true;
    }

    @Test
    public void aPinIsSet() throws Exception {
        Activity home = StandIn.home(StandIn.NUMBER);
        SettingsTest.click(SettingsTest.settings(home), "pin_lock");
        SettingsTest.click(StandIn.started(PinLockSettingsActivity.class), "pin_lock_set");
        Activity pad = StandIn.started(PinLockActivity.class);
        assertFalse(type(pad, ""));
        // The first entry is accepted as the new PIN and the second must confirm it. 4321 does not
        // match 1234, so the mismatch toast shows.
        assertTrue(type(pad, "1234"));
        assertTrue(type(pad, "4321"));
        assertEquals(LocalizedStrings.getPinLockPinDoesNotMatch(), ShadowToast.getTextOfLatestToast());
        // After the mismatch the pad takes a first entry and its confirmation again. Their results
        // are not checked; the toast and the finishing pad are.
        type(pad, "1234");
        type(pad, "1234");
        assertEquals(LocalizedStrings.getPinLockPinHasBeenSet(), ShadowToast.getTextOfLatestToast());
        assertTrue(pad.isFinishing());
    }

    @Test
    public void thenAfterARestartOnlyThePinUnlocks() throws Exception {
        // Same number as the first test; the lock pad is expected to start on its own.
        StandIn.home(StandIn.NUMBER);
        Activity pad = StandIn.started(PinLockActivity.class);
        type(pad, "4321");
        assertEquals(LocalizedStrings.getPinLockWrongPin(), ShadowToast.getTextOfLatestToast());
        // counted: the pad warns of the wrong attempts
        assertTrue(pad.findViewById(ViewIds.wrongAttemptsWarning).isShown());
        // A wrong PIN keeps the pad open; only 1234, set by aPinIsSet, finishes it.
        assertFalse(pad.isFinishing());
        type(pad, "1234");
        assertTrue(pad.isFinishing());
    }
}
