/*
 * Held while walk() visits the view tree, so a request made mid-walk starts no second walk and
 * gets skip masks instead of partial ones.
 */
package com.mitetia.mobileReplay.recorder.hierarchyWalker;

import com.mitetia.mobileReplay.recorder.MaskSet;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

public class WalkerWalking extends AbstractHierarchyWalkerState {
    @Override
    public boolean requestWalk(HierarchyWalker walker) {
        Logging.log(Logging.LogLevel.DEBUG, LogTags.STRATEGY, "Walker is already walking");
        // Returning false tells the caller that no walk started.
        return false;
    }

    @Override
    public MaskSet requestMasks(HierarchyWalker walker) {
        return walker.getSkipMasks();
    }
}
