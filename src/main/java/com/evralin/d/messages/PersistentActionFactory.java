/*
 * Turns a StoredAction back into its PersistentAction subclass. It parses the payload into an
 * ActionEnvelope, uses the envelope type to pick the restoring constructor, and passes along the
 * stored id and trigger. Each type code here must match the one the subclass writes in encode, for
 * example 21 for ReleaseAction, 23 for ConnectAction and 27 for DelayedAction. For an unknown type
 * the method logs a warning and returns null. If parsing or construction throws, it prints the
 * exception and returns null.
 */
package com.evralin.d.messages;

import com.evralin.channelkeys.StoredAction;
import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.debug.assertions.Assertions;
import com.evralin.recipient.Recipient;
import com.evralin.utils.logger.Logger;

public class PersistentActionFactory
{
    private static final Logger LOG = Logger.getClassLogger(PersistentActionFactory.class);

    /**
     * localUser is needed only by ConnectAction, which uses it to rebuild the HMAC entry addressed
     * to that user.
     */
    public static PersistentAction create(final Recipient localUser, final StoredAction entry)
    {
        PersistentAction message = null;
        try
        {
            final ActionEnvelope received = ActionEnvelope.parseFrom(entry.getPayload());
            switch (received.getType())
            {
                case 11:
                    message = new ConnectRequestAction(entry.getId(), entry.getTrigger(), received.getConnectRequest());
                    break;
                case 12:
                    // ChannelRequest is the only type here that also receives the stored trigger
                    // data.
                    message = new ChannelRequest(entry.getId(), entry.getTrigger(), entry.getTriggerData(), received.getChannelRequest());
                    break;
                case 13:
                    message = new PayloadReply(entry.getId(), entry.getTrigger(), received.getPayloadReply());
                    break;
                case 14:
                    message = new PayloadRequest(entry.getId(), entry.getTrigger(), received.getPayloadRequest());
                    break;
                case 15:
                    message = new AckRequest(entry.getId(), entry.getTrigger(), received.getAckRequest());
                    break;
                case 16:
                    message = new ErrorResponse(entry.getId(), entry.getTrigger(), received.getErrorResponse());
                    break;
                case 17:
                    message = new NotifyRequest(entry.getId(), entry.getTrigger(), received.getNotifyRequest());
                    break;
                case 21:
                    message = new ReleaseAction(entry.getId(), entry.getTrigger(), received.getRelease());
                    break;
                case 22:
                    // A channel control record carries either an accept or a reject
                    if (received.getChannelControl().isAccept())
                    {
                        Assertions.assertFalse(received.getChannelControl().isReject());
                        // Accept and reject share envelope type 22, so the payload flag, not the
                        // envelope type, decides which subclass is built.
                        message = new AcceptAction(entry.getId(), entry.getTrigger(), received.getChannelControl());
                    }
                    else
                    {
                        Assertions.assertTrue(received.getChannelControl().isReject());
                        message = new RejectAction(entry.getId(), entry.getTrigger(), received.getChannelControl());
                    }
                    break;
                case 23:
                    message = new ConnectAction(entry.getId(), entry.getTrigger(), localUser, received.getConnect());
                    break;
                case 24:
                    message = new TokenRequest(entry.getId(), entry.getTrigger(), received.getTokenRequest());
                    break;
                case 25:
                    message = new OfferAction(entry.getId(), entry.getTrigger(), received.getOffer());
                    break;
                case 26:
                    message = new SignalAction(entry.getId(), entry.getTrigger(), received.getSignal());
                    break;
                case 27:
                    message = new DelayedAction(entry.getId(), entry.getTrigger(), received.getDelayed());
                    break;
                default:
                    LOG.warn("Persistent action of type " + received.getType() + " is unknown");
                    break;
            }
        }
        catch (final Exception e)
        {
            // A decode failure leaves message null. PersistentActionManager's load,
            // dispatchPending and acknowledge all check for null, so one bad entry does not stop
            // the rest.
            e.printStackTrace();
        }
        return message;
    }
}
