package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

/**
 * List of request chunks.
 */
public class RequestChunkList implements Writable {

  /**
   * Raw Vector of Rect items, cast back in getItem.
   */
  protected Vector items = new Vector();

  /**
 * Adds Rect.
   * @param item payload.
 */
  public void addItem(final Rect item) {
    items.addElement(item);
  }

  /**
 * Gets item count.
   * @return items count.
 */
  public int getCount() {
    return items.size();
  }

  /**
 * Gets item.
   * @param index item index.
   * @return request chunk payload.
 */
  public Rect getItem(final int index) {
    return (Rect) items.elementAt(index);
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    // Writes each chunk as a separate field 1, keeping insertion order.
    for (int i = 0; i < getCount(); i++) {
      out.writeMessage(1, getItem(i));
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
        // Each field 1 becomes a new Rect appended to the list. Existing items are kept.
        case 10: {
          Rect item = new Rect();
          in.readMessage(item);
          addItem(item);
          break;
        }
      }
    }
  }
}
