/*
 * Decoded 10-byte block header: type, payload length, sequence number and a validity flag.
 */
package com.evralin.network.packet;

class BlockHeader {
    static final int HEADER_SIZE = 10;
    int seqNum;
    boolean valid;
    int type;
    int length;
    private final ReliableChannel connection;

    BlockHeader(final ReliableChannel packet) {
        connection = packet;
    }
}
