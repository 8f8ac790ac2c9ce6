/*
 * Abstract formatting component. getInstance loads the class by name once, caches it, and returns
 * a new instance from ComponentFactory on each call; format fills pattern with args as the
 * subclass decides.
 */
package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

public abstract class MessageFormat implements AudioProcessor {
    static Class messageFormatClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    public static MessageFormat getInstance() {
        if (messageFormatClass == null)
            messageFormatClass = loadClass("com.evralin.utils.MessageFormat");
        return (MessageFormat)ComponentFactory.createInstance(messageFormatClass);
    }

    public abstract String format(String pattern, Object[] args);
}
