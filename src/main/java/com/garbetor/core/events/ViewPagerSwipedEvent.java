/*
 * Pairs the shown page's position with whether it came from a fresh load, both fixed at
 * construction, so subscribers can tell a user's swipe from the first page shown after loading.
 */
package com.garbetor.core.events;

/**
 * Event bus message: a pager of ad pages shows the page at this position, by a swipe or, when
 * the pages have just been loaded, as the first one shown.
 */
public class ViewPagerSwipedEvent {

    private final int position;
    private final boolean isFreshLaunch;

    public ViewPagerSwipedEvent(int position, boolean isFreshLaunch) {
        this.position = position;
        this.isFreshLaunch = isFreshLaunch;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFreshLaunch() {
        return isFreshLaunch;
    }
}
