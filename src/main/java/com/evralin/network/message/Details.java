/*
 * Holds an ordered list of ints written as a repeated field 1, one writeInt32 call per item.
 * readFrom appends an item for each tag 8 until it reads a 0 tag.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

public class Details
 implements Writable {
  /**
   * A raw Vector of boxed Integers; insertion order is the order writeTo emits them.
   */
  protected Vector items = new Vector();
  public void addItem(int i) {
   items.addElement(new Integer(i));
  }
  public int getItemCount() {
   return items.size();
  }
  public int getItem(int i) {
   // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size − 1.
   return ((Integer) items.elementAt(i)).intValue();
  }
  @Override
  public final void writeTo(CodedOutputStream os)
   throws IOException {
   for (int i = 0; i < getItemCount(); i++) {
    os.writeInt32(1, getItem(i));
   }
  }
  @Override
  public final void readFrom(CodedInputStream is)
   throws IOException {
   for (;;) {
    final int tag = is.readTag();
    switch (tag) {
     case 0:
      return;
     default:
      {
       is.skipField(tag);
       break;
      }
     // Items are appended, never cleared, so reading 7 and 9 into an object that already holds [5]
     // gives [5, 7, 9].
     case 8: 
      {
       // Tag: 1, WT_INT32
       addItem(is.readInt32());
       break;
      }
     }
   }
  }
}
