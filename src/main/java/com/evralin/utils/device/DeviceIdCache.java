/*
 * Mutable device ID holder, locked and filled by QnDeviceInfoImpl.getDeviceId2.
 */
package com.evralin.utils.device;

class DeviceIdCache {
	String deviceId;
}
