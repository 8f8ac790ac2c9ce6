/*
 * Builds one-line log labels that keep only the simple class name of a message, prefixed by its
 * protocol type.
 */
package com.evralin.network.packet;

import com.talvora.stream.Writable;

/**
 * Short log descriptions of protocol messages.
 */
public class MessageDumper {

    /**
     * The message's class name, tagged with the protocol type it travels under, for example
     * "62 HeaderFooterDetail".
     */
    public static String describeTagged(Writable msg, int context) {
        String name = msg == null ? "null" : msg.getClass().getName();
        // lastIndexOf returns -1 for a name without a dot, so substring(0) keeps the whole name,
        // and a null message gives "null".
        return context + " " + name.substring(name.lastIndexOf('.') + 1);
    }
}
