/*
 * Set of untyped values kept in a Hashtable that maps each element to itself, so the table's
 * values enumeration yields the elements. Each constructor gets the table from createTable, which
 * subclasses override to change how elements are compared, and then fills it through add. Size,
 * emptiness, equality, hashing and text all come straight from that table, while copy and toVector
 * read through elements().
 */
package com.evralin.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ObjectSet implements ObjectBag {

    private final Hashtable table;

    public ObjectSet() {
        table = createTable();
    }

    public ObjectSet(Vector initial) {

        table = createTable();
        Enumeration enumVal = initial.elements();
        while (enumVal.hasMoreElements()) {
            add(enumVal.nextElement());
        }

    }

    public ObjectSet(Object[] initial) {
        table = createTable();
        for (int i = 0; i < initial.length; i++) {
            add(initial[i]);
        }
    }

    /**
     * Called from the constructors before any subclass fields are initialized, so an override must
     * not use the subclass's own fields.
     */
    protected Hashtable createTable() {
        return new Hashtable();
    }

    @Override
    public boolean add(Object data) {
        // Hashtable.put returns the previous value, and null means the element was new. Re-adding
        // an equal element replaces the stored one and returns false. Hashtable rejects a null
        // element with NullPointerException.
        return table.put(data, data) == null;
    }

    public boolean remove(Object data) {
        return table.remove(data) != null;
    }

    public boolean contains(Object data) {
        return table.containsKey(data);
    }

    public boolean containsAny(Vector keys) {
        Enumeration enumVal = keys.elements();
        while (enumVal.hasMoreElements()) {
            if (contains(enumVal.nextElement())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Enumeration elements() {
        // Yields the table's values, which are the elements themselves because add stores each
        // element under itself. The order is unspecified.
        return table.elements();
    }

    public int size() {
        return table.size();
    }

    public boolean isEmpty() {
        return table.isEmpty();
    }

    public void clear() {
        table.clear();
    }

    public Vector toVector() {

        // Presized to the element count. Entries follow elements(), so a subclass's ordering
        // carries over.
        Vector result = new Vector(size());
        Enumeration enumVal = elements();
        while (enumVal.hasMoreElements()) {
            result.addElement(enumVal.nextElement());
        }
        return result;
    }

    public ObjectSet copy() {
        ObjectSet result = new ObjectSet();
        Enumeration enumVal = elements();
        while (enumVal.hasMoreElements()) {
            result.add(enumVal.nextElement());
        }
        return result;
    }

    @Override
    public int hashCode() {
        return table.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The classes must match exactly, so an IdentitySet never equals an ObjectSet that holds
        // the same elements.
        if (getClass() != obj.getClass())
            return false;
        ObjectSet other = (ObjectSet) obj;
        if (table == null) {
            if (other.table != null)
                return false;
        } else if (!table.equals(other.table))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return table.toString();
    }

}
