/*
 * Unchecked exception, thrown when a requested or header payload version is neither 1 nor 2.
 */
package com.evralin.messaging.codec;

public class UnknownVersionException extends RuntimeException {
}
