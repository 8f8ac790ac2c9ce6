/*
 * Single callback that receives an array of incoming bytes.
 */
package com.evralin.network;

public interface DataListener {
    void onData(byte[] data);
}
