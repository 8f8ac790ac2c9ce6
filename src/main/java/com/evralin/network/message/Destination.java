/*
 * Describes a Destination as a nested Handle plus three optional strings (title, description,
 * tag), serialized as fields 1 to 4. No setters exist for the strings, so within this class their
 * has-flags become true only in readFrom. As a result, writeTo re-emits just the strings that were
 * decoded.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Destination.
 */
public class Destination implements Writable {
  // CHECKSTYLE:OFF

  protected Handle request; 
  protected String title; 
  /**
   * Each has-flag pairs with the field declared above it and decides whether writeTo sends that
   * string.
   */
  protected boolean hasTitle;
  protected String description; 
  protected boolean hasDescription;
  protected String tag; 
  protected boolean hasTag;

  // CHECKSTYLE:ON
  
  /**
   * Gets payload request.
   * @return request
   */
  public Handle getRequest() {
    return request;
  }

  /**
   * Gets title.
   * @return title
   */
  public String getTitle() {
    return title;
  }

  /**
   * Gets description.
   * @return description
   */
  public String getDescription() {
    return description;  
  }

  /**
   * Gets tag.
   * @return tag.
   */
  public String getTag() {
    return tag;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(1, request);
    if (hasTitle) {
      out.writeString(2, title);
    }
    if (hasDescription) {
      out.writeString(3, description);
    }
    if (hasTag) {
      out.writeString(4, tag);
    }
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      // String tags here are the field number times 8 plus 2 for length-delimited data: 18 is
      // field 2, 26 is field 3 and 34 is field 4.
      switch (tag) {
        case 0:
          return;
        default: {
          in.skipField(tag);
          break;
        }
        case 10: {
          request = new Handle();
          in.readMessage(request);
          break;
        }
        case 18: {
          title = in.readString();
          hasTitle = true;
          break;
        }
        case 26: {
          description = in.readString();
          hasDescription = true;
          break;
        }
        case 34: {
          // The local int tag shadows the field, so this. is needed to store the decoded string in
          // the field.
          this.tag = in.readString();
          hasTag = true;
          break;
        }
      }
    }
  }
  
}
