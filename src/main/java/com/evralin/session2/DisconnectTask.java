/*
 * Posted by SessionController.disconnectAsync. On the dispatcher thread it only suspends the
 * network's reconnect policy.
 */
package com.evralin.session2;

class DisconnectTask implements Runnable
{
    private final SessionController controller;
    
    DisconnectTask(SessionController c) { controller = c; }
    
    @Override 
    public void run() {
        SessionController.getSession(controller).getConnection().getNetwork().getReconnectPolicy().suspend();
    }
}
