/*
 * Click handler that starts LicencesActivity from the given AboutActivity, passing a license URI
 * whose licenseType query is eula.
 */
package com.evralin.commons;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Listener that starts license activity
 *
 */
class  LicencesClickListener implements View.OnClickListener {

    LicencesClickListener(AboutActivity activity) {
        this.activity = activity;
    }
    
    final AboutActivity activity;

    public void onClick(View view) {
        Intent intent = new Intent(activity, LicencesActivity.class);
        intent.setData(Uri.parse("license:///?licenseType=eula"));
        activity.startActivity(intent);
    }
}
