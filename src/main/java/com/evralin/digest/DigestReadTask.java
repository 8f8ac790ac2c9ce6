package com.evralin.digest;

import java.io.IOException;
import java.io.InputStream;

class DigestReadTask implements Runnable {

	private final AsyncHmacDigester owner;
	private final InputStream stream;

	DigestReadTask(AsyncHmacDigester owner, InputStream stream) {
		this.owner = owner;
		this.stream = stream;
	}

	@Override
	public void run() {
		try {
			// The next read is chained only while processChunk reports more data. An IOException
			// ends the chain as a failed open does in HmacDigester.run: the stream is closed, the
			// digest reads back null and the listeners are signalled.
			if (owner.processChunk(stream))
				owner.submitRead(stream);
		} catch (IOException e) {
			e.printStackTrace();
			try {
				stream.close();
			} catch (IOException ignored) {
			}
			owner.hmac = null;
			owner.finish();
		}
	}
}
