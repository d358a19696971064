package com.garbetor.appfeedback;

/**
 * App feedback rating prompts.
 */
public class AppFeedbackRating {

    /** Marks a screen on which no feedback rating prompt is to be shown. */
    public interface AppFeedbackDialogNotSupported {
    }
}
