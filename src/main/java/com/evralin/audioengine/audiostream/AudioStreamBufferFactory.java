/*
 * Builds an AudioStreamBuffer whose two transcoder formats come from Transcoder.leftOf and rightOf
 * of one type key.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.audioengine.audiocodec.Transcoder;

public class AudioStreamBufferFactory 
{
	public static AudioStreamBuffer
	create
	(
		int type
	)
	{
		return new AudioStreamBuffer(Transcoder.leftOf(type), Transcoder.rightOf(type));
	}
}
