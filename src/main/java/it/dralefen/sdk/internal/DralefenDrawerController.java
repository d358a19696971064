/*
 * Reads, sets and resets a drawer's state, using the bottom sheet's int constants.
 */
package it.dralefen.sdk.internal;

/**
 * Moves a drawer between its states (3 expanded, 4 collapsed, 5 hidden).
 */
interface DralefenDrawerController {

    void resetDrawer();

    int getDrawerState();

    void setDrawerState(int state);
}
