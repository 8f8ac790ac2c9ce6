/*
 * Lets a Comparator2 be used where a java.util.Comparator is expected: compare passes both objects
 * to ruleComparator and returns its result unchanged.
 */
package com.evralin.utils;

import java.util.Comparator;

/**
 * Adapts a {@link Comparator2} to {@link Comparator}.
 */
class ComparatorAdapter implements Comparator {
  final ArraysImpl processor;
  final Comparator2 ruleComparator;

  ComparatorAdapter(ArraysImpl processor, Comparator2 ruleComparator) {
    this.processor = processor;
    this.ruleComparator = ruleComparator;
  }

  /**
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  @Override
  public int compare(Object o1, Object o2) {
    return ruleComparator.compare(o1, o2);
  }
}
