/*
 * A cancellable task, started with the listener that receives its outcome.
 */
package it.dralefen.sdk.internal;

interface DralefenWorkflowTask {

    void start(DralefenWorkflowTaskListener listener);
    void cancel();
}
