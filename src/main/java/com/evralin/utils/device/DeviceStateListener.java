package com.evralin.utils.device;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.events.EventSender;

/**
 * Class to obtain information about IP connection state.
 * Events: ShutdownEvent, ConnectedEvent and DisconnectedEvent.
 */
public abstract class DeviceStateListener extends EventSender implements AudioProcessor {

	/**
	 * Caches only an available listener, so a failed lookup is retried on the next call.
	 */
	private static DeviceStateListener instance;

	static Class selfClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Is the listener available for mobile
	 * @return true if available
	 */
	protected abstract boolean isAvailable();

	/** true if a mobile data network or WiFi is active */
	public abstract boolean isNetworkActive();

	public static DeviceStateListener getInstance() {
		if (instance != null) {
			return instance;
		}

		Class cls = (selfClass != null) ? selfClass : (selfClass = classForName("com.evralin.utils.device.DeviceStateListener"));
		DeviceStateListener l = (DeviceStateListener) ComponentFactory.getComponent(cls);
		if (l == null || !l.isAvailable()) {
			return null;
		}
		// Unsynchronized; two first calls can each create and register a listener.
		return instance = l;
	}

}
