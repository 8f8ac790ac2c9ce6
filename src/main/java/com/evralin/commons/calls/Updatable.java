/*
 * Single-method contract for objects that can be updated.
 */
package com.evralin.commons.calls;

public interface Updatable {
    
    void update();
}
