/*
 * Exposes build and release metadata through one instance created during class loading from a
 * class resolved by name and handed to ComponentFactory. getInstance returns that shared object,
 * and isDebugBuild is a static shortcut to its isDebugMode, so every value comes from the
 * subclass.
 */
package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

import java.util.Date;

public abstract class QnVersion implements AudioProcessor {
    private static QnVersion instance;
    static Class qnVersionClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    static {
        if (qnVersionClass == null)
            qnVersionClass = loadClass("com.evralin.utils.QnVersion");
        // Done in the static block, so the instance exists before either static accessor can run.
        instance = (QnVersion)ComponentFactory.createInstance(qnVersionClass);
    }

    public static QnVersion getInstance() {
        return instance;
    }

    public static boolean isDebugBuild() {
        return instance.isDebugMode();
    }

    public abstract String getFullVersion();
    public abstract String getVersion();
    public abstract String getCommitHash();
    public abstract int getBuildNumber();
    public abstract String getChannel();
    public abstract Date getBuildDate();
    public abstract String getServiceName();
    public abstract String getPlatform();
    public abstract boolean isDebugMode();
    public abstract String getAppName();
    public abstract String getApiVersion();
}
