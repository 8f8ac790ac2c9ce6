/*
 * Listener for the status request opened by ConnectStarter. Its init callback posts a
 * ReadyRunnable to the application thread, which then sends the cancel signal.
 */
package com.evralin.connection.handlers;

import com.evralin.core.commands.CommandListener;

class ReadyCallback extends CommandListener {
    private final ConnectStarter starter;
    
    ReadyCallback(ConnectStarter parent) {
        starter = parent;
    }


    @Override
    public void onInit() {
        ConnectStarter.getSettings(starter).getThread().submit(new ReadyRunnable(this));
    }
    
    static ConnectStarter getStarter( ReadyCallback callback )
    {
        return callback.starter;
    }
}
