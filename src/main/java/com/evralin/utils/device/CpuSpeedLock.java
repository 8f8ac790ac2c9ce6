package com.evralin.utils.device;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

/**
 *Class enable or disable device sleep reciver.
 */
public abstract class CpuSpeedLock implements AudioProcessor {

  /**
   * Cached after the first lookup so later calls skip reflection; unsynchronized, but a race only
   * repeats an identical lookup.
   */
  static Class selfClass;

  /**
   * Turns the checked lookup failure into an Error, so a missing class surfaces as
   * NoClassDefFoundError instead of a checked exception.
   */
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
   * @return CpuSpeedLock instance
   */
  public static CpuSpeedLock getInstance() {
    Class cls = (selfClass != null) ? selfClass : (selfClass = classForName("com.evralin.utils.device.CpuSpeedLock"));
    // Returns null when the factory yields nothing or the component reports itself unavailable;
    // callers must null-check.
    CpuSpeedLock instance = (CpuSpeedLock) ComponentFactory.getComponent(cls);
    if (instance == null || !instance.isAvailable()) {
      return null;
    }
    return instance;
  }

  /**
   * Is the metho available for this mobile
   *
   * @return true if available
   */
  protected abstract boolean isAvailable();

  /**
   * Disable mobile sleep mode
   *
   * @param millis sleep mode interval in ms
   */
  public abstract void acquire(long millis);

  /**
   * Enable mobile sleep mode
   */
  public abstract void release();

}
