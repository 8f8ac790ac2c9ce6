/*
 * Wraps one int status for the wire: writeTo writes it as field 1, and parseFrom fills a new
 * object through Serializer and readFrom. There is no setter, so status changes only through
 * readFrom or through code that can reach the protected field.
 */
package com.evralin.protocol.file;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Payload of a version 119 file transfer message: a peer's delivery status code for the entry
 * (a MessageStatus code).
 */
public class TransferStatusMessage implements Writable {

  protected int status;

  public static TransferStatusMessage parseFrom(final byte[] bytes) {
    TransferStatusMessage message = new TransferStatusMessage();
    Serializer.parseFrom(bytes, message);
    return message;
  }

  public int getStatus() {
    return status;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeInt32(1, status);
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        // Tag 8 is field 1 with the varint type. When the field is missing, status stays 0.
        case 8:
          status = in.readInt32();
          break;
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
