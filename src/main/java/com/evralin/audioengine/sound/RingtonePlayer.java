/*
 * Abstract stoppable ringtone player built through newPlayer, which resolves this class by name
 * once and keeps it in a static field. It then lets com.evralin.c.ComponentFactory create the
 * instance before initializing it.
 */
package com.evralin.audioengine.sound;

import com.evralin.mode.control.StoppableControl;

public abstract class RingtonePlayer
  implements StoppableControl, com.evralin.c.AudioProcessor
{
  /**
   * Null until the first newPlayer call stores the resolved Class; later calls reuse it.
   */
  static Class $ringtonePlayerClass;
  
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
   * Builds the Impl class through com.evralin.c.ComponentFactory and runs initialize on it; returns null if
   * creation failed, and then initialize is skipped.
   */
  public static RingtonePlayer newPlayer()
  {
    Class class2;
    if ($ringtonePlayerClass == null)
    {
      class2 =
        $classForName("com.evralin.audioengine.sound.RingtonePlayer");
      
      $ringtonePlayerClass = class2;
    }
    else
    {
      class2 = $ringtonePlayerClass;
    }
    RingtonePlayer ringtoneplayer = (RingtonePlayer)com.evralin.c.ComponentFactory.createInstance(class2);
    if (ringtoneplayer != null) {
      ringtoneplayer.initialize();
    }
    return ringtoneplayer;
  }
  
  /**
   * Subclass setup hook, called by newPlayer before the instance is returned.
   */
  protected abstract void initialize();
}
