package com.evralin.network.packet;

import com.evralin.network.Connection;
import java.util.TimerTask;

/**
 * Timer task that lets the channel send pending acknowledgments and check its timeouts for a
 * connection, and counts one idle run each time the channel reports nothing left to acknowledge.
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
                    // deactivate the handler once its idle counter passes five
                    if(AcknowledgmentHandler.getChannel(handler).isConnectionReady(datagram))
                            if(AcknowledgmentHandler.incrementAckCount(handler)>5)
                                    handler.deactivate();
            }
            catch(Throwable exception)
            {
               AcknowledgmentHandler.getLogger().error("Exception in timer of AcknowledgmentHandler: "+exception.getMessage());
              AcknowledgmentHandler.getLogger().errorException(exception); 
            }    
    }    
}
