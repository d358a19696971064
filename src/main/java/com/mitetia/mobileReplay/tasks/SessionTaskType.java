/*
 * Each constant's name matches the simple name of a task class.
 */
package com.mitetia.mobileReplay.tasks;

/** Tells the submission tasks apart in the persisted submission queue. */
public enum SessionTaskType {
    EventSubmissionTask, CaptureSubmissionTask
}
