/*
 * Pairs an int id (field 1) with a string name (field 2), writing each only when its has-flag is
 * set and reading them back by tag until a zero tag ends the loop.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class Tag2 implements Writable {

  protected boolean hasName;
  protected int id;
  protected boolean hasId;
  protected String name;

  @Override
  public final void writeTo(CodedOutputStream out) throws IOException {
    if (hasId) {
      out.writeInt32(1, id);
    }
    if (hasName) {
      out.writeString(2, name);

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
        // 8 is field 1 with wire code 0 (1 * 8 + 0), so an int id; name's 18 is 2 * 8 + 2.
        case 8: {
          id = in.readInt32();
          hasId = true;
          break;
        }
        case 18: {
          name = in.readString();
          hasName = true;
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
