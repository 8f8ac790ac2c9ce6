/*
 * Listens for package-replaced broadcasts and restarts the subclass's service only when the
 * replaced package is this app.
 */
package com.evralin.android.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evralin.utils.logger.Logger;

/**
 * Starts the app's service again after this app's package was replaced by an update; subclasses
 * supply the service class.
 */
public abstract class BasePackageReceiver extends BroadcastReceiver {

    private static final Logger log = Logger.getClassLogger(BasePackageReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // For package broadcasts the data URI has the form package:name, so its scheme-specific
        // part is the package name; a missing URI fails the check below.
        Uri data = intent.getData();
        // Other packages' events are ignored: only this app's own update restarts the service.
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) && data != null
                && context.getPackageName().equals(data.getSchemeSpecificPart())) {
            log.debug("Package replaced, starting service");
            context.startService(new Intent(context, getServiceClass()));
        }
    }

    /**
     * Called for each matching broadcast; the returned class forms an explicit intent.
     */
    protected abstract Class getServiceClass();
}
