/*
 * Plain holder with two public mutable fields: a codec buffer and stream statistics.
 */
package com.evralin.engine;

import com.evralin.audioengine.audiostream.AudioStreamStats;
import com.evralin.audioengine.audiostream.AudioCodecBuffer;

public class AudioStreamHolder 
{
	public AudioCodecBuffer streamController;
	public AudioStreamStats stream;
}
