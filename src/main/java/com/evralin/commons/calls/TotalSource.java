package com.evralin.commons.calls;

/**
 * The total source.
 */
public interface TotalSource {

    /**
     * Get the total duration.
     * 
     * @return the total.
     */
    int getTotalDuration();

    /**
     * Add a listener for the total.
     * 
     * @param listener the listener object.
     */
    void addCountListener(TotalListener listener);
}
