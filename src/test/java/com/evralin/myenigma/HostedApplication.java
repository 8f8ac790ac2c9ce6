/*
 * Before the app's own start-up runs, binds a freshly created Service so that binding to it yields
 * its binder, then starts StandIn for this application.
 */
package com.evralin.myenigma;

import android.content.ComponentName;
import android.content.Intent;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The app's Application as Robolectric hosts it: before the app starts, the host creates and binds the app's
 * own Service (Robolectric hands out no binder by itself), as Android does on a device, and starts
 * the messaging server stand-in the app can log into.
 */
public class HostedApplication extends Application {

    @Override
    public void onCreate() {
        Intent bind = new Intent(this, Service.class);
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, Service.class),
                Robolectric.buildService(Service.class, bind).create().get().onBind(bind));
        StandIn.startFor(this);
        // super.onCreate runs last, so the binding and StandIn are ready when the app starts.
        super.onCreate();
    }
}
