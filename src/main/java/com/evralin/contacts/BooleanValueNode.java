package com.evralin.contacts;

public class BooleanValueNode extends ContactEvent {

  /**
   * The boolean value
   */
  public final boolean value;

  /**
   * Creates a boolean value node
   *
   * @param value
   *      the boolean value
   */
  public BooleanValueNode(boolean value) {
    // The value is final, so equality based on it stays stable after construction.
    this.value = value;
  }

  /**
   * Accepts a vistor for processing
   *
   * @param visitor
   *    the visitor to accept
   */
  @Override
  public void accept(ContactEventVisitor visitor) {
    visitor.visit(this);
  }

  // Nodes of this type are equal when their values are equal
  @Override
  public boolean equals(Object object) {
    if (object instanceof BooleanValueNode) {
      // Two nodes with the same value are equal; hashCode is not overridden here to match.
      return ((BooleanValueNode) object).value == value;
    } else {
      // Any other object falls back to the inherited comparison.
      return super.equals(object);
    }
  }
}
