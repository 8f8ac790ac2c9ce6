package com.evralin.channelkeys;

/**
 * Marker parameter type for the package-private {@link PersistentAction} constructor.
 */
class ConstructorMarker {}
