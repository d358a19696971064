/*
 * Walker states decide whether a requested walk runs and which masks a request returns.
 */
package com.mitetia.mobileReplay.recorder.hierarchyWalker;

import com.mitetia.mobileReplay.recorder.MaskSet;

public abstract class AbstractHierarchyWalkerState {

    public abstract boolean requestWalk(HierarchyWalker walker);
    public abstract MaskSet requestMasks(HierarchyWalker walker);
}
