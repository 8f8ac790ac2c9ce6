/*
 * Reports a Play services error code on the stored activity, as a resolution dialog or as a long
 * toast.
 */
package com.evralin.android.playservices;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Tells the user why Google Play services (and with them push notifications) cannot be used: a
 * recoverable error gets the Play services dialog, any other error a short notice.
 */
public class GoogleAvaialbilityCheck {

    private final Activity activity;

    public GoogleAvaialbilityCheck(Activity activity) {
        this.activity = activity;
    }

    public void handleErrorCode(int errorCode) {
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            // Request code 0 is passed, so any result the dialog's resolution sends back to the
            // activity arrives under that code.
            GooglePlayServicesUtil.getErrorDialog(errorCode, activity, 0).show();
        } else {
            Toast.makeText(activity, "Google Play services are not available on this device.", Toast.LENGTH_LONG).show();
        }
    }
}
