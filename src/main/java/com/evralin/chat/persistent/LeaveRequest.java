/*
 * Control message asking to leave, identified only by uuid; it passes a null group id to the base
 * and routes to visitLeave.
 */
package com.evralin.chat.persistent;

import com.evralin.utils.QnUuid;

public class LeaveRequest extends ControlMessage {

    public QnUuid uuid;

    public LeaveRequest(QnUuid uuid) {
        super(null);
        this.uuid = uuid;
    }

    @Override
    public void accept(ControlVisitor visitor) {
        visitor.visitLeave(this);
    }

}
