/*
 * Runs on the NonBlockingOutputStream worker to close the wrapped stream; any failure is stored on
 * the owner, with non-IO exceptions wrapped in StreamWriteException.
 */
package com.evralin.utils;

import java.io.IOException;

class CloseTask implements Runnable {
    private final NonBlockingOutputStream owner;

    CloseTask(NonBlockingOutputStream owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            NonBlockingOutputStream.getOut(owner).close();
        } catch (IOException e) {
            NonBlockingOutputStream.setError(owner, e);
        } catch (Exception e) {
            NonBlockingOutputStream.setError(owner, new StreamWriteException(owner, "Exception closing stream", e, null));
        }
    }
}
