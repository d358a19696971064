/*
 * State after a finished walk: further walks run, and masks come from the rectangles the masking
 * policy collected.
 */
package com.mitetia.mobileReplay.recorder.hierarchyWalker;

import com.mitetia.mobileReplay.recorder.MaskSet;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class WalkerReady extends AbstractHierarchyWalkerState {

    @Override
    public boolean requestWalk(HierarchyWalker walker) {
        Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "Walker is starting to walk");
        walker.walk();
        return true;
    }

    @Override
    public MaskSet requestMasks(HierarchyWalker walker) {
        // Native and web rectangles are returned together, stamped with the current time.
        return walker.getMasks();
    }
}
