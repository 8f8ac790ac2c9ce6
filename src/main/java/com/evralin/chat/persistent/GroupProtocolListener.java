/*
 * Callbacks for group protocol traffic. They cover participants joining or leaving a ChatSession,
 * sequence points received or requested for a CallEventMessage, and level, settings and nickname
 * changes tied to an originator Msisdn. The two sequence callbacks declare
 * MalformedMsisdnException, so implementations may fail on a bad address.
 */
package com.evralin.chat.persistent;

import com.evralin.network.message.CallEventMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.QnUuid;

public interface GroupProtocolListener extends SubscriptionListener {

    void onParticipantJoined(int sequence, QnUuid associationId, ChatSession target, Msisdn joinedParticipantId);

    void onParticipantLeft(ChatSession target, Msisdn leavingParticipantId);

    void onSequenceReceived(CallEventMessage event, PeerSequence syncPoint) throws MalformedMsisdnException;

    void onLevelChanged(Msisdn originator, int level);

    void onSettingsChanged(Msisdn originator, int settings);

    void onNicknameChanged(Msisdn originator, int settings);

    void onSequenceRequested(CallEventMessage event) throws MalformedMsisdnException;

    int getSequence2();

}
