/*
 * Turns accelerometer and magnetometer readings into device-orientation events for one session.
 * Each sensor callback stores a copy of the latest vector for its sensor type. Once both vectors
 * exist, every callback computes a rotation matrix and the orientation angles from them. The first
 * result is published at once. After that, results are examined at most every 500 ms and published
 * only when azimuth, pitch or roll has moved at least 10 degrees from the last examined result.
 * Published angles are in degrees, with azimuth and pitch negated.
 */
package com.mitetia.mobileReplay.recorder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.mitetia.mobileReplay.domain.OrientationEventData;
import com.mitetia.mobileReplay.domain.SessionEvent;

import java.util.Date;

public class FsOrientationEventListener implements SensorEventListener {
    /**
     * Size of the 3×3 rotation matrix that getRotationMatrix fills.
     */
    private final static int MATRIX_SIZE = 9;

    private float[] accelerometerValues;
    private float[] magneticValues;
    /**
     * Long.MIN_VALUE marks that no orientation has been handled yet, so the next result is
     * published unconditionally.
     */
    private long timestamp = Long.MIN_VALUE;
    /**
     * Baseline angles in radians, replaced at every examined result, not only at published ones.
     */
    private double currentAzimuth;
    private double currentPitch;
    private double currentRoll;

    private EventPublisher eventPublisher;
    private String sessionGroupId;
    private String sessionId;

    public FsOrientationEventListener(String sessionGroupId, String sessionId, EventPublisher eventPublisher){
        this.eventPublisher = eventPublisher;
        this.sessionGroupId = sessionGroupId;
        this.sessionId = sessionId;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Cloned so the stored values don't depend on the event's array after the callback
                // returns.
                accelerometerValues = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magneticValues = event.values.clone();
                break;
        }
        if (magneticValues != null && accelerometerValues != null) {
            captureOrientation();
        }
    }

    private void captureOrientation() {
        float[] R = new float[MATRIX_SIZE];
        // Passing null for the inclination matrix skips computing it, since only R is used.
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues);
        float values[] = new float[3];
        SensorManager.getOrientation(R, values);
        onOrientationEvent(values);
    }



    private void onOrientationEvent(float values[]) {
        long currentTimestamp = new Date().getTime();
        if (this.timestamp == Long.MIN_VALUE) {
            this.timestamp = new Date().getTime();
            this.currentAzimuth = values[0];
            this.currentPitch = values[1];
            this.currentRoll = values[2];
            publishOrientation(currentTimestamp, values);
        } else {
            // Results within 500 ms of the last examined one are dropped without touching the
            // baseline.
            if (currentTimestamp - this.timestamp >= 500) {
                double azimuth = values[0], pitch = values[1], roll = values[2];

                // Example: baseline azimuth 0.0 rad and new azimuth 0.2 rad; 0.2 is at least 10°
                // (about 0.1745 rad), so the event is published.
                if (isSignificantChange(currentAzimuth, azimuth)
                        | isSignificantChange(currentPitch, pitch)
                        | isSignificantChange(currentRoll, roll)) {
                    publishOrientation(currentTimestamp, values);
                }
                // The baseline moves even when nothing was published, so a slow turn of 5° per
                // examined step never reaches the 10° threshold.
                this.timestamp = new Date().getTime();
                this.currentAzimuth = values[0];
                this.currentPitch = values[1];
                this.currentRoll = values[2];
            }
        }

    }

    private void publishOrientation(long currentTime, float values[]) {

        // Example: 1.5708 rad converts to about 90.0 degrees.
        double azimuth = radiansToDegrees(values[0]);
        double pitch = radiansToDegrees(values[1]);
        double roll = radiansToDegrees(values[2]);

        // azimuth and pitch are published negated
        OrientationEventData orientationEventData = new OrientationEventData(-azimuth, -pitch, roll);

        SessionEvent<OrientationEventData> sessionEvent = new SessionEvent<OrientationEventData>(orientationEventData, currentTime);
        eventPublisher.publishSessionEvent(sessionGroupId, sessionId, sessionEvent);
    }


    private static double degreesToRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    private static double radiansToDegrees(double radians) {
        return radians * 180 / Math.PI;
    }

    private static boolean isSignificantChange(double current, double next) {
        return Math.abs(current - next) >= degreesToRadians(10.0D);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
