/*
 * Carries a VoiceInputOutput to AudioDeviceListener callbacks. dispatch ignores every event that
 * is not an AudioDeviceListener. For a listener, it passes this dispatcher to onDeviceChanged,
 * where the callback can read the public output field.
 */
package com.evralin.audioengine.audiodevice;

import com.evralin.audioengine.packet.AudioDeviceListener;
import com.evralin.events.Event;
import com.evralin.event.EventHandler;

public class OutputEventDispatcher extends EventHandler {
    private final OutputAttacher owner;
    public final VoiceInputOutput output;

    public OutputEventDispatcher(OutputAttacher owner, VoiceInputOutput output) {
        this.owner = owner;
        this.output = output;
    }

    @Override
    public void dispatch(Event event) {
        if (event instanceof AudioDeviceListener) {
            handleEvent((AudioDeviceListener) event);
        }
    }

    public void handleEvent(AudioDeviceListener callback) {
        callback.onDeviceChanged(this);
    }
}
