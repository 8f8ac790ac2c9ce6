/*
 * Base for network packets: a QnUuid fixed at construction and an integer type, 0 until setType is
 * called, on which Connection.dispatch routes.
 */
package com.evralin.network.packet;

import com.evralin.events.Event2;
import com.evralin.utils.QnUuid;

public abstract class Packet extends Event2 {
    private int type = 0;
    private QnUuid uuid;

    public Packet(QnUuid uuid) {
        this.uuid = uuid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public QnUuid getUuid() {
        return this.uuid;
    }
}
