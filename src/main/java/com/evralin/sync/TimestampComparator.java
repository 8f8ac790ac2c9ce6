package com.evralin.sync;

import com.evralin.protocol.messages.EventMessage;
import com.evralin.utils.Comparator2;

/**
 * Orders event messages by descending sort time, so the newest come first.
 */
class TimestampComparator implements Comparator2 {

	private final SyncEngine engine;
	
	TimestampComparator(SyncEngine engine) {
		this.engine = engine;
	}

	// sorts by the record's local time, else by the contact id, else -1
	private long sortTime(EventMessage proto) {
		long result;
		// A record takes precedence over a contact when both are present; events with neither sort
		// last as -1.
		if (proto.hasRecord() || proto.hasContact()) {
			result = (proto.hasRecord()) ? proto.getRecord().getLocalTime()
				: proto.getContact().getId();
		} else {
			result = -1;
		}
		return result;
	}

	@Override
	public int compare(Object e1, Object e2) {
		int result;
		EventMessage lhs = (EventMessage) e1;
		EventMessage rhs = (EventMessage) e2;

		if (sortTime(lhs) > sortTime(rhs))
			result = -1;
		else if (sortTime(lhs) == sortTime(rhs))
			result = 0;
		else
			result = 1;

		return result;
	}

}
