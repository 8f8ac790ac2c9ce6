/*
 * Contract with a start and stop pair and a callback that receives persistent actions.
 */
package com.evralin.session.key;

import com.evralin.d.messages.PersistentAction;

public interface SessionListener {
	void start();
	void stop();
	void onEvent(PersistentAction event);
}
