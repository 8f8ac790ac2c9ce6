package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

/**
 * List of message entries.
 */
public class HmacEntryList implements Writable {

  /**
   * Holds only HmacEntry items, because getItem casts each element.
   */
  protected Vector items = new Vector();

  /**
 * Adds entry to the list.
   * 
   * @param item to be added.
 */
  public void addItem(final HmacEntry item) {
    items.addElement(item);
  }

  /**
 * Gets entry count.
   * 
   * @return int count.
 */
  public int getCount() {
    return items.size();
  }

  /**
 * Gets entry.
   * 
   * @param index int index.
   * @return HmacEntry entry.
 */
  public HmacEntry getItem(final int index) {
    return (HmacEntry) items.elementAt(index);
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    // Each entry is written as its own field 1, in list order.
    for (int i = 0; i < getCount(); i++) {
      out.writeMessage(1, getItem(i));
    }
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    // readFrom appends to the current items and never clears them, so reading twice doubles the
    // list.
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        default: {
          in.skipField(tag);
          break;
        }
        case 10: {
          HmacEntry item = new HmacEntry();
          in.readMessage(item);
          addItem(item);
          break;
        }
      }
    }
  }
}
