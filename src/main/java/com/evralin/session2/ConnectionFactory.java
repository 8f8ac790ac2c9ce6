/*
 * Supplies the Connection a session uses for a given task executor, and accepts a connect timeout.
 */
package com.evralin.session2;

import com.evralin.events.TaskExecutor;
import com.evralin.network.packet.Connection;

public interface ConnectionFactory
{
    Connection createConnection(TaskExecutor c);
    void setConnectTimeout(int timeout);
}
