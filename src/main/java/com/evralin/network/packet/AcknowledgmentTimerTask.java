package com.evralin.network.packet;

import com.evralin.network.Connection;
import java.util.TimerTask;

/**
 * Timer task that counts one miss for a connection each time it fires while that connection is
 * still unacknowledged.
 */
class AcknowledgmentTimerTask extends TimerTask
{
    // Attributes
    private final AcknowledgmentHandler handler;
    private final Connection datagram;
                
    AcknowledgmentTimerTask(AcknowledgmentHandler handler,Connection datagram)
    {
            this.handler=handler;
            this.datagram=datagram;
    }

    @Override
    public void run()
    {   
            // Everything is caught and logged here, because an exception escaping run would cancel
            // the Timer thread and stop every task on it.
            try
            {
                    // deactivate the handler once its counter passes five
                    if(AcknowledgmentHandler.getTracker(handler).isUnacknowledged(datagram))
                            if(AcknowledgmentHandler.incrementMisses(handler)>5)
                                    handler.deactivate();
            }
            catch(Throwable exception)
            {
               AcknowledgmentHandler.getLogger().error("Exception in timer of AcknowledgmentHandler: "+exception.getMessage());
              AcknowledgmentHandler.getLogger().logException(exception); 
            }    
    }    
}
