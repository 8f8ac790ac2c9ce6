/*
 * Holds a fixed set of numeric and boolean settings behind one lazily created, cached shared
 * object. Each static current* accessor calls getInstance and then reads one protected getter from
 * the object it returns. getInstance, on first use, loads the class object and asks
 * ComponentFactory for an instance. Subclasses can change the values by assigning the protected
 * fields, for example in a constructor.
 */
package com.evralin.security.bundlesettings;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

/**
 * Security configuration. The active implementation is created through the component factory.
 */
public class SecuritySettings  implements AudioProcessor {

    /**
     * Cached shared object; it is assigned only inside getInstance, and only while it is still
     * null.
     */
    private static SecuritySettings instance = null;
    /**
     * Class handed to ComponentFactory; it is package-visible and non-final, so code in this
     * package can set it before the first getInstance call to choose another class.
     */
    static Class settingsClass;

    protected int minLevel = 2;
    protected int maxLevel = 2;
    protected int retryCount = 3;
    protected int lockoutThreshold = 2;
    protected int priority = 1;
    protected boolean enabled = false;    
    protected int keySize = 2048;
    protected int iterations = 200;
    
    /** 
     * @return the default instance
     */
    public static SecuritySettings getInstance() {
        // The class object and the instance are each filled in only while null, so the factory
        // runs at most once per loaded class. The factory result must be castable to
        // SecuritySettings, or a ClassCastException is thrown here.
        if (instance == null) {
            if (settingsClass == null) {
                settingsClass = loadClass("com.evralin.security.bundlesettings.SecuritySettings");
            }
            instance = (SecuritySettings)ComponentFactory.createInstance(settingsClass);
        }
        return instance;
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError, so callers of getInstance need
     * no checked exception handling; only the message of the original exception is kept.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    
    public static int currentMinLevel() {
        return SecuritySettings.getInstance().getMinLevel();
    }
    public static int currentMaxLevel() {
        return SecuritySettings.getInstance().getMaxLevel();
    }
    public static int currentRetryCount() {
        return SecuritySettings.getInstance().getRetryCount();
    }
    public static int currentLockoutThreshold() {
        return SecuritySettings.getInstance().getLockoutThreshold();
    }
    public static int currentPriority() {
        return SecuritySettings.getInstance().getPriority();
    }
    public static boolean currentEnabled() {
        return SecuritySettings.getInstance().isEnabled();
    }
    public static int currentKeySize() {
        return SecuritySettings.getInstance().getKeySize();
    }
    public static int currentIterations() {
        return SecuritySettings.getInstance().getIterations();
    }
    
    protected int getMinLevel() {
        return minLevel;
    }
    protected int getMaxLevel() {
        return maxLevel;
    }
    protected int getRetryCount() {
        return retryCount;
    }
    protected int getLockoutThreshold() {
        return lockoutThreshold;
    }
    protected int getPriority() {
        return priority;
    }
    protected boolean isEnabled() {
        return enabled;
    }
    protected int getKeySize() {
        return keySize;
    }
    protected int getIterations() {
        return iterations;
    }

}
