/*
 * Hands out sequence numbers in order, returning the current value and then advancing it.
 */
package com.evralin.audioengine.audiostream;

class SequenceCounter extends AudioPacketId
{
	protected int	sequenceNumber;
	protected final int 
	nextSequenceNumber()
	{
		int currentNumber = sequenceNumber;
		++sequenceNumber;
	    if ( sequenceNumber > Integer.MAX_VALUE ) {
	    	sequenceNumber = 0;
	    }
	    // Returns the value from before the increment, so a new counter first yields 0.
	    return currentNumber;
	}

}
