package com.evralin.utils;

public class NullSafeEquals {
    
    
    /**
     * Returns true if both objects are equal, false otherwise. Null values
     * are treated equal to each other (null == null).
     */
    public static boolean equal(Object o1, Object o2) {
        // Two nulls are equal. Otherwise o1's equals decides, so an asymmetric equals follows o1.
        if (o1 == null && o2 == null) {
            return true;
        }
        else if (o1 == null || o2 == null) {
            return false;
        }
        else {
            return o1.equals(o2);
        }
    }
}
