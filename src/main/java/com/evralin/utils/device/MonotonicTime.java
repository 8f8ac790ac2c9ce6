package com.evralin.utils.device;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

/**
 * Monotonic clock that does not follow changes of the wall clock.
 */
public abstract class MonotonicTime implements AudioProcessor {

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
   * @return MonotonicTime instance
   */
  public static MonotonicTime getInstance() {
    // Unlike the sibling factories, returns the component without an availability check; may be
    // null.
    Class cls = (selfClass != null) ? selfClass : (selfClass = classForName("com.evralin.utils.device.MonotonicTime"));
    MonotonicTime s = (MonotonicTime) ComponentFactory.getComponent(cls);
    return s;
  }

  /**
   * Get the current monotonic time; measured in milliseconds.
   *
   * @return monotonic time in milliseconds
   */
  public abstract long elapsedMillis();

}
