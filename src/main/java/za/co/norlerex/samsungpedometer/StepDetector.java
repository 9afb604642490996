package za.co.norlerex.samsungpedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Listens to the device's step-detector sensor, which sends one event per step, and passes each
 * step on to its StepListener.
 */
public class StepDetector implements SensorEventListener {

    private final StepListener stepListener;

    public StepDetector(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The step detector sends one event per step, so the event's values are not read; every
        // event counts as exactly one step.
        stepListener.onStep();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
