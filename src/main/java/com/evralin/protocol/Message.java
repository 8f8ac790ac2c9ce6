/*
 * Base for protocol message events. It stores the sender uuid parsed from the payload, which may
 * be null, and a numeric type that each subclass constructor sets.
 */
package com.evralin.protocol;

import com.evralin.events.Event2;
import com.evralin.utils.QnUuid;

public abstract class Message extends Event2 {

    private int messageType = 0;
    private QnUuid uuid;

    public Message(QnUuid uuid) {
        this.uuid = uuid;
    }

    public void setType(int type) {
        this.messageType = type;
    }
}
