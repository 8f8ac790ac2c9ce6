/*
 * Abstract source of eight kinds of SoundSource, from tone and DTMF to looped and silence sounds;
 * callers get an instance through getInstance, which resolves this class by name once, caches it,
 * and hands it to com.evralin.c.ComponentFactory.createInstance.
 */
package com.evralin.audioengine.sound;

/**
 * Abstract, so getInstance yields the class with "Impl" appended to this name, built by
 * com.evralin.c.ComponentFactory.
 */
public abstract class BuiltInSoundFileFactory
  extends SoundFactoryBase
  implements com.evralin.c.AudioProcessor
{
  /**
   * Null until the first getInstance call stores the resolved Class; later calls reuse it.
   */
  static Class $builtInSoundFileFactoryClass;
  
  /**
   * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with the same
   * message, so callers need no throws clause.
   */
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
  
  public static BuiltInSoundFileFactory getInstance()
  {
    Class class2;
    if ($builtInSoundFileFactoryClass == null)
    {
      class2 = $classForName("com.evralin.audioengine.sound.BuiltInSoundFileFactory");
      $builtInSoundFileFactoryClass = class2;
    }
    else
    {
      class2 = $builtInSoundFileFactoryClass;
    }
    return
      (BuiltInSoundFileFactory)com.evralin.c.ComponentFactory.createInstance(class2);
  }
  
  public abstract SoundSource getToneSound();
  
  public abstract SoundSource getDtmfSound();
  
  public abstract SoundSource getRingtoneSound();
  
  public abstract SoundSource getAlarmSound();
  
  public abstract SoundSource getNotificationSound();
  
  public abstract SoundSource getFileSound();
  
  public abstract SoundSource getLoopedSound();
  
  public abstract SoundSource getSilenceSound();
}
