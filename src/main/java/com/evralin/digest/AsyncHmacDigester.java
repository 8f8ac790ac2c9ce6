package com.evralin.digest;

import com.evralin.events.EventHandler;
import com.evralin.events.EventMarker;
import com.evralin.events.PriorityWorkerThread;
import com.evralin.events.SignalSource;
import com.evralin.security.CipherException;

import java.io.IOException;
import java.io.InputStream;

// Processes one chunk per task on the executor and signals the listeners when done.
public class AsyncHmacDigester extends HmacDigester implements EventMarker {

	private PriorityWorkerThread executor = null;
	public SignalSource listeners = new SignalSource();

	public AsyncHmacDigester(String filePath, byte[] prefix,
			int hmacAlgo, byte[] key, PriorityWorkerThread executor) 
			throws CipherException, IOException {
		super(filePath, prefix, hmacAlgo, key);
		this.executor = executor;
	}

	/**
	 * Queues the first chunk instead of looping, so run returns at once. Each task queues the next
	 * chunk.
	 */
	@Override
	protected void digestStream(InputStream is) {
		submitRead(is);
	}

	/**
	 * Fires when all data is consumed and after a read error. It does not fire when the
	 * cipher fails, because processChunk returns without calling finish.
	 */
	@Override
	protected void finish() {
		listeners.fireSignal();
	}

	public void addListener(EventHandler listener) {
		listeners.addListener(listener);
	}

	protected void submitRead(InputStream is) {
		executor.submitBackground(new DigestReadTask(this, is));
	}
}
