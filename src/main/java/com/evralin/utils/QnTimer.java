/*
 * Creates java.util.Timer objects through one instance built during class loading. Each name gets
 * a running-count prefix, so the timers' threads can be told apart.
 */
package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

import java.util.Timer;

public abstract class QnTimer implements AudioProcessor{
    static Class qnTimerClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    private static final QnTimer instance;

    static {
        if (qnTimerClass == null)
            qnTimerClass = loadClass("com.evralin.utils.QnTimer");
        instance = (QnTimer)ComponentFactory.createInstance(qnTimerClass);
    }

    private static volatile int counter = 0;

    protected abstract Timer newTimer(String name);

    public static Timer createTimer(String name) {
        // The counter is incremented before use, so the first timer named x becomes (1) x and the
        // second (2) x.
        return instance.newTimer("(" + ++counter + ") " + name);
    }
}
