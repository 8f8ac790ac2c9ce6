/*
 * Runs one query against an SQLCipher database for Statement. Queries with result types go through
 * rawQueryWithFactory and a cursor; other statements go through a compiled SQLiteStatement or
 * rawExecSQL. Exactly one of resultCursor and compiled is set for a given query, and release
 * closes that one.
 */
package com.evralin.securesqldatabase;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteProgram;
import net.sqlcipher.database.SQLiteStatement;

public class StatementImpl extends Statement{
  SQLiteProgram compiled;
  private Cursor resultCursor;
  private final CursorFactory cursorFactory = new CursorFactory(this);

  @Override
  protected void compile() {
    if (!query.hasParamTypes()) {
      compiled = ((SQLiteDatabase) db).compileStatement(query.sql);
    }
  }

  @Override
  protected void rawQuery() {
    try {
      // The arguments only supply the right count; CursorFactory binds the real parameter values
      // when it creates the cursor, and any error it hits is kept in failure and rethrown below.
      String[] args = new String[query.params.length];
      for(int i = 0; i < query.params.length; i++){
        args[i] = "";
      }
      resultCursor = ((SQLiteDatabase)db).rawQueryWithFactory(cursorFactory,
              query.sql, args, null);
      if (cursorFactory.failure != null)
        throw cursorFactory.failure;
    } catch (Throwable t) {
      throw StatementImpl.<RuntimeException>sneakyThrow(t);
    }
  }

  @Override
  protected void bind(int i, long l) {
    // Binder indexes start at 0 while SQLite parameters start at 1, hence i + 1; with no compiled
    // statement the value is dropped.
    if (compiled != null)
      compiled.bindLong(i + 1, l);
  }

  @Override
  protected void bind(int i, String s) {
    if(compiled != null)
    if (s == null)
      compiled.bindNull(i + 1);
    else
      compiled.bindString(i + 1, s);
  }

  @Override
  protected void bind(int i, byte bytes[]) {
    if(compiled != null)
      if(bytes == null)
        compiled.bindNull(i + 1);
      else
        compiled.bindBlob(i + 1, bytes);
  }

  @Override
  protected void executeUpdate() {
    // Statements other than select, insert, update and delete bypass the compiled statement and
    // run through rawExecSQL.
    if(query.isDml) {
      ((SQLiteStatement) compiled).execute();
    } else {
      ((SQLiteDatabase) db).rawExecSQL(query.sql);
    }
  }

  @Override
  protected boolean moveNext() {
    return resultCursor.moveToNext();
  }

  @Override
  protected void release() {
    if(query.hasParamTypes())
      resultCursor.close();
    else
      compiled.close();
  }

  @Override
  protected Object getResultCursor() {
    return resultCursor;
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
