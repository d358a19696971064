/*
 * Gives feedback for local detections: a short sound and a vibration according to the lens
 * settings, and the on-screen position of each detection sent to a listener. init must run before
 * playNotification for the sound to play, since it creates the SoundPool and loads the sound
 * resource; onLoadComplete then marks it ready. release tears the pool down, and init would have
 * to be called again to restore sound. Vibration needs no setup and works whatever the sound
 * state.
 */
package it.dralefen.sdk.internal.lens;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import it.dralefen.sdk.DralefenLensSettings;
import it.dralefen.sdk.internal.LocalDetectorNotificationListener;

public class LocalDetectorNotificationController implements SoundPool.OnLoadCompleteListener {

    private static final int DURATION_MS_VIBRATE = 100;
    private static final int MAX_STREAMS = 1;

    private final Context context;
    private final AudioManager audioManager;
    private final DralefenLensSettings lensSettings;
    private final Vibrator vibrator;
    /**
     * Raw resource of the notification sound; it must be non-null when sound is enabled, because
     * loading unboxes it.
     */
    private final Integer resId;
    private SoundPool soundPool;
    private int soundId;
    private boolean isReady;
    private int streamId;
    private LocalDetectorNotificationListener listener;

    public LocalDetectorNotificationController(Context context, Integer resId, DralefenLensSettings settings) {

        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.resId = resId;
        this.lensSettings = settings;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private SoundPool createSoundPool() {
        return new SoundPool.Builder()
                .setAudioAttributes(createAudioAttributes())
                .setMaxStreams(MAX_STREAMS)
                .build();
    }

    @SuppressWarnings("deprecation")
    private SoundPool createLegacySoundPool() {
        // The pre-Lollipop pool plays on the notification stream with a single stream.
        return new SoundPool(MAX_STREAMS, AudioManager.STREAM_NOTIFICATION, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private AudioAttributes createAudioAttributes() {
        return new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
    }

    private void loadSound() {
        if (context != null) {
            // Only called once soundPool exists; each load replaces soundId with the id of the
            // newly loaded sample.
            soundId = soundPool.load(context, resId, 1);
        }
    }

    private void vibrate() {

        // API 26 introduced more fine-grained control of vibrations
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(DURATION_MS_VIBRATE, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(DURATION_MS_VIBRATE);
        }
    }

    /**
     * Averages the corner points into one center, swapping x and y when the rotation is not a
     * multiple of 180 so the point matches the rotated image; the image size is swapped the same
     * way. For corners (0,0), (100,0), (100,50), (0,50) at rotation 90 with a 640x480 preview, the
     * sums give x 25 and y 50, x then becomes 480 - 25 = 455, and the listener gets (455, 50) in a
     * 480x640 image.
     */
    void notifyDetection(DetectorResult.DetectorResultType detectorType, PointF[] corners, int rotation, int previewWidth, int previewHeight) {
        // Nothing is reported without corners or without a listener.
        if (corners != null && corners.length > 0 &&
            listener != null) {

            boolean isRotated = rotation % 180 != 0;
            float cornerXSum = 0;
            float cornerYSum = 0;

            for (PointF corner : corners) {
                cornerXSum += (isRotated ? corner.y : corner.x);
                cornerYSum += (isRotated ? corner.x : corner.y);
            }

            float x = cornerXSum / corners.length;
            float y = cornerYSum / corners.length;

            // don't flip for 0 or 270 degrees
            switch (rotation % 360) {
                case 90:
                    x = previewHeight - x;
                    break;
                case 180:
                    y = previewHeight - y;
                    break;
                default:
                    break;
            }

            int imageWidth = isRotated ? previewHeight : previewWidth;
            int imageHeight = isRotated ? previewWidth : previewHeight;

            listener.onDetection(detectorType, (int) x, (int) y, imageWidth, imageHeight);
        }
    }

    public void init() {

        if (lensSettings.isSoundEnabled()) {

            soundPool = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? createSoundPool() : createLegacySoundPool();
            this.soundPool.setOnLoadCompleteListener(this);
            loadSound();
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        isReady = true;
    }

    public void playNotification() {

        if (lensSettings.isSoundEnabled() &&
            isReady &&
            soundPool != null) {

            // Volume follows the current notification stream volume, used for both channels; the
            // sound plays once at normal rate.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            streamId = soundPool.play(soundId, currentVolume, currentVolume, MAX_STREAMS, 0, 1);
            loadSound();
        }

        if (lensSettings.isVibrationEnabled()) {
            vibrate();
        }
    }

    public void release() {
        if (soundPool != null) {
            isReady = false;
            // Stops the last started stream before releasing; clearing isReady keeps
            // playNotification silent until init loads the sound again.
            soundPool.stop(streamId);
            soundPool.release();
            soundPool = null;
        }
    }

    public void setLocalDetectorNotificationCallback(LocalDetectorNotificationListener listener) {
        this.listener = listener;
    }
}
