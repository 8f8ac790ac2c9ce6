/*
 * Owns the server connection and its quality checker and fires their events to its own listeners.
 * The constructor creates the connection through the factory and subscribes the checker to the
 * network's events. startSession and stopSession toggle the connected flag, which the checker and
 * its timer task read through isConnected. They also start or stop the quality timer and inform
 * the device network manager.
 */
package com.evralin.session2;

import com.evralin.events.EventSender;
import com.evralin.events.TaskExecutor;
import com.evralin.network.DeviceNetworkManager;
import com.evralin.network.packet.Connection;

public final class NetworkSession extends EventSender
{
    private boolean connected = false;
    
    private final ServerConnection     serverConnection;
    private final QualityChecker       qualityChecker;
    private final DeviceNetworkManager networkManager;
    
    public NetworkSession(TaskExecutor c, ConnectionFactory fac)
    {
        serverConnection    = new ServerConnection(fac, c);
        qualityChecker      = new QualityChecker(this, c);
        getConnection().getNetwork().addListener(qualityChecker);
                
        networkManager = DeviceNetworkManager.getInstance();
    }
    
    public Connection getConnection()
    {
        // The cast expects the factory to have returned a Connection, as ConnectionFactoryImpl
        // does. Any other ConnectionRequest type throws ClassCastException.
        return (Connection) serverConnection.getConnection();
    }
    
    public String getHost()
    {
        return serverConnection.getHost();
    }
    
    public void connect(String host, String port)
    {
        serverConnection.connect(host, port);
    }
    
    public void startSession()
    {
        networkManager.onConnectivityChanged(getHost());
        // The flag is set before the timer starts, so the first tick already sees a connected
        // session.
        connected = true;
        qualityChecker.startTimer();
    }
    
    public void stopSession()
    {
        networkManager.restoreWifiState();
        // Once the flag is cleared, QualityChecker drops incoming status reports and the timer
        // task stops acting.
        connected = false;
        qualityChecker.stopTimer();
    }
    
    static boolean isConnected( NetworkSession svc ) { return svc.connected; }
}
