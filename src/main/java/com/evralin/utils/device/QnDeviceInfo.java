package com.evralin.utils.device;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

/**
 * Device informations searching according to well supported sequencing.
 *
 * Approach :
 * 	- try to get device ID according to a sequence (IMEI,MAC),
 * 	- remember that the IMEI was used as device ID,
 * 	- fall back to the MAC only on devices without telephony that never used the IMEI.
 *
 */
public abstract class QnDeviceInfo implements AudioProcessor {

  /**
   * Cached after the first lookup; a race only repeats the same reflective lookup.
   */
  static Class selfClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * Get an instance of this object
   *
   * @return QnDeviceInfo instance
   */
  public static QnDeviceInfo getInstance() {
    Class cls = (selfClass != null) ? selfClass : (selfClass = classForName("com.evralin.utils.device.QnDeviceInfo"));
    QnDeviceInfo s = (QnDeviceInfo) ComponentFactory.getComponent(cls);
    // Null when no component exists or it reports itself unavailable.
    if (s == null || !s.isAvailable()) {
      return null;
    }
    return s;
  }

  /**
   * Is the method available for this mobile
   *
   * @return true if available
   */
  protected abstract boolean isAvailable();

  /**
   * Get device ID with algoritm
   *
   * @return device ID
   */
  public abstract String getDeviceId2();

  /**
   * Get OS name
   *
   * @return OS name
   */
  public abstract String getOsName();

  /**
   * Get OS version
   *
   * @return OS version
   */
  public abstract String getOsVersion();

  /**
   * Get information on current connection
   *
   * @return details on network
   */
  public abstract String getNetworkDetails();

  /**
   * Check if the mobile support SMS sending
   *
   * @return true is smsapp is available
   */
  public abstract boolean hasSmsApp();

  /**
   * Check if the mobile support location
   *
   * @return true if location is available
   */
  public abstract boolean isLocationSupported();

  /**
   * Check if the mobile support bluetooth
   *
   * @return true if bluetooth is supported
   */
  public abstract boolean isBluetoothSupported();

  /**
   * Get mobile device model
   *
   * @return model
   */
  public abstract String getModel();

  public String toString() {
    // Calls getDeviceId2, which may hit telephony and credential storage on first use.
    return "Device: " + getOsName() + "::" + getModel() + "::" + getDeviceId2() + "::" + getOsVersion();
  }

}
