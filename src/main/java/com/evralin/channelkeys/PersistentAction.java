package com.evralin.channelkeys;

import com.evralin.utils.QnUuid;

/**
 * Read-only view of one queue row. getAction returns the stored array itself, not a copy.
 */
public class PersistentAction {
    private final PersistentActionQueueStorage queue;

    private final QnUuid uuid;
    private final String trigger1;
    private final String trigger2;
    private final byte[] action;

    /**
     * The marker, passed as null, keeps this constructor apart from the private one that has the
     * same other parameters.
     */
    PersistentAction(PersistentActionQueueStorage queue, QnUuid uuid, String trigger1, String trigger2, byte[] action, ConstructorMarker constructorMarker) {
        this(queue, uuid, trigger1, trigger2, action);
    }

    private PersistentAction(PersistentActionQueueStorage queue, QnUuid uuid, String trigger1, String trigger2, byte[] action) {
        this.queue = queue;
        this.uuid = uuid;
        this.trigger1 = trigger1;
        this.trigger2 = trigger2;
        this.action = action;
    }

    public QnUuid getUuid() {
        return uuid;
    }

    public String getTrigger1() {
        return trigger1;
    }

    public String getTrigger2() {
        return trigger2;
    }

    public byte[] getAction() {
        return action;
    }
}
