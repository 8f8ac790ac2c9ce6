/*
 * Holds a context message, a target endpoint that callers set and an optional flag, written as
 * fields 50, 51 and 1. readFrom reads tags until a 0 tag, replacing the context or target with a
 * newly parsed Endpoint2 each time one appears.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class TargetMessage
 implements Writable {
  protected Endpoint2 context;
  protected Endpoint2 target;

  /**
   * The reference is kept as given, so later changes to it appear in the next writeTo.
   */
  public void setTarget(Endpoint2 value) {
    this.target = value;
  }

  protected boolean hasFlag;
  protected boolean flag;

  @Override
  public final void writeTo(CodedOutputStream os)
   throws IOException {
   os.writeMessage(50, this.context);
   if (this.hasFlag) {
    os.writeBool(51, this.flag);
   }
   // The target is always written last, after the optional flag.
   os.writeMessage(1, this.target);
  }

  @Override
  public final void readFrom(CodedInputStream is)
   throws IOException {
   for (;;) {
    final int tag = is.readTag();
    switch (tag) {
     case 0:
      return;
     default:
      {
       is.skipField(tag);
       break;
      }
     // 10 is field 1 with wire type 2; a second occurrence replaces the first target.
     case 10: 
      {
       // Tag: 1, message
       this.target = new Endpoint2();
       is.readMessage(this.target);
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
