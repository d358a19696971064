/*
 * Starting state, and the one set just before a delayed rewalk: walks run, but masks are skipped.
 */
package com.mitetia.mobileReplay.recorder.hierarchyWalker;

import com.mitetia.mobileReplay.recorder.MaskSet;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class WalkerPending extends AbstractHierarchyWalkerState {
    @Override
    public boolean requestWalk(HierarchyWalker walker) {
        Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "Walker is starting to walk");
        // walk() moves the walker to WalkerWalking, then leaves it in WalkerReady.
        walker.walk();
        return true;
    }

    @Override
    public MaskSet requestMasks(HierarchyWalker walker) {
        return walker.getSkipMasks();
    }
}
