/*
 * Mutable settings bean with a 2D detection threshold and flags for sound and vibration.
 */
package it.dralefen.sdk;

/**
 * Settings of a lens: the score an image match needs, and whether a detection sounds or vibrates.
 */
public class DralefenLensSettings {

    /**
     * An int score; the code sets no range for it, and it starts at Java's default of 0.
     */
    private int detectionThreshold2d;
    private boolean soundEnabled;
    private boolean vibrationEnabled;

    public int getDetectionThreshold2d() {
        return detectionThreshold2d;
    }

    public void setDetectionThreshold2d(int detectionThreshold2d) {
        this.detectionThreshold2d = detectionThreshold2d;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }
}
