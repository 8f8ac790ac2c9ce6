package com.evralin.commons;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Display the third party licenses for open source software incorporated into the app.
 *
 */
class AboutLicenseClickListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutLicenseClickListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(aboutActivity, LicencesActivity.class);
        // The third-party license type is passed to LicencesActivity in the intent's data URI.
        intent.setData(Uri.parse("license:///?licenseType=thirdparty"));
        aboutActivity.startActivity(intent);
    }
}
