/*
 * Start, stop and zoom calls; start and setZoom report success as a boolean.
 */
package it.dralefen.sdk;

/**
 * Controls of the camera behind a lens view.
 */
public interface DralefenCameraControls {

    boolean start();

    void stop();

    int getZoom();

    boolean setZoom(int zoom);
}
