/*
 * Carries a nested Handle and an optional int count, and converts them to and from a tagged field
 * stream. writeTo emits the Handle as field 1 and the count as field 2, and readFrom accepts both
 * in any order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Body attachment.
 */
public class Attachment implements Writable {

  // CHECKSTYLE:OFF

  protected Handle request; 
  protected int count; 
  /**
   * Set by setCount or by a decoded field 2. While it is false, writeTo omits the count, so a 0
   * that was never set is not sent.
   */
  protected boolean hasCount;

  // CHECKSTYLE:ON

  /**
   * Gets request package.
   * @return request package.
   */
  public Handle getRequest() {
    return request;
  }

  /**
   * Sets request package.
   * @param request package.
   */
  public void setRequest(final Handle request) {
    this.request = request;
  }

  /**
   * Gets data size.
   * @return size.
   */
  public int getCount() {
    return count;
  }

  /**
   * Sets data size.
   * @param count size.
   */
  public void setCount(final int count) {
    this.count = count;
    hasCount = true;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(1, request);
    if (hasCount) {
      out.writeInt32(2, count);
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
        // Tag 10 is field 1 with the length-delimited type (1 * 8 + 2). A repeated field 1
        // replaces the earlier Handle instead of merging with it.
        case 10: {
          request = new Handle();
          in.readMessage(request);
          break;
        }
        case 16: {
          count = in.readInt32();
          hasCount = true;
          break;
        }
      }
    }
  }

}
