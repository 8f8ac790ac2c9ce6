/*
 * Contract that maps an input Vector to a filtered Vector.
 */
package com.evralin.commons.calls;

import java.util.Vector;

public interface VectorFilter {

    Vector filter(Vector input);
}
