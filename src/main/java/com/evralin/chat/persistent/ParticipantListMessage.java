/*
 * Secondary event carrying a participant list, routed to visit on a SecondaryEventVisitor.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.Msisdn;

public class ParticipantListMessage extends SecondaryEvent {

    public final Msisdn participants[];

    public ParticipantListMessage(Msisdn[] participants) {
        // Copies each entry into a fresh array; a null array or entry fails here.
        this.participants = new Msisdn[participants.length];
        for (int i = 0; i < participants.length; i++) {
            this.participants[i] = (Msisdn) participants[i].copy();
        }
    }

    @Override
    public void accept(SecondaryEventVisitor visitor) {
        visitor.visit(this);
    }

}
