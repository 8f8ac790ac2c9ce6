/*
 * Control message carrying a new member list and uuid for a SubscriptionContext's session, routed
 * to visitMembership.
 */
package com.evralin.chat.persistent;

import com.evralin.utils.QnUuid;

import java.util.Vector;

public class MembershipUpdate extends ControlMessage {

    public final SubscriptionContext request;
    public Vector /* Msisdn */ members;
    public QnUuid uuid;

    public MembershipUpdate(SubscriptionContext request, Vector /* Msisdn */ members, QnUuid uuid) {
        // The group id comes from request.getSession(), so request must not be null.
        super(request.getSession());
        this.request = request;
        this.members = members;
        this.uuid = uuid;
    }

    @Override
    public void accept(ControlVisitor visitor) {
        visitor.visitMembership(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        MembershipUpdate other = (MembershipUpdate) obj;
        if (groupId == null) {
            if (other.groupId != null) return false;
        } else if (!groupId.equals(other.groupId)) return false;
        return true;
    }

}
