/*
 * Declares a holder whose items are handed out by take and which can be emptied or tested for
 * emptiness.
 */
package com.evralin.utils;

public interface Container {
    Object take();

    void clear();

    boolean isEmpty();

}
