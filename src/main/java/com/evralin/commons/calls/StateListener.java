/*
 * Single callback taking an int state; CallSession2 implements it.
 */
package com.evralin.commons.calls;

public interface StateListener {

    void onStateChanged(int state);
}
