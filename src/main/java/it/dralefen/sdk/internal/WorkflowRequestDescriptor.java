/*
 * Analytics descriptors for workflow execution requests under the "Workflow Request" category,
 * with one action for a queued request and one for an error.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

class WorkflowRequestDescriptor extends BaseEventDescriptor {

    protected WorkflowRequestDescriptor(String action) {
        super(action);
    }

    static WorkflowRequestDescriptor forQueryError() {
        return new WorkflowRequestDescriptor("Workflow Execution Request - error");
    }

    static WorkflowRequestDescriptor forQueued() {
        return new WorkflowRequestDescriptor("Workflow Execution Request - queued");
    }

    @Override
    public String getCategory() {
        return "Workflow Request";
    }
}
