/*
 * Adapts a TransportControl to the SimpleControl interface by forwarding start, stop and setActive
 * unchanged to the control given to the constructor.
 */
package com.evralin.audioengine.audiodevice;

public class DeviceControlWrapper implements com.evralin.mode.control.SimpleControl
{
  private final com.evralin.mode.control.TransportControl wrapped;
  public DeviceControlWrapper(com.evralin.mode.control.TransportControl control, com.evralin.mode.ModeProvider mode)
  {
    wrapped = control;
  }
  @Override
  public void start() { wrapped.start(); }
  @Override
  public void stop() { wrapped.stop(); }
  @Override
  public void setActive(boolean active) { wrapped.setActive(active); }
}
