/*
 * Registers control streams under increasing integer ids in attach, starting each one as it is
 * added, and stops and forgets a stream when setLevel receives its id.
 */
package com.evralin.audioengine.sound;

import com.evralin.audioengine.audiodevice.DeviceControlWrapper;
import com.evralin.mode.ModeProvider;
import com.evralin.mode.control.ControlNegotiator;
import com.evralin.mode.control.SimpleControl;
import com.evralin.mode.control.TransportControl;
import com.evralin.utils.logger.Logger;

import java.util.Hashtable;

/**
 * Keeps the started streams by id so that they can be stopped later.
 */
public class SoundHandler implements ControlNegotiator
{
  /**
   * Cache for this class as looked up in the static initializer.
   */
  static Class $audioStreamManagerClass;
  
  private static final Logger log;
  
  private Hashtable streams = new Hashtable();
  
  /**
   * Incremented before each use, so the first id is 1; -1 from attach means nothing was
   * registered.
   */
  private int lastId = 0;
  
  private boolean autoStart = false;
  
  /**
   * Looks this class up by name to create the logger; on failure $classForName throws
   * NoClassDefFoundError and class initialization fails.
   */
  static
  {
    Class class2;
    if ($audioStreamManagerClass == null)
    {
      class2 = $classForName("com.evralin.audioengine.sound.SoundHandler");
      $audioStreamManagerClass = class2;
    }
    else
    {
      class2 = $audioStreamManagerClass;
    }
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
  
  @Override
  public int attach(TransportControl tc, ModeProvider mp)
  {
    int id;
    // Only mode 1 is accepted; any other mode logs a warning and registers nothing.
    if (mp.getMode() != 1)
    {
      log.warn("Wrong device type");
      
      id = -1;
    }
    else
    {
      // The registered stream wraps both the transport control and the mode provider.
      id = registerStream(new DeviceControlWrapper(tc, mp));
    }
    return id;
  }
  
  private int registerStream(SimpleControl dw)
  {
    // The id increment and the insert share one lock, so two attaches never get the same id.
    synchronized (this)
    {
      nextId();
      
      streams.put(new Integer(lastId), dw);
      
      // start and setActive run while the lock is held, so a concurrent attach waits for them.
      dw.start();
      
      // Every stream is started, then set active per autoStart, which is never set to true in this
      // class.
      dw.setActive(autoStart);
      
      return lastId;
    }
  }
  
  private void nextId()
  {
    lastId += 1;
  }
  
  @Override
  public void setLevel(int i)
  {
    // The argument is a stream id: the matching stream is removed and stopped.
    removeStream(i);
  }
  
  private void removeStream(int i)
  {
    // A new Integer with the same value matches the key stored by registerStream, since Integer
    // keys compare by value.
    Integer integer1 = new Integer(i);
    // Unknown ids are ignored.
    if (streams.containsKey(integer1))
    {
      SimpleControl dw = (SimpleControl)streams
        .get(integer1);
      
      // The entry is removed before stop, so a repeated id finds nothing and each stream is
      // stopped once.
      streams.remove(integer1);
      dw.stop();
    }
  }
}
