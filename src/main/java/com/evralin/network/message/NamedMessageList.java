/*
 * Keeps an ordered list of NamedMessage items and sends each as its own field 1 entry, which makes
 * the list a repeated field; readFrom appends every tag-10 entry to the items already held, in
 * arrival order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

public class NamedMessageList implements Writable {
  protected Vector items; 
  
  public NamedMessageList() {
    items = new Vector();
  }
  
  public void add(NamedMessage item) {
    items.addElement(item);
  }
  
  public int getSize() {
    return items.size();
  }
  
  /**
   * Casts from the raw Vector; within this class items are added only through add, which takes a
   * NamedMessage, and an index outside 0 to getSize() - 1 makes elementAt throw.
   */
  public NamedMessage getItem(int i) {
    return (NamedMessage) items.elementAt(i);
  }
  
  @Override
  public final void writeTo(CodedOutputStream slf) throws IOException {
    for(int i = 0; i < this.getSize(); ++i) {
      slf.writeMessage(1, this.getItem(i));
    }
  }
  
  @Override
  public final void readFrom(CodedInputStream slf) throws IOException {
    while(true) {
      int tag = slf.readTag();
      switch(tag) {
        case 0: return;
        case 10: {
          NamedMessage item = new NamedMessage();
          slf.readMessage(item);
          this.add(item);
          break;
        }
        default: {
          slf.skipField(tag);
          break;
        }
      }
    }
  }
}
