package com.evralin.commons.calls;

/**
 * Transfer entry kept by PendingTransferQueue until it is bound to a payload.
 */
public class TransferEntry {

    // Members
    private Object payload;
    private int code;
    private String label;
    private String description;

    /**
     * Package accessors for PendingTransferQueue. The payload stays null until the entry is moved
     * to completed.
     */
    static Object getPayload(TransferEntry entry) {
        return entry.payload;
    }

    /**
     * Returns the payload just set.
     */
    static Object setPayload(TransferEntry entry, Object payload) {
        entry.payload = payload;
        return payload;
    }

    /**
     * @param code the code used to look up the entry
     * @param label the label of the entry
     */
    public TransferEntry(int code, String label, String description) {
        this.code = code;
        this.label = label;
        this.description = description;
    }
    public int getCode() { return code; }
    public String getLabel() { return label; }

}
