/*
 * Converts an optional int code (field 1) and an optional string text (field 2) to and from a
 * tagged stream, without the context or flag fields. Each field is written only when its presence
 * marker is set, and only readFrom sets the markers.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class TextCodeMessage
 implements Writable {
  protected String text;
  protected boolean hasText;
  protected int code;
  protected boolean hasCode;
  @Override
  public final void writeTo(CodedOutputStream os)
   throws IOException {
   // The code is written before the text; readFrom accepts them in any order.
   if (this.hasCode) {
    os.writeInt32(1, this.code);
   }
   if (this.hasText) {
    os.writeString(2, this.text);
   }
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
     case 8: 
      {
       // Tag: 1, Integer32: 1
       this.code = is.readInt32();
       this.hasCode = true;
       break;
      }
     // 18 is 2 × 8 + 2, the length-delimited text field.
     case 18: 
      {
       // Tag: 2, String             
       this.text = is.readString();
       this.hasText = true;
       break;
      }
     }
   }
  }
}
