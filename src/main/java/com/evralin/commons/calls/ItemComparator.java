/*
 * Orders phone numbers by their string form for ItemCache's participant arrays.
 */
package com.evralin.commons.calls;

import com.evralin.recipient.Msisdn;
import com.evralin.utils.Comparator2;

class ItemComparator implements Comparator2 {

    private final ItemCache owner;

    ItemComparator(ItemCache owner) {
        this.owner = owner;
    }

    /**
     * Both arguments must be Msisdn or the casts fail; the result is the String order of their
     * toString forms.
     */
    public int compare(Object o1, Object o2) {
        Msisdn k1 = (Msisdn) o1;
        Msisdn k2 = (Msisdn) o2;
        return k1.toString().compareTo(k2.toString());
    }
}
