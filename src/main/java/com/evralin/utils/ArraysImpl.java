/*
 * Backs the static sort and hash helpers of Arrays with java.util.Arrays, wrapping each
 * Comparator2 in a ComparatorAdapter for sorting.
 */
package com.evralin.utils;

public class ArraysImpl
        extends Arrays {

    protected void sortNatural(Object[] array) {
        java.util.Arrays.sort(array);
    }

    protected void sortWith(Object[] array, Comparator2 comparator) {
        java.util.Arrays.sort(array, new ComparatorAdapter(this, comparator));
    }

    protected int hashBytes(byte[] bytes) {
        return java.util.Arrays.hashCode(bytes);
    }
}
