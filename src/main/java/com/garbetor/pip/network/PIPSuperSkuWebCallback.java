/*
 * Retrofit callback that turns super-SKU metadata into the header's option lists. onResponse finds
 * the shown product among the variants, then, for each of the product's defining attributes, walks
 * all variants to gather distinct values, linking each value through variantWith. attributeOf and
 * indexOf are the lookups beneath both steps. One success event carries four maps and the variant
 * list; every other path, including onFailure, posts the same failure event with all nulls.
 */
package com.garbetor.pip.network;

import com.garbetor.core.events.PIPSuperSkuResponseEvent;
import com.garbetor.pip.data.SuperSkuElement;
import com.garbetor.product.pip.ssku.network.response.DefiningAttribute;
import com.garbetor.product.pip.ssku.network.response.Metadata;
import com.garbetor.product.pip.ssku.network.response.SkuLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Makes the header's super-SKU choices from the variants of the product's super SKU: each
 * attribute's values in the order the variants give them, each value leading to the variant that
 * has it with the product's other values (available), or to none; posted as a
 * PIPSuperSkuResponseEvent for the card of hashcode, unsuccessful when the product has no variants
 * or the call fails.
 */
public class PIPSuperSkuWebCallback implements Callback<Metadata> {

    /**
     * Matched case-sensitively against variant ids, unlike attribute values, which are compared
     * ignoring case.
     */
    private final String itemId;
    private final int hashcode;

    public PIPSuperSkuWebCallback(String itemId, int hashcode) {
        this.itemId = itemId;
        this.hashcode = hashcode;
    }

    @Override
    public void onResponse(Call<Metadata> call, Response<Metadata> response) {
        Metadata metadata = response.body();
        List<SkuLookup> variants = metadata == null ? null : metadata.getSkuLookup();
        SkuLookup product = null;
        if (response.isSuccessful() && variants != null) {
            // The loop has no break, so when two variants share the item id, the last one becomes
            // product.
            for (SkuLookup variant : variants) {
                if (variant.getItemId().equals(itemId)) {
                    product = variant;
                }
            }
        }
        // Reached on an error status, a null body, a null variant list or no id match.
        if (product == null) {
            EventBus.getDefault().post(new PIPSuperSkuResponseEvent(hashcode, false, null, null, null, null, null));
            return;
        }
        // TreeMap sorts the sequence strings as text, so "10" comes before "2"; the other maps are
        // keyed by parsed int or by name.
        Map<String, List<SuperSkuElement>> attributeMap = new TreeMap<>();
        // Integer.parseInt throws NumberFormatException for a non-numeric sequence number, which
        // ends onResponse before any event is posted.
        Map<Integer, DefiningAttribute> matched = new HashMap<>();
        Map<String, Integer> positions = new HashMap<>();
        Map<Integer, Boolean> swatches = new HashMap<>();
        for (DefiningAttribute own : product.getDefiningAttributes()) {
            String sequence = own.getSequenceNumber();
            List<SuperSkuElement> values = new ArrayList<>();
            boolean swatch = false;
            for (SkuLookup variant : variants) {
                DefiningAttribute attribute = attributeOf(variant, sequence);
                // A variant without this attribute is skipped, and so is a value already listed
                // ignoring case, so each value keeps the spelling and swatch of the first variant
                // that had it.
                if (attribute == null || indexOf(values, attribute.getAttributeValue()) >= 0) {
                    continue;
                }
                SuperSkuElement element = new SuperSkuElement();
                element.setAttributeValue(attribute.getAttributeValue());
                element.setAttributeSwatch(attribute.getAttributeSwatch());
                // For example, with product Red/Small and value Blue, Blue/Small supplies its item
                // id; if only Blue/Large exists, the element gets "" and is marked unavailable.
                SkuLookup leadsTo = variantWith(variants, product, sequence, attribute.getAttributeValue());
                element.setItemId(leadsTo == null ? "" : leadsTo.getItemId());
                element.setCombinationAvailable(leadsTo != null);
                swatch |= attribute.getAttributeSwatch() != null;
                values.add(element);
            }
            attributeMap.put(sequence, values);
            matched.put(Integer.parseInt(sequence), own);
            // Records the position of the product's own value in this list, found ignoring case,
            // or -1 if it is absent.
            positions.put(own.getAttributeName(), indexOf(values, own.getAttributeValue()));
            swatches.put(Integer.parseInt(sequence), swatch);
        }
        EventBus.getDefault().post(new PIPSuperSkuResponseEvent(hashcode, true, attributeMap, matched, positions, swatches, variants));
    }

    @Override
    public void onFailure(Call<Metadata> call, Throwable t) {
        // The Throwable is dropped, so subscribers see only the failure flag.
        EventBus.getDefault().post(new PIPSuperSkuResponseEvent(hashcode, false, null, null, null, null, null));
    }

    /**
     * Returns the variant's first attribute with this sequence number, or null; an attribute with
     * a null sequence never matches.
     */
    private static DefiningAttribute attributeOf(SkuLookup variant, String sequence) {
        for (DefiningAttribute attribute : variant.getDefiningAttributes()) {
            if (sequence.equals(attribute.getSequenceNumber())) {
                return attribute;
            }
        }
        return null;
    }

    private static int indexOf(List<SuperSkuElement> values, String value) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getAttributeValue().equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }

    /** The variant with the value at sequence and the product's own value of each other attribute. */
    private static SkuLookup variantWith(List<SkuLookup> variants, SkuLookup product, String sequence, String value) {
        // Returns the first variant in list order whose own attributes all match. An attribute the
        // product lacks makes wanted null, and equalsIgnoreCase(null) is false, so that variant is
        // passed over.
        for (SkuLookup variant : variants) {
            boolean matches = true;
            for (DefiningAttribute attribute : variant.getDefiningAttributes()) {
                String wanted = sequence.equals(attribute.getSequenceNumber()) ? value
                        : attributeOf(product, attribute.getSequenceNumber()) == null ? null
                        : attributeOf(product, attribute.getSequenceNumber()).getAttributeValue();
                matches &= attribute.getAttributeValue().equalsIgnoreCase(wanted);
            }
            if (matches) {
                return variant;
            }
        }
        return null;
    }
}
