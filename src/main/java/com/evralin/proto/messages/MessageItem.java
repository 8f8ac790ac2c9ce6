/*
 * Stores six optional fields, each paired with a has flag. A setter or readFrom sets the flag, and
 * writeTo checks it before writing. This way a field that was never set is left out of the output,
 * not written as its zero value. Nothing clears a flag, so a field once set stays in the output.
 */
package com.evralin.proto.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * One stored incoming SMS: sender, text, timestamp, recipient, uuid and status code, written as
 * fields 1 to 6. A field is written only once its setter or readFrom marked it, so a missing
 * string reads back as null.
 */
public class MessageItem implements Writable {

  protected String sender;
  /**
   * Each has flag records that its value was explicitly given. It lets a timestamp of 0 or an
   * empty string still be written once set.
   */
  protected boolean hasSender;
  protected String text;
  protected boolean hasText;
  protected long timestamp;
  protected boolean hasTimestamp;
  protected String recipient;
  protected boolean hasRecipient;
  protected String uuid;
  protected boolean hasUuid;
  protected int kind;
  protected boolean hasKind;

  public String getSender() {
    return sender;
  }

  public void setSender(String value) {
    sender = value;
    hasSender = true;
  }

  public String getText() {
    return text;
  }

  public void setText(String value) {
    text = value;
    hasText = true;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long value) {
    timestamp = value;
    hasTimestamp = true;
  }

  public String getRecipient() {
    return recipient;
  }

  public void setRecipient(String value) {
    recipient = value;
    hasRecipient = true;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String value) {
    uuid = value;
    hasUuid = true;
  }

  public int getKind() {
    return kind;
  }

  public void setKind(int value) {
    kind = value;
    hasKind = true;
  }

  @Override
  public final void writeTo(CodedOutputStream out) throws IOException {
    if (hasSender) {
      out.writeString(1, sender);
    }
    if (hasText) {
      out.writeString(2, text);
    }
    if (hasTimestamp) {
      out.writeInt64(3, timestamp);
    }
    if (hasRecipient) {
      out.writeString(4, recipient);
    }
    if (hasUuid) {
      out.writeString(5, uuid);
    }
    if (hasKind) {
      out.writeInt32(6, kind);
    }
  }

  @Override
  public final void readFrom(CodedInputStream in) throws IOException {
    // Tags 10, 18, 34 and 42 are the length-delimited strings 1, 2, 4 and 5. Tag 24 is the varint
    // int64 for field 3. Each case also sets its has flag, so a parsed field is written again on
    // output.
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        case 10:
          sender = in.readString();
          hasSender = true;
          break;
        case 18:
          text = in.readString();
          hasText = true;
          break;
        case 24:
          timestamp = in.readInt64();
          hasTimestamp = true;
          break;
        case 34:
          recipient = in.readString();
          hasRecipient = true;
          break;
        case 42:
          uuid = in.readString();
          hasUuid = true;
          break;
        // Tag 48 is field 6 times 8 with wire type 0, which is a varint int32.
        case 48:
          kind = in.readInt32();
          hasKind = true;
          break;
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
