package it.dralefen.sdk;

/**
 * The UI delegate implemented by an activity that hosts the Dralefen UI.
 */
public interface DralefenActivityDelegate extends DralefenUIDelegate {
}
