/*
 * Gives out a factory instance from ComponentFactory for a class loaded by name on first use and
 * then cached; that instance builds FileAccess helpers for a path and access mode.
 */
package com.evralin.utils.datastorage;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

/**
 * This factory creates new helper for random access file operations.
 */
public abstract class RandomAccessHelperFactory implements AudioProcessor {
    static Class factoryClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError, which needs no throws clause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    public static RandomAccessHelperFactory getInstance() {
        if (factoryClass == null) {
            factoryClass = loadClass("com.evralin.utils.datastorage.RandomAccessHelperFactory");
        }

        return (RandomAccessHelperFactory)ComponentFactory.createInstance(factoryClass);
    }
    
    public abstract FileAccess createHelper(String filePath, String accessMode);
}
