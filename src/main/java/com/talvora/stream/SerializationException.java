package com.talvora.stream;

/**
 * Unchecked, so callers of Serializer need not declare IOException.
 */
public class SerializationException extends RuntimeException {

	public SerializationException(String str) {
		super(str);
	}
	
	public SerializationException() {
		super();
	}
}
