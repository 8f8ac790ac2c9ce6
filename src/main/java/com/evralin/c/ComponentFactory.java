/*
 * Makes a new object for a requested class by loading the class named after it with "Impl"
 * appended and calling that class's no-argument constructor; createInstance first checks that the
 * requested class implements AudioProcessor. Loaded Impl classes are cached by name, and every
 * failure is logged and turns into a null result, so callers must check for null.
 */
package com.evralin.c;

import com.evralin.utils.logger.Logger;

import java.util.Hashtable;

/**
 * Creates instances of the "Impl" classes behind types that implement {@link AudioProcessor}.
 */
public class ComponentFactory
{
  /**
   * Maps a requested class name to its loaded Impl class, so Class.forName runs once per name.
   */
  private static final Hashtable implCache = new Hashtable();
  
  /**
   * Holds the AudioProcessor class, loaded by name on the first createInstance call.
   */
  static Class $loadableInterface;
  
  /**
   * Holds this class as looked up by the static initializer for the logger.
   */
  static Class $loaderClass;
  
  /**
   * Every use checks log for null before logging.
   */
  private static Logger log;
  
  static
  {
    Class class2 = ($loaderClass == null ? ($loaderClass = $classForName("com.evralin.c.ComponentFactory")) : $loaderClass);
    
    log = Logger.getClassLogger(class2);
  }
  
  static Class $classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException classnotfoundexception)
    {
      throw
      
        new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
  
  /**
   * Returns null, after logging, when the class is null, does not implement a, or its Impl cannot
   * be created.
   */
  public static Object createInstance(Class class1)
  {
    Object obj = null;
    if (class1 == null)
    {
      if (log != null) {
        log.error("Object class is null.");
      }
    }
    else
    {
      Class class2 = ($loadableInterface == null ? ($loadableInterface = $classForName("com.evralin.c.AudioProcessor")) : $loadableInterface);
      
      // The check applies to the requested class only; the Impl class that is loaded is not
      // checked against AudioProcessor.
      if (!class2.isAssignableFrom(class1))
      {
        if (log != null) {
        
          log.error(
            (new StringBuffer())
              .append("Object class ")
              .append(class1.toString())
              .append(
            " does not implement DynamiclyLoadable interface.")
              .toString());
        }
      }
      else {
        // getName is used, so a nested class yields a name such as pkg.Outer$Inner, and
        // pkg.Outer$InnerImpl is the class loaded.
        obj = instantiate(class1.getName());
      }
    }
    return obj;
  }
  
  /**
   * The name some callers use for createInstance; each call also makes a new object.
   */
  public static Object getComponent(Class class1)
  {
    return createInstance(class1);
  }
  
  private static Object instantiate(String s)
  {
    // Always passes true, so every failure is logged.
    return instantiateImpl(s, true);
  }
  
  private static Object instantiateImpl(String s, boolean flag)
  {
    Object obj = null;
    try
    {
      // Each Hashtable call is synchronized on its own; two threads that miss the cache together
      // both load the class and put the same Class object.
      java.lang.Class class1 = 
        (java.lang.Class)implCache.get(s);
      if (class1 == null)
      {
        // A name with no dot has no package and is rejected before any loading.
        int i = s.lastIndexOf('.');
        if (i == -1)
        {
          if ((log != null) && (flag))
            log.error("Class name " + s + " is not valid");
          return obj;
        }
        // For example, "com.evralin.audioengine.sound.FilePlayer" splits here and loads
        // "com.evralin.audioengine.sound.FilePlayerImpl".
        String s1 = s.substring(0, i + 1);
        // s1 keeps the trailing dot, so s1 followed by s2 is the original name and the loaded name
        // is that name followed by "Impl".
        String s2 = s.substring(i + 1);
        class1 =
          Class.forName(
            (new StringBuffer())
              .append(s1)
              .append(s2)
              .append("Impl")
              .toString());
        
        // Only successful lookups are cached; a failed name is tried again on the next call.
        implCache.put(s, class1);
      }
      // A new object is made on every call, so the Impl class needs an accessible no-argument
      // constructor.
      obj = class1.newInstance();
    }
    catch (ClassNotFoundException classnotfoundexception)
    {
      if ((log != null) && (flag))
        log.errorException(classnotfoundexception);
      obj = null;
    }
    catch (InstantiationException instantiationexception)
    {
      if ((log != null) && (flag))
        log.errorException(instantiationexception);
      obj = null;
    }
    catch (IllegalAccessException illegalaccessexception)
    {
      if ((log != null) && (flag))
        log.errorException(illegalaccessexception);
      obj = null;
    }
    catch (Exception exception)
    {
      if ((log != null) && (flag))
        log.errorException(exception);
      obj = null;
    }
    return obj;
  }
}
