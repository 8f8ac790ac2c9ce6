/*
 * Reads column values of the current row from the SQLCipher cursor held in cursor; strings and
 * blobs report SQL NULL as null, while getLong applies no null check.
 */
package com.evralin.securesqldatabase;

import net.sqlcipher.Cursor;

public class ResultImpl extends Result {

  @Override
  protected long getLong(int column){
    return ((Cursor) cursor).getLong(column);
  }

  @Override
  protected String getString(int column) {
    String s;
    Cursor runningCursor = (Cursor) cursor;
    s = runningCursor.isNull(column) ? null : runningCursor.getString(column);
    return s;
  }

  @Override
  protected byte[] getBlob(int column) {
    return ((Cursor) cursor).isNull(column) ? null : ((Cursor) cursor).getBlob(column);
  }

}
