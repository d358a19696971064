/*
 * Controls one scanner: its lens and session, suspend state and camera preview callback.
 */
package it.dralefen.sdk;

import android.hardware.Camera;

public interface DralefenScanner {
    String getLensId();
    DralefenSession getSession();

    boolean isSuspended();
    void resume();
    void suspend();

    void setPreviewCallback(Camera.PreviewCallback callback);
}
