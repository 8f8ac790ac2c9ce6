package com.evralin.contacts;

import java.util.Enumeration;

/**
 * Contact event for a list of items
 */
public class EnumerationNode extends ContactsListed {

  /**
   * Create a list event wrapping a list of objects
   *
   * @param enumeration
   *      the objects
   * @param size
   *      the number of objects
   */
  public EnumerationNode(Enumeration enumeration, int size) {
    // The size is passed along as given and is not checked against the number of elements in the
    // enumeration.
    super(enumeration, size);
  }

  /**
   * Accepts a vistor for processing
   *
   * @param visitor
   *    the visitor to accept
   */
  @Override
  public void accept(ContactEventVisitor visitor) {
    // Overload resolution picks the visitor method for EnumerationNode at compile time.
    visitor.visit(this);
  }
}
