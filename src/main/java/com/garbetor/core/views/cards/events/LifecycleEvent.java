/*
 * Immutable event carrying one flag, fixed at construction and read through isActivityResume;
 * subscribers use it to tell a resume from other posts.
 */
package com.garbetor.core.views.cards.events;

import com.garbetor.core.events.Event;

/**
 * Posted by the screen that shows cards when it resumes, so that its cards refresh.
 */
public class LifecycleEvent implements Event {

    private final boolean activityResume;

    public LifecycleEvent(boolean activityResume) {
        this.activityResume = activityResume;
    }

    public boolean isActivityResume() {
        return activityResume;
    }
}
