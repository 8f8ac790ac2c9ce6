package com.evralin.commons.calls;

import com.evralin.events.BaseEventListener;
import com.evralin.network.packet.ErrorEvent;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.network.packet.RetryEvent;
import com.evralin.network.packet.ServiceStatusEvent;
import com.evralin.utils.WeakVector;
import com.evralin.utils.datastorage.RecordBuffer;
import com.evralin.utils.datastorage.StreamRegistry;

import java.util.Enumeration;

/**
 * Listens for link statistics sent by the server. The values are written to the LinkQuality stream
 * when it is open, and the call quality is forwarded to the registered IntListeners.
 */
public class LinkStatsListener extends BaseEventListener implements MessageVisitor {

    // Members
    private final AppComponent client;
    private WeakVector listeners = new WeakVector();
    protected RecordBuffer linkLogFile;


    // Constructor
    public LinkStatsListener(AppComponent client) {
        super(client.getUiThread());
        this.client = client;
        // Registers with the connection's network handler so ServiceStatusEvent messages reach visit.
        client.getPlatform().getNetwork().getConnection().getNetwork().addListener(this);
    }




// ------------------------------------ protocol event handling ------------------------------------

    @Override
    public void visit(ErrorEvent msg) { }


    @Override
    public void visit(RetryEvent msg) {}

    /**
     * Stats message with call quality and link values sent from server.
     * Updates all registered listeners and writes the values into the link quality stream when it is open.
     */
    @Override
    public void visit(ServiceStatusEvent msg) {
        if (com.evralin.call.state.CallController.isAudioStreamEnabled()) {
            if (StreamRegistry.getInstance("AudioStream").isEnabled()) {
                // The stream is fetched again when none is held or the held one is no longer
                // registered.
                if (linkLogFile == null || !linkLogFile.isRegistered())
                    linkLogFile = StreamRegistry.getInstance("AudioStream").getStream("LinkQuality", true, false);
                if (linkLogFile.isOpen()) {
                    long elapsed = System.currentTimeMillis() - linkLogFile.getStartTime();
                    // One line per event: milliseconds since the stream start, then firstValue,
                    // secondValue, fourthValue, thirdValue. The last two are swapped against the
                    // field numbering and match the debug log order, e.g. "1500 3 4 20 1".
                    linkLogFile.writeText("" + elapsed + " " + msg.firstValue  + " "
                            + msg.secondValue + " " + msg.fourthValue + " " + msg.thirdValue + "\n");
                }
            }
            log.debug("New stats received from server. Call quality: " + msg.firstValue + ", Own link quality: " + msg.secondValue + ", Jitter: " + msg.fourthValue + ", Packet loss: " + msg.thirdValue);
        }
        // Listeners get the call quality on every event, even when diagnostics are off and nothing
        // is written or logged.
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            IntListener li = (IntListener)e.nextElement();
            li.onIntChanged(msg.firstValue);
        }
    }
}
