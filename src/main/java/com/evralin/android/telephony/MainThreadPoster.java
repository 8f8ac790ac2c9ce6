/*
 * Runs tasks on the thread that constructed it, either at once or after a delay, through a Handler
 * bound to that thread's looper. Construction also calls ThreadPriority.setFavorable on the
 * constructing thread.
 */
package com.evralin.android.telephony;

import android.os.Handler;

import com.evralin.events.EventSource2;
import com.evralin.utils.ThreadPriority;

public class MainThreadPoster implements EventSource2 {

    private Handler handler;
    public MainThreadPoster() {
        handler = new Handler();
        ThreadPriority.getInstance().setFavorable();
    }
    @Override
    public boolean submit(Runnable r) {
        return handler.post(r);
    }
    @Override
    public boolean submitDelayed(Runnable r, long millis) {
        return handler.postDelayed(r, millis);
    }
}
