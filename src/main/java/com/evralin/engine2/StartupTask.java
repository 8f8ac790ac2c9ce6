/*
 * Runs on the engine thread because ApplicationContext submits it there. On debug builds only, it
 * applies debug settings to the handler table and to the key-agreement timing.
 */
package com.evralin.engine2;

import com.evralin.session.DebugSettings;
import com.evralin.utils.QnVersion;

class StartupTask implements Runnable {
    
    private final ApplicationContext context;
    
    StartupTask( final ApplicationContext context ) {
        this.context = context;
    }
    
    @Override
    public void run() {
        if( QnVersion.isDebugBuild() ) {
            DebugSettings.apply( ApplicationContext.handlersOf( context ), 
                                 ApplicationContext.keyAgreementSettingsOf( context ).getTiming() );
        }
    }
}
