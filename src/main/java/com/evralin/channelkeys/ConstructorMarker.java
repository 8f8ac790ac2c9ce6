package com.evralin.channelkeys;

/**
 * Marker parameter type for the package-private {@link StoredAction} constructor.
 */
class ConstructorMarker {}
