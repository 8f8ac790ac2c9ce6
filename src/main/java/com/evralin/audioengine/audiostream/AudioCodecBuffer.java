/*
 * Empty class with no members; AudioPacketSink holds one as its buffer.
 */
package com.evralin.audioengine.audiostream;

public class AudioCodecBuffer
{
}
