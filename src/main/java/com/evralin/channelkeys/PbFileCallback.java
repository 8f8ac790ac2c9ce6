package com.evralin.channelkeys;

import java.util.Vector;

/**
 * Callback for updating the message data in an atomic operation.
 *
 */
public interface PbFileCallback
{
    /**
     * Called when the message has been read from the database and it's ready to be modified.
     * This is called within a transaction.
     * <p>
     * Storing message is then done automatically and the implementation must only make the
     * modifications to the data without considering right data storing
     *
     * @param message
     *      protocol buffer message whose contents can be modified
     * @param commands
     *      vector for writing possible callbacks to caller
     */
    void onMessageRead(com.talvora.stream.Writable message, Vector commands);
}
