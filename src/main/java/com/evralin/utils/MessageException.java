/*
 * WrappedException with a message and no cause, so getCause returns null.
 */
package com.evralin.utils;

public class MessageException extends WrappedException {
    
    public MessageException(String msg) {
        super(msg, null);
    }
}
