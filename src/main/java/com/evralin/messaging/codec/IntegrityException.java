/*
 * Thrown by the SMS payload formats when the MAC recomputed from the received bytes does not match
 * the received one.
 */
package com.evralin.messaging.codec;

public class IntegrityException extends Exception {
}
