/*
 * A home-screen card that shows the user's list, or a shopping list, as a horizontal strip of
 * product images with an item count and estimated total, and opens the list or in-store map
 * screens. onBindData binds the views and starts HomeCardsService once, guarded by a static flag.
 * The card then waits for a HomeCardListsEvent on the main thread, copies its products into
 * productList and calls refreshUI, which picks the empty, my-list or shopping-list layout. For a
 * shopping list, the map button splits store SKUs into batches and sends one aisle/bay request per
 * batch. Each PIPAisleBayEvent carrying this card's hashCode fills aisle and bay into productList,
 * and startMap launches the map once the answer count reaches the batch count. The event handlers
 * read views that initViews assigns, so they rely on onBindData having run first.
 */
package com.garbetor.core.views.cards.lists;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.HomePageAnalyticsLayer;
import com.garbetor.core.events.PIPAisleBayEvent;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.ViewUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.views.CardActionHeaderView;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.views.cards.events.LifecycleEvent;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.home.events.HomeCardListsEvent;
import com.garbetor.home.events.HomeCardMyListEvent;
import com.garbetor.home.models.HomeCardProduct;
import com.garbetor.home.models.InStoreMapListParcelable;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.home.service.HomeCardsService;
import com.garbetor.lists.ListOfListsActivityNew;
import com.garbetor.lists.MyListActivityNew;
import com.garbetor.maps.InStoreMapNativeActivity;
import com.garbetor.product.model.ProductVO;
import com.garbetor.product.network.pip.PIPAisleBayWebCallback;
import com.garbetor.product.network.pip.PIPDataWebInterface;
import com.garbetor.product.pip.aislebin.AisleBayInfo;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card is its own click listener, so one onClick serves the see, bottom and map buttons and
 * dispatches on the view id.
 */
public class ListsCard extends CardBaseView<ListsCardExtraData> implements View.OnClickListener {
    private static final String TAG = "ListsCard";
    /**
     * The header title text also acts as state: onClick and the image-tap handler compare it with
     * DEFAULT_SHOPPING_LIST_NAME to decide whether to open a list and whether the map needs aisle
     * lookups.
     */
    CardActionHeaderView cardActionHeaderView;

    public Button bottomButton;

    public LinearLayout content;
    public LinearLayout bottom;

    protected Handler handler;

    /**
     * Refilled in place on every HomeCardListsEvent; the map flow writes aisle, bay and brand back
     * onto these same product objects.
     */
    List<HomeCardProduct> productList = new ArrayList<HomeCardProduct>();

    private HorizontalRecyclerViewAdapter adapter;
    public RecyclerView listCardRv;

    /**
     * Count, list names and id are filled only from a HomeCardMyListEvent and passed as extras to
     * MyListActivityNew; price is set from any list event and read by refreshUI.
     */
    private int myListCount;
    private ArrayList<String> listsNames;
    private String myListId, price;

    private static final String DEFAULT_MY_LIST_NAME = "New List";
    private static final String DEFAULT_SHOPPING_LIST_NAME = "Shopping List";
    /**
     * Starts as "New List"; a my-list event with an empty name falls back to this default, and a
     * plain list event replaces it with "Shopping List".
     */
    private String myListName = DEFAULT_MY_LIST_NAME;

    public Button seeButton;
    public Button mapButton;
    private boolean hasMore;
    public TextView tvItemNums;
    public TextView tvTotalPrice;
    public RelativeLayout priceLayout;
    /**
     * Set in startMap from the geofenced or localized store, depending on in-store mode.
     */
    private StoreVO storeVO;

    public ListsCard(Context context) {
        super(context);
    }

