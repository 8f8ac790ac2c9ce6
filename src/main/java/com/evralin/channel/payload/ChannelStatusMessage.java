/*
 * Holds one int status code and moves it to and from a tagged field stream: writeTo writes it as
 * field 1, readFrom loops over tags until tag 0, and parse hands the bytes with a fresh instance
 * to Serializer.parseFrom.
 */
package com.evralin.channel.payload;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Payload of a version 118 channel message: the status code (a MessageStatus code) a participant
 * reports for a message.
 */
public class ChannelStatusMessage implements Writable {

  protected int statusCode;

  public static ChannelStatusMessage parse(final byte[] bytes) {
    ChannelStatusMessage message = new ChannelStatusMessage();
    Serializer.parseFrom(bytes, message);
    return message;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(final int statusCode) {
    this.statusCode = statusCode;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeInt32(1, statusCode);
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    // Tag 0 ends the loop and any tag but 8 is skipped, so a stream without the status leaves
    // statusCode at 0.
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        case 8:
          statusCode = in.readInt32();
          break;
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
