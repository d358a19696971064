/*
 * Single callback asked to close the fragment; how it closes is left to the implementer.
 */
package it.dralefen.sdk;

/**
 * Asked to close the Dralefen fragment, for example by finishing its host activity.
 */
public interface DralefenFragmentCloseDelegate {
    void closeDralefenFragment();
}
