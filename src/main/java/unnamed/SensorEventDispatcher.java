/*
 * Adapts SensorEventListener to two abstract hooks: sensor events pass through unchanged, while
 * accuracy changes pass only the sensor and drop the accuracy value.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public abstract class SensorEventDispatcher implements SensorEventListener {
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        handleAccuracy(sensor);
    }

    public abstract void handleAccuracy(Sensor sensor);

    @Override
    public final void onSensorChanged(SensorEvent event) {
        handleSensorEvent(event);
    }

    public abstract void handleSensorEvent(SensorEvent event);
}
