/*
 * Single-method contract for objects that can refresh themselves.
 */
package com.evralin.commons.calls;

public interface Refreshable {
    
    void refresh();
}
