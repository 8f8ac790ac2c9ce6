/*
 * Supplies GPS readers through a lazily loaded class: getInstance resolves the class by name once,
 * caches it in instanceClass, builds an object through ComponentFactory and returns null when that
 * object is null or isSupported says no. Callers such as GpsLogger must therefore check for null.
 */
package com.evralin.debug;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

/**
 * A base class that is used to get GPS information.
 */
public abstract class GpsReceiver implements AudioProcessor {

  static Class instanceClass;

  protected abstract boolean isSupported();

  public static GpsReceiver getInstance() {
    if ( instanceClass == null )
    {
    	instanceClass =  loadClass( "com.evralin.debug.GpsReceiver" );
    }
    GpsReceiver instance = (GpsReceiver) ComponentFactory.createInstance(instanceClass);
    if (instance == null || !instance.isSupported()) {
      return null;
    }
    return instance;
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing class surfaces as an Error, which getInstance does not catch.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public abstract void requestUpdates(boolean highReliability, int msInterval);

  public abstract void stop();
}
