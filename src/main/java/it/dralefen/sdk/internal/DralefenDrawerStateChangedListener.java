/*
 * onDrawerOpened passes the drawer and its new state; onDrawerClosed passes the drawer alone.
 */
package it.dralefen.sdk.internal;

/**
 * Told when a drawer opens (collapsed or expanded) or closes.
 */
public interface DralefenDrawerStateChangedListener {

    void onDrawerOpened(DralefenDrawer drawer, int newState);

    void onDrawerClosed(DralefenDrawer drawer);
}
