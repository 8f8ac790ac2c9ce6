/*
 * Runs on the NonBlockingOutputStream worker to write the held array, not a copy, to the wrapped
 * stream; failures are stored on the owner, with non-IO exceptions wrapped in
 * StreamWriteException.
 */
package com.evralin.utils;

import java.io.IOException;

class WriteTask implements Runnable {
    private final NonBlockingOutputStream owner;
    private final byte[] data;

    WriteTask(NonBlockingOutputStream owner, byte[] buf) {
        this.owner = owner;
        this.data = buf;
    }

    @Override
    public void run() {
        try {
            NonBlockingOutputStream.getOut(owner).write(data);
        } catch (IOException e) {
            NonBlockingOutputStream.setError(owner, e);
        } catch (Exception e) {
            NonBlockingOutputStream.setError(owner, new StreamWriteException(owner, "Exception writing to stream", e, null));
        }
    }
}
