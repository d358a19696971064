/*
 * Shows a marketing banner by passing the product and category ids to a FetchView, and hides
 * itself when it gets null data or the FetchView reports an error. The base layout is empty, and
 * the banner layout is inflated into the card on its first bind. The card also registers as the
 * FetchView's event listener so that onError can hide it.
 */
package com.garbetor.pip.views.cards.marketingbanner;

import android.content.Context;
import android.util.AttributeSet;

import com.garbetor.R;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.fetch.api.FetchView;
import com.garbetor.fetch.api.handlers.data.PIPBannerHandlerData;

public class PIPMarketingBannerCard extends CardBaseView<PIPMarketingBannerItemData> implements FetchView.FetchViewEventListener {

    public PIPMarketingBannerCard(Context context) {
        super(context);
    }

    public PIPMarketingBannerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PIPMarketingBannerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onBindData(PIPMarketingBannerItemData pipMarketingBannerItemData) {
        // Null arrives when the view holder was given data of another type.
        if (pipMarketingBannerItemData == null) {
            AppLogger.e(getCardUniqueName(), " Invalid / empty card data passed, expected a class of type " + PIPMarketingBannerItemData.class.getSimpleName());
            hideCard();
            return;
        }

        // Inflation happens on the first bind, not in onInit; later binds reuse the inflated
        // layout.
        FetchView fetchView = (FetchView) findViewById(R.id.pip_marketingbanner);
        if (fetchView == null) {
            inflate(getContext(), R.layout.card_pip_marketing_banner, this);
            fetchView = (FetchView) findViewById(R.id.pip_marketingbanner);
        }
        // The listener and handler data are set again on every bind, so a reused card shows the
        // newest product and category.
        fetchView.setFetchViewEventListener(this);
        fetchView.initView(new PIPBannerHandlerData(pipMarketingBannerItemData.getProductId(), pipMarketingBannerItemData.getCategoryId()));
    }

    @Override
    public boolean getCardIsTransparent() {
        return false;
    }

    @Override
    public int getCardLayoutId() {
        // The layout is deliberately empty; the real content is inflated lazily in onBindData.
        return R.layout.empty_layout;
    }

    @Override
    public boolean getCardRegistersForEvents() {
        return false;
    }

    @Override
    public boolean getStickToBorders() {
        return true;
    }

    @Override
    public void onError() {
        hideCard();
    }
}
