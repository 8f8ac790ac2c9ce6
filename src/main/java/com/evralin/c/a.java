package com.evralin.c;

/**
 * Marker for classes that {@link b} may instantiate dynamically.
 */
public interface a {
}
