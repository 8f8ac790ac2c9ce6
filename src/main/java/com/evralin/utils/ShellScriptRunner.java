/*
 * Abstract component with no operations of its own. During class loading it resolves its class by
 * name and creates a class logger, which subclasses share through the protected logger field; the
 * protected constructor limits creation to subclasses.
 */
package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.utils.logger.Logger;

public abstract class ShellScriptRunner implements AudioProcessor {
    static Class shellScriptRunnerClass;

    protected static final Logger logger;

    static {
        if (shellScriptRunnerClass == null)
            shellScriptRunnerClass = loadClass("com.evralin.utils.ShellScriptRunner");
        logger = Logger.getClassLogger(shellScriptRunnerClass);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    protected ShellScriptRunner() {
    }
}
