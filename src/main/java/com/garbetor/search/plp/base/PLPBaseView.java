package com.garbetor.search.plp.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Base of the views of a product list's rows: a view inflates its layout and runs onInit when it
 * is first bound, then gets each binding's data; it hides itself when it has nothing to show.
 */
public abstract class PLPBaseView<T> extends FrameLayout {

    private boolean initialized;

    public PLPBaseView(Context context) {
        super(context);
    }

    public PLPBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLPBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract int getCardLayoutId();

    protected abstract void onInit();

    protected abstract void onBindData(T cardData);

    /** Inflates the view's layout and runs onInit, once; the order lists' footers do so when they are made. */
    public void init(AttributeSet attrs) {
        if (!initialized) {
            initialized = true;
            LayoutInflater.from(getContext()).inflate(getCardLayoutId(), this, true);
            onInit();
        }
    }

    public void bindData(T cardData) {
        init(null);
        setVisibility(VISIBLE);
        onBindData(cardData);
    }

    public void hideCard() {
        setVisibility(GONE);
    }
}
