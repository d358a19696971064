/*
 * Bundles the state that MyStoreCard caches between binds: the nearby store list, the current
 * store it was built for, and how the list was fetched. The fields are package-private, so
 * MyStoreCard reads currentStore and storesFetchType directly; the constructor stores the given
 * list as is.
 */
package com.garbetor.core.views.cards.mystore;

import com.garbetor.core.views.cards.base.CardExtraData;
import com.garbetor.store.models.StoreVO;

import java.util.ArrayList;
import java.util.List;

public class MyStoreCardExtraData implements CardExtraData {

    public enum StoresFetchType {
        STORES_FETCH_BY_CURRENT_LOCATION, STORES_FETCH_NEAR_MY_STORE
    }

    List<StoreVO> storeVOs = new ArrayList<StoreVO>();
    StoreVO currentStore;
    StoresFetchType storesFetchType;

    public MyStoreCardExtraData() {
    }

    public MyStoreCardExtraData(List<StoreVO> storeVOs, StoreVO currentStore, StoresFetchType storesFetchType) {
        this.storeVOs = storeVOs;
        this.currentStore = currentStore;
        this.storesFetchType = storesFetchType;
    }

    public List<StoreVO> getStoreVOs() {
        return storeVOs;
    }

    public StoreVO getCurrentStore() {
        return currentStore;
    }
}
