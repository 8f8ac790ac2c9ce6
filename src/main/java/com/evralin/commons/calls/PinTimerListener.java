/*
 * Callbacks for the remaining lockout wait and for changes to the lock state.
 */
package com.evralin.commons.calls;

public interface PinTimerListener {

    public void onWaitChanged(long remaining);

    public void onLockChanged();
}
