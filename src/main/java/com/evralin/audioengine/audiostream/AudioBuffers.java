/*
 * Holds four public byte array references, each null until assigned.
 */
package com.evralin.audioengine.audiostream;

public class AudioBuffers 
{
	public byte[] primary;
	public byte[] secondary;
	public byte[] tertiary;
	public byte[] quaternary;
}
