/*
 * Describes a record with an Endpoint2 payload (field 50), a second Endpoint2 extra (field 1), and
 * an optional flag, name, size, total, offset, label and rank in fields 51 and 2 to 7. writeTo
 * emits the two nested messages unconditionally and each optional value only when its has-flag is
 * set. Within this class, those flags are set only in readFrom.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * File record.
 */
public class TransferRecord implements Writable {
  // CHECKSTYLE:OFF

  protected Endpoint2 payload; 
  protected boolean enabled; 
  protected boolean hasEnabled;
  protected Endpoint2 extra; 
  protected String name; 
  protected boolean hasName;
  /**
   * size and total use 64-bit varints (writeInt64/readInt64), so values beyond the int range
   * survive a round trip. The other numbers are 32-bit.
   */
  protected long size; 
  protected boolean hasSize;
  protected long total; 
  protected boolean hasTotal;
  protected int offset; 
  protected boolean hasOffset;
  protected String label; 
  protected boolean hasLabel;
  protected int rank; 
  protected boolean hasRank;

  // CHECKSTYLE:ON

  /**
   * Gets payload.
   * @return payload
   */
  public Endpoint2 getPayload() {
    return payload;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public Endpoint2 getExtra() {
    return extra;
  }

  public String getName() {
    return name;
  }

  public long getSize() {
    return size;
  }

  public long getTotal() {
    return total;
  }

  public int getOffset() {
    return offset;
  }

  public String getLabel() {
    return label;
  }

  public int getRank() {
    return rank;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(50, payload);
    if (hasEnabled) {
      out.writeBool(51, enabled);
    }
    // extra is written after field 51 and before field 2, following declaration order rather than
    // field numbers.
    out.writeMessage(1, extra);
    if (hasName) {
      out.writeString(2, name);
    }
    if (hasSize) {
      out.writeInt64(3, size);
    }
    if (hasTotal) {
      out.writeInt64(4, total);
    }
    if (hasOffset) {
      out.writeInt32(5, offset);
    }
    if (hasLabel) {
      out.writeString(6, label);
    }
    if (hasRank) {
      out.writeInt32(7, rank);
    }
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        default: {
          in.skipField(tag);
          break;
        }
        case 402: {
          payload = new Endpoint2();
          in.readMessage(payload);
          break;
        }
        case 408: {
          enabled = in.readBool();
          hasEnabled = true;
          break;
        }
        case 10: {
          extra = new Endpoint2();
          in.readMessage(extra);
          break;
        }
        case 18: {
          name = in.readString();
          hasName = true;
          break;
        }
        case 24: {
          size = in.readInt64();
          hasSize = true;
          break;
        }
        case 32: {
          total = in.readInt64();
          hasTotal = true;
          break;
        }
        case 40: {
          offset = in.readInt32();
          hasOffset = true;
          break;
        }
        // Tag 50 here is field 6 length-delimited (6 * 8 + 2), not field 50. The payload's field
        // 50 arrives as tag 402.
        case 50: {
          label = in.readString();
          hasLabel = true;
          break;
        }
        // Tag 56 is field 7 as a varint (7 * 8). As with the other scalars, a repeated field keeps
        // only the last value.
        case 56: {
          rank = in.readInt32();
          hasRank = true;
          break;
        }
      }
    }
  }

}
