/*
 * Two states for a toolbar button: hidden or visible.
 */
package it.dralefen.sdk;

public enum DralefenToolbarButtonVisibility {
    HIDDEN,
    VISIBLE
}
