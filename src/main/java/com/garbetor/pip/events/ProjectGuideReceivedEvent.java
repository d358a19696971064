/*
 * Immutable message with the same fields and accessors as the buying guide event; as its own
 * class, it reaches only handlers of this type. The constructor keeps the projects list by
 * reference.
 */
package com.garbetor.pip.events;

import com.garbetor.pip.data.Project;

import java.util.List;

/**
 * Event bus message: the guide service's answer to a project guide call (the guides for the asked
 * products), none when the call failed, for the requester whose hash code it carries.
 */
public class ProjectGuideReceivedEvent {

    private final int hashcode;
    private final boolean success;
    private final List<Project> projects;

    public ProjectGuideReceivedEvent(int hashcode, boolean success, List<Project> projects) {
        this.hashcode = hashcode;
        this.success = success;
        this.projects = projects;
    }

    public int getHashcode() {
        return hashcode;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<Project> getProjects() {
        return projects;
    }
}
