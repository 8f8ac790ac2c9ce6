/*
 * Watches the device proximity sensor and tells one ProximityListener when readings cross between
 * near and far. setEnabled(true) registers for sensor events, and setEnabled(false) or release
 * unregisters. onSensorChanged classifies each reading and calls the listener only when the
 * classification changes.
 */
package com.evralin.android.telephony;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evralin.utils.logger.Logger;

public class ProximitySensorMonitor implements SensorEventListener {

    private static final Logger log = Logger.getClassLogger(ProximitySensorMonitor.class);
    /**
     * Holds the last classification and starts false. The first far reading therefore fires onFar,
     * and a first near reading fires nothing.
     */
    private boolean far;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private Context context;
    private ProximityListener listener;

    public ProximitySensorMonitor(Context context) {
        this.context = context;
    }
    public void setEnabled(boolean enabled) {

        if (enabled) {
            sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
            // A device with no proximity sensor gets no registration, so the listener is never
            // called.
            if (proximitySensor != null) {
                // Register the listener:
                log.debug("Max proximity range " + proximitySensor.getMaximumRange());
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else {
            // Release the listener:
            if (sensorManager != null) {
                if (proximitySensor != null) {
                    sensorManager.unregisterListener(this, proximitySensor);
                }
            }
        }
    }
    private boolean isFar(SensorEvent event) {
        boolean bFar = false;
        float distance = event.values[0];
        // A reading counts as far at 20% or more of the sensor's maximum range. With a maximum of
        // 5.0, a reading of 1.0 or more is far and 0.5 is near.
        if (distance >= proximitySensor.getMaximumRange() * 0.2) {
            bFar = true;
        }
        log.debug("Proximity sensor value: " + distance + ", Considered " + (bFar ? "Far" : "Near"));
        return bFar;
    }
    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // With no listener set, readings are dropped and far is not updated. The first reading
        // after setListener is therefore compared with whatever state was recorded earlier.
        if (listener == null) {
            return;
        }
        boolean wasFar = far;
        far = isFar(event);
        if (far && !wasFar) {
            listener.onFar();
        } else if (!far && wasFar) {
            listener.onNear();
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    public void setListener(ProximityListener listener) {
        this.listener = listener;
    }
    /**
     * Unregisters and drops the context. Enabling this monitor again afterwards would have no
     * context to look up the sensor service, so a new monitor is needed.
     */
    public void release() {
        setEnabled(false);
        context = null;
    }

}
