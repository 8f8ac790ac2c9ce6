/*
 * Handles push intents forwarded by GcmBroadcastReceiver: a RECEIVE intent carrying a "gcm"
 * message makes the application refresh its status, and every RECEIVE intent releases the
 * receiver's wake lock. Creating the service also creates a PushRegistrar and registers it with
 * the application as its listener.
 */
package com.evralin.pushnotifications;

import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.evralin.commons.BaseService;
import com.evralin.commons.QnApplication;

public class PushService extends BaseService {

    @Override
    public void onCreate() {
        super.onCreate();
        QnApplication application = (QnApplication) getApplication();
        final PushRegistrar registrar = new PushRegistrar(application);
        application.setCallStateListener(registrar);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
                if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
                    String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
                    if ("gcm".equals(messageType)) {
                        ((QnApplication)getApplication()).refreshStatus();
                        GcmBroadcastReceiver.completeWakefulIntent(intent);
                        return START_STICKY;
                    }
                }
                GcmBroadcastReceiver.completeWakefulIntent(intent);
            }
        }
        // Intents with other actions, and RECEIVE intents without a "gcm" message, get the base
        // service's start behaviour.
        return super.onStartCommand(intent, flags, startId);

    }
}
