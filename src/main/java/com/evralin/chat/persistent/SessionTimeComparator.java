/*
 * Orders chat sessions by payload timestamp, earliest first; comparing instead of subtracting
 * avoids long-to-int overflow.
 */
package com.evralin.chat.persistent;

import com.evralin.utils.Comparator2;

class SessionTimeComparator implements Comparator2 {

	private final ChatSessionManager manager;

	SessionTimeComparator(ChatSessionManager manager) {
		this.manager = manager;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		long t1 = ((ChatSession) o1).getPayload().getTimestamp();
		long t2 = ((ChatSession) o2).getPayload().getTimestamp();
		return t1 == t2 ? 0 : (t1 < t2 ? -1 : 1);
	}
	
}
