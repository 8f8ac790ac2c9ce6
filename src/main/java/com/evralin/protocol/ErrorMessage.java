/*
 * Holds a received error message, filled by receiveError from a Quota, with type 9. The code
 * carries the Quota's limit value.
 */
package com.evralin.protocol;

import com.evralin.events.Event;
import com.evralin.messages2.Payload;
import com.evralin.utils.QnUuid;

public class ErrorMessage extends Message {

    private boolean reliable;
    private String label;
    private int code;
    private Payload header;

    public ErrorMessage() {
        super(null);
        setType(9);
    }

    public ErrorMessage(QnUuid uuid) {
        super(uuid);
        setType(9);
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

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public void dispatch(Event event) {
             // Only an argument that implements MessageVisitor is reached, through visitError;
             // anything else is ignored.
             if (event instanceof MessageVisitor) {
                 accept((MessageVisitor) event);
             }
         }

    public void accept(MessageVisitor visitor) {
        visitor.visitError(this);
    }
}
