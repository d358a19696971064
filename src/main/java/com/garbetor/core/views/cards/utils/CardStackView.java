/*
 * Horizontal scroller around a single horizontal LinearLayout row. initialize rebuilds that row
 * from a list: it inflates card_stack_item for each entry, lets the DataBinder fill it, and routes
 * each tap back to the binder with that entry. Each call replaces the previous row entirely.
 */
package com.garbetor.core.views.cards.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garbetor.R;

import java.util.List;

/**
 * A card's row of items (a product recommendation card's products): each item's view, side by
 * side and scrolled sideways, filled by the card's binder, which also hears of a tap on one.
 */
public class CardStackView extends HorizontalScrollView {

    /** An item that a card stack shows. */
    public interface CardStackData {
    }

    /** Fills an item's view and acts on a tap on it. */
    public interface DataBinder<T> {
        void bindViewAndData(View view, T data);

        void onSingleTap(View view, T data);
    }

    private final LinearLayout items;

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row is the scroll view's only child, since HorizontalScrollView accepts just one.
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.HORIZONTAL);
        addView(items);
    }

    /** Shows the items from the given position on, each bound by the binder. */
    public <T> void initialize(List<T> data, DataBinder<T> binder, int startIndex) {
        items.removeAllViews();
        // Entries before startIndex are skipped. Example: 5 items with startIndex 2 show items 2
        // to 4; a startIndex at or past the size shows nothing.
        for (int i = startIndex; i < data.size(); i++) {
            T item = data.get(i);
            // Inflated against the row without attaching it, so its layout params suit
            // LinearLayout; addView attaches it after binding.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.card_stack_item, items, false);
            binder.bindViewAndData(view, item);
            view.setOnClickListener(v -> binder.onSingleTap(v, item));
            items.addView(view);
        }
    }
}
