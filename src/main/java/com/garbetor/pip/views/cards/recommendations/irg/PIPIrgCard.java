/*
 * Shows product-page recommendation groups (collection, accessory and coordinating items) as
 * stacked rows. Each row has a title, a horizontal item list and, for larger groups, a view-all
 * link that opens a listing screen. fetchData sends either one combined request or two split
 * requests, each tagged with this card's hashCode. The matching onEventMainThread handlers store
 * the response as the bound item's cached data and call the inherited loadData. When both split
 * responses have arrived, they are merged into one IRGProduct first. populateLists reads that
 * cached event and builds one row per recommendation. Add-to-cart results come back as events that
 * flip item flags and refresh every row.
 */
package com.garbetor.pip.views.cards.recommendations.irg;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.analytics.ListsAnalyticsLayer;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.IRGAccessoriesResponseEvent;
import com.garbetor.core.events.IRGCoordItemsResponseEvent;
import com.garbetor.core.events.IRGResponseEvent;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.ResourceIDUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.views.cards.utils.PaddedDividerItemDecoration;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationAnalytics;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsAdapter;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsCard;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsVO;
import com.garbetor.pip.views.cards.recommendations.Recommendation;
import com.garbetor.pip.views.cards.recommendations.RecommendedItem;
import com.garbetor.pip.views.cards.recommendations.Utils;
import com.garbetor.product.cart.CartUtils;
import com.garbetor.product.cart.network.response.AddToCart;
import com.garbetor.product.model.AddToList;
import com.garbetor.product.pip.irg.IRGProduct;
import com.garbetor.product.pip.irg.Item;
import com.garbetor.product.utils.PLPUtils;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.search.plp.base.PLPConstants;
import com.garbetor.search.plp.base.PLPItem;
import com.garbetor.search.plp.data.PLPSearchData;
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface;
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.List;

public class PIPIrgCard extends PIPRecommendationsCard implements PIPRecommendationsAdapter.PIPRecommendationsAnalytics {
    private static final String TAG = "PIPIrgCard";
    /**
     * Reassigned for each row in setRecommendations, so after populating it refers only to the
     * last row's adapter.
     */
    PIPRecommendationsAdapter piprecAdapter;
    /**
     * One entry per inflated row, recreated on every populateLists; updateATCButton walks it to
     * refresh the rows.
     */
    ArrayList<RecyclerView> recyclerViews;
    /**
     * Built in populateLists and read by updateATCButton, so add-to-cart events expect
     * populateLists to have run.
     */
    PIPRecommendationsVO vo = null;
    /**
     * Position passed to the most recent addToCartClicked call.
     */
    int position = -1;
    IRGProduct irgProduct = null;
    /**
     * The flag and stored event for each split response form a join: whichever response arrives
     * second triggers the merge.
     */
    private boolean isIRGAccessoriesFetched = false;
    private boolean isIRGCoordItemsFetched = false;
    private IRGAccessoriesResponseEvent irgAccessoriesResponseEvent;
    private IRGCoordItemsResponseEvent irgCoordItemsResponseEvent;

    public PIPIrgCard(Context context) {
        super(context);
    }

    public PIPIrgCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PIPIrgCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reassigned per row, so after populating it holds the last row's list.
     */
    RecyclerView recyclerView = null;

    /**
     * View IDs assigned to rows by row index; when loaded, the array needs at least as many
     * entries as there are rows.
     */
    private int[] ids;

    /**
     * Per-group IDs and items, filled from the product in populateLists and read by the view-all
     * listener; a group missing from the product leaves its pair null.
     */
    private List<String> irgCollectionIds;
    private List<String> irgAccessoryIds;
    private List<String> irgCoordinatingIds;
    private List<Item> irgCollectionListItems;
    private List<Item> irgAccessoryListItems;
    private List<Item> irgCoordinatingListItems;

    @Override
    protected void onBindData(PIPRecommendationsItemData cardData) {
        // Reset before delegating, so rows, group lists and a half-finished split response from a
        // previously bound item can't mix with the new item's data.
        getListsContainer().removeAllViews();
        irgCollectionIds = null;
        irgAccessoryIds = null;
        irgCoordinatingIds = null;
        irgCollectionListItems = null;
        irgAccessoryListItems = null;
        irgCoordinatingListItems = null;
        isIRGAccessoriesFetched = false;
        irgAccessoriesResponseEvent = null;
        isIRGCoordItemsFetched = false;
        irgCoordItemsResponseEvent = null;

        super.onBindData(cardData);
    }

