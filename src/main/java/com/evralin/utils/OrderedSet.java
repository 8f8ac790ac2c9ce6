/*
 * Keeps a Vector beside the inherited hashtable so that elements() returns the elements in the
 * order they were first added. add, remove and clear update the Vector after the table operation,
 * and only when that operation changed something, so both hold the same elements.
 */
package com.evralin.utils;

import java.util.Enumeration;
import java.util.Vector;

/** Enumerates elements in order of addition */
public class OrderedSet extends ObjectSet {

    final Vector order;

    public OrderedSet() {
        super();
        order = new Vector();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evralin.utils.ObjectSet#add(java.lang.Object)
     */
    @Override
    public boolean add(Object data) {
        // A duplicate leaves the Vector untouched, so an element keeps its original position.
        boolean result = super.add(data);

        if (result) {
            order.addElement(data);
        }

        return result;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evralin.utils.ObjectSet#remove(java.lang.Object)
     */
    @Override
    public boolean remove(Object data) {
        boolean result = super.remove(data);

        if (result) {
            // removeElement drops the first entry that equals data.
            order.removeElement(data);
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evralin.utils.ObjectSet#elements()
     */
    @Override
    public Enumeration elements() {
        return order.elements();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evralin.utils.ObjectSet#clear()
     */
    @Override
    public void clear() {
        super.clear();
        order.removeAllElements();
    }
}
