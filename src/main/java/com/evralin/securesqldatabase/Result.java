package com.evralin.securesqldatabase;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.utils.logger.Logger;

public abstract class Result implements AudioProcessor
{
  public static Result create()
  {
    // The class is resolved once and kept in a static field; concurrent first calls may both load
    // it, with the same result.
    if(resultClass == null)
      resultClass = loadClass("com.evralin.securesqldatabase.Result");
    return (Result)ComponentFactory.createInstance(resultClass);
  }

  static Class loadClass(String s)
  {
      try {
          return Class.forName(s);
      } catch (ClassNotFoundException e) {
          throw new  NoClassDefFoundError(e.getMessage());
      }
  }

  public void init(Object cursor, Class[] binderTypes, ResultListener resultListener)
  {
    this.cursor = cursor;
    this.listener = resultListener;
    // One binder per result type is created in column order, so binder i reads column i.
    binders = new ParamBinder[binderTypes.length];
    for(int i = 0; i < binderTypes.length; i++)
        try {
            binders[i] = (ParamBinder)binderTypes[i].newInstance();
            binders[i].readColumn(i, this);
        }catch(Exception e) {
            LOG.errorException(e);
        }
  }

  public ParamBinder[] getBinders()
  {
    return binders;
  }

  protected abstract long getLong(int column) ;

  /**
   * @param column the column to be returned
   * @return if the value is null, this returns null
   */
  protected abstract String getString(int column) ;

  /**
   * @param column the column to be returned
   * @return if the value is null, this returns null
   */
  protected abstract byte[] getBlob(int column) ;

  static Class resultClass;
  private final Logger LOG;
  protected Object cursor;
  ResultListener listener;
  private ParamBinder binders[];

  {
      LOG = Logger.getClassLogger(this.getClass());
  }
}
