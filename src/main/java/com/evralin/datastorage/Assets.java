package com.evralin.datastorage;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract base class that can be used to read files from the assets
 * directory of a Java application. Implementing classes must provide
 * the implementation for accessing asset files.
 */
public abstract class Assets implements AudioProcessor {
  
  /**
   * Set on the first getInstance call and reused afterwards.
   */
  static Class instanceClass; 

  /**
   * Get an instance of the concrete implementation class
   * @return an Assets instance
   */
  public static Assets getInstance() 
  {
	  if ( instanceClass == null )
	  {
		  // The name looked up is this abstract class; what comes back is whatever
		  // ComponentFactory.createInstance yields for it, cast to Assets.
		  instanceClass = loadClass( "com.evralin.datastorage.Assets" ) ;
	  }
	return (Assets) ComponentFactory.createInstance( instanceClass ) ;
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Turns the checked ClassNotFoundException into an Error so callers need not declare it;
      // only the message is kept.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Opens the asset file for reading. The implementing class must
   * provide implementation for this method.
   * @param fileName
   *          full path to the asset file relative to \\assets
   * @return an InputStream instance.
   */
  public abstract InputStream open2(String fileName) throws IOException;

  /**
   * List the files in a subdirectory. The implementing class must
   * provide implementation for this method.
   * @param path
   *          full path to the asset subdirectory relative to \\assets
   * @return an Array of asset file names.
   */
  public abstract String[] list2(String path) throws IOException;
}
