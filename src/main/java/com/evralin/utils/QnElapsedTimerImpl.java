package com.evralin.utils;

/**
 * Monotonous non-suspendable timer.
 *
 * The class should be used whenever time is measured as an interval between two operations.
 */
public class QnElapsedTimerImpl extends QnElapsedTimer{
    private long startNanos;

    /**
     * Resetting here means getElapsed counts from construction until the first explicit reset.
     */
    public QnElapsedTimerImpl() {
        reset();
    }

    /** Get elapsed time
     *
     * @return    Nanoseconds passed from last reset */
    public long getElapsed() {
        // nanoTime values only have meaning as differences within one VM run.
        return System.nanoTime() - startNanos;
    }

    /** Reset elapsed time */
    public void reset() {
        startNanos = System.nanoTime();
    }
}
