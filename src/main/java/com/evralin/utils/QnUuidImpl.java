package com.evralin.utils;

import java.util.UUID;

/**
 * Universally unique identifier backed by a Java UUID.
 */
public final class QnUuidImpl extends QnUuid {
    /** The Java UUID */
    private UUID uuid;


    /** Generate a new UUID by generating a random value. */
    protected void initialize() {
        uuid = UUID.randomUUID();
    }

    /** Set UUID from bytes.
     *
     * @param   metadataBytes           Bytes
     * @throws  MalformedUuidException  Thrown on wrong UUID format */
    protected void setBytes(byte[] metadataBytes) throws MalformedUuidException {
        // Exactly 16 bytes: the first eight give the most significant half and the next eight the
        // least.
        if (metadataBytes.length != 16)
            throw new MalformedUuidException("Wrong length " + metadataBytes.length + " for UUID from byte array.");
        uuid = new UUID(Encodings.readLong(metadataBytes), Encodings.readLongAt(metadataBytes, 8));
    }

    /** Set UUID from string.
     *
     * @param   metadata                UUID enclosed in curly braces
     * @throws  MalformedUuidException  Thrown on wrong UUID format */
    protected void parse(String metadata) throws MalformedUuidException {
        // 38 characters: the 36-character canonical form plus one character at each end. The two
        // end characters are dropped without checking that they are braces.
        if (metadata.length() != 38)
            throw new MalformedUuidException("Wrong length " + metadata.length() + " for UUID from string.");
        String withoutCurlyBraces = metadata.substring(1, 37);
        try {
            uuid = UUID.fromString(withoutCurlyBraces);
        }
        catch (IllegalArgumentException x) {
            // The message of the parse failure from UUID.fromString is not kept.
            throw new MalformedUuidException("Malformed UUID from string.");
        }
    }

    /** Get UUID as a string.
     *
     * @return  UUID enclosed in curly braces */
    @Override
    public String toString() {
        return '{' + uuid.toString() + '}';
    }

    /** Get UUID encoded as an array of bytes.
     *
     * @return  Bytes of encoded UUID */
    public byte[] toByteArray() {
        byte [] ret = new byte[16];
        long msb = uuid.getMostSignificantBits();
        // Big-endian: byte 0 takes bits 63–56 (shift 56) and byte 7 takes bits 7–0 (shift 0).
        for (int i = 0; i < 8; ++i)
            ret[i] = (byte)((msb >> ((8 - i - 1) * 8)) & 0xff);
        long lsb = uuid.getLeastSignificantBits();
        for (int i = 0; i < 8; ++i)
            ret[i + 8] = (byte)((lsb >> ((8 - i - 1) * 8)) & 0xff);
        return ret;
    }

    /** Compare UUID content with other UUID.
     *
     * @param   other   Other UUID
     * @return          true iff the values match */
    @Override
    public boolean equals(Object other) {
        boolean eq = false;
        // Only another QnUuidImpl can be equal; null gives false.
        if (other instanceof QnUuidImpl) {
            QnUuidImpl o = (QnUuidImpl)other;
            eq = uuid.equals(o.uuid);
        }
        return eq;
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
