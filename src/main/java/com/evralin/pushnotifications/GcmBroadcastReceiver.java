/*
 * Forwards each incoming push intent, with its action and its extras under the "bundle" key, to
 * the class named by the package name plus ".Service". The service is started through
 * startWakefulService, so a wake lock is held until that service calls completeWakefulIntent.
 */
package com.evralin.pushnotifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.evralin.utils.logger.Logger;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    private static final Logger LOG = Logger.getClassLogger(GcmBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.warn("Received GCM push notification "+intent);
        try {
            Class serviceClass = Class.forName(context.getPackageName() + ".Service");
            Intent serviceIntent = new Intent(context, serviceClass);
            serviceIntent.setAction(intent.getAction());
            serviceIntent.putExtra("bundle", intent.getExtras());
            startWakefulService(context, serviceIntent);
        } catch (ClassNotFoundException e) {
            LOG.warn("Cannot deliver intent for push notification to " + context.getPackageName() + ".Service\n" + e);
        }
        // The broadcast is acknowledged as handled even when the service class cannot be found.
        setResultCode(Activity.RESULT_OK);
    }
}
