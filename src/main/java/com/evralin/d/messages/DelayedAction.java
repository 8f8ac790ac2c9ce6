/*
 * Persistent action that stores a signal name and a delay under the stage trigger for
 * ProtocolDispatcher.typeName(7). It is encoded as envelope type 27 and rebuilt by the factory
 * from a DelayedRecord. The action only carries these values; the handler for its trigger acts on
 * them.
 */
package com.evralin.d.messages;

import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.channelkeys.messages.DelayedRecord;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.utils.QnUuid;

public class DelayedAction extends PersistentAction
{
    private static final String STAGE_ID = ProtocolDispatcher.typeName(7);
    private final String signalName;
    private final long delay;

    public DelayedAction(final String signalName, final long delay)
    {
        super(QnUuid.getInstance(), stageKey(STAGE_ID));
        this.signalName = signalName;
        this.delay = delay;
    }

    DelayedAction(final QnUuid id, final String triggers, final DelayedRecord message)
    {
        // The stored trigger is kept as given; this constructor does not compare it with the stage
        // key.
        super(id, triggers);
        signalName = message.getName();
        delay = message.getDelay();
    }

    @Override
    protected byte[] encode()
    {
        final DelayedRecord message = new DelayedRecord();
        message.setName(signalName);
        message.setDelay(delay);

        final ActionEnvelope envelope = new ActionEnvelope();
        envelope.setType(27);
        envelope.setPayload(message);
        return envelope.toByteArray();
    }

    public String getSignalName()
    {
        return signalName;
    }

    public long getDelay()
    {
        return delay;
    }
}
