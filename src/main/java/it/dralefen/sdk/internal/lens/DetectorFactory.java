/*
 * Turns a lens id into the list of local detectors that the current config asks for. It reads the
 * lens spec from the ConfigManager's config and maps each local detector name to a new detector
 * instance. The barcode detector uses the context passed in at construction, and the image match
 * detector uses the catalog synchronizer.
 */
package it.dralefen.sdk.internal.lens;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.vision.barcode.Barcode;

import it.dralefen.sdk.DralefenLensSettings;
import it.dralefen.sdk.internal.CatalogSynchronizer;
import it.dralefen.sdk.internal.config.Config;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.config.LensSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class DetectorFactory {

    private final Context context;
    private final ConfigManager configManager;
    private final CatalogSynchronizer catalogSynchronizer;

    public DetectorFactory(Context context, ConfigManager configManager,
                           CatalogSynchronizer catalogSynchronizer) {
        assert context != null;
        assert configManager != null;
        assert catalogSynchronizer != null;

        this.context = context;
        this.configManager = configManager;
        this.catalogSynchronizer = catalogSynchronizer;
    }

    /**
     * Never returns null: an empty lens id, missing config, missing lens spec or missing detector
     * list all yield an empty list. Names are handled in list order and each one builds a new
     * instance, so a name listed twice gives two detectors.
     */
    public List<DralefenDetector> getDetectorsFromLensId(@Nullable DralefenLensSettings lensSettings,
                                                      String lensId) {

        List<DralefenDetector> detectors = new ArrayList<>();

        if (configManager != null && context != null && !TextUtils.isEmpty(lensId)) {

            Config config = configManager.getConfig();

            if (config != null) {

                Map<String, LensSpec> lensSpecs = config.getLensSpecs();

                if (lensSpecs != null) {

                    LensSpec lensSpec = lensSpecs.get(lensId);

                    if (lensSpec != null) {

                        List<String> detectorNames = lensSpec.getLocalDetectors();

                        if (detectorNames != null) {

                            for (String name : detectorNames) {

                                DralefenDetector detector = null;

                                if (name != null) {

                                    // Only the "1D" and "2D" names produce detectors; null or
                                    // unrecognized names leave detector null and are skipped
                                    // below.
                                    switch (name) {
                                        case DETECTOR_TYPE_1D:
                                            // Barcode detection is set up for every format the
                                            // barcode library supports.
                                            detector = new DralefenBarcodeDetector(context, Barcode.ALL_FORMATS);
                                            break;
                                        case DETECTOR_TYPE_2D:
                                            detector = new DralefenImageMatchDetector(catalogSynchronizer,
                                                    lensSettings != null ? lensSettings : new DralefenLensSettings());
                                        default:
                                            break;
                                    }
                                }

                                if (detector != null) {

                                    detectors.add(detector);
                                }
                            }
                        }
                    }
                }
            }
        }

        return detectors;
    }

    /**
     * These must stay compile-time constants because the switch above uses them as case labels.
     */
    private static final String DETECTOR_TYPE_1D = "1D";
    private static final String DETECTOR_TYPE_2D = "2D";
}
