/*
 * Describes one lens: its id, fixed at construction, a local detection mode that starts as
 * CONTINUOUS, a list of local detector names and the id of the workflow it uses.
 * ConfigDeserializer creates it with the id, and ConfigHelper reads the workflow field.
 */
package it.dralefen.sdk.internal.config;

import it.dralefen.sdk.DralefenOptions;

import java.util.List;

public class LensSpec {

    private String lensID;
    private DralefenOptions.LensLocalDetectionMode localDetectionMode = DralefenOptions.LensLocalDetectionMode.CONTINUOUS;
    private List<String> localDetectors;
    /**
     * Holds a workflow id, not a name. ConfigHelper.getWorkflowIdFromLensId returns it as-is.
     */
    private String workflow;

    public LensSpec(String lensId) {
        this.lensID = lensId;
    }

    public String getLensID() {
        return lensID;
    }

    public DralefenOptions.LensLocalDetectionMode getLocalDetectionMode() {
        return localDetectionMode;
    }

    public List<String> getLocalDetectors() {
        return localDetectors;
    }

    public String getWorkflow() {
        return workflow;
    }

    public void setLocalDetectionMode(DralefenOptions.LensLocalDetectionMode localDetectionMode) {
        this.localDetectionMode = localDetectionMode;
    }

    public void setLocalDetectors(List<String> localDetectors) {
        this.localDetectors = localDetectors;
    }

    public void setWorkflow(String workflow) {
        this.workflow = workflow;
    }

    /**
     * Being private, this constructor leaves only the id-taking constructor to other classes, so
     * each LensSpec they build has its lens id set.
     */
    private LensSpec() {
        // Not valid constructor
    }

}
