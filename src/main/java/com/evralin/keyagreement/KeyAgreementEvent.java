package com.evralin.keyagreement;

import com.evralin.events.Event;
import com.evralin.events.Event2;

/**
 * Represents the outcome of a single key agreement protocol run.
 */
public abstract class KeyAgreementEvent extends Event2
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void dispatch(final Event listener) {
        // Listeners that do not implement KeyAgreementEventHandler get nothing delivered, and no
        // error is raised.
        if (listener instanceof KeyAgreementEventHandler) {
            accept((KeyAgreementEventHandler)listener);
        }
    }
    
    /**
     * Accepts an event handler that will be able to interact with the event.
     * 
     * @param handler The object that will visit this event
     */
    public abstract void accept(final KeyAgreementEventHandler handler);
}
