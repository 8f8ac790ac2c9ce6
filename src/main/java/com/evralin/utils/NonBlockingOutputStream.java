package com.evralin.utils;

import com.evralin.events.ConnectionParams;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A wrapper for a blocking OutputStream that ensures that writing to the
 * stream doesn't block the thread.
 * Tasks can still stack up on the worker if writes take a long time.
 *
 */
public class NonBlockingOutputStream {
    private final OutputStream out;
    private IOException error;
    /**
     * Volatile because the caller's thread writes it while stop may run from another thread. A
     * flush task is queued only after a write has cleared it.
     */
    private volatile boolean flushed = true;
    private final ConnectionParams worker;
    private final boolean ownsWorker;

    static IOException setError(NonBlockingOutputStream stream, IOException error) {
        stream.error = error;
        return error;
    }

    static OutputStream getOut(NonBlockingOutputStream stream) {
        return stream.out;
    }

    public NonBlockingOutputStream(OutputStream out, ConnectionParams worker) {
        this.out = out;
        // A worker is created and started only when none is passed in; stop shuts down only a
        // worker created here.
        this.ownsWorker = worker == null;
        if (ownsWorker) {
            this.worker = new ConnectionParams("NonBlockingOutputStream");
            this.worker.start();
        }
        else {
            this.worker = worker;
        }
    }

    /**
     * Asynchronously enqueue task to write buf to the output stream.
     * @param buf the bytes to write
     */
    public void write(byte[] buf) throws IOException {
        // The error is set later on the worker thread, so a failed write shows up on the next
        // call, not on the call that queued it.
        if (error != null) {
            throw error;
        }
        if (worker.isStopped()) {
            throw new IOException("NonBlockingOutputStream is stopped");
        }
        // Mark as unflushed so that the next flush() enqueues a flush task
        flushed = false;
        // Only the array reference is queued, so the caller must not change buf until the task has
        // run.
        worker.submit(new WriteTask(this, buf));
    }

    /**
     * Asynchronously enqueue task to flush buffers in the output stream.
     */
    public void flush() throws IOException {
        if (error != null) {
            throw error;
        }
        if (worker.isStopped()) {
            throw new IOException("NonBlockingOutputStream is stopped");
        }
        // Repeated flushes without a write in between queue no more flush tasks.
        if (!flushed) {
            flushed = true;
            worker.submit(new FlushTask(this));
        }
    }

    /**
     * Closes the underlying stream and stops the worker if it was created here.
     */
    public void stop() {
        // The close task is queued behind any pending writes, so they run before the stream
        // closes.
        close();
        if (ownsWorker) {
            worker.requestStop();
        }
    }

    private void close() {
        flushed = true;
        worker.submit(new CloseTask(this));
    }

}
