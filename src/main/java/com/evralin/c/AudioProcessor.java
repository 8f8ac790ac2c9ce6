package com.evralin.c;

/**
 * Marker for classes that {@link ComponentFactory} may instantiate dynamically.
 */
public interface AudioProcessor {
}
