/*
 * Timer task that QualityChecker runs every five seconds while a session is active.
 */
package com.evralin.session2;

import com.evralin.network.packet.ServiceStatusEvent;

import java.util.TimerTask;

class QualityCheckTask extends TimerTask
{
    private final QualityChecker checker;
    
    QualityCheckTask(QualityChecker c) { checker = c; }
    
    @Override
    public void run()
    {
        final long SECOND10 = 10000;
        
        if (NetworkSession.isConnected(QualityChecker.getSession(checker))) {
            // On every tick while connected, the task asks the network to schedule a reconnect.
            QualityChecker.getSession(checker).getConnection().getNetwork().scheduleReconnect();
        }
        
        // check for server inactivity
        if (NetworkSession.isConnected(QualityChecker.getSession(checker)) && QualityChecker.isQualityBad(checker) &&
            System.currentTimeMillis() - QualityChecker.getLastReportTime(checker) > SECOND10)
        {
            // Example: a bad report at 1000 ms and a tick at 11500 ms give 10500 > 10000, so score
            // 3 is set and fired. Without a newer report, this repeats on every later tick.
            QualityChecker.setQualityScore(checker, 3);
            QualityChecker.getSession(checker).fire(new ServiceStatusEvent(3));
        }
    }
}
