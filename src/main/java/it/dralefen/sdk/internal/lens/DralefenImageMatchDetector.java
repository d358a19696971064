/*
 * Matches camera frames against the image catalogs provided by the CatalogSynchronizer. The
 * matcher is built from every catalog path on the first frame when no sync is running. It is
 * discarded while a sync runs, so the next frame after the sync rebuilds it from the new catalogs.
 * A match becomes a result only when it meets the lens's 2D detection threshold and carries
 * metadata.
 */
package it.dralefen.sdk.internal.lens;

import android.text.TextUtils;

import it.dralefen.sdk.DralefenLensSettings;
import it.dralefen.sdk.internal.CatalogSynchronizer;
import it.dralefen.sdk.internal.ImageMatch;
import it.dralefen.sdk.internal.DralefenMatcher;

import java.util.ArrayList;
import java.util.List;

public class DralefenImageMatchDetector implements DralefenDetector {
    private final CatalogSynchronizer catalogSynchronizer;
    private final DralefenLensSettings lensSettings;
    /**
     * Null before the first load, during a sync, and after release. Any of these makes the next
     * non-syncing frame rebuild it.
     */
    private DralefenMatcher dralefenMatcher;

    DralefenImageMatchDetector(CatalogSynchronizer catalogSynchronizer, DralefenLensSettings lensSettings) {
        // The check runs only when Java assertions are enabled.
        assert catalogSynchronizer != null;

        this.catalogSynchronizer = catalogSynchronizer;
        this.lensSettings = lensSettings;
    }

    /**
     * Empty paths are skipped. A merge that throws is ignored, so one failing catalog does not
     * stop the others. The matcher is initialized once, after all merges. With no paths it returns
     * false, the frame yields no results, and the load is retried on the next frame.
     */
    private boolean loadCatalogMatcher() {
        List<String> catalogPathList = catalogSynchronizer.getCatalogPaths();

        if (catalogPathList != null && !catalogPathList.isEmpty()) {
            dralefenMatcher = new DralefenMatcher();

            for (String catalogPath : catalogPathList) {
                if (TextUtils.isEmpty(catalogPath)) {
                    continue;
                }

                try {
                    if (dralefenMatcher != null) {
                        dralefenMatcher.merge_features(catalogPath);
                    } else {
                        break;
                    }
                } catch (Exception exception) {
                    // ignored
                }
            }

            if (dralefenMatcher != null) {
                dralefenMatcher.initialize();
                return true;
            }
        }

        return false;
    }

    @Override
    public List<DetectorResult> getDetectorResultsFromFrameData(byte[] imgData, int frameWidth, int frameHeight) {
        List<DetectorResult> detectorResultList = new ArrayList<>();

        // we don't try to run image match if we are getting a new catalog
        if (!catalogSynchronizer.isSyncing()) {
            if (dralefenMatcher == null) {
                boolean loaded = loadCatalogMatcher();

                if (!loaded) {
                    return detectorResultList;
                }
            }

            if (dralefenMatcher == null) {
                return detectorResultList;
            }
            // The raw frame bytes are matched with the dimensions given by the caller.
            ImageMatch[] imageMatchArray = dralefenMatcher.match(frameWidth, frameHeight, imgData);

            if (imageMatchArray != null && imageMatchArray.length > 0) {

                for (ImageMatch imageMatch : imageMatchArray) {
                    // TODO we could add this logic to ImageMatchDetectorResult, with some info coming either from imageMatch or lensSettings, as needed
                    if (imageMatch != null && imageMatch.match_score >= lensSettings.getDetectionThreshold2d() && !TextUtils.isEmpty(imageMatch.meta_data)) {
                        // For example, with a threshold of 50, a match scoring 49 is dropped and
                        // one scoring 50 is kept. Its metadata and corners go into the result, and
                        // the corners are later used for the notification overlay.
                        detectorResultList.add(new ImageMatchDetectorResult(imageMatch.meta_data, imageMatch.corners));
                    }
                }
            }
        } else {
            // Resets and drops the matcher during a sync so that the stale catalogs are never
            // matched.
            if (dralefenMatcher != null) {
                dralefenMatcher.reset();
                dralefenMatcher = null;
            }
        }

        return detectorResultList;
    }

    /**
     * Releases the internal resources used by this class.
     */
    @Override
    public void release() {
        // Only drops the reference. A later frame would rebuild the matcher through
        // loadCatalogMatcher.
        dralefenMatcher = null;
    }
}
