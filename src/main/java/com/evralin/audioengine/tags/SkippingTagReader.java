/*
 * Writable that keeps no data: reading consumes fields up to tag 0 and discards them, while
 * writing and reset do nothing.
 */
package com.evralin.audioengine.tags;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class SkippingTagReader implements Writable
{
  public final void reset(){}
  
  @Override
  public final void writeTo(CodedOutputStream codedoutputstream)
  {
  }
  
  // skips every field until the end tag (0) is read
  @Override
  public final void readFrom(CodedInputStream codedinputstream)
    throws IOException
  {
    for (;;)
    {
      int i = codedinputstream.readTag();
      switch (i)
      {
      case 0: 
        return;
      }
      // Any tag other than 0, known or not, goes to skipField before the next tag is read.
      codedinputstream.skipField(i);
    }
  }
}
