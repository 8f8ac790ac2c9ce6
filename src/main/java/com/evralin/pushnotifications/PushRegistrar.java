package com.evralin.pushnotifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.evralin.commons.QnApplication;
import com.evralin.utils.callback.RegistrationListener;
import com.evralin.utils.logger.Logger;

public class PushRegistrar implements RegistrationListener{

    static final Logger LOG = Logger.getClassLogger(PushService.class);

    Context context;
    String registrationId;
    GoogleCloudMessaging gcm;
    private QnApplication app;

    public PushRegistrar(QnApplication application) {
        this.app = application;
        context = application.getApplicationContext();
    }

    @Override
    public void execute(){
        if (!QnApplication.isFeatureEnabled()) return;

        if(!app.isPushEnabledAndActive()){
            registrationId = "";
            sendRegistrationToServer();
            return;
        }

        // Check device for Play Services APK.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(context);
            registrationId = getRegistrationId(context);
            // An empty id means none is stored or the app version changed, so a fresh GCM
            // registration is needed.
            if("".equals(registrationId)) {
                registerInBackground();
            } else {
                sendRegistrationToServer();
            }
        } else {
            handleNoPlayServices();
            LOG.warn("No valid Google Play Services APK found.");
        }
    }

    private void handleNoPlayServices() {
        app.suppressPush();
        app.syncState();
    }

    /**
     * Checks the device for the Google Play Services APK and reports
     * user-recoverable errors to the application.
     *
     * @return true - device can receive push notifications, false - otherwise
     */
    private boolean checkPlayServices() {
        boolean result = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // For a user-recoverable error the application is notified but false is still returned, so
        // handleNoPlayServices also runs and push is disabled.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                LOG.warn("Push notifications are unavailable/disabled on this device (user-recoverable error).");
                app.showConfirmDialog(resultCode);
            } else {
                LOG.warn("This device does not support push notifications.");
                result = false;
            }
        } else {
            result = true;
        }
        return result;
    }

        /**
         * Stores the registration ID and the app versionCode in the application's
         * {@code SharedPreferences}.
         */
        final void storeRegistrationId(Context context, String regId) {
            final SharedPreferences prefs = getGcmPreferences(context);
            int appVersion = getAppVersion(context);
            LOG.info("Saving registration ID on app version " + appVersion);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registrationId", regId);
            editor.putInt("appVersion", appVersion);
            // commit writes synchronously, which is acceptable because this runs on the background
            // register thread.
            editor.commit();
        }

        /**
         * Gets the current registration ID for application on GCM service, if there is one.
         * <p>
         * If result is empty, the registration ID is unknown.
         */
        private String getRegistrationId(Context context) {
            final SharedPreferences prefs = getGcmPreferences(context);
            String registrationId = prefs.getString("registrationId", "");
            if ("".equals(registrationId)) {
                LOG.info("Registration ID not found.");
                return "";
            }else{
                // A stored ID from another app version is discarded
                int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
                int currentVersion = getAppVersion(context);
                if (registeredVersion != currentVersion) {
                    LOG.info("App version changed.");
                    return "";
                }
                LOG.info("Registration ID\n" + registrationId);
                return registrationId;
            }
        }

        /**
        * Registers the application with GCM servers asynchronously.
        * <p>
        * Stores the registration ID and the app versionCode in the application's
        * shared preferences.
        */
        private void registerInBackground() {
            RegisterTask task = new RegisterTask(this);
            // The registration runs off the main thread; failures are only logged inside
            // RegisterTask.
            task.execute(null, null, null);
        }

        /**
         * @return Application's version code from the {@code PackageManager}.
         */
        private static int getAppVersion(Context context) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing own package is treated as fatal and turns into an unchecked exception.
                throw new RuntimeException("Could not get package name: " + e);
            }
        }

        /**
         * @return Application's {@code SharedPreferences}.
         */
        private SharedPreferences getGcmPreferences(Context context) {
            // The preferences file is named after PushService, not this class, so renaming
            // PushService orphans stored ids.
            return context.getSharedPreferences(PushService.class.getSimpleName(),
                    Context.MODE_PRIVATE);
        }

    final void sendRegistrationToServer() {
        // The current registrationId is sent as is, including the empty string used for
        // unregistering.
        app.updateStatus(this.registrationId);
    }
}
