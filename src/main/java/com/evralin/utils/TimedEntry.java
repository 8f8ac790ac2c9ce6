/*
 * Immutable pairing of a time key with the value TimedQueue orders by it.
 */
package com.evralin.utils;

class TimedEntry {
	final long time;
	final Object value;
	public TimedEntry(long time, Object value) {
		this.time = time; this.value = value;
	}
}
