/*
 * Count source that always reports zero and ignores listeners.
 */
package com.evralin.commons.calls;

public class NullItem implements TotalSource {

    @Override
    public int getTotalDuration() {
        return 0;
    }

    @Override
    public void addCountListener(final TotalListener listener) { 
    }
}
