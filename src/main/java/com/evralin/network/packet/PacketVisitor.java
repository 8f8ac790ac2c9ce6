/*
 * Double-dispatch target with one handler per packet or transmission event type. RoutedMessage,
 * TransmissionCompletedEvent and TransmissionFailedEvent each call back the handler for their own
 * type from their dispatch methods when the listener is a PacketVisitor. An implementation must
 * supply every listed method, even for types it ignores. Methods that declare
 * MalformedMsisdnException let it pass back out through the calling event's dispatch;
 * RoutedMessage.dispatch declares the same exception for that reason.
 */
package com.evralin.network.packet;

import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.MessageException;

public interface PacketVisitor {
    /**
     * Java picks an overload at compile time from the argument's static type, which is why each
     * event class calls visitor.visit(this) from its own code.
     */
    void visit(AckMessage ackMessage);

    void visit(AckPacket ackPacket) throws MalformedMsisdnException;

    void visit(AckPacket2 ackPacket2);

    void visit(AttachmentReplyMessage attachmentReplyMessage) throws MalformedMsisdnException;

    void visit(AuthPacket authPacket) throws MalformedMsisdnException;

    void visit(ActivePacket activePacket);

    void visit(ChallengePacket challengePacket);

    void visit(ClosePacket closePacket);

    void visit(ColorMessage colorMessage);

    void visit(ConnectMessage connectMessage);

    void visit(CountMessage countMessage);

    void visit(CountPacket2 countPacket2);

    void visit(CredentialsPacket credentialsPacket) throws MalformedMsisdnException;

    void visit(EmptyMessage emptyMessage);

    void visit(EntryPacket entryPacket) throws MalformedMsisdnException;

    void visit(ExtraMessage extraMessage) throws MalformedMsisdnException;

    void visit(HeartbeatMessage heartbeatMessage);

    void visit(HeartbeatPacket heartbeatPacket);

    void visit(IndexMessage indexMessage);

    void visit(IndexPacket indexPacket);

    void visit(IndexedPayloadMessage indexedPayloadMessage) throws MalformedMsisdnException;

    void visit(InfoPacket infoPacket) throws MalformedMsisdnException;

    void visit(KeepAlivePacket keepAlivePacket);

    void visit(LabelTokenMessage labelTokenMessage) throws MalformedMsisdnException;

    void visit(LabeledSequenceMessage labeledSequenceMessage);

    void visit(LevelMessage levelMessage);

    void visit(LevelMessage2 levelMessage2);

    void visit(LevelPacket levelPacket);

    void visit(LeveledSessionMessage leveledSessionMessage) throws MalformedMsisdnException;

    void visit(MailMessage mailMessage) throws MalformedMsisdnException;

    void visit(MetadataMessage metadataMessage);

    void visit(ModePacket modePacket);

    void visit(NameCountMessage nameCountMessage) throws MalformedMsisdnException;

    void visit(NameCountReplyMessage nameCountReplyMessage) throws MalformedMsisdnException;

    void visit(NamePacket namePacket);

    void visit(NamedMessage namedMessage);

    void visit(NotificationMessage notificationMessage) throws MalformedMsisdnException;

    void visit(OptionModeMessage optionModeMessage);

    void visit(PayloadMessage payloadMessage) throws MalformedMsisdnException;

    void visit(PayloadMessage2 payloadMessage2) throws MalformedMsisdnException;

    void visit(PingMessage pingMessage);

    void visit(PingPacket pingPacket);

    void visit(PingPacket2 pingPacket2);

    void visit(PlainMessage plainMessage);

    void visit(PrioritizedMessage prioritizedMessage);

    void visit(PriorityMessage priorityMessage);

    void visit(RectIndexMessage rectIndexMessage) throws MalformedMsisdnException;

    void visit(RectPacket rectPacket);

    void visit(RecordPacket recordPacket) throws MalformedMsisdnException;

    void visit(RecordResponsePacket recordResponsePacket) throws MalformedMsisdnException;

    void visit(RefreshPacket refreshPacket) throws MalformedMsisdnException;

    void visit(ReplyMessage replyMessage) throws MalformedMsisdnException;

    void visit(ReplyOnlyMessage replyOnlyMessage) throws MalformedMsisdnException;

    void visit(RequestPacket requestPacket) throws MalformedMsisdnException;

    void visit(ResizePacket resizePacket);

    void visit(ResultAckPacket resultAckPacket) throws MalformedMsisdnException;

    void visit(ResultMessage resultMessage) throws MalformedMsisdnException;

    /**
     * The only method here that also declares MessageException, so callers must handle both
     * checked exceptions.
     */
    void visit(ResultPacket resultPacket) throws MalformedMsisdnException, MessageException;

    void visit(SequenceMessage sequenceMessage);

    void visit(SequencedSessionMessage sequencedSessionMessage);

    void visit(SessionBindPacket sessionBindPacket) throws MalformedMsisdnException;

    void visit(SessionNotifyMessage sessionNotifyMessage) throws MalformedMsisdnException;

    void visit(SessionOnlyMessage sessionOnlyMessage) throws MalformedMsisdnException;

    void visit(SessionReplyMessage sessionReplyMessage) throws MalformedMsisdnException;

    void visit(SizeMessage sizeMessage);

    void visit(StatusMessage statusMessage) throws MalformedMsisdnException;

    void visit(StopPacket stopPacket);

    void visit(TargetMessage targetMessage) throws MalformedMsisdnException;

    void visit(TargetPacket targetPacket) throws MalformedMsisdnException;

    void visit(TargetReplyMessage targetReplyMessage) throws MalformedMsisdnException;

    void visit(TaggedSessionMessage taggedSessionMessage) throws MalformedMsisdnException;

    void visit(TicketMessage ticketMessage) throws MalformedMsisdnException;

    void visit(TitledMessage titledMessage) throws MalformedMsisdnException;

    void visit(TokenMessage tokenMessage) throws MalformedMsisdnException;

    /**
     * Called from TransmissionCompletedEvent.visit; it declares no checked exceptions, matching
     * that class's dispatch, which declares none.
     */
    void visit(TransmissionCompletedEvent transmissionCompletedEvent);

    /**
     * Called from TransmissionFailedEvent.visit, with no checked exceptions for the same reason.
     */
    void visit(TransmissionFailedEvent transmissionFailedEvent);

    /**
     * RoutedMessage arrives under this separate name rather than a visit overload; Connection
     * fires those type-139 packets on both the message and acknowledgement groups.
     */
    void visitProcessingStarted(RoutedMessage routedMessage) throws MalformedMsisdnException;

    /**
     * The four visitLater methods form their own group, and each declares
     * MalformedMsisdnException.
     */
    void visitLater(CountPacket countPacket) throws MalformedMsisdnException;

    void visitLater(LengthMessage lengthMessage) throws MalformedMsisdnException;

    void visitLater(ReportPacket reportPacket) throws MalformedMsisdnException;

    void visitLater(TextFlagsMessage textFlagsMessage) throws MalformedMsisdnException;
}
