/*
 * Fixes the order in which a recommendations card comes up: onInit calls initializeViews once,
 * then each onBindData stores the data, shows the card and calls loadData, which chooses between
 * populateLists and fetchData. Subclasses put their rows into getListsContainer and override the
 * empty hooks for taps, cart and list actions they care about. The card draws with 2 dp elevation
 * and 4 dp corners.
 */
package com.garbetor.pip.views.cards.recommendations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.views.cards.base.CardBaseView;

/**
 * Base of the product page's recommendation cards. A card adds its views to the lists container
 * (made by initializeViews, which a card calls first when it overrides it); each binding shows the
 * card and loads it: a card whose data already holds its answer populates its lists from it, any
 * other asks for it (fetchData), and its answer's handler keeps the answer in the data and loads
 * again. The product lists the card shows report taps, adds to cart and adds to list to it.
 */
public abstract class PIPRecommendationsCard extends CardBaseView<PIPRecommendationsItemData> implements View.OnClickListener {

    /**
     * Stays null until initializeViews runs, so an override that skips the superclass call leaves
     * getListsContainer returning null.
     */
    private LinearLayout listsContainer;
    /**
     * Kept from the last binding; a subclass's answer handler stores the answer in it before
     * calling loadData again.
     */
    private PIPRecommendationsItemData data;

    public PIPRecommendationsCard(Context context) {
        super(context);
    }

    public PIPRecommendationsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PIPRecommendationsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The card builds its views in initializeViews. */
    @Override
    public int getCardLayoutId() {
        return -1;
    }

    @Override
    protected void onInit() {
        initializeViews();
    }

    /** Makes the container of the card's lists. */
    protected void initializeViews() {
        listsContainer = new LinearLayout(getContext());
        listsContainer.setOrientation(LinearLayout.VERTICAL);
        addView(listsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onBindData(PIPRecommendationsItemData cardData) {
        data = cardData;
        // Showing the card first means a card hidden during an earlier binding becomes visible
        // again before it loads.
        showCard();
        loadData();
    }

    /** Populates the lists from the answer that the data holds, else asks for it. */
    protected void loadData() {
        // Null data also leads to fetchData, so fetchData has to cope with no bound data.
        if (data != null && data.getCacheResponseData() != null) {
            populateLists();
        } else {
            fetchData();
        }
    }

    /** Asks for the card's answer for the bound product. */
    protected abstract void fetchData();

    /** Shows the answer that the bound data holds. */
    protected abstract void populateLists();

    /** A product of the card's lists was opened (its position and list). */
    protected void recommendationClicked(int index, String recommendationType) {
    }

    /** Add to cart was tapped on a product of the card's lists. */
    protected void addToCartClicked(String productId, int position, String itemType) {
    }

    /** Add to list was tapped on a product of the card's lists. */
    protected void addToListClicked(RecommendedItem recItem) {
    }

    /** The card's own views have no taps; a card that listens to its views handles them. */
    @Override
    public void onClick(View v) {
    }

    public PIPRecommendationsItemData getData() {
        return data;
    }

    protected ViewGroup getListsContainer() {
        return listsContainer;
    }

    protected AbstractActivity getActivity() {
        return getContextAsAbstractActivity();
    }

    @Override
    public int getCardElevationDp() {
        return 2;
    }

    protected float getCardRadiusDp() {
        return 4f;
    }
}
