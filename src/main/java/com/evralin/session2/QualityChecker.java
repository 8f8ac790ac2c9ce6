/*
 * Tracks link quality for a NetworkSession. It visits network events, forwards retry and error
 * events unchanged, and records service-status reports only while the session is connected.
 * startTimer runs QualityCheckTask every five seconds, and that task reads the state kept here.
 * stopTimer clears the state and fires a status of 0.
 */
package com.evralin.session2;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.ErrorEvent;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.network.packet.RetryEvent;
import com.evralin.network.packet.ServiceStatusEvent;
import com.evralin.utils.QnTimer;

import java.util.Timer;

public class QualityChecker
extends BaseEventListener
implements MessageVisitor
{
    /**
     * qualityScore is the only volatile field. It is written by the timer task, by visit and by
     * stopTimer.
     */
    private volatile int qualityScore;
    /**
     * Time in System.currentTimeMillis milliseconds of the last status report accepted while
     * connected; it stays 0 until such a report arrives.
     */
    private long lastReportTime;
    /**
     * This flag becomes true on any accepted status report and only stopTimer resets it.
     */
    private boolean qualityBad;
    private Timer timer = null;
    private final NetworkSession session;
    
    static int setQualityScore(QualityChecker checker, int score) { return checker.qualityScore = score; }
    
    static NetworkSession getSession(QualityChecker checker) { return checker.session; }
    
    static boolean isQualityBad(QualityChecker checker) { return checker.qualityBad; }
    
    static long getLastReportTime(QualityChecker checker) { return checker.lastReportTime; }
    
    public QualityChecker(NetworkSession svc, EventSource2 c)
    {
        super(c);
        session         = svc;
        lastReportTime  = 0;
        qualityBad      = false;
        qualityScore    = 0;
    }
    
    public void startTimer()
    {
        final int dt = 5000;
        
        // A second start without stopTimer keeps the running timer and only logs a warning.
        if (timer != null) log.warn("Trying to schedule quality check timer while last one was not cancelled. Ignoring");
        else
        {
            timer = QnTimer.createTimer("Quality check timer");
            // The first run comes after 5000 ms, and later runs follow every 5000 ms.
            timer.schedule(new QualityCheckTask(this), dt, dt);
        }
    }
    
    public void stopTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        qualityScore = 0;
        qualityBad   = false;
        
        // This event is fired even when no timer was running, so listeners get a reset status of 0
        // on every stop.
        session.fire(new ServiceStatusEvent(0));
    }

    @Override
    public void visit(RetryEvent p)  { session.fire(p); }
    @Override
    public void visit(ErrorEvent p)  { session.fire(p); }
    
    @Override
    public void visit(ServiceStatusEvent p)
    {
        // Reports that arrive while disconnected are dropped and not forwarded.
        if (NetworkSession.isConnected(session))
        {
            qualityBad     = true;
            lastReportTime = System.currentTimeMillis();
            qualityScore   = p.firstValue;
            session.fire(p);
        }
    }
}
