package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.logger.Logger;

/**
 * Universally unique identifier.
 */
public abstract class QnUuid implements AudioProcessor {
    private static final Logger logger;
    static Class qnUuidClass;

    static {
        if (qnUuidClass == null)
            qnUuidClass = loadClass("com.evralin.utils.QnUuid");
        logger = Logger.getClassLogger(qnUuidClass);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /** Create a new UUID by generating a random value.
     *
     * @return  Generated UUID */
    public static QnUuid getInstance() {
        if (qnUuidClass == null)
            qnUuidClass = loadClass("com.evralin.utils.QnUuid");
        QnUuid i = (QnUuid)ComponentFactory.createInstance(qnUuidClass);
        if (i != null)
            i.initialize();
        return i;
    }

    /**
     * getInstance calls this right after creation to give the new object a fresh random value.
     */
    protected abstract void initialize();

    /** Set UUID from bytes.
     *
     * @param bytes                 Bytes
     * @throws MalformedUuidException   Thrown on wrong UUID format
     */
    protected abstract void setBytes(byte[] bytes) throws MalformedUuidException;

    /** Create UUID from array of bytes.
     *
     * @param   bytes                   Bytes of UUID
     * @return                          Created UUID
     * @throws  MalformedUuidException  Thrown on wrong UUID format
     */
    public static QnUuid fromBytes(byte[] bytes) throws MalformedUuidException {
        if (qnUuidClass == null)
            qnUuidClass = loadClass("com.evralin.utils.QnUuid");
        QnUuid i = (QnUuid)ComponentFactory.createInstance(qnUuidClass);
        if (i != null)
            i.setBytes(bytes);
        return i;
    }

    /** Create UUID from array of bytes.
     *
     * @param   bytes                   Bytes of UUID
     * @return                          Created UUID
     * @throws  MalformedMsisdnException  Thrown on wrong UUID format
     */
    public static QnUuid fromBytesChecked(byte[] bytes) throws MalformedMsisdnException {
        if (qnUuidClass == null)
            qnUuidClass = loadClass("com.evralin.utils.QnUuid");
        QnUuid i = (QnUuid)ComponentFactory.createInstance(qnUuidClass);
        if (i != null) {
            try {
                i.setBytes(bytes);
            }
            catch (MalformedUuidException x) {
                throw new MalformedMsisdnException("Malformed UUID", x);
            }
        }
        return i;
    }

    /** Create UUID from array of bytes without a checked exception.
     *
     * Note: If the UUID is malformed an unchecked exception is thrown only.
     *
     * @param   bytes               Bytes of UUID
     * @return                      Created UUID
     */
    public static QnUuid fromBytesUnchecked(byte[] bytes) {
        QnUuid a = null;
        try {
            a = fromBytes(bytes);
        }
        catch (MalformedUuidException x) {
            logger.errorException(x);
            throw new RuntimeException(x.getMessage());
        }
        return a;
    }

    /** Create UUID from string.
     *
     * @param   s                       String for constructing UUID
     * @return                          Created UUID
     * @throws  MalformedUuidException  Thrown on wrong UUID format
     */
    public static QnUuid fromString(String s) throws MalformedUuidException {
        if (qnUuidClass == null)
            qnUuidClass = loadClass("com.evralin.utils.QnUuid");
        QnUuid i = (QnUuid)ComponentFactory.createInstance(qnUuidClass);
        if (i != null)
            i.parse(s);
        return i;
    }

    protected abstract void parse(String s) throws MalformedUuidException;

    /** Get UUID as a string of hex-encoded bytes.
     *
     * @return  Hex-encoded data */
    public String toHexString() {
        // Built from the 16-byte form, not from the braced toString form.
        return Arrays.bytesToString(toByteArray());
    }

    /** Get UUID as a string.
     *
     * @return  UUID enclosed in curly braces */
    public abstract String toString();

    /** Get UUID encoded as an array of bytes.
     *
     * @return  Bytes of encoded UUID */
    public abstract byte[] toByteArray();

    /** Compare UUID content with other UUID.
     *
     * @param   obj     Other UUID
     * @return          true iff the values match
     */
    public abstract boolean equals(Object obj);
    /**
     * Subclasses keep hashCode consistent with equals so UUIDs work as map keys.
     */
    public abstract int hashCode();
}
