/*
 * Reacts to device changes reported through AudioDeviceListener by pointing its owning AudioEngine
 * at the dispatcher's new output. AudioEngine constructs it and registers it with its
 * OutputAttacher.
 */
package com.evralin.audioengine;

import com.evralin.audioengine.packet.AudioDeviceListener;
import com.evralin.audioengine.audiodevice.OutputEventDispatcher;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

public class DeviceChangeListener extends BaseEventListener implements AudioDeviceListener {
    private final AudioEngine engine;

    public DeviceChangeListener( AudioEngine engine, EventSource2 evtSource ) {
        super( evtSource );
        this.engine = engine;
    }

    @Override
    public void onDeviceChanged( OutputEventDispatcher dispatcher ) {
       // Each list is emptied before its one new entry is added, so after any change inputDevices
       // holds only the packet queue's listener and outputDevices only the stream handler's.
       AudioEngine.inputDevicesOf( engine ).removeAllElements();
       AudioEngine.inputDevicesOf( engine ).addElement( dispatcher.output.getPacketQueue().getListener() );
       AudioEngine.outputDevicesOf( engine ).removeAllElements();
       AudioEngine.outputDevicesOf( engine ).addElement( dispatcher.output.getStreamHandler().getListener() );
       AudioEngine.audioManagerOf( engine ).setOutput( dispatcher.output );
    }
}
