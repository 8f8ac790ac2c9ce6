/*
 * Synchronized access-ordered map whose capacity 4*size/3+1 (100 gives 134) holds size entries at
 * load factor 0.75, and u evicts beyond that.
 */
package com.google.c.a;

import java.util.LinkedHashMap;

class t {

	public t(int size) {
		this.size = size;
		this.MZ = new u(this, (4*size/3)+1, 0.75f, true);
	}

	public synchronized Object get(Object key) {
		return MZ.get(key);
	}

	public synchronized void put(Object key, Object value) {
		MZ.put(key, value);
	}

	int size;

	private LinkedHashMap MZ;
}
