/*
 * Gives empty bodies to the PacketVisitor callbacks. A subclass then overrides only the packet and
 * event types it handles, and all other types are accepted and ignored. Besides the plain visit
 * overloads, it stubs the visitLater and visitProcessingStarted callbacks and the two transmission
 * events that the channel code fires. It adds no state beyond what BaseEventListener holds.
 */
package com.evralin.network.packet;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.MessageException;

/**
 * This is a helper class so you don't have to bother implementing all methods of
 * 'PacketVisitor'. Feel free to extend this class to handle all the packet types you
 * care about.
 */
public class NullMessageVisitor extends BaseEventListener implements PacketVisitor {

    /**
     * The event source goes straight to the BaseEventListener constructor.
     */
    public NullMessageVisitor(EventSource2 eventSource) {
        super(eventSource);
    }

    // default implementations for PacketVisitor interface
    @Override
    public void visit(ConnectMessage m) {
    }

    /**
     * With an empty body, a StopPacket that reaches a visitor not overriding this method is simply
     * dropped; the same holds for every visit method here.
     */
    @Override
    public void visit(StopPacket n) {
    }

    @Override
    public void visit(MetadataMessage mm) {
    }

    @Override
    public void visit(ColorMessage cm) {
    }
    
    @Override
    public void visit(PrioritizedMessage p) {
    }
    
    @Override
    public void visit(KeepAlivePacket p) {
    }
    
    @Override
    public void visit(LevelPacket m) {
    }

    /**
     * CountPacket2 is a separate overload from visit(CountMessage) and visitLater(CountPacket), so
     * overriding one of them leaves the others empty.
     */
    @Override
    public void visit(CountPacket2 p) {
    }

    @Override
    public void visit(PingPacket p) {
    }

    @Override
    public void visit(ModePacket p) {
    }

    /**
     * HeartbeatPacket and HeartbeatMessage have separate overloads, and each needs its own
     * override to be handled.
     */
    @Override
    public void visit(HeartbeatPacket heartbeat) {
    }

    @Override
    public void visit(PingMessage pm) {
    }

