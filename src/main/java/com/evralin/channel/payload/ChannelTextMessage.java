/*
 * Carries a chat text and its padding as two byte-array fields: writeTo writes text as field 1 and
 * padding as field 2, readFrom reads them back by tag, and parse fills a fresh instance through
 * Serializer.parseFrom. getMessage returns only the text, never the padding.
 */
package com.evralin.channel.payload;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Payload of a version 117 channel message: the UTF-8 bytes of a chat text, followed by the random
 * padding that fills the text up to a multiple of 40 bytes.
 */
public class ChannelTextMessage implements Writable {

  protected byte[] text;

  protected byte[] padding;

  public static ChannelTextMessage parse(final byte[] bytes) {
    ChannelTextMessage message = new ChannelTextMessage();
    Serializer.parseFrom(bytes, message);
    return message;
  }

  public byte[] getMessage() {
    return text;
  }

  public void setText(final byte[] text) {
    this.text = text;
  }

  public void setPadding(final byte[] padding) {
    this.padding = padding;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeBytes(1, text);
    out.writeBytes(2, padding);
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    // Tags 10 and 18 hold text and padding, any other tag is skipped, and tag 0 ends the loop, so
    // a field absent from the stream leaves its array null.
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        case 10:
          text = in.readBytes();
          break;
        case 18:
          padding = in.readBytes();
          break;
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
