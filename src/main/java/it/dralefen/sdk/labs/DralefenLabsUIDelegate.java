package it.dralefen.sdk.labs;

import it.dralefen.sdk.DralefenUIDelegate;

/**
 * Marker interface that adds no methods of its own to DralefenUIDelegate.
 */
public interface DralefenLabsUIDelegate extends DralefenUIDelegate {
}
