/*
 * Runs on the NonBlockingOutputStream worker to flush the wrapped stream; any failure is stored on
 * the owner, with non-IO exceptions wrapped in StreamWriteException.
 */
package com.evralin.utils;

import java.io.IOException;

class FlushTask implements Runnable {
    private final NonBlockingOutputStream owner;

    FlushTask(NonBlockingOutputStream owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            NonBlockingOutputStream.getOut(owner).flush();
        } catch (IOException e) {
            NonBlockingOutputStream.setError(owner, e);
        } catch (Exception e) {
            NonBlockingOutputStream.setError(owner, new StreamWriteException(owner, "Exception flushing stream", e, null));
        }
    }
}
