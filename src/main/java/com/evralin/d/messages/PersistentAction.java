/*
 * Base for the actions the manager stores and replays. Each has an id, a trigger string that
 * selects its handler, and trigger data, and subclasses supply encode to produce the stored bytes.
 * The static helpers build and recognise three trigger formats (stage, session and channel keys),
 * which PersistentActionManager.handlerFor uses to route actions.
 */
package com.evralin.d.messages;

import com.evralin.debug.assertions.Assertions;
import com.evralin.recipient.Recipient;
import com.evralin.utils.QnUuid;

public abstract class PersistentAction
{
    private final QnUuid id;
    private final String trigger;
    private final String triggerData;

    protected PersistentAction(final QnUuid id, final String trigger)
    {
        this.id = id;
        this.trigger = trigger;
        // This constructor stores an empty string, not null, as trigger data.
        this.triggerData = "";
    }

    protected PersistentAction(final QnUuid id, final String trigger, String triggerData)
    {
        this.id = id;
        this.trigger = trigger;
        this.triggerData = triggerData;
    }

    protected abstract byte[] encode();

    /**
     * Returns the id.
     *
     * @return the id.
     */
    public QnUuid getId()
    {
        return id;
    }

    /**
     * Returns the trigger.
     *
     * @return the trigger
     */
    public String getTrigger()
    {
        return trigger;
    }

    public String getTriggerData()
    {
        return triggerData;
    }

    private static final String STAGE_KEY_PREFIX = "stage:";

    public static String stageKey(final String stageId)
    {
        return STAGE_KEY_PREFIX + stageId;
    }

    private static final String SESSION_KEY_PREFIX = "sessionKey:";

    public static String sessionKey(final QnUuid sessionId)
    {
        return SESSION_KEY_PREFIX + sessionId;
    }

    private static final String CHANNEL_STAGE_KEY_PREFIX = "channelKey:";

    /**
     * Example: stage 8 with a recipient at address A and index 2 gives channelKey:8:A:2.
     */
    public static String channelKey(final int stageId, Recipient recipient)
    {
        return CHANNEL_STAGE_KEY_PREFIX + stageId + ":" + recipient.getAddress().toString() + ":" + recipient.getIndex();
    }

    protected static boolean isStageKey(final String key)
    {
        return key.startsWith(STAGE_KEY_PREFIX);
    }

    protected static boolean isSessionKey(final String key)
    {
        return key.startsWith(SESSION_KEY_PREFIX);
    }

    protected static boolean isChannelKey(final String key)
    {
        return key.startsWith(CHANNEL_STAGE_KEY_PREFIX);
    }

    /**
     * Strips the prefix, so stage:X returns X; passing a non-stage key raises an assertion.
     */
    protected static String stageName(final String key)
    {
        Assertions.assertTrue(isStageKey(key));
        return key.substring(STAGE_KEY_PREFIX.length());
    }
}
