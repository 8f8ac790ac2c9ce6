package com.evralin.utils;

/**
 * Pool of objects of one kind; creates new elements when no idle one is available.
 *
 */
public abstract class SimpleObjectPool {
    private final boolean pooled;
    private int inUse;
    private final FifoQueue idle;

    protected SimpleObjectPool() {
        this.pooled = false;
        inUse = 0;
        idle = new FifoQueue();
    }


    /**
     * Takes an idle object from the pool or creates a new one. Returns null
     * if no object could be created.
     */
    public synchronized Object borrow() {
        // Each borrowed object, reused or newly created, adds one to inUse, and giveBack subtracts
        // one.
        Object buffer = idle.dequeue();
        if (buffer != null) {
            inUse++;
        } else {
            buffer = createElement();
            if (buffer == null) {
                KeyedObjectPool.getLogger().errorException(new Exception("Unable to create element of type = " + describeType()
                        + ", approximate pool size = " + size()));
                return null;
            } else {
                inUse++;
            }
        }
        return buffer;
    }


    /**
     * Returns a object to the pool.
     *
     * @param object the object to return
     */
    public synchronized void giveBack(Object object) {
        // When inUse is already zero, the object is logged and dropped instead of being added to
        // the idle queue.
        if (inUse > 0) {
            inUse--;
            idle.enqueue(object);
            onRecycle(object);
        } else {
            KeyedObjectPool.getLogger().errorException(new Exception("Some objects that were not from the pool were returned, or were returned twice"));
        }
    }


    /**
     * How many elements does this pool have at the moment (available + in use)
     *
     * @return the number of elements in the pool
     */
    public int size() {
        // Not synchronized, so a reading taken during borrow or giveBack may be out of date.
        return idle.size() + this.inUse;
    }

    public synchronized void clear() {
        // Objects still borrowed are forgotten; giving them back afterwards hits the inUse-zero
        // error path.
        this.idle.clear();
        this.inUse = 0;
    }

    protected abstract void onRecycle(Object instance);

    protected abstract Object createElement();

    public abstract int describeType();
}
