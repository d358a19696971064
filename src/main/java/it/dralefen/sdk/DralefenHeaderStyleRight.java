/*
 * Three choices for the right side of the header; HIDDEN leaves it empty.
 */
package it.dralefen.sdk;

/**
 * What the right of the Dralefen header shows.
 */
public enum DralefenHeaderStyleRight {
    SETTINGS,
    HELP,
    HIDDEN
}
