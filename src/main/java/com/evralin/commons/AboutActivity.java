/*
 * About screen that, unless redirected to login, shows its layout with the action bar hidden. On
 * start it fills in the app name and full version and wires the licenses and EULA buttons to
 * listeners holding this activity.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evralin.utils.QnVersion;

public class AboutActivity extends BaseActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True means the user was sent to login, and the layout is then never set.
        if (!redirectToLoginIfNeeded()) {
            setContentView(LayoutResources.about_activity);
            this.getSupportActionBar().hide();
        }
    }

    @Override
    protected void onStart() {
        // A start sent to login has no layout to bind.
        if (!isFinishing()) {
            // app name
            TextView applicationName = (TextView) findViewById(ViewIds.applicationName);
            applicationName.setText(getString(StringResourceIds.applicationName));
            // version
            TextView version = (TextView) findViewById(ViewIds.version);
            version.setText(QnVersion.getInstance().getFullVersion());
            // third-party licenses
            Button licensesAndroidApps = (Button) findViewById(ViewIds.thirdPartyLicensesButton);
            licensesAndroidApps.setOnClickListener(new AboutLicenseClickListener(this));
            // EULA
            Button eula = (Button) findViewById(ViewIds.eulaButton);
            eula.setOnClickListener(new LicencesClickListener(this));
        }
        // The base start runs after binding, in both branches.
        super.onStart();
    }

    @Override
    public int getTitleResId() {
        // The title id is read from a theme attribute rather than fixed.
        return themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaAboutScreenTheme);
    }
}
