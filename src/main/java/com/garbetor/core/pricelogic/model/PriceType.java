/*
 * Passed unchanged to each strategy together with the price information.
 */
package com.garbetor.core.pricelogic.model;

/**
 * Where a price is shown; some strategies lay a price out differently by place.
 */
public enum PriceType {
    PIP, PLP, SUPERSKU, MYLIST, IRG, COMPARE, EVENTRECOMMENDATIONS
}
