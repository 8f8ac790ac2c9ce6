package com.evralin.audioengine.audiostream;

/**
 * Represents audio stream markers.
 */
public interface AudioStreamMarker 
{
}
