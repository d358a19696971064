/*
 * Base for deferred fragment builders. A stub holds a view model, an event delegate, an optional
 * arguments bundle and an optional LabsManager. Each subclass's createFragment makes a new
 * fragment and passes it to configure, which hands all four to that fragment.
 */
package it.dralefen.sdk.internal;

import android.os.Bundle;

import androidx.annotation.NonNull;

abstract class DralefenLayerFragmentStub
{
    private final DralefenBaseLayerViewModel viewModel;
    private final DralefenLayerEventDelegate eventDelegate;
    private final Bundle arguments;
    /**
     * Not set by any constructor. setLabsManager must run before createFragment, or configure
     * passes null.
     */
    private LabsManager labsManager;

    DralefenLayerFragmentStub(DralefenBaseLayerViewModel viewModel, DralefenLayerEventDelegate eventDelegate)
    {
        // The two-argument form leaves the arguments bundle null.
        this(viewModel, eventDelegate, null);
    }

    abstract DralefenBaseLayerFragment createFragment();

    protected void configure(@NonNull DralefenBaseLayerFragment fragment)
    {
        // Every fragment built by the same stub receives the same Bundle reference.
        fragment.setArguments(arguments);
        fragment.setEventDelegate(eventDelegate);
        fragment.setLabsManager(labsManager);
        fragment.setViewModel(viewModel);
    }

    public void setLabsManager(LabsManager labsManager) {
        this.labsManager = labsManager;
    }

    DralefenLayerFragmentStub(DralefenBaseLayerViewModel viewModel,
                           DralefenLayerEventDelegate eventDelegate,
                           Bundle arguments)
    {
        this.viewModel = viewModel;
        this.eventDelegate = eventDelegate;
        this.arguments = arguments;
    }
}