    @Override
    public HomePageAnalyticsLayer getAnalyticsLayer() {
        // Assumes the hosting activity is a HomeActivity; returns null when the context is not an
        // AbstractActivity.
        AbstractActivity activity = getContextAsAbstractActivity();
        if (activity != null) {
            return ((HomeActivity) activity).getAnalyticsLayer();
        }
        return null;
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onBindData(ListsCardExtraData data) {
        // initViews must run before the title and layout-manager lines, because those fields are
        // only assigned there; initLogic starts the service whose events fill the card.
        initLogic();
        initViews();
        if (UserSession.getInstance().hasUserSignedIn()) {
            cardActionHeaderView.getTitleTextView().setText(myListName);
        } else {
            cardActionHeaderView.getTitleTextView().setText(DEFAULT_SHOPPING_LIST_NAME);
        }
        // The horizontal LinearLayoutManager must be in place before an adapter is created,
        // because the adapter constructor adds its scroll listener only when the recycler already
        // has a LinearLayoutManager.
        listCardRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        listCardRv.setHasFixedSize(true);
    }

    /**
     * The static isIntentServiceRunning flag is shared by all card instances, so repeated binds
     * and resumes start HomeCardsService only while the flag is false; the flag is set before
     * startService is attempted.
     */
    private void initLogic() {
        if (!HomeCardsService.isIntentServiceRunning) {
            AppLogger.e(TAG, "Start Home Service.");
            HomeCardsService.isIntentServiceRunning = true;
            try {
                getContext().startService(new Intent(getContext(), HomeCardsService.class));
            } catch (Exception ex) {
                AppLogger.e(TAG, "Unable to Start Home Service.");
            }
        } else {
            AppLogger.e(TAG, "Service is still running. Ignore.");
        }
    }

    private void initViews() {
        content = (LinearLayout) findViewById(R.id.ll_home_card_lists);
        bottom = (LinearLayout) findViewById(R.id.cardListButtonLayout);
        priceLayout = (RelativeLayout) findViewById(R.id.priceTotalLayout);
        bottomButton = (Button) findViewById(R.id.bt_home_card_lists);
        seeButton = (Button) findViewById(R.id.bt_home_card_lists_see);
        mapButton = (Button) findViewById(R.id.bt_home_card_lists_map);
        bottomButton.setOnClickListener(this);
        seeButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);

        cardActionHeaderView = (CardActionHeaderView) findViewById(R.id.lists_card_actionheader);
        Button btn = cardActionHeaderView.getActionButton();
        // Signed-out users get a single-space label, so the button shows no text but keeps its
        // click listener.
        btn.setText(UserSession.getInstance().hasUserSignedIn() ? getResources().getString(R.string.view_lists_button_label) : " ");
        btn.setOnClickListener(View -> {
            Intent intent = new Intent(getContext(), ListOfListsActivityNew.class);
            getContext().startActivity(intent);
        });

        listCardRv = (RecyclerView) findViewById(R.id.home_Card_lists_rv);
        tvItemNums = (TextView) findViewById(R.id.tv_home_card_lists_items);
        tvTotalPrice = (TextView) findViewById(R.id.tv_home_card_lists_prices);
    }

    @Override
    public boolean getStickToBorders() {
        return false;
    }

    @Override
    public String getCardUniqueName() {
        // An empty list gives "createlist"; otherwise sign-in state picks the name, e.g. three
        // products while signed out gives "shoplist".
        return productList != null && productList.size() == 0 ? "createlist" : UserSession.getInstance().hasUserSignedIn() ? "mylist" : "shoplist";
    }

    @Override
    public boolean getCardIsTransparent() {
        return false;
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.home_card_lists;
    }

    @Override
    public boolean getCardRegistersForEvents() {
        // The card registers for events and stays registered while hidden, so list and aisle
        // updates still reach it when it is off screen.
        return true;
    }

