/*
 * Gives access to the reveal manager owned by a reveal-capable view group.
 */
package it.dralefen.sdk.internal;

interface CodeDetail_RevealViewGroup {
    CodeDetail_ViewRevealManager getViewRevealManager();
}
