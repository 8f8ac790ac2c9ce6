/*
 * Declares one comparison of two untyped values that returns an int.
 */
package com.evralin.utils;

public interface Comparator2 {
    int compare(Object value1, Object value2);
}
