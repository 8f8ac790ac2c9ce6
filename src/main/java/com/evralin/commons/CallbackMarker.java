package com.evralin.commons;

/** Marker interface without members. */
public interface CallbackMarker {
}
