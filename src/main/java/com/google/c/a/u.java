package com.google.c.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map that evicts its eldest entry after each insertion once it grows past the owner's size field.
 */
class u extends LinkedHashMap {

	final t Na;

	u(t aOwner, int aInitialCapacity, float aLoadFactor, boolean aAccessOrder) {
		super(aInitialCapacity, aLoadFactor, aAccessOrder);
		this.Na = aOwner;
	}

	// drops the least recently used entry once the owner's size limit is exceeded
	@Override
	protected boolean removeEldestEntry(Map.Entry aEldest) {
		// Reads the owner's size on every insertion, so changing it affects later inserts only.
		return size() > Na.size;
	}
}
