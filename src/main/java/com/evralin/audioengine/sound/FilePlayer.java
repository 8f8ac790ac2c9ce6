/*
 * Abstract event-sending player of one SoundSource with transport controls. newPlayer creates an
 * instance through com.evralin.c.ComponentFactory and initializes it, and newPlayerFor also sets
 * its source. Listeners may be added only after looping has been turned off.
 */
package com.evralin.audioengine.sound;

import com.evralin.events.Event;
import com.evralin.events.EventSender;
import com.evralin.mode.control.TransportControl;

public abstract class FilePlayer
  extends EventSender
  implements TransportControl, com.evralin.c.AudioProcessor
{
  static Class $filePlayerClass;
  SoundSource source =
      
    
      
        null;
  /**
   * Starts at -1 and changes only through setGain, which stores any float without checks.
   */
  float gain =
      
    
      
        -1;
  /**
   * True from construction, so addListener throws until disableLooping has run.
   */
  boolean looping =
      
    
      
        true;
  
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
  
  public static FilePlayer newPlayer()
  {
    Class class2;
    if ($filePlayerClass == null)
    {
      class2 = $classForName("com.evralin.audioengine.sound.FilePlayer");
      $filePlayerClass = class2;
    }
    else
    {
      class2 = $filePlayerClass;
    }
    FilePlayer fileplayer = (FilePlayer)com.evralin.c.ComponentFactory.createInstance(class2);
    // A null result from createInstance is returned as is, and initialize is skipped.
    if (fileplayer != null) {
      fileplayer.initialize();
    }
    return fileplayer;
  }
  
  public static FilePlayer newPlayerFor(SoundSource soundsource)
  {
    FilePlayer fileplayer = newPlayer();
    if (fileplayer != null) {
      // Set after initialize has run, so initialize sees a null source.
      fileplayer.source = soundsource;
    }
    return fileplayer;
  }
  
  protected abstract void initialize();
  
  @Override
  public void addListener(Event ev)
  {
    if (looping) {
      throw new IllegalStateException("Cannot register file player observer for looped content.");
    }
    
    super.addListener(ev);
  }
  
  public void disableLooping()
  {
    looping = false;
  }
  
  public void setGain(float f)
  {
    gain = f;
  }
}
