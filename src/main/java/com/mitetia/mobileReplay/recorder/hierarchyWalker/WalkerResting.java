/*
 * Set while the user scrolls or interacts; walks are refused until onInterfaceActivityEnded moves
 * the walker to WalkerReady.
 */
package com.mitetia.mobileReplay.recorder.hierarchyWalker;

import com.mitetia.mobileReplay.recorder.MaskSet;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class WalkerResting extends AbstractHierarchyWalkerState {
    @Override
    public boolean requestWalk(HierarchyWalker walker) {
        Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "Walker is resting");
        return false;
    }

    @Override
    public MaskSet requestMasks(HierarchyWalker walker) {
        // Both mask lists hold only WebViewMask.SKIP_MASK.
        return walker.getSkipMasks();
    }
}
