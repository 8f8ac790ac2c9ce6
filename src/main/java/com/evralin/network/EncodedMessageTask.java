/*
 * Runnable that hands one received payload to the owning connection's session for dispatch. A
 * payload that fails to deserialize is logged and dropped.
 */
package com.evralin.network;

import com.talvora.stream.SerializationException;

class EncodedMessageTask implements Runnable {

  private final Connection owner;
  private final byte[] payload;

  EncodedMessageTask(Connection connection, byte[] bytes) {
    owner = connection;
    payload = bytes;
  }


  public void run() {
    try {
      owner.owner.getSession().dispatch(payload);
    } catch (SerializationException e) {
      Connection.getLogger().warn("Faulty message on network level, EncodingException thrown: " + e.getMessage());
    }
  }
}
