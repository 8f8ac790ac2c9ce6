package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

/**
 * Monotonous non-suspendable timer.
 * The component should be used whenever time is measured as an interval between two operations.
 * 
 */
public abstract class QnElapsedTimer implements AudioProcessor {
    static Class qnElapsedTimerClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /**
     * No instance is cached here. Each call goes through ComponentFactory and may return null, so
     * a caller keeps one timer per measured interval.
     */
    public static QnElapsedTimer getInstance() {
        if (qnElapsedTimerClass == null)
            qnElapsedTimerClass = loadClass("com.evralin.utils.QnElapsedTimer");
        QnElapsedTimer ret = (QnElapsedTimer) ComponentFactory.createInstance(qnElapsedTimerClass);
        if (ret == null)
            return null;
        return ret;
    }

    /** Get elapsed time
     *
     * @return    Nanoseconds passed from last reset */
    public abstract long getElapsed();

    /** Reset elapsed time */
    public abstract void reset();
}
