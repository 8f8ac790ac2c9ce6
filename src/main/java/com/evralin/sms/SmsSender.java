/*
 * Resolves the sender class once, caches it in senderClass, and passes it to
 * ComponentFactory.createInstance on every create() call. create() returns the instance only if it
 * is non-null and reports itself supported, and otherwise returns null. Subclasses supply the
 * support check and the send operation.
 */
package com.evralin.sms;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.QnUuid;

public abstract class SmsSender implements AudioProcessor {
    static Class senderClass;


    public static SmsSender create() {
        Class smsClass;
        if (senderClass == null) {
            smsClass = classForName("com.evralin.sms.SmsSender");
            senderClass = smsClass;
        }
        else {
            smsClass = senderClass;
        }

        SmsSender smsSender = (SmsSender) ComponentFactory.createInstance(smsClass);
        if (smsSender == null || !smsSender.isSupported()) {
            return null;
        }

        return smsSender;
    }



    static Class classForName(String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {

            // The checked exception becomes an Error, so callers of create() need no try block for
            // a missing class.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }



    protected abstract boolean isSupported();
    public abstract void send(Msisdn from, Msisdn recipient, String text, QnUuid eventId);
}
