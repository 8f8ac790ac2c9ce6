/*
 * Empty abstract base that BuiltInSoundFileFactory extends.
 */
package com.evralin.audioengine.sound;

public abstract class SoundFactoryBase
{
}
