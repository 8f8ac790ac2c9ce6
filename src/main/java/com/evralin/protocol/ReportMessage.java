/*
 * Holds a received report, filled by receiveReport from a Summary, with type 3. Its offset and
 * length come from the Summary's total and errors fields, not from fields with those names.
 */
package com.evralin.protocol;

import com.evralin.events.Event;
import com.evralin.messages2.Payload;
import com.evralin.utils.QnUuid;

public class ReportMessage extends Message {

    private boolean reliable;
    private String label;
    private int priority;
    /**
     * Holds the Summary's total value as set in receiveReport.
     */
    private int offset;
    /**
     * Holds the Summary's errors value as set in receiveReport.
     */
    private int length;
    private Payload header;

    public ReportMessage() {
        super(null);
        setType(3);
    }

    public ReportMessage(QnUuid uuid) {
        super(uuid);
        setType(3);
    }

    public void setHeader(Payload header) {
        this.header = header;
    }

    public void setReliable(boolean reliable) {
        this.reliable = reliable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setOffset(int offest) {
        this.offset = offest;
    }

    public int getOffset() {
        return offset;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    public void dispatch(Event event) {
             // Only an argument that implements MessageVisitor is reached, through visitReport;
             // anything else is ignored.
             if (event instanceof MessageVisitor) {
                 accept((MessageVisitor) event);
             }
         }

    public void accept(MessageVisitor visitor) {
        visitor.visitReport(this);
    }
}
