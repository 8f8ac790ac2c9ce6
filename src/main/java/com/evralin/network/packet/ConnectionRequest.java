/*
 * Callbacks a connection offers to the layer below: raw data delivery, access to its handler,
 * per-message transmit outcomes keyed by QnUuid, and reset.
 */
package com.evralin.network.packet;

import com.evralin.utils.QnUuid;

public interface ConnectionRequest {
    void dispatch(byte[] data);

    com.evralin.network.ConnectionHandler getNetwork();

    void messageFailed(QnUuid uuid);

    void messageTransmitted(QnUuid uuid);

    void reset();
}
