/*
 * Runnable that calls engine.flush when run, unless enabled has been cleared. The comparator
 * argument is ignored.
 */
package com.evralin.sync;

class FlushTask implements Runnable {

	private final SyncEngine engine;

	boolean enabled;

	private FlushTask(SyncEngine engine) {
		this.engine = engine;
		this.enabled = true;
	}

	FlushTask(SyncEngine engine, TimeComparator unused) {
		this(engine);
	}

	@Override
	public void run() {
		if (enabled)
			engine.flush();
	}

}
