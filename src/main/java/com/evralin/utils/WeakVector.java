/*
 * List of weakly held objects in which duplicates, as judged by WeakIdentityRef equality, are
 * skipped; entries whose objects were collected are pruned whenever elements or isEmpty runs, and
 * elements returns a snapshot of the survivors.
 */
package com.evralin.utils;

import com.evralin.events.WeakIdentityRef;

import java.util.Enumeration;
import java.util.Vector;

public class WeakVector {
    
	private final Vector entries;
	
	
	public WeakVector() {
		entries = new Vector();
	}
	
	
	public synchronized void addElement(Object o) {
		WeakIdentityRef check = new WeakIdentityRef(o);
		if (!entries.contains(check))
			entries.addElement(check);
	}
	
    
	public synchronized Enumeration elements() {
		return liveElements().elements();
	}
	
	
	private Vector liveElements() {
		int size = entries.size();
		Vector ret = new Vector(size);
		for (int ii = 0; ii < size; ii++) {
			WeakIdentityRef ref = (WeakIdentityRef) entries.elementAt(ii);
			Object o = ref.get();
			if (o != null)
				ret.addElement(o);
			else {
				entries.removeElementAt(ii);
				// Stepping ii back after a removal keeps the next entry, now shifted into this
				// slot, from being skipped.
				ii--; size--;
			}
		}
		return ret;
	}
	
	
	public synchronized boolean removeElement(Object o) {
		return entries.removeElement(new WeakIdentityRef(o));
	}
	
	
	public synchronized boolean isEmpty() {
		return liveElements().isEmpty();
	}
}
