package com.evralin.commons;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.Preference;
import android.widget.TextView;
import com.evralin.myenigma.HostedApplication;
import com.evralin.myenigma.StandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

/** The settings the home screen's menu opens, and the screens they lead to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsTest {

    /** The home screen's menu: Settings. */
    static SettingsActivity settings(Activity home) {
        Shadows.shadowOf(home).clickMenuItem(ViewIds.settings);
        return StandIn.started(SettingsActivity.class);
    }

    /** Taps the preference of the given key on the settings screen. */
    static void click(BaseSettingsActivity settings, String key) {
        Preference preference = settings.getPreferencesFragment().findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theEulaShowsInAbout() throws Exception {
        click(settings(StandIn.home(StandIn.NUMBER)), "about_screen");
        StandIn.started(AboutActivity.class).findViewById(ViewIds.eulaButton).performClick();
        Activity licence = StandIn.started(LicencesActivity.class);
        String text = ((TextView) licence.findViewById(ViewIds.licensesText)).getText().toString();
        assertTrue(text, text.contains("LICENCE AGREEMENT"));
    }
}
