/*
 * Thin subclass of SuperSkuRecyclerView: construction passes only the context up, and the
 * three-argument initialize delegates to the inherited four-argument one.
 */
package com.garbetor.pip.views;

import android.content.Context;

import com.garbetor.pip.data.SuperSkuElement;

import java.util.List;

/**
 * The values of a paint's super-SKU attribute (paint type, brand, sheen, container size) on the
 * product page's header: the super-SKU value list, each value as its text.
 */
public class PaintSuperSkuRecyclerView extends SuperSkuRecyclerView {

    public PaintSuperSkuRecyclerView(Context context, Boolean isPaintSuperSku, Integer paintValue) {
        super(context);
    }

    /**
     * Writes into the inherited cardHashCode field.
     */
    public void setCardHashCode(int cardHashCode) {
        this.cardHashCode = cardHashCode;
    }

    public void initialize(List<SuperSkuElement> superSkuElements, String currentSelectedPosition, String sequenceNumber) {
        // Always passes false as the fourth argument.
        initialize(superSkuElements, currentSelectedPosition, sequenceNumber, false);
    }
}
