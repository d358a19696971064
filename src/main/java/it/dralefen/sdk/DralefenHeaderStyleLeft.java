/*
 * Two choices for the left side of the header: a back button or nothing.
 */
package it.dralefen.sdk;

/**
 * What the left of the Dralefen header shows.
 */
public enum DralefenHeaderStyleLeft {
    BACK_BUTTON,
    HIDDEN
}
