/*
 * Abstract set of four priority levels for the calling thread, ordered from most to least
 * favourable. getInstance caches only the resolved class and returns a new instance from
 * ComponentFactory on each call.
 */
package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

public abstract class ThreadPriority implements AudioProcessor {
    public abstract void setUrgent();
    public abstract void setFavorable();
    public abstract void setLessFavorable();
    public abstract void setBackground();

    static Class threadPriorityClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    public static ThreadPriority getInstance() {
        if (threadPriorityClass == null)
            threadPriorityClass = loadClass("com.evralin.utils.ThreadPriority");
        return (ThreadPriority) ComponentFactory.createInstance(threadPriorityClass);
    }
}
