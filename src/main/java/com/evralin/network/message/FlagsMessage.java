/*
 * Carries a context message, an optional flag and four optional booleans in fields 1 to 4. Each
 * public setter stores its value and sets the matching presence marker. writeTo sends a boolean
 * only when that marker is set. readFrom reads tags until a 0 tag, and each known field it meets
 * sets the same markers, so parsed data round-trips through writeTo.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class FlagsMessage
 implements Writable {
  protected Endpoint2 context;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected boolean visible;
  protected boolean hasVisible;
  protected boolean active;
  protected boolean hasActive;
  protected boolean locked;
  protected boolean hasLocked;
  public void setContext(Endpoint2 value) {
   this.context = value;
  }
  /**
   * Setting false still marks the field present, so writeTo sends an explicit false rather than
   * leaving field 1 out.
   */
  public void setEnabled(boolean value) {
   this.enabled = value;
   this.hasEnabled = true;
  }
  public void setVisible(boolean value) {
   this.visible = value;
   this.hasVisible = true;
  }
  public void setActive(boolean value) {
   this.active = value;
   this.hasActive = true;
  }
  public void setLocked(boolean value) {
   this.locked = value;
   this.hasLocked = true;
  }
  /**
   * These two have no setter; readFrom is the only place that assigns them.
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
   // Fields go out in order 50, 51, 1, 2, 3, 4; each unset boolean is left out, not sent as false.
   if (hasEnabled) {
    os.writeBool(1, this.enabled);
   }
   if (hasVisible) {
    os.writeBool(2, this.visible);
   }
   if (hasActive) {
    os.writeBool(3, this.active);
   }
   if (hasLocked) {
    os.writeBool(4, this.locked);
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
     // Tags 8, 16, 24 and 32 are fields 1 to 4 times 8 with wire type 0, the varint used for
     // booleans.
     case 8: 
      {
       // Tag: 1, Boolean
       this.enabled = is.readBool();
       this.hasEnabled = true;
       break;
      }
     case 16: 
      {
       // Tag: 2, Boolean
       this.visible = is.readBool();
       this.hasVisible = true;
       break;
      }
     case 24: 
      {
       // Tag: 3, Boolean
       this.active = is.readBool();
       this.hasActive = true;
       break;
      }
     case 32: 
      {
       // Tag: 4, Boolean
       this.locked = is.readBool();
       this.hasLocked = true;
       break;
      }
     // 408 is listed before 402 here; the order of case labels has no effect on which block runs.
     case 408: 
      {
       this.flag = is.readBool();
       this.hasFlag = true;
       break;
      }
     case 402: {
       context = new Endpoint2();
       is.readMessage(context);
       break;
      }
     } 
   } 
  } 
}
