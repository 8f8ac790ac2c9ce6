/*
 * Holds one queue row's id, two trigger strings and payload bytes. Code outside this package
 * cannot build one, because the only non-private constructor is package-private and it forwards to
 * the private one. Every field is final and set once, so a view only changes through the shared
 * payload array.
 */
package com.evralin.channelkeys;

import com.evralin.utils.QnUuid;

/**
 * Read-only view of one queue row. getPayload returns the stored array itself, not a copy.
 */
public class StoredAction {
    private final ActionStore queue;

    private final QnUuid uuid;
    private final String trigger1;
    private final String trigger2;
    private final byte[] action;

    /**
     * The marker, passed as null, keeps this constructor apart from the private one that has the
     * same other parameters.
     */
    StoredAction(ActionStore queue, QnUuid uuid, String trigger1, String trigger2, byte[] action, ConstructorMarker constructorMarker) {
        this(queue, uuid, trigger1, trigger2, action);
    }

    private StoredAction(ActionStore queue, QnUuid uuid, String trigger1, String trigger2, byte[] action) {
        this.queue = queue;
        this.uuid = uuid;
        this.trigger1 = trigger1;
        this.trigger2 = trigger2;
        this.action = action;
    }

    public QnUuid getId() {
        return uuid;
    }

    /**
     * getTrigger returns the first trigger string given at construction, and getTriggerData
     * returns the second.
     */
    public String getTrigger() {
        return trigger1;
    }

    public String getTriggerData() {
        return trigger2;
    }

    public byte[] getPayload() {
        return action;
    }
}
