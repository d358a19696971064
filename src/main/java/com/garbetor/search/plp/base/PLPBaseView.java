/*
 * An abstract shared parent that adds the row cards' fixed elevation and corner radius to
 * CardBaseView and passes every constructor through unchanged; subclasses choose their data type
 * T, which must be a CardExtraData.
 */
package com.garbetor.search.plp.base;

import android.content.Context;
import android.util.AttributeSet;

import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.views.cards.base.CardExtraData;

/**
 * Base of the views of a product list's rows (and of the order lists' footers): cards that
 * inflate their layout and run onInit when first bound (or made, through init), then get each
 * binding's data; a row hides itself when it has nothing to show.
 */
public abstract class PLPBaseView<T extends CardExtraData> extends CardBaseView<T> {

    /** A row card's height above the list and its corners' radius, in dp. */
    protected final float cardElevationDp = 2f;
    protected final float cardRadiusDp = 4f;

    /**
     * The three constructors match View's, so rows can be made in code or inflated from XML with
     * attributes and a default style.
     */
    public PLPBaseView(Context context) {
        super(context);
    }

    public PLPBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLPBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
