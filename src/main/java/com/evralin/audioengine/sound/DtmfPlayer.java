package com.evralin.audioengine.sound;

import com.evralin.mode.control.BasicControl;

/**
 * Implementing the marker interface lets com.evralin.c.b create its Impl class.
 */
public abstract class DtmfPlayer
  implements BasicControl, com.evralin.c.a
{
}
