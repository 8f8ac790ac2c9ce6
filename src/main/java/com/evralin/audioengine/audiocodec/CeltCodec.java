/*
 * Abstract codec fixed to convert between format 3 and format 4.
 */
package com.evralin.audioengine.audiocodec;

public abstract class CeltCodec extends AudioCodec {
    public CeltCodec() {
        super( 3, 4 );
    }
}
