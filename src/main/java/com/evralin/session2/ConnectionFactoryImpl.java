/*
 * Builds each Connection over a new ConnectionHandler that uses a new ReliableChannel.
 */
package com.evralin.session2;

import com.evralin.events.TaskExecutor;
import com.evralin.network.ConnectionHandler;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.ReliableChannel;

public class ConnectionFactoryImpl implements ConnectionFactory
{
    /**
     * The timeout is copied into each handler when it is created, so a later change leaves
     * existing connections unchanged. It is 0 until setConnectTimeout is called.
     */
    protected int connectTimeout;
    
    @Override
    public void setConnectTimeout(int timeout)
    {
        connectTimeout = timeout;
    }
    
    @Override
    public Connection createConnection(TaskExecutor c)
    {
        return new Connection(new ConnectionHandler(c, new ReliableChannel(), connectTimeout));
    }
}
