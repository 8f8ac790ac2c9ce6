package com.evralin.utils;

/**
 * Iterator over a {@link List} supporting next, hasNext and remove.
 */
public abstract class BaseListIterator {

  public abstract boolean hasNext();

  public abstract Object next();

  public abstract void remove();

  /**
   * Stored by the constructor but never read in this class.
   */
  private final List list;

  public BaseListIterator(List list) {
    super();
    this.list = list;
  }

}
