package com.talvora.stream;

import java.io.IOException;

/**
 * A message that can read and write its own fields through the coded streams.
 */
public interface Writable 
{
    /**
     * Reads this message from the specified input.
     * @throws IOException 
     */
    public void readFrom(CodedInputStream input) throws IOException;

    /**
     * Write this message to the specified output.
     * @throws IOException 
     */
    public void writeTo(CodedOutputStream output) throws IOException;
}
