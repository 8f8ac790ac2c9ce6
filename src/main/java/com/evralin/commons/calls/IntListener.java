/*
 * Single callback that receives a changed integer value.
 */
package com.evralin.commons.calls;

public interface IntListener {

    void onIntChanged(int value);
}
