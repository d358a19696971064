/*
 * Callbacks a workflow task uses to report each parsed message, its successful end, or a failure
 * with a list of errors.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.exception.DralefenError;

import java.util.List;

interface DralefenWorkflowTaskListener {

    void onMessageReceived(DralefenWorkflowTask task, DralefenWorkflowTaskMessage message);
    void onSuccess(DralefenWorkflowTask task);
    void onFailure(DralefenWorkflowTask task, List<DralefenError> errors);
}
