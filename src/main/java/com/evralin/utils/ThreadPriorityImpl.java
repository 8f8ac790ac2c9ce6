/*
 * Maps each level to an Android thread priority applied to the calling thread: urgent audio,
 * urgent display, less favorable and background, in decreasing order of priority.
 */
package com.evralin.utils;

import android.os.Process;

public class ThreadPriorityImpl extends ThreadPriority {
    @Override
    public void setUrgent() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    @Override
    public void setFavorable() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
    }

    @Override
    public void setLessFavorable() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_LESS_FAVORABLE);
    }

    @Override
    public void setBackground() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }
}
