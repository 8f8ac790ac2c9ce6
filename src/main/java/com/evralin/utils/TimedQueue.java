/*
 * Queue kept sorted by ascending time, so dequeue and peek give the entry with the smallest time,
 * and peekTime gives Long.MAX_VALUE when empty.
 */
package com.evralin.utils;

import java.util.Vector;

public class TimedQueue implements Container {
	
	final Vector entries;
	
	public TimedQueue() {
		this.entries = new Vector();
	}
	
	
	public void insert(long time, Object o) {
		if (entries.isEmpty()) {
			entries.addElement(new TimedEntry(time, o));
		}
		else {
			// Scanning from the end finds the last entry with a strictly earlier time, so
			// appending in time order costs one comparison, while a new entry goes before any with
			// the same time: inserting 5c into [5a, 5b] gives [5c, 5a, 5b].
			for (int ii = entries.size() - 1; ii >= 0; ii--) {
				if (((TimedEntry) entries.elementAt(ii)).time < time) {
					entries.insertElementAt(new TimedEntry(time, o), ii + 1);
					return;
				}
			}
			// no earlier entry: the new one goes first
			entries.insertElementAt(new TimedEntry(time, o), 0);
		}
	}
	
	
	@Override
	public void clear() {
		entries.removeAllElements();
	}

	
	public Object dequeue() {
		Object ret = null;
		if (!isEmpty()) {
			ret = peek();
			entries.removeElementAt(0);
		}
		return ret;
	}
        
        @Override
        public Object take() {
            return dequeue();
        }
	
	
	public Object peek() {
		return isEmpty() ? null : ((TimedEntry) entries.firstElement()).value;
	}
	
	
	public long peekTime() {
		return isEmpty() ? Long.MAX_VALUE : ((TimedEntry) entries.firstElement()).time;
	}
	
	
	@Override
	public boolean isEmpty() {
		return entries.size() == 0;
	}
	
}
