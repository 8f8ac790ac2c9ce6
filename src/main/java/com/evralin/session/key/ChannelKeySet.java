/*
 * Holds a set of Msisdn keys and derives a stable long fingerprint of it, used to look up keys by
 * recipient set. addKey clears the cached fingerprint, so getHash recomputes it on its next call,
 * while equals compares the underlying sets directly rather than their hashes.
 */
package com.evralin.session.key;

import com.evralin.recipient.Msisdn;
import com.evralin.security.MessageDigest;
import com.evralin.utils.Arrays;
import com.evralin.utils.Encodings;
import com.evralin.utils.ObjectSet;

import java.util.Enumeration;
import java.util.Vector;

public class ChannelKeySet {
	private ObjectSet keys;
	/**
	 * Zero means "not yet computed", so a digest that reads as zero is recomputed on every call.
	 */
	private long cachedHash = 0L;
	
	public ChannelKeySet() {
		keys = new ObjectSet();
	}
	
	public ChannelKeySet(ObjectSet keys) {
		this.keys = keys;
	}
	
	public void addKey(Msisdn msisdn) {
		keys.add(msisdn);
		cachedHash = 0L;
	}
	
	public boolean hasKey(Msisdn msisdn) {
		return keys.contains(msisdn);
	}

	public long getHash() {
		if (cachedHash != 0L) {
			return cachedHash;
		}
		final Vector vector = keys.toVector();
		// Sorting first makes the hash independent of insertion order: adding B then A, or A then
		// B, hashes the same sorted concatenation.
		Arrays.sortVector(vector);
		String allKeys = "";
		for (Enumeration en = vector.elements(); en.hasMoreElements(); ) {
			allKeys += ((Msisdn)en.nextElement()).toString();
		}
		cachedHash = Encodings.readLong(MessageDigest.getInstance(1).digest(allKeys.getBytes()));
		return cachedHash;
	}

	public int size() {
		return keys.size();
	}

	public Enumeration elements() {
		return keys.elements();
	}

	@Override
	public boolean equals(Object obj) {
		boolean equals;
		if (obj instanceof ChannelKeySet) {
			ChannelKeySet other = (ChannelKeySet) obj;
			equals = this.keys.equals(other.keys);
		} else {
			equals = false;
		}
		return equals;
	}
}
