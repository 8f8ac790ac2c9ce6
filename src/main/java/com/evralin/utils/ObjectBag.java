/*
 * Declares a collection of untyped values that can be added to and enumerated.
 */
package com.evralin.utils;

import java.util.Enumeration;

public interface ObjectBag {

    boolean add(Object newVal);

    Enumeration elements();

}
