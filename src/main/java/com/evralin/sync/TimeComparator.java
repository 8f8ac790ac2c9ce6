package com.evralin.sync;

import com.evralin.protocol.messages.RecordMessage;
import com.evralin.utils.Comparator2;

/**
 * Orders record messages by ascending local time.
 */
class TimeComparator implements Comparator2 {

	private final SyncEngine engine;
	
	TimeComparator(SyncEngine engine) {
		this.engine = engine;
	}

	@Override
	public int compare(Object e1, Object e2) {
		int result;
		RecordMessage lhs = (RecordMessage) e1;
		RecordMessage rhs = (RecordMessage) e2;

		if (lhs.getLocalTime() > rhs.getLocalTime())
			result = 1;
		else if (lhs.getLocalTime() == rhs.getLocalTime())
			result = 0;
		else
			result = -1;

		return result;
	}

}
