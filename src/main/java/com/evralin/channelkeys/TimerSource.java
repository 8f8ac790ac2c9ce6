/*
 * Holds one string given at construction; getTime returns that same string unchanged.
 */
package com.evralin.channelkeys;

/**
 * The file server's host, taken from the feature list when the engine is configured and handed
 * to the file downloads.
 */
public class TimerSource {

    private final String host;

    public TimerSource(String host) {
        this.host = host;
    }

    public String getTime() {
        return host;
    }
}
