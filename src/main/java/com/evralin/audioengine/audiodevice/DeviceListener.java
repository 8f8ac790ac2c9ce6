/*
 * Abstract ModeProvider type adding no members; getListener methods return it.
 */
package com.evralin.audioengine.audiodevice;

public abstract class DeviceListener implements com.evralin.mode.ModeProvider {
}
