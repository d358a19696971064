/*
 * Pairs a show flag with a list position, both fixed at construction, so the list's screen knows
 * which row's search to mark.
 */
package com.garbetor.core.events;

/**
 * Event bus message: a search for the suggestion at a position of a list has started (status
 * true), so that the screen showing the list can show its progress.
 */
public class ShowProgressDialogEvent implements Event {

    private final boolean statusOfDialog;
    /**
     * The index of the suggestion in the screen's list.
     */
    private final int position;

    public ShowProgressDialogEvent(boolean statusOfDialog, int position) {
        this.statusOfDialog = statusOfDialog;
        this.position = position;
    }

    public boolean getStatusOfDialog() {
        return statusOfDialog;
    }

    public int getPosition() {
        return position;
    }
}
