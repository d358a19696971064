/*
 * Supplies image-diff parameters: the side of a square region sized from the default display, and
 * a fixed tolerance of zero. The region size is measured on the first request and cached in a
 * field, with Integer.MIN_VALUE marking it as not yet measured.
 */
package com.mitetia.mobileReplay.imageDiff;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class DefaultDiffingParamStrategy implements DiffingParamStrategy {

    private WindowManager windowManager;
    private int regionSize = Integer.MIN_VALUE;

    public DefaultDiffingParamStrategy(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    protected int determineRegionSize() {
        Display display = windowManager.getDefaultDisplay();
        int width;
        int height;

        // Display.getSize exists from API level 13; older releases fall back to getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            Point screenSize = new Point();
            display.getSize(screenSize);
            width = screenSize.x;
            height = screenSize.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }

        // Side length of a square region covering 1% of the screen area
        int possibleRegionSize = (int) Math.round(Math.sqrt((width * height) * .01f));
        Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.CAPTURE,
                String.format("Calculating diff region size for %d x %d => %d", width, height, possibleRegionSize));

        // For 1080 x 1920, 2073600 pixels times 0.01 gives 20736, whose square root rounds to 144.
        return possibleRegionSize;
    }

    @Override
    public int getDiffRegionSize() {
        if (regionSize == Integer.MIN_VALUE) {
            regionSize = determineRegionSize();
        }
        return regionSize;
    }

    @Override
    public int getTolerance() {
        return 0;
    }
}
