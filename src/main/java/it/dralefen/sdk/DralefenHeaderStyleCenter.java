/*
 * Three choices for the centre of the header; HIDDEN shows nothing there.
 */
package it.dralefen.sdk;

/**
 * What the centre of the Dralefen header shows.
 */
public enum DralefenHeaderStyleCenter {
    TITLE,
    IMAGE,
    HIDDEN
}
