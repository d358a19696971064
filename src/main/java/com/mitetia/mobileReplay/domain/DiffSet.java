/*
 * Describes one capture for the diff sets file: its scale, size, time, whether it is shown whole,
 * and its changed regions. It is filled through the setters and addDiff, then serialized by Gson
 * from its private fields.
 */
package com.mitetia.mobileReplay.domain;

import java.util.ArrayList;
import java.util.List;

/** The regions that changed in one capture, with the capture's size and time. */
public class DiffSet {
    private float scaleFactor;
    private int width;
    private int height;
    private long timestamp;
    private boolean fullScreen;
    /**
     * Starts empty so addDiff needs no setup; regions keep the order in which they were added.
     */
    private List<ImageDiff> diffs = new ArrayList<>();

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void addDiff(ImageDiff diff) {
        diffs.add(diff);
    }
}
