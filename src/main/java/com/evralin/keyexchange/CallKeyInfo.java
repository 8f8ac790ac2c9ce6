/*
 * Wraps a 16-byte QnUuid that identifies one set of call keys. It can be built from raw bytes,
 * from an event message or from a fresh random UUID. Identity rests only on the serialized bytes:
 * equals compares toBytes() of both sides, and hashCode hashes the string form of the same bytes,
 * so two instances built from the same 16 bytes work as the same Hashtable key.
 */
package com.evralin.keyexchange;

import com.evralin.debug.assertions.Assertions;
import com.evralin.network.message.CallEventMessage;
import com.evralin.utils.Arrays;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class CallKeyInfo
{
    private final QnUuid uuid;

    public CallKeyInfo(QnUuid uuid)
    {
        this.uuid = uuid;
    }

    /**
     * Returns null instead of throwing when bytes is null, is not exactly 16 long, or is rejected
     * by QnUuid.fromBytes. The assertion reports a wrong length, but the length check still guards
     * the parse.
     */
    public static CallKeyInfo fromBytes(byte[] bytes)
    {
        CallKeyInfo info = null;
        if (bytes != null)
        {
            Assertions.assertEquals(16, bytes.length);
            if (bytes.length == 16)
            {
                try
                {
                    QnUuid uuid = QnUuid.fromBytes(bytes);
                    info = new CallKeyInfo(uuid);
                }
                catch (MalformedUuidException mue)
                {
                    mue.printStackTrace();
                }
            }
        }
        return info;
    }

    public static CallKeyInfo fromMessage(CallEventMessage eventMessage)
    {
        return fromBytes(eventMessage.getAvatar());
    }

    public static CallKeyInfo newRandom()
    {
        return new CallKeyInfo(QnUuid.getInstance());
    }

    public byte[] toBytes()
    {
        return uuid.toByteArray();
    }

    public QnUuid getUuid()
    {
        return uuid;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if(!(obj instanceof CallKeyInfo)) {
            result = false;
        } else {
            CallKeyInfo rhs = (CallKeyInfo)obj;
            result = Arrays.equals(toBytes(), rhs.toBytes());
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Arrays.bytesToString(toBytes()).hashCode();
    }

    @Override
    public String toString()
    {
        return uuid.toString();
    }
}
