/*
 * Makes a MultiLevelQueue usable across threads: each overridden method synchronizes on the queue,
 * enqueueAt wakes one thread waiting in dequeue, and dequeue blocks until something is queued,
 * while take returns whatever the parent's dequeue yields without waiting.
 */
package com.evralin.utils;

import com.evralin.utils.logger.Logger;

public class BlockingQueue extends MultiLevelQueue {
    
    static Class classRef;
    
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * classRef caches the class, looked up by name, for the logger; a missing class surfaces as
     * NoClassDefFoundError.
     */
    private static final  Logger LOG = Logger.getClassLogger((classRef == null ? (classRef = (classForName("com.evralin.utils.BlockingQueue"))) : classRef));
    
    /** Constructor.
     */
    public BlockingQueue(int size) {
        super(size);
    }
    
    
    /** Add an object to the queue.
     */
    @Override
    public synchronized void enqueueAt(int priority, Object o) {
        super.enqueueAt(priority, o);
        // notify wakes only one waiter, matching the single element just added.
        this.notify();
    }
    
    
    /** Remove and return an object from the queue.
     */
    @Override
    public synchronized Object dequeue() {
        // Rechecks emptiness after each wakeup; an interrupt is logged and yields null.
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
    
    
    /** Return the queue's size.
     */
    @Override
    public synchronized int size() {
        return super.size();
    }
    
    
    /** Return the queue sizes of the underlying queue.
     */
    @Override
    public synchronized int[] getQueueSizes() {
        return super.getQueueSizes();
    }
    
    
    /** Is the queue empty?
     */
    @Override
    public synchronized boolean isEmpty() {
        return super.isEmpty();
    }
}
