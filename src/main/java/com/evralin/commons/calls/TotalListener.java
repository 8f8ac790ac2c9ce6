package com.evralin.commons.calls;

/**
 * Listens to totals.
 * 
 */
public interface TotalListener {

    /**
     * Is called when the total changed.
     * 
     * @param count the new count.
     */
    void onTotalChanged(int count);
}
