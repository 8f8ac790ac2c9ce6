/*
 * Single-method contract for resetting an object.
 */
package com.evralin.commons.calls;

public interface Resettable {

    void reset();
}
