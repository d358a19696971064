/*
 * Event carrying search data, with an optional tagline, carousel images, special buy categories
 * and a requester hash. Its three constructors fill different subsets of these fields, and any
 * field not passed stays null, including the Integer hashcode. Receivers comparing that hashcode
 * to an int must check it for null first, because unboxing null throws.
 */
package com.garbetor.core.events;

import com.garbetor.search.plp.data.PLPSearchData;
import com.garbetor.search.plp.views.sbotd.SpecialBuyCategory;

import java.util.ArrayList;

public class SbotdReceivedEvent implements Event {

    private PLPSearchData plpData;
    private String tagline;
    private ArrayList<String> carouselImagesList;
    private ArrayList<SpecialBuyCategory> specialBuyCategoryList;
    private Integer hashcode;

    /**
     * Leaves tagline, both lists and hashcode null.
     */
    public SbotdReceivedEvent(PLPSearchData plpData) {
        this.plpData = plpData;
    }

    /**
     * Sets only the data and the hash, so the tagline and both lists stay null.
     */
    public SbotdReceivedEvent(PLPSearchData plpData, Integer hashcode) {
        this.plpData = plpData;
        this.hashcode = hashcode;
    }

    /**
     * The argument order differs from the field order: categories come before the tagline, and
     * carousel images come after it.
     */
    public SbotdReceivedEvent(PLPSearchData plpData, ArrayList<SpecialBuyCategory> specialBuyCategoryList, String tagline,
            ArrayList<String> carouselImagesList, Integer hashcode) {
        this.plpData = plpData;
        this.tagline = tagline;
        this.carouselImagesList = carouselImagesList;
        this.specialBuyCategoryList = specialBuyCategoryList;
        this.hashcode = hashcode;
    }

    /**
     * Returns the plpData passed to the constructor; with no setter, it cannot change afterwards.
     */
    public PLPSearchData getSbotdProducts() {
        return plpData;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public ArrayList<String> getCarouselImagesList() {
        return carouselImagesList;
    }

    public void setCarouselImagesList(ArrayList<String> carouselImagesList) {
        this.carouselImagesList = carouselImagesList;
    }

    public ArrayList<SpecialBuyCategory> getSpecialBuyCategoryList() {
        return specialBuyCategoryList;
    }

    public void setSpecialBuyCategoryList(ArrayList<SpecialBuyCategory> specialBuyCategoryList) {
        this.specialBuyCategoryList = specialBuyCategoryList;
    }

    public Integer getHashcode() {
        return hashcode;
    }

    public void setHashcode(Integer hashcode) {
        this.hashcode = hashcode;
    }
}
