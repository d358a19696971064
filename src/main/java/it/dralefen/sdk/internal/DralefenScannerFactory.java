/*
 * Builds a scanner for a lens id by checking the configuration from ConfigManager in two steps:
 * the id must map to a LensSpec, and that spec's workflow id must map to a Workflow. Only when
 * both lookups succeed does it create a DralefenScannerImpl with a sound notification controller
 * for the lens settings. It then registers each detector that DetectorFactory returns for that
 * lens. Any failed check yields null rather than an exception, so callers must handle a null
 * scanner.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenLensSettings;
import it.dralefen.sdk.DralefenScanner;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.config.Config;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.config.LensSpec;
import it.dralefen.sdk.internal.lens.DetectorFactory;
import it.dralefen.sdk.internal.lens.LocalDetectorNotificationController;
import it.dralefen.sdk.internal.lens.DralefenDetector;

import java.util.List;
import java.util.Map;

public class DralefenScannerFactory {

    private final ConfigManager configManager;
    private final DetectorFactory detectorFactory;
    private final EventReporter eventReporter;

    public DralefenScannerFactory(ConfigManager configManager, DetectorFactory detectorFactory, EventReporter eventReporter) {
        // assert statements only check when the JVM runs with assertions enabled; otherwise null
        // collaborators are stored without complaint.
        assert configManager != null;
        assert detectorFactory != null;
        assert eventReporter != null;

        this.configManager = configManager;
        this.detectorFactory = detectorFactory;
        this.eventReporter = eventReporter;
    }

    DralefenScanner createScanner(DralefenSessionInternal session,
                               Camera camera,
                               Context context,
                               DralefenLensSettings lensSettings,
                               String lensId) {
        // A null context or an empty lens id fails early, before the config is read.
        if (context == null || TextUtils.isEmpty(lensId)) {
            return null;
        }
        // validate lensId
        LensSpec lensSpec = findLensSpec(lensId);
        if (lensSpec == null) return null;

        // validate workflow
        Workflow workflow = findWorkflow(lensSpec);
        if (workflow == null) return null;

        return createScannerImpl(session, camera, context, lensSettings, lensId, workflow);
    }

    private DralefenScanner createScannerImpl(DralefenSessionInternal session,
                                           Camera camera,
                                           Context context,
                                           DralefenLensSettings lensSettings,
                                           String lensId,
                                           Workflow workflow) {
        // The controller is built with the local-detect sound resource; the scanner initialises it
        // in resume and releases it in suspend.
        LocalDetectorNotificationController detectorNotificationController
                = new LocalDetectorNotificationController(context, R.raw.sound_local_detect, lensSettings);
        DralefenScannerImpl scanner = new DralefenScannerImpl(session, camera,
                detectorNotificationController,
                lensId,
                workflow,
                eventReporter);
        // Detectors are added in the order the factory returns them.
        for(DralefenDetector detector : getDetectors(lensSettings, lensId)){
            scanner.addDetector(detector);
        }
        return scanner;
    }

    /**
     * The no-argument constructor leaves all collaborators null; findLensSpec and findWorkflow
     * check for a null configManager and return null in that case.
     */
    private DralefenScannerFactory(){
        configManager = null;
        detectorFactory = null;
        eventReporter = null;
    }

    private List<DralefenDetector> getDetectors(DralefenLensSettings dralefenLensSettings, String lensId) {
        return detectorFactory.getDetectorsFromLensId(dralefenLensSettings, lensId);
    }

    /**
     * Returns null when the manager, its config or the lens map is absent, or when the id has no
     * entry in the map.
     */
    private LensSpec findLensSpec(String lensId) {
        if (configManager != null) {
            Config config = configManager.getConfig();
            if (config != null) {
                Map<String, LensSpec> lensSpecs = config.getLensSpecs();
                if (lensSpecs != null) {
                    return lensSpecs.get(lensId);
                }
            }
        }
        return null;
    }

    private Workflow findWorkflow(LensSpec lensSpec) {
        // An empty workflow id on the spec rejects the lens without reading the config. The config
        // is fetched again here rather than reused from findLensSpec.
        String workflowId = lensSpec.getWorkflow();
        if (TextUtils.isEmpty(workflowId)) return null;
        if (configManager != null) {
            Config config = configManager.getConfig();
            if (config != null) {
                Map<String, Workflow> workflows = config.getWorkflows();
                if (workflows != null) {
                   return workflows.get(workflowId);
                }
            }
        }
        return null;
    }
}
