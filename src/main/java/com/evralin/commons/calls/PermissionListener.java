/*
 * Listener on the platform capability manager that records each changed user's capabilities in the
 * checker's table, replacing any earlier entry for that user.
 */
package com.evralin.commons.calls;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.capability.CapabilityChangedEvent;
import com.evralin.capability.CapabilityVisitor;

class PermissionListener extends BaseEventListener
                              implements CapabilityVisitor
{
    private final PermissionChecker checker;

    protected PermissionListener(PermissionChecker checker, EventSource2 source)
    {
       super(source, false);
       this.checker = checker;
    }

    @Override
    public void visit(CapabilityChangedEvent event)
    {
        // A null user or capabilities value would make Hashtable.put throw NullPointerException.
        PermissionChecker.getCapabilities(checker).put(event.user, event.capabilities);
    }
}
