package com.evralin.securesqldatabase;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.security.CipherException;

import java.io.IOException;

public abstract class Statement implements AudioProcessor
{    	
  public static Statement create()
  {
      if(selfClass == null)
        selfClass = loadClass("com.evralin.securesqldatabase.Statement");
      return (Statement)ComponentFactory.createInstance(selfClass);
  }

  static Class loadClass(String s)
  {
    try {
        return Class.forName(s) ;
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public void prepare(Object obj, SqlQuery sqlquery, ResultListener resultlistener)
    throws CipherException,IOException
  {
    db = obj;
    query = sqlquery;
    listener = resultlistener;
    // Binding requires a compiled statement, so compile must run before bindParams. Queries are
    // bound once, in CursorFactory.newCursor, when rawQuery has compiled them: binders transform
    // their values as they bind, so binding them here as well would transform them twice.
    compile();
    if(query.isDml && !query.hasParamTypes())
      bindParams();
    if(query.hasParamTypes())
      rawQuery();
  }

  public void execute()
  {
    if(query.hasParamTypes())
    {
      // Results from an earlier run are cleared before new rows are added, one Result per row.
      query.results.removeAllElements();
      while(moveNext()) 
      {
        Result result = Result.create();
        SqlQuery sqlquery = query;
        result.init(getResultCursor(), sqlquery.paramTypes, listener);
        sqlquery.addResult(result);
      }
    } else 
    {
      // -1 stays in currentIndex unless SecureSqlDatabase.execute fills it from changes().
      query.currentIndex = -1;
      executeUpdate();
    }
  }

  public void close() {
      release();
  }

  /**
   * @throws CipherException
   * @throws IOException
   */
  protected void bindParams()
          throws CipherException, IOException
  {
    // Parameters are bound in array order with zero-based positions; the implementation shifts
    // them to SQLite's one-based indexes.
    int i = 0;
    do
    {
      if(i >= query.params.length)
        return;
      query.params[i].bindParam(i, this);
      i++;
    } while(true);
  }

  protected abstract void compile();

  protected abstract void rawQuery();

  protected abstract void bind(int i, long l);

  protected abstract void bind(int i, String s);

  protected abstract void bind(int i, byte bytes[]);

  protected abstract Object getResultCursor();

  protected abstract void executeUpdate();

  protected abstract boolean moveNext();

  protected abstract void release();

  static Class selfClass;
  ResultListener listener;
  protected SqlQuery query;
  protected Object db;
}
