package com.evralin.audioengine.sound;

import com.evralin.mode.control.BasicControl;

/**
 * Implementing the marker interface lets com.evralin.c.ComponentFactory create its Impl class.
 */
public abstract class DtmfPlayer
  implements BasicControl, com.evralin.c.AudioProcessor
{
}
