package it.dralefen.sdk.internal.lens;

import java.util.List;

/**
 * A frame detector run by a LocalDetectorTask; each lens gets its own list from DetectorFactory.
 */
public interface DralefenDetector {

    /**
     * Returns a list of {@link DetectorResult} that is the result of running this detector against the provided image data.
     *
     * @param imgData the image data to run detection against
     * @return a list of {@link DetectorResult}
     */
    List<DetectorResult> getDetectorResultsFromFrameData(byte[] imgData, int frameWidth, int frameHeight);

    /**
     * Releases the internal resources used by this class.
     */
    void release();
}
