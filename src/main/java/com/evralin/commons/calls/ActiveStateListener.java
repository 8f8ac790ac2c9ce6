/*
 * Callback pair for going active or inactive; CallSession2 keeps these listeners.
 */
package com.evralin.commons.calls;

public interface ActiveStateListener {

    void onActive();
    
    void onInactive();
}
