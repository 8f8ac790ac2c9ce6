package com.evralin.contacts;

public class BooleanNode extends ContactEvent {
  /**
   * The initializer is always overwritten by the constructor argument.
   */
  public boolean enabled = true;
  /**
   * Creates a boolean node
   *
   * @param enabled the boolean value
   */
  public BooleanNode(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public void accept(ContactEventVisitor visitor) {
    visitor.visit(this);
  }
}
