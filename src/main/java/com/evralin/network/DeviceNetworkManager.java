/*
 * Abstract entry point for device network handling. getInstance loads this class once and caches
 * it in managerClass, then has ComponentFactory create an instance, and calls initialize on it
 * before returning it.
 */
package com.evralin.network;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

public abstract class DeviceNetworkManager implements AudioProcessor {
    static Class managerClass;

    protected abstract void initialize();

    public abstract void onConnectivityChanged(String connectionType);

    public abstract void restoreWifiState();

    public static DeviceNetworkManager getInstance() {
        Class cls = managerClass == null ? (managerClass = loadClass("com.evralin.network.DeviceNetworkManager")) : managerClass;
        DeviceNetworkManager instance = (DeviceNetworkManager) ComponentFactory.createInstance(cls);
        instance.initialize();
        return instance;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so getInstance needs no
     * checked-exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
