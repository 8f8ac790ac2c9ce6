/*
 * Holds a title and an ordered list of Segment entries and converts them to and from a tagged
 * stream. writeTo emits the title as field 1 when it is flagged, then each Segment nested as field
 * 2 in list order. readFrom rebuilds both until a zero tag.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

public class Batch implements Writable {

  protected String title;
  protected boolean hasTitle;

  /**
   * Returned live by getItems, so changes made through that Vector change what writeTo emits.
   */
  protected Vector items = new Vector();

  public String getTitle() {
    return title;
  }

  public void addItem(Segment message) {
    items.addElement(message);
  }

  public int getItemCount() {
    return items.size();
  }

  public Segment getItem(int position) {
    return (Segment) items.elementAt(position);
  }

  public Vector getItems() {
    return items;
  }

  @Override
  public final void writeTo(CodedOutputStream out) throws IOException {
    if (hasTitle) {
      out.writeString(1, title);
    }

    for (int i = 0; i < getItemCount(); i++) {
      out.writeMessage(2, getItem(i));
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
        // 10 is field 1 with wire code 2 (1 * 8 + 2), and 18 is field 2 with the same code (2 * 8
        // + 2).
        case 10: {
          title = in.readString();
          hasTitle = true;
          break;
        }
        case 18: {
          Segment item = new Segment();
          in.readMessage(item);
          addItem(item);
          break;
        }
        default: {
          in.skipField(tag);
          break;
        }
      }
    }
  }

}
