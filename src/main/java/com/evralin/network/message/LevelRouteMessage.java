/*
 * Carries a context message, an optional int level, a RequestChunkList route and an optional flag.
 * writeTo emits fields 50, 51, 1 and 2 in that order, and sends the level and flag only when
 * marked present. readFrom reads tags until a 0 tag and assigns each field it recognizes.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LevelRouteMessage
 implements Writable {
  protected Endpoint2 context;
  protected int level;
  protected boolean hasLevel;
  protected RequestChunkList route;
  public void setContext(Endpoint2 value) {
   this.context = value;
  }
  /**
   * Marks the level present even for 0, so an explicit 0 is sent instead of being left out.
   */
  public void setLevel(int value) {
   this.level = value;
   this.hasLevel = true;
  }
  public void setRoute(RequestChunkList value) {
   this.route = value;
  }
  /**
   * hasFlag and flag have no setter; only readFrom assigns them.
   */
  protected boolean hasFlag;
  protected boolean flag;
  @Override
  public final void writeTo(CodedOutputStream os)
   throws IOException {
   os.writeMessage(50, this.context);
   if (this.hasFlag) {
    os.writeBool(51, this.flag);
   }
   if (this.hasLevel) {
    os.writeInt32(1, this.level);
   }
   // The route is always passed to writeMessage, with no presence check.
   os.writeMessage(2, this.route);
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
     // 8 is 1 × 8 + 0, the varint level field.
     case 8: 
      {
       // Tag: 1, Integer32
       this.level = is.readInt32();
       this.hasLevel = true;
       break;
      }
     // 18 is 2 × 8 + 2; wire type 2 only means length-delimited, and here field 2 is parsed as a
     // nested RequestChunkList.
     case 18: 
      {
       // Tag: 2, message
       this.route = new RequestChunkList();
       is.readMessage(this.route);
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
