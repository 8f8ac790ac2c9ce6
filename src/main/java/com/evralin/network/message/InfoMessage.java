/*
 * Pairs a context message (field 50) and a BlobMessage (field 1) that callers set, with an
 * optional flag (field 51) that only readFrom fills in. writeTo sends context, flag, then info.
 * readFrom reads tags until a 0 tag and builds new nested objects for each one it meets.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class InfoMessage
 implements Writable {
  protected Endpoint2 context;
  protected BlobMessage info;
  public void setContext(Endpoint2 value) {
   this.context = value;
  }
  /**
   * The BlobMessage is stored by reference; writeTo serializes its state at the time of the call.
   */
  public void setInfo(BlobMessage value) {
   this.info = value;
  }

  protected boolean flag;
  protected boolean hasFlag;
  @Override
  public final void writeTo(CodedOutputStream os)
   throws IOException {
   os.writeMessage(50, this.context);
   if (this.hasFlag) {
    os.writeBool(51, this.flag);
   }
   // Info has no presence marker and is always passed to writeMessage.
   os.writeMessage(1, this.info);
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
     // 10 is 1 × 8 + 2, a length-delimited nested message read into a fresh BlobMessage.
     case 10: 
      {
       // Tag: 1, message
       this.info = new BlobMessage();
       is.readMessage(this.info);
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
