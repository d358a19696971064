/*
 * Describes a drawer's allowed states, its opening state and its peek height; only the draggable
 * flag can change after construction.
 */
package it.dralefen.sdk.internal;

import java.util.Set;

/**
 * How a layer's drawer may be placed: the drawer states it allows (3 expanded, 4 collapsed,
 * 5 hidden), the state it opens in, and its peek height in dp (0 for the drawer's default).
 */
class DralefenDrawerConfiguration {

    /**
     * The set is stored as given, not copied, so later changes to the caller's set show in
     * getAllowedStates.
     */
    private final Set<Integer> allowedStates;
    private final int initialState;
    private final int peekHeight;
    private boolean draggable = true;

    DralefenDrawerConfiguration(Set<Integer> allowedStates, int initialState) {
        this(allowedStates, initialState, 0);
    }

    DralefenDrawerConfiguration(Set<Integer> allowedStates, int initialState, int peekHeight) {
        this.allowedStates = allowedStates;
        // This is not checked against allowedStates, so callers must keep it among the allowed
        // states; for example, {4, 5} with an initial state of 3 is accepted.
        this.initialState = initialState;
        this.peekHeight = peekHeight;
    }

    Set<Integer> getAllowedStates() {
        return allowedStates;
    }

    int getInitialState() {
        return initialState;
    }

    int getPeekHeight() {
        return peekHeight;
    }

    void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
}
