/*
 * Carries a record of optional scalar fields plus two repeated string lists, tags and aliases, and
 * moves it through a tagged stream. Each setter stores a value and raises its has-flag. writeTo
 * emits the flagged scalars and every list entry in ascending field order, 1 to 8. readFrom
 * reverses this, appending list entries and overwriting scalars, so reading into an object already
 * in use extends its lists rather than replacing them.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

public class Bundle3 implements Writable {

  protected String title;
  protected boolean hasTitle;
  protected long timestamp;
  protected boolean hasPayload;
  protected byte[] payload;
  protected boolean hasTimestamp;
  protected String source;
  protected Vector aliases = new Vector();
  protected boolean hasSource;
  protected long sequence;
  protected boolean hasSequence;
  protected boolean pinned;
  protected boolean hasPinned;
  /**
   * Repeated field 1: writeTo emits one string per element in list order, and readFrom appends one
   * per occurrence, so two field-1 entries give getTagCount() of 2.
   */
  protected Vector tags = new Vector();

  public void addTag(String value) {
    tags.addElement(value);
  }

  public int getTagCount() {
    return tags.size();
  }

  public String getTag(int position) {
    return (String) tags.elementAt(position);
  }

  /**
   * Returns the live Vector, so elements added or removed through it change what writeTo emits.
   */
  public Vector getTags() {
    return tags;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String value) {
    title = value;
    hasTitle = true;
  }

  public byte[] getPayload() {
    return payload;
  }

  public void setPayload(byte[] value) {
    payload = value;
    hasPayload = true;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long value) {
    timestamp = value;
    hasTimestamp = true;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String value) {
    source = value;
    hasSource = true;
  }

  public void addAlias(String value) {
    aliases.addElement(value);
  }

  public int getAliasCount() {
    return aliases.size();
  }

  public String getAlias(int position) {
    return (String) aliases.elementAt(position);
  }

  public Vector getAliases() {
    return aliases;
  }

  public boolean isPinned() {
    return pinned;
  }

  public void setPinned(boolean value) {
    pinned = value;
    hasPinned = true;
  }

  public long getSequence() {
    return sequence;
  }

  public void setSequence(long value) {
    sequence = value;
    hasSequence = true;
  }

  /**
   * Scalars are gated on their flag, not their value, so a timestamp that was never set is absent
   * while setTimestamp(0) writes a 0.
   */
  @Override
  public final void writeTo(CodedOutputStream out) throws IOException {
    for (int i = 0; i < getTagCount(); i++) {
      out.writeString(1, getTag(i));

    }
    if (hasTitle) {
      out.writeString(2, title);
    }
    if (hasPayload) {
      out.writeBytes(3, payload);
    }
    if (hasTimestamp) {
      out.writeInt64(4, timestamp);
    }
    if (hasSource) {
      out.writeString(5, source);
    }
    for (int i = 0; i < getAliasCount(); i++) {
      out.writeString(6, getAlias(i));
    }
    if (hasPinned) {
      out.writeBool(7, pinned);
    }
    if (hasSequence) {
      out.writeInt64(8, sequence);

    }
  }

  @Override
  public final void readFrom(CodedInputStream in) throws IOException {

    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          // End of input stream.
          return;
        // 10 is field 1 with wire code 2 (1 * 8 + 2), the code used here for strings and bytes.
        case 10: {
          addTag(in.readString());
          break;
        }
        case 18: {
          title = in.readString();
          hasTitle = true;
          break;
        }
        case 26: {
          payload = in.readBytes();
          hasPayload = true;
          break;
        }
        // 32 is field 4 with wire code 0 (4 * 8 + 0), the code used for int64 and, at 56, for
        // bool.
        case 32: {
          timestamp = in.readInt64();
          hasTimestamp = true;
          break;
        }
        case 42: {
          source = in.readString();
          hasSource = true;
          break;
        }
        case 50: {
          addAlias(in.readString());
          break;
        }
        case 56: {
          pinned = in.readBool();
          hasPinned = true;
          break;
        }
        case 64: {
          sequence = in.readInt64();
          hasSequence = true;
          break;
        }
        // Unknown field numbers, and known ones arriving with another wire code, are skipped
        // without touching any field.
        default: {
          in.skipField(tag);
          break;
        }
      }
    }
  }

}
