package app.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;

/**
 * Turns sensor readings into step events. With the accelerometer (sensor type 1, "soft mode") a
 * step is a rise of the acceleration magnitude above a threshold set by the sensitivity, at most
 * one per 250 ms (the sensitivity is that threshold in m/s²); with a step counter (19) or step detector (18) the hardware count is passed on.
 */
public class SoftStepEngine {

    /** One reading's worth of steps. time and duration are the ms since the previous event. */
    public static class StepEvent {
        public int steps;
        public int counter;
        public int time;
        public int duration;
        public int type;
        public int delayTime;
        public int totalTime;

        public StepEvent(int steps, int counter, int time, int duration, int type) {
            this.steps = steps;
            this.counter = counter;
            this.time = time;
            this.duration = duration;
            this.type = type;
        }
    }

    private static final long MIN_STEP_INTERVAL_MS = 250L;
    private static final float GRAVITY_SMOOTHING = 0.9f;

    private int sensorType = 0;
    private float sensitivity = 2.96f;
    private boolean autoCalibrate = true;

    private float gravity = SensorManagerGravity.EARTH;
    private boolean aboveThreshold = false;
    private float peakSum = 0f;
    private int peakCount = 0;
    private long lastStepTime = 0L;
    private long lastEventTime = 0L;
    private int softCount = 0;
    private int lastCounter = -1;

    /** Standard gravity, kept here so the engine reads without a SensorManager instance. */
    private static final class SensorManagerGravity {
        static final float EARTH = 9.80665f;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    /** The rise above gravity, in m/s², that makes a step; a value of 0 or less is ignored. */
    public void setSensitivity(float sensitivity) {
        if (sensitivity > 0f) {
            this.sensitivity = sensitivity;
        }
    }

    public void setAutoCalibrate(boolean autoCalibrate) {
        this.autoCalibrate = autoCalibrate;
    }

    public boolean isSoftMode() {
        return sensorType == Sensor.TYPE_ACCELEROMETER;
    }

    /** The rise above gravity a step needs. */
    private float threshold() {
        float base = sensitivity;
        if (autoCalibrate && peakCount >= 10) {
            // Calibrated to the walker: half the mean peak, never above the base threshold.
            return Math.min(base, Math.max(0.5f, peakSum / peakCount / 2f));
        }
        return base;
    }

    private int sinceLastEvent(long now) {
        int elapsed = lastEventTime == 0L ? 0 : (int) (now - lastEventTime);
        lastEventTime = now;
        return elapsed;
    }

    /** An accelerometer reading; a step event when it completes a step, else null. */
    public StepEvent detectSoftStep(Sensor sensor, SensorEvent event) {
        if (sensor == null || sensor.getType() != Sensor.TYPE_ACCELEROMETER || event.values.length < 3) {
            return null;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        gravity = GRAVITY_SMOOTHING * gravity + (1f - GRAVITY_SMOOTHING) * magnitude;
        float linear = magnitude - gravity;
        long now = SystemClock.elapsedRealtime();
        if (!aboveThreshold && linear > threshold()) {
            aboveThreshold = true;
            if (now - lastStepTime >= MIN_STEP_INTERVAL_MS) {
                lastStepTime = now;
                softCount++;
                peakSum += linear;
                peakCount++;
                int elapsed = sinceLastEvent(now);
                // No counter (-1): the event carries one step to credit directly.
                return new StepEvent(1, -1, elapsed, elapsed, Sensor.TYPE_ACCELEROMETER);
            }
        } else if (aboveThreshold && linear < threshold() / 2f) {
            aboveThreshold = false;
        }
        return null;
    }

    /** A step counter or step detector reading as a step event. */
    public StepEvent readHardStep(Sensor sensor, SensorEvent event) {
        if (sensor == null || event.values.length < 1) {
            return null;
        }
        long now = SystemClock.elapsedRealtime();
        if (sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            int elapsed = sinceLastEvent(now);
            // The counter is cumulative since boot; steps is the rise since the last reading.
            int counter = getRealCount(event);
            int steps = lastCounter < 0 ? 0 : counter - lastCounter;
            lastCounter = counter;
            return new StepEvent(steps, counter, elapsed, elapsed, Sensor.TYPE_STEP_COUNTER);
        }
        if (sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            int elapsed = sinceLastEvent(now);
            return new StepEvent(1, -1, elapsed, elapsed, Sensor.TYPE_STEP_DETECTOR);
        }
        return null;
    }

    public int getRealCount(SensorEvent event) {
        return event.values.length > 0 ? (int) event.values[0] : 0;
    }

    /** A line for the soft-step log: steps so far, threshold and gravity estimate. */
    public String getStatusText(Context context) {
        return "soft steps " + softCount + ", threshold " + threshold() + ", gravity " + gravity
                + ", sensitivity " + sensitivity;
    }
}
