/*
 * Empty concrete class used as the sound type that factory getters return and FilePlayer holds.
 */
package com.evralin.audioengine.sound;

public class SoundSource
{
}
