/*
 * Derives milliseconds from System.nanoTime, so values only mean something as differences between
 * two calls.
 */
package com.evralin.utils.device;

public class MonotonicTimeImpl extends MonotonicTime {

	@Override
	public long elapsedMillis() {
		return System.nanoTime() / 1000000;
	}

}
