/*
 * Card data carrying an int id, so same-type bindings can differ.
 */
package com.garbetor.core.views.cards.base;

/**
 * Card data that tells two bindings of the same card apart.
 */
public interface UniqueCardExtraData extends CardExtraData {
    int getUniqueId();
}