    @Override
    protected void fetchData() {
        PIPRecommendationsItemData currentItem = getData();
        // With GraphQL active, or with no bound item, the card hides instead of requesting.
        if (currentItem != null && !Environment.isFeatureActive("EnableGraphQLInPIP")) {
            if (Environment.isFeatureActive("EnableDynamicRecsIRGApi")) {
                // Both split requests carry this card's hashCode, so only this card's accessory
                // and coordinating handlers accept the responses.
                PIPNetworkUtils.makeIRGAccessoriesRequest(currentItem.getItemId(), hashCode());
                PIPNetworkUtils.makeIRGCoordItemsRequest(currentItem.getItemId(), hashCode());
            } else {
                PIPNetworkUtils.makeIRGRequest(currentItem.getItemId(), hashCode());
            }
        } else {
            hideCard();
        }
    }

    @Override
    protected void populateLists() {
        PIPRecommendationsItemData data = getData();
        if (data == null) {
            hideCard();
            return;
        }

        // Expects the cached data to be an IRGResponseEvent; both the combined handler and the
        // split-response merge store one.
        irgProduct = ((IRGResponseEvent) data.getCacheResponseData()).getIRGProduct();

        if (irgProduct == null) {
            hideCard();
            return;
        }
        vo = Utils.constructRecommendationsData(getContext(), irgProduct);
        // A product that yields no recommendation rows hides the card rather than showing an empty
        // container.
        if (vo.getRecommendations() != null && vo.getRecommendations().size() != 0) {
            if (irgProduct.getCollection() != null) {
                irgCollectionListItems = irgProduct.getCollection().getItems();
                irgCollectionIds = irgProduct.getCollection().getIrgIds();
            }
            if (irgProduct.getAccessory() != null) {
                irgAccessoryListItems = irgProduct.getAccessory().getItems();
                irgAccessoryIds = irgProduct.getAccessory().getIrgIds();
            }
            if (irgProduct.getCoordinating() != null) {
                irgCoordinatingListItems = irgProduct.getCoordinating().getItems();
                irgCoordinatingIds = irgProduct.getCoordinating().getIrgIds();
            }

            // A fresh list per populate, so later adapter refreshes touch only the current rows.
            recyclerViews = new ArrayList<>();
            setRecommendations();
        } else {
            hideCard();
        }
    }

    private void setRecommendations() {
        for (int rowIndex = 0; rowIndex < vo.getRecommendations().size(); rowIndex++) {
            // Not attached on inflation; the row gets its own layout params below and is added to
            // the lists container at the end of the loop.
            View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.card_pip_irg_row, PIPIrgCard.this, false);
            // A row layout whose root isn't a CardView is skipped entirely.
            if (inflatedView instanceof CardView) {
                CardView cardView = (CardView) inflatedView;

                if (ids != null) {
                    cardView.setId(ids[rowIndex]);
                }

                TextView cardTitleTextView = cardView.findViewById(R.id.tv_title);
                TextView viewAllCardTextView = cardView.findViewById(R.id.view_all_button);
                recyclerView = cardView.findViewById(R.id.rv_recommendations);
                cardTitleTextView.setText(vo.getRecommendations().get(rowIndex).getTitle());
                String title = vo.getRecommendations().get(rowIndex).getTitle();
                // The type code derived from the title later picks which group the view-all screen
                // shows (101, 102 or 103).
                int cardType = Utils.getIRGCardType(getContext(), title);
                viewAllCardTextView.setOnClickListener(new ViewAllClickListener(cardType, title));

                // The link shows only for more than five items; for example, a count of 8 shows
                // the formatted view-all text, while a count of 5 hides the link.
                if (vo.getRecommendations().get(rowIndex).getViewAllCount() > 5) {
                    String viewMoreString = getContext().getString(R.string.pip_complete_your_project_view_all, vo.getRecommendations().get(rowIndex).getViewAllCount());
                    viewAllCardTextView.setText(viewMoreString);
                } else {
                    viewAllCardTextView.setVisibility(GONE);
                }

                // Each row gets its own adapter over that row's items, with this card as the
                // analytics callback.
                piprecAdapter = new PIPRecommendationsAdapter(this, getActivity(), vo.getRecommendations().get(rowIndex).getRecommendedItems(), title);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(piprecAdapter);
                recyclerView.setHasFixedSize(true);
                // Turning off nested scrolling keeps the horizontal row from taking part in the
                // parent's vertical scrolling.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.addItemDecoration(getDivider());
                recyclerViews.add(recyclerView);

                int bottomMargin = DeviceUtils.dipToPixel(getCardBottomMarginDp());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Sets elevation on the outer card, not on the row, and repeats it on every
                    // iteration.
                    setElevation(DeviceUtils.dipToPixel(getCardElevationDp()));
                }
                cardView.setRadius(DeviceUtils.dipToPixel(getCardRadiusDp()));
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, bottomMargin);
                cardView.setLayoutParams(layoutParams);
                cardView.setPreventCornerOverlap(false);
                // Compat padding reserves space inside the CardView for its shadow, and
                // preventCornerOverlap is off, so content isn't padded for the rounded corners.
                cardView.setUseCompatPadding(true);

