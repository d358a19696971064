/*
 * Public fields with no logic of their own: both lists stay null until set, and invalidAddress is
 * false until set.
 */
package com.garbetor.store.network;

import com.garbetor.store.models.StoreVO;

import java.util.List;

/**
 * Response model of the store search service: the stores found, or the places an ambiguous
 * address matched ("city:latitude:longitude"), and whether the address could be read at all.
 */
public class StoreSearchResponse {
    public List<StoreVO> stores;
    public List<String> cities;
    public boolean invalidAddress;
}
