/*
 * Keeps one SimpleObjectPool per int key in a Hashtable, and asks the subclass's createPool for a
 * pool the first time a key is seen unless the pool set is fixed. get and release both find the
 * pool through getPool under the pools lock. The shared logger is exposed so SimpleObjectPool can
 * report creation and give-back failures.
 */
package com.evralin.utils;

import com.evralin.utils.logger.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keyed object pool.<p> It will create a new pool for every new key
 * encountered, unless the pool is fixed.<p>
 *
 */
public abstract class KeyedObjectPool {
    // CHECKSTYLE:OFF
  private final static Logger logger = Logger.getClassLogger(KeyedObjectPool.class);

  static Logger getLogger() {
    return logger;
  }
    // CHECKSTYLE:ON

    private final Hashtable pools = new Hashtable();
    /**
     * Reused for every lookup so no key is allocated per call; it changes only inside getPool's
     * synchronized block, and a new HashCodeKey is stored on insert because this one keeps
     * changing.
     */
    private final HashCodeKey lookupKey = new HashCodeKey(0);
    protected final boolean fixed;

    public KeyedObjectPool(boolean fixed) {
        this.fixed = fixed;
    }

    public void clear() {
        synchronized (pools) {
            // In-use counts are reset too; an object borrowed before clear and returned later
            // lands in a new pool with no objects in use, which logs an error.
            for (Enumeration e = pools.elements(); e.hasMoreElements(); ) {
                SimpleObjectPool pool = (SimpleObjectPool) e.nextElement();
                pool.clear();
            }
            pools.clear();
        }
    }

    protected SimpleObjectPool getPool(int key) {
        synchronized (pools) {
            lookupKey.setValue(key);
            SimpleObjectPool pool = (SimpleObjectPool) pools.get(lookupKey);
            // With fixed set, an unknown key yields null, so get returns null and release drops
            // the object.
            if (pool == null && !fixed) {
                pool = createPool(key);
                pools.put(new HashCodeKey(key), pool);
            }
            return pool;
        }
    }

    protected Object get(int key) {
        SimpleObjectPool pool = getPool(key);
        if (pool != null) {
            return pool.borrow();
        }
        return null;
    }

    protected void release(Object obj, int key) {
        if (obj != null) {
            SimpleObjectPool pool = getPool(key);
            if (pool != null) {
                pool.giveBack(obj);
            }
        }
    }

    public int size() {
        synchronized (pools) {
            int n = 0;
            for (Enumeration e = pools.elements(); e.hasMoreElements(); ) {
                n += ((SimpleObjectPool) e.nextElement()).size();
            }
            return n;
        }
    }

    protected abstract SimpleObjectPool createPool(int key);

}
