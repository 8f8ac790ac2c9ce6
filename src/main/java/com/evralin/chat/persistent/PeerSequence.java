/*
 * Mutable pair of a sequence number and uuid, passed to onSequenceReceived as a sync point.
 */
package com.evralin.chat.persistent;

import com.evralin.utils.QnUuid;

public class PeerSequence {

    public int sequence;
    public QnUuid uuid;

}