    /**
     * Because this stub declares MalformedMsisdnException, a subclass override may throw it.
     * Overrides of stubs without a throws clause, such as visit(StopPacket), cannot throw checked
     * exceptions.
     */
    @Override
    public void visit(NameCountReplyMessage pm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(NameCountMessage pm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(ActivePacket activePacket) {
    }

    @Override
    public void visit(ClosePacket closePacket) {
    }

    @Override
    public void visit(AckMessage am) {
    }

    @Override
    public void visit(SizeMessage sm) {
    }

    @Override
    public void visit(PriorityMessage pm) {
    }

    @Override
    public void visit(TitledMessage tm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(IndexMessage im) {
    }

    @Override
    public void visit(MailMessage mm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(CountMessage cm) {
    }

    @Override
    public void visit(IndexPacket sip) {
    }

    @Override
    public void visit(SessionOnlyMessage tm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(StatusMessage sm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(RequestPacket sm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(AttachmentReplyMessage amm) throws MalformedMsisdnException {
    }

    /**
     * Java picks an overload by the argument's static type. Overriding visit(PayloadMessage)
     * therefore does not cover PayloadMessage2 or IndexedPayloadMessage; each needs its own
     * override.
     */
    @Override
    public void visit(PayloadMessage2 pm2) throws MalformedMsisdnException {
    }

    /**
     * Java picks an overload by the argument's static type. Handling both heartbeat types
     * therefore takes overriding this method and visit(HeartbeatPacket).
     */
    @Override
    public void visit(HeartbeatMessage ffp) {
    }

    @Override
    public void visit(NamePacket fp) {
    }

    @Override
    public void visit(AckPacket2 ap) {
    }

    @Override
    public void visit(SequenceMessage sm) {
    }

    @Override
    public void visit(EmptyMessage em) {
    }

    @Override
    public void visit(LabeledSequenceMessage lsm) {
    }

    @Override
    public void visit(CredentialsPacket cp) throws MalformedMsisdnException {
    }

    @Override
    public void visit(EntryPacket ep) throws MalformedMsisdnException {
    }

    @Override
    public void visit(AuthPacket ap) throws MalformedMsisdnException {
    }

    @Override
    public void visit(TaggedSessionMessage ts) throws MalformedMsisdnException {
    }

    @Override
    public void visit(ReplyOnlyMessage ro) throws MalformedMsisdnException {
    }

    @Override
    public void visit(SessionNotifyMessage sm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(ReplyMessage rm) throws MalformedMsisdnException {
    }
    
    @Override
    public void visit(RefreshPacket rp) throws MalformedMsisdnException {
    }

    @Override
    public void visit(TokenMessage tap) throws MalformedMsisdnException {
    }

    @Override
    public void visit(RecordPacket rs) throws MalformedMsisdnException {
    }
    
    @Override
    public void visit(RecordResponsePacket rrp) throws MalformedMsisdnException {
    }
    
    @Override
    public void visit(ResizePacket rp) {
    }

    /**
     * PingPacket2 is distinct from PingPacket and PingMessage, and all three are empty until they
     * are overridden one by one.
     */
    @Override
    public void visit(PingPacket2 pp2) {
    }
    
    @Override
    public void visit(SequencedSessionMessage s) {
    }

    @Override
    public void visit(PlainMessage pm) {
    }

    @Override
    public void visit(PayloadMessage pm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(TargetPacket tp) throws MalformedMsisdnException {
    }

    @Override
    public void visit(SessionReplyMessage sr) throws MalformedMsisdnException {
    }
    
    @Override
    public void visit(ChallengePacket cp) {
    }

    @Override
    public void visit(NamedMessage nm) {
    }

    @Override
    public void visit(LevelMessage2 lm2) {
    }
    
    @Override
    public void visit(LevelMessage lm) {
    }

    @Override
    public void visit(LeveledSessionMessage sm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(SessionBindPacket sbp) throws MalformedMsisdnException {
    }

    /**
     * This is the only stub that also declares MessageException, so an override of it may throw
     * either checked exception.
     */
    @Override
    public void visit(ResultPacket result) throws MalformedMsisdnException, MessageException {
    }

    @Override
    public void visit(ResultAckPacket ack) throws MalformedMsisdnException {
    }

    @Override
    public void visit(InfoPacket ip) throws MalformedMsisdnException {
    }

    /**
     * AckPacket, AckPacket2 and AckMessage each have their own empty overload.
     */
    @Override
    public void visit(AckPacket ackPacket) throws MalformedMsisdnException {
    }

    @Override
    public void visit(TargetMessage tip) throws MalformedMsisdnException {
    }

    @Override
    public void visit(TargetReplyMessage ta) throws MalformedMsisdnException {
    }

    @Override
    public void visit(TicketMessage ticket) throws MalformedMsisdnException {
    }

    @Override
    public void visit(OptionModeMessage message) {
    }

    @Override
    public void visit(NotificationMessage message) throws MalformedMsisdnException {
    }

    /**
     * ReportPacket, CountPacket, TextFlagsMessage and LengthMessage have no plain visit overload
     * in this class. A subclass handles them only by overriding the matching visitLater.
     */
    @Override
    public void visitLater(ReportPacket response) throws MalformedMsisdnException {
    }

    @Override
    public void visitLater(CountPacket countPacket) throws MalformedMsisdnException {
    }

    @Override
    public void visitLater(TextFlagsMessage message) throws MalformedMsisdnException {
    }
    
    @Override
    public void visitLater(LengthMessage lm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(RectPacket rp) {
    }

    @Override
    public void visit(LabelTokenMessage message) throws MalformedMsisdnException {
    }

    /**
     * RoutedMessage has no plain visit overload here, so this callback is its only hook.
     */
    @Override
    public void visitProcessingStarted(RoutedMessage routed) throws MalformedMsisdnException {
    }
    
    @Override
    public void visit(ExtraMessage sm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(ResultMessage result) throws MalformedMsisdnException {
    }

    @Override
    public void visit(IndexedPayloadMessage pm) throws MalformedMsisdnException {
    }

    @Override
    public void visit(RectIndexMessage rim) throws MalformedMsisdnException {
    }

    /**
     * MessageWindow.acknowledge fires this event for each block removed by a cumulative
     * acknowledgment, right after the listener's messageTransmitted call. The default ignores it.
     */
    @Override
    public void visit(TransmissionCompletedEvent ev) {
    }

    /**
     * This event is fired by MessageWindow.abortAll for each queued block and by TimeoutTask for a
     * rejected block. The default ignores it.
     */
    @Override
    public void visit(TransmissionFailedEvent ev) {
    }
}
