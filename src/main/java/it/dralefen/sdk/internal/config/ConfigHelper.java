/*
 * Answers read-only lookups against the Config that ConfigManager currently holds. Each call
 * fetches the config again, so it sees the effects of setConfig and reset. Each method returns
 * null or false for an empty argument, a missing config, a missing map or an unknown key. The
 * lookups chain together: a lens id gives a workflow id through getWorkflowIdFromLensId, and that
 * id gives the workflow's "ws" endpoint through getWorkflowEndpointFromWorkflowId.
 */
package it.dralefen.sdk.internal.config;

import android.text.TextUtils;

import it.dralefen.sdk.internal.MappingSpec;
import it.dralefen.sdk.internal.Workflow;

import java.util.Map;

public class ConfigHelper {

    private final ConfigManager configManager;

    public ConfigHelper(ConfigManager configManager) {
        // The assert runs only when assertions are enabled, which is why several methods check
        // configManager for null again.
        assert(configManager != null);
        this.configManager = configManager;
    }

    public MappingSpec getMappingSpecFromMappingId(String mappingId) {
        MappingSpec result = null;

        if (!TextUtils.isEmpty(mappingId)) {
            Config config = configManager.getConfig();

            if (config != null) {

                Map<String, MappingSpec> mappingSpecMap = config.getMappingSpecs();

                if (mappingSpecMap != null) {
                    result = mappingSpecMap.get(mappingId);
                }

            }

        }

        return result;
    }

    /**
     * Returns only the endpoint stored under the "ws" key of the workflow's endpoints map. An
     * unknown workflow id, or a workflow without that key, gives null.
     */
    public String getWorkflowEndpointFromWorkflowId(String workflowId) {
        String result = null;

        if (!TextUtils.isEmpty(workflowId) && configManager != null) {
            Config config = configManager.getConfig();
            if (config != null) {

                Map<String, Workflow> workflowMap = config.getWorkflows();
                if (workflowMap != null) {

                    Workflow workflow = workflowMap.get(workflowId);
                    if (workflow != null) {

                        Map<String, String> endpointsMap = workflow.getEndpoints();
                        if (endpointsMap != null) {

                            result = endpointsMap.get("ws");

                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the workflow id that the lens spec recorded, not a Workflow object. That id can be
     * passed to getWorkflowEndpointFromWorkflowId.
     */
    public String getWorkflowIdFromLensId(String lensId) {
        String result = null;

        if (!TextUtils.isEmpty(lensId) && configManager != null) {
            Config config = configManager.getConfig();

            if (config != null) {
                Map<String, LensSpec> lensSpecMap = config.getLensSpecs();

                if (lensSpecMap != null) {
                    LensSpec lensSpec = lensSpecMap.get(lensId);

                    if (lensSpec != null) {
                        result = lensSpec.getWorkflow();
                    }

                }
            }
        }

        return result;
    }

    /**
     * Scans the workflows linearly by exact name match and stops at the first hit. The map is a
     * HashMap, so when two workflows share a name, which id comes back is not fixed.
     */
    public String getWorkflowIdFromName(String workflowName) {
        String result = null;

        if (!TextUtils.isEmpty(workflowName) && configManager != null) {
            Config config = configManager.getConfig();

            if (config != null) {
                Map<String, Workflow> workflows = config.getWorkflows();

                if (workflows != null) {

                    for (Workflow workflow : workflows.values()) {

                        if (workflow.getName().equals(workflowName)) {
                            result = workflow.getId();
                            break;
                        }

                    }
                }
            }
        }

        return result;
    }

    /**
     * A lens id is valid only when it is a key of the current config's lens-spec map. With no
     * config loaded, every id is invalid.
     */
    public boolean isValidLensId(String lensId) {
        boolean isValid = false;

        if (!TextUtils.isEmpty(lensId) && configManager != null) {
            Config config = configManager.getConfig();

            if (config != null) {
                Map<String, LensSpec> lensSpecMap = config.getLensSpecs();

                if (lensSpecMap != null) {
                    LensSpec lensSpec = lensSpecMap.get(lensId);

                    isValid = lensSpec != null;
                }
            }
        }

        return isValid;
    }

}
