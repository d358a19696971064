/*
 * Runs a list of local detectors on one camera frame off the main thread and delivers their merged
 * results to a listener. processFrameData starts the task at most once. doInBackground calls each
 * detector in list order and collects the non-empty outputs, and onPostExecute hands the list to
 * the listener on the main thread.
 */
package it.dralefen.sdk.internal.lens;

import android.os.AsyncTask;

import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.List;

public class LocalDetectorTask extends AsyncTask<byte[], Void, List<DetectorResult>> {

    private static final String TAG = "Dralefen.Detection";

    private final List<DralefenDetector> detectors;
    private final byte[] data;
    private final LocalDetectorResultListener listener;
    private final int width;
    private final int height;
    private boolean hasBeenExecuted;

    public LocalDetectorTask(List<DralefenDetector> detectors,
                             LocalDetectorResultListener listener,
                             byte[] data,
                             int width,
                             int height) {

        this.data = data;
        this.detectors = detectors;
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    public boolean hasBeenExecuted() {
        return hasBeenExecuted;
    }

    public void processFrameData() {

        Logging.getInstance().d(TAG, "processFrameData");

        // The flag guards against a second execute, which AsyncTask rejects with an exception once
        // a task has started.
        if (!hasBeenExecuted) {
            hasBeenExecuted = true;
            this.execute(data);
        }
    }

    @Override
    protected List<DetectorResult> doInBackground(byte[]... datas) {

        Logging.getInstance().d(TAG, "doInBackground");

        // Stays null when no detector finds anything, so listeners receive null rather than an
        // empty list.
        List<DetectorResult> detectorResults = null;

        if (datas != null && datas.length > 0 && detectors != null) {

            /*
             * Only the first byte array of data is used.
             */
            for (DralefenDetector detector : detectors) {

                List<DetectorResult> result = detector.getDetectorResultsFromFrameData(datas[0], width, height);

                if (result != null &&
                    !result.isEmpty()) {

                    if (detectorResults == null) {
                        detectorResults = new ArrayList<>();
                    }

                    detectorResults.addAll(result);
                }
            }
        }

        return detectorResults;
    }

    @Override
    protected void onPostExecute(List<DetectorResult> detectorResults) {

        Logging.getInstance().d(TAG, "onPostExecute");

        // The listener is called even when the result is null.
        if (listener != null) {
            listener.onLocalDetectorResultsReceived(detectorResults);
        }
    }
}
