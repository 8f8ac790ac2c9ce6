/*
 * Pairs a context message (field 50) and a LeaveRequest (field 1) that callers set, with an
 * optional flag (field 51) that readFrom fills in. writeTo sends the context, the flag when
 * present, then the option. readFrom reads tags until a 0 tag, building new nested objects.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class OptionMessage
 implements Writable {
  protected Endpoint2 context;
  protected LeaveRequest option;
  public void setContext(Endpoint2 value) {
   this.context = value;
  }
  /**
   * The LeaveRequest is kept by reference; its state at the time writeTo runs is what gets
   * serialized.
   */
  public void setOption(LeaveRequest value) {
   this.option = value;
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
   // The option has no presence marker and is handed to writeMessage on every write.
   os.writeMessage(1, this.option);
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
     // 10 is 1 × 8 + 2; each occurrence replaces the option with a newly parsed LeaveRequest.
     case 10: 
      {
       // Tag: 1, message
       this.option = new LeaveRequest();
       is.readMessage(this.option);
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
