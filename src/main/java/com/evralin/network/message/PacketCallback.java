package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

/**
 * Packet callbacks.
 */
public class PacketCallback implements Writable {

  protected Vector items = new Vector();

  /**
 * Adds Destination.
   * 
   * @param item Destination item.
 */
  public void addItem(final Destination item) {
    items.addElement(item);
  }

  /**
 * Gets item count.
   * 
   * @return Destination count
 */
  public int getCount() {
    return items.size();
  }

  /**
   * Gets item.
   * 
   * @param index item index.
   * @return Destination item.
 */
  public Destination getItem(final int index) {
    return (Destination) items.elementAt(index);
  }

  /**
   * Gets items.
   * @return vector of items.
   */
  public Vector getItems() {
    // Returns the internal vector itself. Changes to it change what writeTo emits, and a
    // non-Destination element makes getItem throw ClassCastException.
    return items;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    for (int i = 0; i < getCount(); i++) {
      out.writeMessage(1, getItem(i));
    }
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    // Reading appends to the existing items and never clears the list first.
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
          Destination item = new Destination();
          in.readMessage(item);
          addItem(item);
          break;
        }
      }
    }
  }

}
