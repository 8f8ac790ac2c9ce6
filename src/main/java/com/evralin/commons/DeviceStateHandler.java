/*
 * Device-state event listener for the application that reacts only to shutdown: it stops the
 * engine hooks and posts progress true on the login event poster, while connect and disconnect
 * events are ignored. QnApplication registers it with DeviceStateListener and uses the main-thread
 * poster as its event source.
 */
package com.evralin.commons;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.utils.device.ConnectedEvent;
import com.evralin.utils.device.DeviceStateVisitor;
import com.evralin.utils.device.DisconnectedEvent;
import com.evralin.utils.device.ShutdownEvent;

class DeviceStateHandler extends BaseEventListener implements DeviceStateVisitor {
    final QnApplication application;

    public DeviceStateHandler(QnApplication app, EventSource2 eventSource) {
        super(eventSource);
        this.application = app;
    }

    @Override
    public void visitConnected(ConnectedEvent event) {
    }

    @Override
    public void visitDisconnected(DisconnectedEvent event) {
    }

    @Override
    public void visitShutdown(ShutdownEvent event) {
        application.component.getHooks().stop();
        application.sessionManager.postProgress(true);
    }

}
