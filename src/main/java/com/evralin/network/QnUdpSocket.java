/*
 * Abstract UDP transport with open, send, receive and close operations. getInstance loads this
 * class once, caches it, and returns whatever ComponentFactory creates for it.
 */
package com.evralin.network;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

public abstract class QnUdpSocket implements AudioProcessor {
    static Class cachedClass;

    public abstract boolean close();

    public abstract boolean open(HostEndpoint endpoint);

    public abstract byte[] receive();

    public abstract boolean send(byte[] message);

    public static QnUdpSocket getInstance() {
        Class cls = cachedClass == null ? (cachedClass = loadClass("com.evralin.network.QnUdpSocket")) : cachedClass;
        return (QnUdpSocket) ComponentFactory.createInstance(cls);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so getInstance declares no checked
     * exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
