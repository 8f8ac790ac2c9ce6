/*
 * Keeps the notification badge equal to the sum of the registered lists' totals, recomputing it
 * whenever any list reports a change.
 */
package com.evralin.commons.calls;

import java.util.Enumeration;

import com.evralin.utils.ObjectSet;

public class ItemCounter implements TotalListener {
    
    private AppComponent context;
    private ObjectSet lists;
    
    public ItemCounter(final AppComponent context) {
        this.context = context;
        lists = new ObjectSet();
    }
    
    public void addList(final AbstractCallList added) {
        added.addCountListener(this);
        lists.add(added);
    }    
    /**
     * Sums the counts of all registered lists and shows the total
     */
    @Override
    public void onTotalChanged(final int ignore) {
        // The argument is ignored and every list is summed again; for example, lists at 3 and 5
        // set the badge to 8.
        Enumeration e = lists.elements();
        int total = 0;
        while (e.hasMoreElements()) { 
        	total += ((AbstractCallList)e.nextElement()).getTotalDuration();
        }
    	context.getNotificationService().setBadgeCount(total);
    }
}
