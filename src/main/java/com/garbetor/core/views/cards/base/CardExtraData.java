package com.garbetor.core.views.cards.base;

/**
 * The data a card is bound with; each card type has its own.
 */
public interface CardExtraData {
}
