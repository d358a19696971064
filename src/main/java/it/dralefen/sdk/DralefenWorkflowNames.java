/*
 * Holds the workflow identifiers as string constants, each sharing the "dralefen." prefix; the
 * class has no instance state.
 */
package it.dralefen.sdk;

public class DralefenWorkflowNames {
    public static final String WORKFLOW_FIND_SIMILAR = "dralefen.FS";
    public static final String WORKFLOW_2D = "dralefen.2D";
    public static final String WORKFLOW_3D = "dralefen.3D";
    public static final String WORKFLOW_1D = "dralefen.1D";
    public static final String WORKFLOW_UNIVERSAL = "dralefen.universal";
}
