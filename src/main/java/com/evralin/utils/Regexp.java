/*
 * Abstract regular-expression component. getInstance creates a new instance on each call and runs
 * initialize on it before returning. Callers then compile a pattern and test strings with matches,
 * and isEnabled reports whether matching is available.
 */
package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

public abstract class Regexp implements AudioProcessor {
    static Class regexpClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    public static Regexp getInstance() {
        if (regexpClass == null)
            regexpClass = loadClass("com.evralin.utils.Regexp");
        // initialize is skipped when the factory yields null, and that null is returned to the
        // caller.
        Regexp regexp = (Regexp) ComponentFactory.createInstance(regexpClass);
        if (regexp != null)
            regexp.initialize();
        return regexp;
    }

    /**
     * Post-initialization, called after the instance has been created.
     */
    protected abstract void initialize();

    public abstract void compile(String pattern);

    public abstract boolean matches(String text);

    public abstract boolean isEnabled();
}
