/*
 * Tracks an expiry moment as wall-clock milliseconds plus a shared offset; a deadline built with
 * no argument, or reset, counts as expired at once.
 */
package com.evralin.utils;

public class Deadline {

    private long expiry;
    
    /**
     * Static, so changing it shifts now() for all instances at once.
     */
    public static long clockOffset = 0;
    
    
    public Deadline(long millisFromNow) {
        setTimeout(millisFromNow);
    }
    
    
    public Deadline() {
        reset();
    }
    
    
    public void reset() {
        setTimeout(0);
    }
    
    
    public void setTimeout(long millisFromNow) {
        this.expiry = now() + millisFromNow;
    }
    
    
    public boolean hasExpired() {
        return now() >= expiry;
    }
    
    
    public long remaining() {
        return expiry - now();
    }
    
    
    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }
}
