/*
 * Set variant that tells elements apart by object identity. createTable supplies an
 * IdentityHashtable in place of a plain Hashtable, and copy rebuilds the elements into a new
 * IdentitySet so that the copy keeps identity comparison.
 */
package com.evralin.utils;

import java.util.Enumeration;
import java.util.Hashtable;

public class IdentitySet extends ObjectSet {

    /*
     * (non-Javadoc)
     * 
     * @see com.evralin.utils.ObjectSet#createTable()
     */
    @Override
    protected Hashtable createTable() {
        return new IdentityHashtable();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evralin.utils.ObjectSet#copy()
     */
    @Override
    public ObjectSet copy() {
        IdentitySet result = new IdentitySet();
        Enumeration enumVal = elements();
        while (enumVal.hasMoreElements()) {
            result.add(enumVal.nextElement());
        }
        return result;
    }

}
