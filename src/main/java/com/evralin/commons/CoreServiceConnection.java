/*
 * Receives the bind result for CoreService. On connect it stores the service on the application,
 * gives it to the notification helper, notifies the pending hooks and calls tryEndCall; on
 * disconnect it only clears the stored reference.
 */
package com.evralin.commons;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class CoreServiceConnection implements ServiceConnection {
	final QnApplication application;

	CoreServiceConnection(QnApplication application) {
		this.application = application;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// This cast only works for a local, same-process binding that returns a ServiceBinder.
		application.coreService = ((ServiceBinder) service).getService();
        application.notificationManager.setService(application.coreService);
        application.component.getHooks().notifyPending();
        application.serviceLocator.tryEndCall();
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		application.coreService = null;
	}
};
