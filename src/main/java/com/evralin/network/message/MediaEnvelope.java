/*
 * Builds an outgoing message from setters for a base block, a title, a priority and three byte
 * arrays (thumbnail, preview and data), then writes it with writeTo. readFrom fills the same
 * fields from a stream. Each setter except setBaseInfo raises the field's has-flag, so writeTo
 * emits only the values that were set or read. The enabled flag has no setter and is written only
 * after readFrom decoded it.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class MediaEnvelope implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected String title;
  protected boolean hasTitle;
  /**
   * The 100 is only the starting value: writeTo omits priority until setPriority or readFrom sets
   * hasPriority.
   */
  protected int priority = 100;
  protected boolean hasPriority;
  protected byte[] thumbnail;
  protected boolean hasThumbnail;
  protected byte[] preview;
  protected boolean hasPreview;
  protected byte[] data;
  protected boolean hasData;

  /**
   * There is no has-flag here; baseInfo is passed to writeMessage on every write.
   */
  public void setBaseInfo(Endpoint2 baseInfo) {
    this.baseInfo = baseInfo;
  }

  public void setTitle(String title) {
    this.title = title;
    hasTitle = true;
  }

  public void setPriority(int priority) {
    this.priority = priority;
    hasPriority = true;
  }

  /**
   * Setting an empty array still raises hasThumbnail, so an empty field 3 is written; setPreview
   * and setData behave the same.
   */
  public void setThumbnail(byte[] thumbnail) {
    this.thumbnail = thumbnail;
    hasThumbnail = true;
  }

  public void setPreview(byte[] preview) {
    this.preview = preview;
    hasPreview = true;
  }

  public void setData(byte[] data) {
    this.data = data;
    hasData = true;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    if (hasTitle) {
      s.writeString(1, title);
    }
    if (hasPriority) {
      s.writeInt32(2, priority);
    }
    if (hasThumbnail) {
      s.writeBytes(3, thumbnail);
    }
    if (hasPreview) {
      s.writeBytes(4, preview);
    }
    if (hasData) {
      s.writeBytes(5, data);
    }
  }

  @Override
  public final void readFrom(CodedInputStream s) throws IOException {
    while(true) {
	    int tag = s.readTag();
	    switch (tag) {
	      case 0: 
          return;
	      // Tag 402 is field 50 (50*8+2) and 408 is field 51 (51*8+0).
	      case 402: {
          baseInfo = new Endpoint2();
          s.readMessage(baseInfo);
          break;
	      }
	      case 408: {
          enabled = s.readBool();
          hasEnabled = true;
          break;
	      }
	      case 10: {
          title = s.readString();
          hasTitle = true;
          break;
	      }
	      // Tag 16 is field 2 as a varint (2*8+0), replacing the default 100.
	      case 16: {
          priority = s.readInt32();
          hasPriority = true;
          break;
	      }
	      // Tags 26, 34 and 42 are fields 3, 4 and 5 as length-delimited bytes (n*8+2).
	      case 26: {
          thumbnail = s.readBytes();
          hasThumbnail = true;
          break;
	      }
	      case 34: {
          preview = s.readBytes();
          hasPreview = true;
          break;
	      }
	      case 42: {
          data = s.readBytes();
          hasData = true;
          break;
	      }
        default: {
          s.skipField(tag);
          break;
        }
      }
    }
  }
}
