/*
 * Keeps an ordered list of Attachment items and writes each one as a separate repeated field 1
 * message. readFrom appends every decoded field 1 to the list, so reading into a non-empty Body
 * adds to its items rather than replacing them.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

/**
 * Body.
 */
public class Body implements Writable {
  protected Vector items = new Vector();

  /**
 * Adds attachment.
   * 
   * @param item attachment item.
 */
  public void addItem(final Attachment item) {
    items.addElement(item);
  }

  /**
 * Gets attachment count.
   * 
   * @return int count.
 */
  public int getCount() {
    return items.size();
  }

  /**
 * Gets attachment.
   * @param index item index.
   * @return attachment.
 */
  public Attachment getItem(final int index) {
    return (Attachment) items.elementAt(index);
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    for (int i = 0; i < getCount(); i++) {
      out.writeMessage(1, getItem(i));
    }
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        // A zero tag ends the loop and marks the end of this message's input. The inner break
        // statements only leave the switch, so every other tag keeps the loop reading.
        case 0:
          return;
        default: {
          in.skipField(tag);
          break;
        }
        case 10: {
          Attachment item = new Attachment();
          in.readMessage(item);
          addItem(item);
          break;
        }
      }
    }
  }

}
