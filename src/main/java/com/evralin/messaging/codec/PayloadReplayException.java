package com.evralin.messaging.codec;

/**
 * Used when the sequence number has been seen before.
 */
public class PayloadReplayException extends Exception {

}
