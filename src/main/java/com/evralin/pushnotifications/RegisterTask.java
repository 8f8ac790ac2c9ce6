/*
 * Registers the device with GCM on a background thread for a PushRegistrar. The new registration
 * id is written into the registrar, reported through sendRegistrationToServer and then saved with
 * the app version, so later runs reuse it.
 */
package com.evralin.pushnotifications;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.evralin.commons.QnApplication;

import java.io.IOException;

class RegisterTask extends AsyncTask<Void, Void, String> {
    final PushRegistrar registrar;

    RegisterTask(PushRegistrar r) {
        this.registrar = r;
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg = "";
        try {
            if (registrar.gcm == null) {
                registrar.gcm = GoogleCloudMessaging.getInstance(registrar.context);
            }
            registrar.registrationId = registrar.gcm.register(QnApplication.getFeatureValue());
            msg = "Device registered, registration ID=" + registrar.registrationId;

            registrar.sendRegistrationToServer();

            // Persist the regID - no need to register again.
            registrar.storeRegistrationId(registrar.context, registrar.registrationId);
        } catch (IOException ex) {
            // On IOException nothing is sent or stored, so the next registrar run finds no saved
            // id and registers again.
            PushRegistrar.LOG.warn("Could not register for push notifications");
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

}
