/*
 * Callback that DeviceChangeListener implements to receive an OutputEventDispatcher on a device
 * change.
 */
package com.evralin.audioengine.packet;

import com.evralin.audioengine.audiodevice.OutputEventDispatcher;

public interface AudioDeviceListener {
    public void onDeviceChanged( OutputEventDispatcher evtDispatcher );
}
