/*
 * Carries one store search answer as two lists, stores and places, plus an invalid-input flag and
 * the asking screen's sender code, all fixed at construction. The query methods read only the
 * lists. Stores win, so places count as a text search only when no store came back. Null and empty
 * lists count alike everywhere.
 */
package com.garbetor.core.events;

import com.garbetor.store.models.StoreVO;

import java.util.List;

/**
 * Event bus message: a store search answered. It holds the stores found, or, for a typed search
 * whose address matched several places and no store, the places to pick from as
 * "city:latitude:longitude"; invalid input is flagged when the address could not be read.
 */
public class StoreListReceivedEvent {

    private final List<StoreVO> storeList;
    private final List<String> listOfCities;
    private final boolean invalidSearchInput;

    private final int senderCode;

    public StoreListReceivedEvent(List<StoreVO> storeList, List<String> listOfCities, boolean invalidSearchInput) {
        this(storeList, listOfCities, invalidSearchInput, 0);
    }

    /** An answer to the screen whose sender code asked for it. */
    public StoreListReceivedEvent(List<StoreVO> storeList, List<String> listOfCities, boolean invalidSearchInput, int senderCode) {
        this.senderCode = senderCode;
        this.storeList = storeList;
        this.listOfCities = listOfCities;
        this.invalidSearchInput = invalidSearchInput;
    }

    public List<StoreVO> getStoreList() {
        return storeList;
    }

    public int getSenderCode() {
        return senderCode;
    }

    public List<String> getListOfCities() {
        return listOfCities;
    }

    /** True when no store came back but places did, so the user picks one of them. */
    public boolean isTextSearch() {
        // With no stores and one place such as "A:1.0:2.0" this gives true; with one store it
        // gives false whatever the places.
        return (storeList == null || storeList.isEmpty()) && listOfCities != null && !listOfCities.isEmpty();
    }

    /** Whether stores were found. */
    public boolean isStoresAvail() {
        // Null and empty both give false.
        return storeList != null && !storeList.isEmpty();
    }

    /** Whether the searched address was found (as places to pick from). */
    public boolean isAddressAvail() {
        return listOfCities != null && !listOfCities.isEmpty();
    }

    /**
     * Set by the poster alone; the lists do not affect it.
     */
    public boolean isInvalidSerachInput() {
        return invalidSearchInput;
    }
}