    @Override
    public boolean getCardUnregisterFromEventsWhenHidden() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only report to Embrace when this exact class handles the click
        if (getClassId() == classId) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        }
        // Runs for every click before the switch, whichever button was pressed.
        trackAnalytics();
        Context context = getContext();

        switch (v.getId()) {
            case R.id.bt_home_card_lists_see:
                // Opens the list only for a signed-in user whose title is not "Shopping List";
                // otherwise the click does nothing beyond analytics.
                if (UserSession.getInstance().hasUserSignedIn() && !cardActionHeaderView.getTitleTextView().getText().equals(DEFAULT_SHOPPING_LIST_NAME)) {
                    Intent intent = new Intent(context, MyListActivityNew.class);
                    intent.putExtra("MY_LIST_LIST_ITEM_ID", myListId);
                    intent.putExtra("MY_LIST_LIST_ITEM_NAME", myListName);
                    intent.putExtra("MY_LIST_LIST_ITEM_COUNT", myListCount);
                    intent.putStringArrayListExtra("MY_LIST_ITEMS_NAMES", listsNames);
                    context.startActivity(intent);
                }
                break;

            case R.id.bt_home_card_lists:
                if (UserSession.getInstance().hasUserSignedIn() && !cardActionHeaderView.getTitleTextView().getText().equals(DEFAULT_SHOPPING_LIST_NAME)) {
                    Intent intent = new Intent(context, MyListActivityNew.class);
                    intent.putExtra("MY_LIST_LIST_ITEM_ID", myListId);
                    intent.putExtra("MY_LIST_LIST_ITEM_NAME", myListName);
                    intent.putExtra("MY_LIST_LIST_ITEM_COUNT", myListCount);
                    intent.putStringArrayListExtra("MY_LIST_ITEMS_NAMES", listsNames);
                    context.startActivity(intent);
                }
                break;

            case R.id.bt_home_card_lists_map:
                // Resets the batching state from any earlier tap; callCount is then incremented by
                // each matching aisle/bay answer.
                callCount = 0;
                skuParamsList.clear();
                // Only a shopping list looks up aisle and bay first; any other title opens the map
                // directly with whatever aisle and bay the products already carry.
                if (cardActionHeaderView.getTitleTextView().getText().toString().equalsIgnoreCase("Shopping List")) {

                    String storeSkuList = "";
                    int k = 0, count = 0;

                    // Batch store SKUs into comma-separated groups of 25 per request
                    for (HomeCardProduct model : productList) {
                        k++;
                        if (StringUtils.isNotEmpty(model.getStoreSku())) {
                            storeSkuList += model.getStoreSku() + ",";
                            count++;
                        }
                        // A batch is closed when the SKU count reaches a multiple of 25 or at the
                        // last product. For example, 60 products that all have SKUs give batches
                        // at counts 25 and 50 and a final batch of 10 at k == 60, so three
                        // requests. Each batch string ends with a trailing comma. Products without
                        // a SKU still advance k, so pending SKUs are flushed at the end.
                        if ((!storeSkuList.isEmpty()) && ((count > 24 && count % 25 == 0) || k == productList.size())) {
                            skuParamsList.add(storeSkuList);
                            storeSkuList = "";
                        }

                    }
                    // With no SKUs at all, no request is sent and the map opens at once.
                    if (skuParamsList.size() == 0) {
                        startMap();
                    } else {
                        for (int loop = 0; loop < skuParamsList.size(); loop++) {
                            makeRequestForAisleBayInfo(skuParamsList.get(loop));
                        }
                    }


                    // Returns without opening the map; the PIPAisleBayEvent handler opens it after
                    // the last batch answers.
                    return;
                } else {
                    startMap();
                }


                break;
        }
    }

    /**
     * Shows one image per URL in data and a progress row for null entries. data is the card's urls
     * list by reference, so the refresh methods change that list and call notifyDataSetChanged.
     */
    private class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter {

        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold;
        private int lastVisibleItem, totalItemCount;
        /**
         * Set true after a load-more callback fires and cleared only by setLoaded, so the callback
         * fires once per load.
         */
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;

        private ArrayList<String> data;
        private Context mContext;

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView mImageViewV;


            public MyViewHolder(View itemView) {
                super(itemView);
                mImageViewV = (ImageView) itemView.findViewById(R.id.iv_home_card_lists_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    // The anonymous listener declares its own classId, so its hook check compares
                    // against its own constant rather than the card's.
                    static final long classId = 449307573L;

                    public long getClassId() {
                        return classId;
                    }

                    @Override
                    public void onClick(View v) {
                        if (getClassId() == classId) {
                            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                        }
                        AppLogger.d("@@@position click", "" + getLayoutPosition());

                        // Uses the same signed-in and title condition as the see and bottom
                        // buttons.
                        if (UserSession.getInstance().hasUserSignedIn() && !cardActionHeaderView.getTitleTextView().getText().equals(DEFAULT_SHOPPING_LIST_NAME)) {

                            Intent intent = new Intent(v.getContext(), MyListActivityNew.class);
                            intent.putExtra("MY_LIST_LIST_ITEM_ID", myListId);
                            intent.putExtra("MY_LIST_LIST_ITEM_NAME", myListName);
                            intent.putExtra("MY_LIST_LIST_ITEM_COUNT", myListCount);
                            // The position is sent 1-based: tapping the third image (layout
                            // position 2) sends 3.
                            intent.putExtra("LIST_ITEM_POSITION", getLayoutPosition() + 1);
                            intent.putStringArrayListExtra("MY_LIST_ITEMS_NAMES", listsNames);
                            v.getContext().startActivity(intent);

                        }
                    }
                });
            }
        }

        class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
            }
        }

        public HorizontalRecyclerViewAdapter(Context context, ArrayList<String> data, RecyclerView recyclerView) {
            visibleThreshold = 5;
            this.mContext = context;
            this.data = data;
            // Without a LinearLayoutManager no scroll listener is added and load-more never fires;
            // onBindData sets one before any adapter is built.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                        // For example, with 30 items and last visible position 26, 30 <= 26 + 5
                        // triggers onLoadMore once, then loading stays true until setLoaded.
                        if (!loading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            loading = true;
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.home_cards_list_imagecard, parent, false);
                vh = new MyViewHolder(v);
            } else {
                View v = LayoutInflater.from(mContext).inflate(R.layout.listcard_progressbar, parent, false);
                vh = new ProgressViewHolder(v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof MyViewHolder) {
                // Null entries never reach here because getItemViewType routes them to the
                // progress holder; an empty URL shows the unavailable image directly, and a failed
                // load falls back to the same image through error().
                if (data.get(position).isEmpty()) {
                    Picasso.get().load(R.drawable.imagesunavailable).into(((MyViewHolder) holder).mImageViewV);

                } else {

                    Picasso.get().load(data.get(position)).error(R.drawable.imagesunavailable).into(((MyViewHolder) holder).mImageViewV);
                }
            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);

            }

        }

        public void setLoaded() {
            loading = false;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {

            // A null entry means a progress row (VIEW_PROG, 0); any other entry, including an
            // empty string, is an image row (VIEW_ITEM, 1).
            return data.get(position) != null ? VIEW_ITEM : VIEW_PROG;

        }

        @Override
        public int getItemCount() {
            return data.size();

        }

    }


    /**
     * A HomeCardMyListEvent also carries list metadata; a plain HomeCardListsEvent is treated as a
     * shopping list and resets the name. The title follows sign-in state before refreshUI redraws
     * the body.
     */
    public void onEventMainThread(HomeCardListsEvent event) {

        AppLogger.d(TAG, "HomeCardListsEvent received");

        productList.clear();
        productList.addAll(event.getProductList());
        hasMore = event.isHasMore();
        price = event.getPrice();

        if (event instanceof HomeCardMyListEvent) {
            HomeCardMyListEvent ev = (HomeCardMyListEvent) event;
            myListName = (StringUtils.isEmpty(ev.getMyListName())) ? DEFAULT_MY_LIST_NAME : ev.getMyListName();
            myListId = ev.getMyListId();
            listsNames = ev.getMyListsNames();
            myListCount = ev.getMyListCount();
            price = ev.getPrice();
            AppLogger.d("@@@price@@@", price + "");

        } else {
            myListName = DEFAULT_SHOPPING_LIST_NAME;
        }


        if (UserSession.getInstance().hasUserSignedIn()) {
            cardActionHeaderView.getTitleTextView().setText(myListName);
        } else {
            cardActionHeaderView.getTitleTextView().setText(DEFAULT_SHOPPING_LIST_NAME);
        }

        refreshUI();
    }

    private void refreshUI() {
        AppLogger.d(TAG, "refreshUI");
        // The price row is hidden when the event's price is empty; the branch methods below then
        // set its visibility for their own layout.
        if (price.isEmpty()) {
            ViewUtils.setViewVisible(priceLayout, false);
        } else {
            ViewUtils.setViewVisible(priceLayout, true);
        }


        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An empty product list shows the create-list prompt; otherwise sign-in state chooses the
        // my-list or shopping-list layout.
        if (productList != null && productList.size() == 0) {
            refreshCreateListUI(context);
        } else {
            ViewUtils.setViewVisible(content, false);

            if (UserSession.getInstance().hasUserSignedIn()) {

                refreshMyListUI(context, inflater);
            } else {
                refreshShoppingListUI(context, inflater);
            }
        }
    }

    /**
     * Shows the create-list content and its button, and hides the image strip, the bottom row and
     * the price row.
     */
    private void refreshCreateListUI(Context context) {
        ViewUtils.setViewVisible(content, true);
        ViewUtils.setViewVisible(bottom, false);
        ViewUtils.setViewVisible(listCardRv, false);
        ViewUtils.setViewVisible(priceLayout, false);
        ViewUtils.setViewVisible(bottomButton, true);

    }

    private void refreshMyListUI(Context context, LayoutInflater inflater) {
        // urls is cleared and refilled in place because the adapter holds the same list; the
        // adapter is created on the first non-empty refresh and only notified afterwards.
        urls.clear();

        cardActionHeaderView.getTitleTextView().setText(myListName);

        ViewUtils.setViewVisible(content, false);
        ViewUtils.setViewVisible(bottom, true);
        ViewUtils.setViewVisible(listCardRv, true);
        ViewUtils.setViewVisible(priceLayout, true);
        ViewUtils.setViewVisible(bottomButton, false);

        if (productList.size() == 1) {
            // Singular only for exactly one product, e.g. 4 products give "4 Items"; this branch
            // is reached only with at least one product.
            tvItemNums.setText("1 Item");
        } else {
            tvItemNums.setText(productList.size() + " Items");
        }

        SpannableString ss1 = new SpannableString(getResources().getString(R.string.est_total) + " " + price);
        // Bold covers characters 0 to 9 of the combined label-and-price text, so the est_total
        // label decides how much of it appears bold.
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTotalPrice.setText(ss1);

        for (int i = 0; i < productList.size(); i++) {

            HomeCardProduct product = productList.get(i);

            urls.add(product.getImageUrl());

        }
        if (adapter == null) {
            adapter = new HorizontalRecyclerViewAdapter(getContext(), urls, listCardRv);
            listCardRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();

        }
    }

    private void refreshShoppingListUI(Context context, LayoutInflater inflater) {

        // Forces the title to "Shopping List" regardless of myListName, which keeps the map button
        // on the aisle-lookup path.
        cardActionHeaderView.getTitleTextView().setText(DEFAULT_SHOPPING_LIST_NAME);
        tvItemNums.setText(productList.size() + " Items");
        urls.clear();

        ViewUtils.setViewVisible(content, false);
        ViewUtils.setViewVisible(bottom, true);
        ViewUtils.setViewVisible(listCardRv, true);
        ViewUtils.setViewVisible(priceLayout, true);
        ViewUtils.setViewVisible(bottomButton, false);

        SpannableString ss1 = new SpannableString(getResources().getString(R.string.est_total) + " " + price);
        ss1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTotalPrice.setText(ss1);

        if (productList.size() == 1) {
            tvItemNums.setText("1 Item");
        } else {
            tvItemNums.setText(productList.size() + " Items");

        }
        for (int i = 0; i < productList.size(); i++) {
            HomeCardProduct product = productList.get(i);
            urls.add(product.getImageUrl());
        }
        // Copies at most the first 20 URLs into lazyLoadData, e.g. 35 URLs add 20 entries.
        loadData();
        if (adapter == null) {
            adapter = new HorizontalRecyclerViewAdapter(getContext(), urls, listCardRv);
            listCardRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Sums each product's list quantity; an empty list gives 0.
     */
    private int calculateTotalQuantity(List<HomeCardProduct> productList) {
        int mQuantityTotal = 0;
        for (int i = 0; i < productList.size(); i++) {
            mQuantityTotal = mQuantityTotal + productList.get(i).getListQuantity();
        }
        return mQuantityTotal;
    }

    public long getClassId() {
        return classId;
    }

    static long classId = 1149569866L;

    /**
     * urls is the list the adapter displays; callCount counts matching aisle/bay answers against
     * skuParamsList.size().
     */
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> lazyLoadData = new ArrayList<>();
    private int callCount;


    private void loadData() {
        for (int i = 0; i < Math.min(20, urls.size()); i++) {
            lazyLoadData.add(urls.get(i));
        }
    }

    private interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * On activity resume, tries to start the service again; the static flag in initLogic prevents
     * a second start while it is marked running.
     */
    public void onEventMainThread(LifecycleEvent event) {
        AppLogger.d(TAG, "LifecycleEvent received");
        if (event.isActivityResume()) {
            initLogic();
        }
    }

    /**
     * Sends the comma-separated SKU batch and the current store's record id as query values for
     * the "ProductLocation" URL built by Environment. The Retrofit call is enqueued
     * asynchronously, and the callback is tagged with this card's hashCode so the resulting event
     * can be matched to this card.
     */
    private void makeRequestForAisleBayInfo(String storeSkuList) {

        // create request API URL
        Map<String, String> map = new HashMap<>();
        map.put("storeSkuid", storeSkuList);
        map.put("storeid", UserSession.getInstance().getCurrentStoreVO().recordId);
        String url = Environment.getInstance().getCompleteUrl("ProductLocation", map);

        RetrofitFactory.defaultBuilder(PIPDataWebInterface.class).getAisleBayResponseForV3(url)
                .enqueue(new PIPAisleBayWebCallback(this.hashCode()));
    }

    public void onEventMainThread(PIPAisleBayEvent event) {


        // Answers to other cards' requests carry a different hash code and are dropped without
        // counting toward callCount.
        if (event.getHashcode() != this.hashCode()) {
            AppLogger.e(getClass().getSimpleName(), "AISLE BIN HASHCODES NOT EQUAL");
            return;
        }

        if (event.getPipAisleBin() != null && event.getPipAisleBin().getStoreSkus() != null && event.getPipAisleBin().getStoreSkus().size() > 0) {

            // Maps store SKU id to aisle info; SKUs that come back without aisle info are left
            // out, so their products keep their previous aisle and bay.
            Map<String, AisleBayInfo> map = new HashMap<>();


            for (int i = 0; i < event.getPipAisleBin().getStoreSkus().size(); i++) {

                if (event.getPipAisleBin().getStoreSkus().get(i).getAisleBayInfo() != null) {
                    map.put(event.getPipAisleBin().getStoreSkus().get(i).getStoreSkuId(), event.getPipAisleBin().getStoreSkus().get(i).getAisleBayInfo());
                }
            }

            for (HomeCardProduct model : productList) {
                if (map.get(model.getStoreSku()) != null) {
                    model.setAisle(map.get(model.getStoreSku()).getAisle());
                    model.setBay(map.get(model.getStoreSku()).getBay());

                }


            }

        }
        // Every matching answer is counted, including empty ones, so an empty response still
        // advances toward opening the map; with three batches, the map opens on the third answer.
        callCount++;
        // Open the map once every batched request has answered
        if (callCount == skuParamsList.size()) {
            startMap();
            // After clearing, the list size is 0 while callCount stays positive, so late answers
            // do not reopen the map until the next map tap resets both.
            skuParamsList.clear();
        }

    }

    private List<String> skuParamsList = new ArrayList<>();

    /**
     * "0" and "-1" count as no stock, and so does any text that is not an integer, such as "" or
     * null, through NumberFormatException; "5" returns false.
     */
    private static boolean isNoStockQuantity(String quantity) {
        try {
            int q = Integer.parseInt(quantity);
            return q == 0 || q == -1;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void startMap() {
        List<InStoreMapParcelable> arrList = new ArrayList<InStoreMapParcelable>();
        InStoreMapListParcelable mapList;

        Intent intent = new Intent(getContext(), InStoreMapNativeActivity.class);
        intent.putExtra("IS_FROM_HOMECARD", true);

        // In-store mode uses the geofenced store, otherwise the localized store; the same StoreVO
        // is attached to every product entry.
        if (InstoreUtils.isInStoreModeActive()) {
            storeVO = UserSession.getInstance().getGeofencedStoreVO();
            intent.putExtra("IS_FROM_INSTORE", true);
        } else {
            storeVO = UserSession.getInstance().getLocalizedStoreVO();
            intent.putExtra("IS_FROM_INSTORE", false);
        }


        // With no products, the map activity starts without the product-list extra.
        if (productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {
                HomeCardProduct model = productList.get(i);
                if (StringUtils.isEmpty(productList.get(i).getBrand())) {
                    model.setBrand("");
                } else {
                    // '#' in a brand is doubled because the label wraps the brand as "#brand#
                    // label"; brand "A#B" becomes "A##B", giving "#A##B# Hammer". The change is
                    // written back onto the product model.
                    model.setBrand(model.getBrand().replaceAll("#", "##"));
                }
                String inStock = "";
                // Discontinued takes priority; next, the availability text is used when present
                // and the quantity means no stock, e.g. quantity "0" with "Out of stock";
                // otherwise quantity "12" gives "12 in stock".
                if (model.isDiscontinued()) {
                    inStock = "Discontinued";
                } else if (model.getProductAvailability() != null &&
                        isNoStockQuantity(model.getQuantity())) {
                    inStock = model.getProductAvailability();
                } else {
                    inStock = model.getQuantity() + " in stock";
                }
                ProductVO productVO = new ProductVO("#" + model.getBrand() + "# " + model.getLabel(), model.getAisle(), model.getBay(), inStock, null, model.getImageUrl(), model.getInvLocDescFriendly(), model.getAisleBayName());
                arrList.add(new InStoreMapParcelable(storeVO, productVO));

            }
            mapList = new InStoreMapListParcelable();
            mapList.setArrList(arrList);
            intent.putExtra("INSTORE_MAP_PARCELABLE_DATA_LIST", mapList);
        }
        getContext().startActivity(intent);
    }
}
