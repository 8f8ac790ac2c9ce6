/*
 * Secondary event holding a group's participant list, title and uuid, routed to visit on a
 * SecondaryEventVisitor.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.Msisdn;
import com.evralin.utils.QnUuid;

public class GroupSnapshotMessage extends SecondaryEvent {

    public final Msisdn participants[];
    public final String title;
    public final QnUuid uuid;

    public GroupSnapshotMessage(Msisdn[] participants, String title, QnUuid uuid) {
        // Copies each Msisdn into a new array, so the caller's array and entries can change
        // without affecting the message; a null array or entry fails here.
        this.participants = new Msisdn[participants.length];
        for (int i = 0; i < participants.length; i++) {
            this.participants[i] = (Msisdn) participants[i].copy();
        }

        this.title = title;
        this.uuid = uuid;
    }

    @Override
    public void accept(SecondaryEventVisitor visitor) {
        visitor.visit(this);
    }
    
}