                getListsContainer().addView(cardView);
            }
        }
    }

    /**
     * Builds the divider between horizontal items, inset 12dp at top and bottom; API 21 and later
     * use the theme-aware getDrawable overload.
     */
    private PaddedDividerItemDecoration getDivider() {
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = getActivity().getResources().getDrawable(R.drawable.list_divider, null);
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.list_divider);
        }

        PaddedDividerItemDecoration dividerItemDecoration = new PaddedDividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setDrawable(drawable);
        dividerItemDecoration.setPaddingInDp(0, 12, 0, 12);
        return dividerItemDecoration;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        // IDs are loaded after the base views exist and before any rows are built.
        ids = ResourceIDUtils.getResourceIdArray(R.array.pip_irg_ids);
    }

    @Override
    protected void recommendationClicked(int index, String recommendationType) {
        l.d(TAG, "IRG clicked " + index);
        AnalyticsModel.recommendationType = "irg";
        AnalyticsModel.recommendationPageType = "pip";
        // The index is recorded as passed, as a string.
        AnalyticsModel.recommendationDisplayPosition = index + "";
        PIPRecommendationsItemData currentItem = getData();
        if (currentItem != null) {
            AnalyticsModel.recommendationAnchorProductSku = currentItem.getItemId();
        }
        AnalyticsModel.recommendedProduct = "na";
        AnalyticsModel.recommendationStrategy = Utils.getIRGCardTypeForAnalytics(getContext(), recommendationType);
        AnalyticsModel.recommendationVersion = "na";
        AnalyticsModel.recommendationFeatureVersion = "na";
    }

    @Override
    protected void addToCartClicked(String productId, int position, String itemType) {
        this.position = position;
        // itemType must be non-null. Major appliances go through their own flow, which needs the
        // context to be an AbstractActivity; all other items request quantity 1 for the current
        // store.
        if (itemType.equals("MAJOR_APPLIANCE")) {
            CartUtils.addToCartForAppliances((AbstractActivity) getContext(), productId);
        } else {
            // Tagged with this card's hashCode so the AddToCartReceivedEvent handler below accepts
            // only its own result.
            CartUtils.makeAddToCartTouchWebService(productId, 1, UserSession.getInstance().getCurrentStoreVO().recordId, UserSession.getInstance().getCurrentStoreVO().postalCode, null, null, null, this.hashCode());
        }
    }

    @Override
    protected void addToListClicked(RecommendedItem recItem) {
        this.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); // Haptic feedback

        ListsAnalyticsLayer listsAnalyticsLayer = new ListsAnalyticsLayer(new AnalyticsBaseLayer());
        listsAnalyticsLayer.getAddToListAnalytics().setListLocation("pip");
        // Revenue comes from the item's per-unit price entry.
        listsAnalyticsLayer.getAddToListAnalytics().setListAddRevenue(recItem.getPriceMap().get("KEY_PER_UNIT_PRICING"));
        listsAnalyticsLayer.getAddToListAnalytics().setListAddUnits("1");
        AddToList product = PIPHelperUtils.constructAddToListData(recItem);

        boolean isUserSignedIn = UserSession.getInstance().hasUserSignedIn();

        // A signed-in user's request goes to the activity only when it implements the connector;
        // otherwise nothing happens. A signed-out user gets the lists bottom sheet with the
        // product serialized in its arguments.
        if (isUserSignedIn) {
            if (getActivity() instanceof AddToListConnectorInterface) {
                ((AddToListConnectorInterface) getActivity()).onAddToListSelected(product, listsAnalyticsLayer.getAddToListAnalytics());
            }
        } else {
            // If not signed in, launch list bottom dialog
            ListsBottomSheet listsBottomSheet = new ListsBottomSheet();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Product", product);
            if (getActivity() != null) {
                listsBottomSheet.setActivityInstance(getActivity());
            }
            listsBottomSheet.setListAnalyticsLayer(listsAnalyticsLayer);
            listsBottomSheet.setArguments(bundle);
            listsBottomSheet.show(getActivity().getSupportFragmentManager(), "Dialog");
        }
    }

	/* AddToCart - START */

    public void onEventMainThread(AddToCartReceivedEvent addToCartReceivedEvent) {
        // Results of requests from other cards are ignored.
        if (this.hashCode() != addToCartReceivedEvent.getHashcode()) {
            return;
        }
        AddToCart addToCart = addToCartReceivedEvent.getAddToCartData();
        String addToCartItemId = addToCartReceivedEvent.getItemId();
        // A result with no data, no status or an empty item ID is treated as a server error, and
        // the item's added flag is cleared.
        if (addToCart != null && addToCart.getStatus() != null && !StringUtils.isEmpty(addToCartItemId)) {
            l.i(TAG, "== AddToCartReceivedEvent received ==" + addToCart.getStatus());
            if (addToCart.getStatus().equalsIgnoreCase("SUCCESS")) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); // Haptic feedback
                // Both success paths mark the item as added; only when the preferred fulfilment
                // flag is false is the shipping/pickup toast shown as well.
                if (addToCartReceivedEvent.getPreferredFulfilmentType()) {
                    updateATCButton(addToCartItemId, true);
                }
                else {
                    updateATCButton(addToCartItemId, true);
                    Toast.makeText(getContext(), "Product added. See shipping and pickup options in cart.", Toast.LENGTH_LONG).show();
                }
            } else {
                // A non-success status clears the flag and shows the server's own message.
                updateATCButton(addToCartItemId, false);
                Toast.makeText(getContext(), addToCart.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            updateATCButton(addToCartItemId, false);
            l.i(TAG, "== AddToCartReceivedEvent received == Server error");
            Toast.makeText(getContext(), "Server error", Toast.LENGTH_LONG).show();
        }
    }

    // TO CHANGE THE TEXT OF THE ADD TO CART BUTTON
    public void updateATCButton(String itemID, boolean isSuccess) {
        // Every matching item in every row is updated, so an item shown in two groups changes in
        // both; then each row's adapter is fully refreshed.
        for (int i = 0; i < vo.getRecommendations().size(); i++) {
            for (RecommendedItem item : vo.getRecommendations().get(i).getRecommendedItems()) {
                if (item.getItemId().equals(itemID)) {
                    if (isSuccess) {
                        item.setAddedToCart(true);
                    } else {
                        item.setAddedToCart(false);
                    }
                }
            }
        }
        for (RecyclerView rv : recyclerViews) {
            if (rv.getAdapter() != null)
                rv.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public String getAnalytics(int position, String cardType) {
        PIPRecommendationsItemData currentItem = getData();
        String itemId = currentItem != null ? currentItem.getItemId() : null;

        int posNumber = position + 1;
        cardType = Utils.getIRGCardTypeForAnalytics(getContext(), cardType);
        return "irg:pip:" + posNumber + ":" + itemId + ":n/a:" + cardType + ":"
                + "n/a:n/a:"
                + "n/a|eVar104=" + cardType;
    }

    /**
     * Combined-response path: the response is cached on the bound item and the lists are loaded
     * directly, with no join.
     */
    public void onEventMainThread(IRGResponseEvent irgResponseEvent) {
        if (this.hashCode() != irgResponseEvent.getHashcode()) {
            return;
        }
        PIPRecommendationsItemData currentItem = getData();
        if (currentItem != null) {
            currentItem.setCacheResponseData(irgResponseEvent);
            loadData();
        }
    }

    public void onEventMainThread(IRGAccessoriesResponseEvent irgResponseEvent) {
        // The split events carry a boxed hash, so it is unboxed before comparing.
        if (this.hashCode() != irgResponseEvent.getHashcode().intValue()) {
            return;
        }

        // Record this half of the join; the merge runs only if the coordinating response is
        // already in.
        isIRGAccessoriesFetched = true;
        irgAccessoriesResponseEvent = irgResponseEvent;

        // Load once both the accessories and coordinating responses have arrived
        if (isIRGCoordItemsFetched) {
            loadIRGAccessoriesAndCoordItems();
        }
    }

    public void onEventMainThread(IRGCoordItemsResponseEvent irgResponseEvent) {
        if (this.hashCode() != irgResponseEvent.getHashcode().intValue()) {
            return;
        }
        // Mirror of the accessories handler: the merge runs only if accessories already arrived.
        isIRGCoordItemsFetched = true;
        irgCoordItemsResponseEvent = irgResponseEvent;

        if (isIRGAccessoriesFetched) {
            loadIRGAccessoriesAndCoordItems();
        }
    }

    /**
     * Combines only the coordinating and accessory groups into a new IRGProduct; no collection
     * group is set. It is wrapped in an IRGResponseEvent so populateLists reads it the same way as
     * a combined response.
     */
    public void loadIRGAccessoriesAndCoordItems() {
        PIPRecommendationsItemData currentItem = getData();
        if (currentItem != null) {
            IRGProduct irgProduct = new IRGProduct();

            if (irgCoordItemsResponseEvent != null && irgCoordItemsResponseEvent.getIrgProduct() != null) {
                irgProduct.setCoordinating(irgCoordItemsResponseEvent.getIrgProduct().getCoordinating());
            }

            if (irgAccessoriesResponseEvent != null && irgAccessoriesResponseEvent.getIrgProduct() != null) {
                irgProduct.setAccessory(irgAccessoriesResponseEvent.getIrgProduct().getAccessory());
            }

            IRGResponseEvent irgResponseEvent = new IRGResponseEvent(irgProduct, 0);
            currentItem.setCacheResponseData(irgResponseEvent);
            loadData();
        }

        // Join state is cleared even when no item is bound, so the next pair of responses starts
        // from scratch and an unbound pair is dropped.
        isIRGAccessoriesFetched = false;
        irgAccessoriesResponseEvent = null;

        isIRGCoordItemsFetched = false;
        irgCoordItemsResponseEvent = null;
    }

    @Override
    public boolean getCardIsTransparent() {
        // The outer card is transparent; each row draws its own CardView background.
        return true;
    }

    /**
     * Despite its name, index holds the group type code from Utils.getIRGCardType, and
     * recommendationType holds the row title.
     */
    private class ViewAllClickListener implements View.OnClickListener, PIPRecommendationAnalytics {
        private int index;
        private String recommendationType;

        ViewAllClickListener(int index, String recommendationType) {
            this.index = index;
            this.recommendationType = recommendationType;
        }

        @Override
        public void onClick(View v) {
            List<PLPItem> items = new ArrayList<>();
            List<String> mRecommendationsIds = new ArrayList<>();
            String mRecommendationsTitle = "IRG";

            // Any code other than 101, 102 or 103 leaves no items, an empty ID list and the title
            // "IRG", so the listing opens with a count of 0.
            switch (index) {
                case 101:
                    items = PLPUtils.createPLPSearchDataFromIRG(irgCollectionListItems, irgCollectionIds, PLPConstants.PAGE_TYPE.START.getId(), this, null, false);
                    mRecommendationsTitle = getContext().getString(R.string.irg_collection_items);
                    mRecommendationsIds = irgCollectionIds;
                    break;

                case 102:
                    items = PLPUtils.createPLPSearchDataFromIRG(irgAccessoryListItems, irgAccessoryIds, PLPConstants.PAGE_TYPE.START.getId(), this, null, false);
                    mRecommendationsTitle = getContext().getString(R.string.irg_accessories);
                    mRecommendationsIds = irgAccessoryIds;
                    break;

                case 103:
                    items = PLPUtils.createPLPSearchDataFromIRG(irgCoordinatingListItems, irgCoordinatingIds, PLPConstants.PAGE_TYPE.START.getId(), this, null, false);
                    mRecommendationsTitle = getContext().getString(R.string.irg_coordinating_items);
                    mRecommendationsIds = irgCoordinatingIds;
                    break;
            }

            PLPSearchData plpSearchData = new PLPSearchData();
            // The total shown is the size of the group's ID list, not the number of items built.
            plpSearchData.setAllProducts(Integer.toString(mRecommendationsIds.size()));
            plpSearchData.setSearchTitle(mRecommendationsTitle);
            plpSearchData.setPlpItemList(items);

            Intent plpIntent = new Intent(getContext(), PLPActivityNew.class);
            // The listing receives the already-built items instead of running its own search.
            plpIntent.putExtra("PLP_PRE_FETCHED_INPUT", plpSearchData);
            plpIntent.putExtra("IS_CARD_FOR_PLP", true);
            getContext().startActivity(plpIntent);
        }

        @Override
        public String getRecommendationAnalytics(int position) {
            // Delegates to the outer card using this row's title as the card type.
            return getAnalytics(position, recommendationType);
        }

        @Override
        public PIPAnalyticsLayer.RecommendationType getRecommendationAnalyticsType(int position) {
            return PIPAnalyticsLayer.RecommendationType.RECOMMENDATION;
        }
    }
}
