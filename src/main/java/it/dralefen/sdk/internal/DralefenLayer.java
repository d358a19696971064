/*
 * Immutable value holding what a presentation controller needs to show one layer: the stub that
 * builds its fragment, an optional drawer configuration, and animated and retained flags. All four
 * are fixed at construction and only read back through getters.
 */
package it.dralefen.sdk.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class DralefenLayer
{
    private final boolean animated;
    private final boolean retained;
    private final DralefenDrawerConfiguration drawerConfiguration;
    private final DralefenLayerFragmentStub fragmentStub;

    DralefenLayer(@NonNull DralefenLayerFragmentStub fragmentStub,
               @Nullable DralefenDrawerConfiguration drawerConfiguration,
               boolean animated, boolean retained)
    {
        this.fragmentStub = fragmentStub;
        // May be null, so callers of getDrawerConfiguration must handle a missing configuration.
        this.drawerConfiguration = drawerConfiguration;
        this.animated = animated;
        this.retained = retained;
    }

    DralefenDrawerConfiguration getDrawerConfiguration()
    {
        return drawerConfiguration;
    }

    DralefenLayerFragmentStub getFragmentStub()
    {
        return fragmentStub;
    }

    boolean isAnimated()
    {
        return animated;
    }

    boolean isRetained()
    {
        return retained;
    }
}
