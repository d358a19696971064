/*
 * Holds the specifications card's data in plain fields with getters and setters: the formatted
 * specification lines, the parcelable product for the full specifications screen, and the cached
 * response event that PIPItemData requires. No setter copies or checks its argument. The list is
 * therefore shared with whoever set it, and every field stays null until its setter runs.
 */
package com.garbetor.pip.views.cards.specs;

import com.garbetor.core.events.Event;
import com.garbetor.pip.base.PIPItemData;
import com.garbetor.product.model.PDPDataParcelable;

import java.util.List;

/**
 * The product page's specifications card data: the product's specifications, each formatted as
 * its name and value, and the product that the full specifications screen opens with.
 */
public class ProductSpecsItemData implements PIPItemData {
    /**
     * One entry per specification, already styled; the getter returns this same list, not a copy.
     */
    private List<CharSequence> formattedSpecs;
    private PDPDataParcelable pdpDataParcelable;
    /**
     * Kept only to satisfy the PIPItemData contract; it is stored and returned exactly as given.
     */
    private Event cacheResponseData;

    public List<CharSequence> getFormattedSpecs() {
        return formattedSpecs;
    }

    public void setFormattedSpecs(List<CharSequence> formattedSpecs) {
        this.formattedSpecs = formattedSpecs;
    }

    public PDPDataParcelable getPdpDataParcelable() {
        return pdpDataParcelable;
    }

    public void setPdpDataParcelable(PDPDataParcelable pdpDataParcelable) {
        this.pdpDataParcelable = pdpDataParcelable;
    }

    @Override
    public Event getCacheResponseData() {
        return cacheResponseData;
    }

    @Override
    public void setCacheResponseData(Event cacheResponseData) {
        this.cacheResponseData = cacheResponseData;
    }
}
