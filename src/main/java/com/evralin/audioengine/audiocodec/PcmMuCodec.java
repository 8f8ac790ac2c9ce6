/*
 * Abstract codec fixed to convert between format 3 and format 2.
 */
package com.evralin.audioengine.audiocodec;

import com.evralin.c.AudioProcessor;

public abstract class PcmMuCodec extends AudioCodec implements AudioProcessor {
    public PcmMuCodec() {
        super( 3, 2 );
    }
}
