/*
 * Converts a context message (field 50) and an optional flag (field 51) to and from a tagged
 * stream. readFrom keeps reading tags and returns when it reads a 0.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ContextFlagRecord
 implements Writable {
  protected Endpoint2 context;
  protected boolean flag;
  protected boolean hasFlag;
  @Override
  public final void writeTo(CodedOutputStream os)
   throws IOException {
   os.writeMessage(50, this.context);
   if (this.hasFlag) {
    os.writeBool(51, this.flag);
   }
  }
  @Override
  public final void readFrom(CodedInputStream is)
   throws IOException {
   // The loop ends only through the return on tag 0, or when the stream throws an IOException.
   for (;;) {
    final int tag = is.readTag();
    switch (tag) {
     case 0:
      return;
     // The default label comes first, but Java picks a case by value, so 402 and 408 still reach
     // their own blocks.
     default:
      {
       is.skipField(tag);
       break;
      }
     case 402: 
      {
       // Tag: 50, message
       this.context = new Endpoint2();
       is.readMessage(this.context);
       break;
      }
     case 408: 
      {
       // Tag 51, Boolean
       this.flag = is.readBool();
       this.hasFlag = true;
       break;
      }
     } 
   }
  }
}
