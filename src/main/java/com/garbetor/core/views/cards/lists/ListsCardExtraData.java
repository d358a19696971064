/*
 * Empty CardExtraData implementation with no fields, used as the lists card's extra-data type.
 */
package com.garbetor.core.views.cards.lists;

import com.garbetor.core.views.cards.base.CardExtraData;

public class ListsCardExtraData implements CardExtraData {
}
