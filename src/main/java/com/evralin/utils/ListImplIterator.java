package com.evralin.utils;

import java.util.ListIterator;

/**
 * Iterator over a {@link ListImpl}.
 *
 */
class ListImplIterator extends BaseListIterator {
  final ListImpl owner;

  /** the iterator we use in the implementation */
  private ListIterator iterator;

  ListImplIterator(ListImpl owner) {
    super(owner);
    this.owner = owner;
    // All operations go to the backing list iterator, so remove changes owner.items directly and
    // follows that iterator's rules for next and remove.
    this.iterator = owner.items.listIterator();
  }

  @Override
  public Object next() {
    return iterator.next();
  }

  @Override
  public boolean hasNext() {
    return iterator.hasNext();
  }

  @Override
  public void remove() {
    iterator.remove();
  } 

}
