/*
 * Models a segment with an index, state, completion flag, offset and six byte arrays, each paired
 * with a has-flag, and serializes them through the Writable contract. writeTo emits the flagged
 * fields as numbers 1 to 10 in order, and readFrom restores them from the matching tags. Batch
 * creates a new Segment for each nested field-2 entry, passes it to readMessage, then appends it.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class Segment implements Writable {

  protected int index;
  protected byte[] body;
  protected boolean hasBody;
  protected boolean hasIndex;
  protected boolean hasState;
  protected boolean complete;
  protected boolean hasComplete;
  protected long offset;
  protected boolean hasOffset;
  protected byte[] checksum;
  protected boolean hasChecksum;
  protected byte[] signature;
  protected boolean hasSignature;
  protected byte[] nonce;
  protected boolean hasNonce;
  protected byte[] digest;
  protected boolean hasDigest;
  protected byte[] trailer;
  protected boolean hasTrailer;
  protected int state;

  /**
   * Getters return the stored array itself, so a caller's changes to it alter what writeTo emits.
   */
  public byte[] getBody() {
    return body;
  }

  public int getIndex() {
    return index;
  }

  public int getState() {
    return state;
  }

  public boolean isComplete() {
    return complete;
  }

  public long getOffset() {
    return offset;
  }

  public byte[] getChecksum() {
    return checksum;
  }

  public byte[] getSignature() {
    return signature;
  }

  public byte[] getNonce() {
    return nonce;
  }

  public byte[] getDigest() {
    return digest;
  }

  public byte[] getTrailer() {
    return trailer;
  }

  /**
   * Each field is written only when its flag is set, so a 0 index or false complete that was read
   * from input is still written back.
   */
  @Override
  public final void writeTo(CodedOutputStream out) throws IOException {
    if (hasBody) {
      out.writeBytes(1, body);
    }
    if (hasIndex) {
      out.writeInt32(2, index);
    }
    if (hasState) {
      out.writeInt32(3, state);
    }
    if (hasComplete) {
      out.writeBool(4, complete);
    }
    if (hasOffset) {
      out.writeInt64(5, offset);
    }
    if (hasChecksum) {
      out.writeBytes(6, checksum);
    }
    if (hasSignature) {
      out.writeBytes(7, signature);
    }
    if (hasNonce) {
      out.writeBytes(8, nonce);
    }
    if (hasDigest) {
      out.writeBytes(9, digest);
    }
    if (hasTrailer) {
      out.writeBytes(10, trailer);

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
        // Labels are field number * 8 plus a wire code: body is 1 * 8 + 2 = 10, index is 2 * 8 + 0
        // = 16, and trailer is 10 * 8 + 2 = 82.
        case 10: {
          body = in.readBytes();
          hasBody = true;
          break;
        }
        case 16: {
          index = in.readInt32();
          hasIndex = true;
          break;
        }
        case 24: {
          state = in.readInt32();
          hasState = true;
          break;
        }
        case 32: {
          complete = in.readBool();
          hasComplete = true;
          break;
        }
        // Offset is read as int64 to match writeInt64. int32 and bool use the same wire code 0, so
        // only the field number separates 40 from 24 or 32.
        case 40: {
          offset = in.readInt64();
          hasOffset = true;
          break;
        }
        case 50: {
          checksum = in.readBytes();
          hasChecksum = true;
          break;
        }
        case 58: {
          signature = in.readBytes();
          hasSignature = true;
          break;
        }
        case 66: {
          nonce = in.readBytes();
          hasNonce = true;
          break;
        }
        case 74: {
          digest = in.readBytes();
          hasDigest = true;
          break;
        }
        case 82: {
          trailer = in.readBytes();
          hasTrailer = true;
          break;
        }
        // Unrecognized tags are skipped rather than rejected, so a stream with extra fields still
        // fills the known ones.
        default: {
          in.skipField(tag);
          break;
        }
      }
    }
  }

}
