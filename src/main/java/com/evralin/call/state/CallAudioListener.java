/*
 * Listens on the audio stream and turns three kinds of stream trouble into a hang-up plus a queued
 * notice for the user: a device-overload audio event, a generic visitable packet (reported as a
 * UDP timeout) and an empty data packet (reported as the secure numbers running out). Participant
 * status and data packets cause nothing. CallController2 creates one instance on the application
 * thread and registers it on the call status' stream controller.
 */
package com.evralin.call.state;

import com.evralin.audioengine.audiostream.AudioEvent;
import com.evralin.audioengine.audiostream.AudioEventVisitor;
import com.evralin.audioengine.audiostream.AudioPacketVisitor;
import com.evralin.audioengine.audiostream.EmptyDataPacket;
import com.evralin.audioengine.audiostream.PacketVisitor;
import com.evralin.audioengine.audiostream.ParticipantDataPacket;
import com.evralin.audioengine.audiostream.ParticipantStatusPacket;
import com.evralin.audioengine.audiostream.VisitablePacket;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.strings.LocalizedStrings;

public class CallAudioListener
        extends BaseEventListener
        implements PacketVisitor, AudioEventVisitor, AudioPacketVisitor
{
    private final CallController2 owner;

    public CallAudioListener(CallController2 paramCallController2, EventSource2 paramEventSource2)
    {
        super(paramEventSource2);
        owner = paramCallController2;
    }

    @Override
    public void visit(AudioEvent paramAudioEvent)
    {
        // Device overload: the call hangs up first, then the user is told why.
        endCallWithNotice(LocalizedStrings.getCallStoppedBecauseOfDeviceOverload());
    }

    @Override
    public void visit(VisitablePacket paramVisitablePacket)
    {
        endCallWithNotice(LocalizedStrings.getCallStoppedUdpTimeout());
    }

    @Override
    public void visit(ParticipantStatusPacket paramParticipantStatusPacket) {}

    @Override
    public void visit(ParticipantDataPacket paramParticipantDataPacket) {}

    @Override
    public void visit(EmptyDataPacket paramEmptyDataPacket)
    {
        endCallWithNotice(LocalizedStrings.getCallStoppedSecureNumbersRanOut());
    }

    /**
     * Hangs up through the owner before queueing the text, which updates the call record and
     * forces the state machine down. The notifier is reached through CallController2's static
     * accessor because the field is private.
     */
    private void endCallWithNotice(String paramString)
    {
        owner.hangUp();
        CallController2.getCallNotifier(owner).queueText(paramString);
    }
}
