/*
 * Receives the boot broadcast and starts the service whose class the subclass returns.
 */
package com.evralin.android.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evralin.utils.logger.Logger;

/**
 * Starts the app's service once the device has booted; subclasses supply the service class.
 */
public abstract class BaseBootReceiver extends BroadcastReceiver {

    private static final Logger log = Logger.getClassLogger(BaseBootReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored, so the service is started only on
        // boot-completed.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            log.debug("Boot completed, starting service");
            context.startService(new Intent(context, getServiceClass()));
        }
    }

    /**
     * Called on each boot-completed broadcast to build an explicit service intent.
     */
    protected abstract Class getServiceClass();
}
