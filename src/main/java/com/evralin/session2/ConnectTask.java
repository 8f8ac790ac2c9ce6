/*
 * Task posted by SessionController.connectAsync. It runs the session's connect with the given host
 * and port on the dispatcher's thread instead of the caller's.
 */
package com.evralin.session2;

class ConnectTask implements Runnable
{
    private final SessionController ctrl;
    private final String host;
    private final String port;
    
    ConnectTask(final SessionController c, final String host, final String port)
    {
        ctrl      = c;
        this.host = host;
        this.port = port;
    }
    
    @Override
    public void run() { SessionController.getSession(ctrl).connect(host, port); }
}
