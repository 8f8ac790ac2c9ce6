/*
 * Reference-counts activity. The first activate fires ActivatedEvent, the deactivate that brings
 * the count back to zero fires DeactivatedEvent, and isActive is true while the count is positive.
 */
package com.evralin.engine2;

import com.evralin.events.EventSender;

public class ActivityTracker extends EventSender implements ActivityCheck {

    private int activityCount;

    @Override
    public boolean isActive() {
        return activityCount > 0;
    }

    public void activate() {
        if( activityCount++ == 0 ) {
            fire( new ActivatedEvent() );
        }
    }

    public void deactivate() {
        if( --activityCount == 0 ) {
            fire( new DeactivatedEvent() );
        }
    }
}
