/*
 * Callback a card's owner implements to react when the dismiss button is tapped.
 */
package com.garbetor.core.views.cards.orderstatus;

public interface DismissCardHandler {

    void onDismissCardClick();
}
