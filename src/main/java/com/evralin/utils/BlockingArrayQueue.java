/*
 * A FifoQueue shared between threads: dequeue blocks until an element arrives, enqueue wakes one
 * waiter, and take returns at once, with null when the queue is empty.
 */
package com.evralin.utils;

import com.evralin.utils.logger.Logger;

public class BlockingArrayQueue extends FifoQueue {
    
    static Class classRef;
    
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * classRef caches the class, looked up by name, for the logger.
     */
    private static final  Logger LOG = Logger.getClassLogger((classRef == null ? (classRef = (classForName("com.evralin.utils.BlockingArrayQueue"))) : classRef));
    
    
    @Override
    public synchronized void enqueue(Object o) {
        super.enqueue(o);
        this.notify();
    }
    
    
    /** Remove and return an object from the queue.
     */
    @Override
    public synchronized Object dequeue() {
        // Rechecks emptiness after each wakeup; an interrupt is logged and yields null instead of
        // an element.
        while (this.isEmpty()) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                LOG.errorException(e);
                return null;
            }
        }
        return super.dequeue();
    }
    
    
    @Override
    public synchronized Object take() {
        return super.dequeue();
    }
}
