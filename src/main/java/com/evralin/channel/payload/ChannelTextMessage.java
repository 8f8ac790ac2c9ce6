package com.evralin.channel.payload;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Payload of a version 117 channel message: the UTF-8 bytes of a chat text.
 */
public class ChannelTextMessage implements Writable {

  protected byte[] text;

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

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeBytes(1, text);
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        case 10:
          text = in.readBytes();
          break;
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
