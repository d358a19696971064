/*
 * Shows a home-page card for either a special buy of the day (SBOTD) or of the week (SBOTW).
 * onBindData calls initLogic, which hides the card and sends a request whose callback is tagged
 * with this card's hashCode. The reply comes back as an SbotdReceivedEvent on onEventMainThread,
 * which keeps the product data, fills the carousel and shows the card. A 30-second CountDownTimer
 * keeps the "ends in" text current and asks for new data just after midnight, while a second timer
 * can auto-scroll the image carousel. Taps open a product list when there are several products or
 * the product page when there is one.
 */
package com.garbetor.core.views.cards.sbotd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.HomePageAnalyticsLayer;
import com.garbetor.core.analytics.SavingsCenterAnalyticsLayer;
import com.garbetor.core.events.SbotdReceivedEvent;
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.CardActionHeaderView;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.views.cards.base.CardExtraData;
import com.garbetor.core.views.cards.events.LifecycleEvent;
import com.garbetor.graphplp.activity.PLPActivityGraph;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.product.network.response.plp.PLPProduct;
import com.garbetor.product.utils.ProductRating;
import com.garbetor.savingscenter.network.callbacks.SBOTDWebcallback;
import com.garbetor.savingscenter.network.interfaces.SBOTDWebInterface;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.search.plp.base.PLPItem;
import com.garbetor.search.plp.base.PLPItemType;
import com.garbetor.search.plp.data.PLPSearchData;
import com.garbetor.search.plp.views.sbotd.SpecialBuyCategory;
import com.garbetor.search.plp.views.skuitem.SkuItemData;
import com.garbetor.thdwebview.THDWebviewActivity;
import com.garbetor.thdwebview.THDWebviewUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * The CardExtraData passed to onBindData is ignored; all content comes from the network reply
 * matched in onEventMainThread.
 */
public class SBOTDCard extends CardBaseView<CardExtraData> {

    // CAROUSEL
    // carousel countdown timers:
    CountDownTimer countDownTimer;
    /**
     * Stays null while no auto-scroll is running; setCarouselTimer checks for null so that a
     * second scrolling timer is never stacked on the first.
     */
    CountDownTimer carouselTimer;
    private TextView tv_tagline;
    private TextView tv_timer_ends_in;
    private RecyclerView rv_sbotd;
    private ConstraintLayout cl_sbotd_carousel;
    private TextView tv_shop_todays_special;
    /**
     * Gets the same click listener as the carousel container, so a tap on this overlay behaves
     * like a tap on the card body.
     */
    private View vw_touch_intercepter;


    /**
     * Null until a matching event with products arrives. While it is null, showCount hides the
     * card and seeAllClick does nothing.
     */
    PLPSearchData plpData = null;

    /**
     * Chooses the endpoint, the header icon, the tagline source, the "shop" text, the countdown
     * format and the intent extra used when the list opens.
     */
    public enum SpecialBuy {
        SBOTD, SBOTW;
    }

    /**
     * Set once in the constructor and read on every request and timer tick.
     */
    private SpecialBuy specialBuyType;


    // get analytics layer
    @Override
    public HomePageAnalyticsLayer getAnalyticsLayer() {
        // Stays null when no AbstractActivity is found. Otherwise the activity is cast to
        // HomeActivity, so hosting this card in any other AbstractActivity throws
        // ClassCastException here.
        HomePageAnalyticsLayer retval = null;
        AbstractActivity activity = getContextAsAbstractActivity();
        if (activity != null) {
            retval = ((HomeActivity) activity).getAnalyticsLayer();
        }
        return retval;
    }


    ArrayList<SpecialBuyCategory> specialBuyCategoryArrayList = null;

    /**
     * Holds the first SKU product found by getSBOTDProducts. openProductPIP does nothing while it
     * is null.
     */
    PLPProduct itemSku = null;
    String TAG = "SBOTD_CARD";

    int carouselScrollX = 0;


    public SBOTDCard(Context context, SpecialBuy special) {
        super(context);
        this.specialBuyType = special;
    }

    @Override
    protected void onInit() {
        initViews();
    }

    @Override
    protected void onBindData(CardExtraData data) {
        initLogic();
    }

    private void initViews() {

        // Sets up Joda-Time's time zone data for this context before any views are bound.
        JodaTimeAndroid.init(getContext());
        initSBOTDCarouselUI();

        // Only SBOTW swaps the icon; SBOTD keeps whatever drawable the layout declares.
        if (specialBuyType == SpecialBuy.SBOTW) {
            ((ImageView) findViewById(R.id.iv_sbotd_icon)).setImageDrawable(
                    getResources().getDrawable(R.drawable.ic_sbotw)
            );
        }
    }


    private TextView cardTitle;
    private TextView countDown;
    private TextView seeAllBtn;
    private LinearLayout bottomLayout;

    /**
     * Binds the header and footer views. countDown must be assigned before showCount runs, because
     * showCount writes into it when tv_timer_ends_in is null. bottomLayout and seeAllBtn, used by
     * getSBOTDProducts, are only set here.
     */
    protected void initCardHeaderAndFooter() {
        CardActionHeaderView actionHeaderView = (CardActionHeaderView) findViewById(R.id.sbotdCrdTitleLL);
        cardTitle = actionHeaderView.getTitleTextView();
        cardTitle.setText(R.string.sbotd_title);
        countDown = actionHeaderView.getSubTitleTextView();
        countDown.setVisibility(VISIBLE);
        showCount();
        seeAllBtn = (TextView) findViewById(R.id.card_lower_main_btn);
        seeAllBtn.setText(R.string.see_more);
        bottomLayout = (LinearLayout) findViewById(R.id.cardBottomLayout);
        seeAllBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seeAllClick();
            }
        });

    }

    private void initSBOTDCarouselUI() {
        // card specific views for carousel
        rv_layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        tv_tagline = (TextView) findViewById(R.id.tagline_sbotd);
        tv_timer_ends_in = (TextView) findViewById(R.id.tv_timesEndsIn);
        rv_sbotd = (RecyclerView) findViewById(R.id.rv_sbotd);
        vw_touch_intercepter = findViewById(R.id.vw_touch_intercepter);
        tv_shop_todays_special = (TextView) findViewById(R.id.tv_shop_todays_special);
        cl_sbotd_carousel = (ConstraintLayout) findViewById(R.id.cl_sbotd_carousel);
        cl_sbotd_carousel.setOnClickListener(sbotdClickListener);
        vw_touch_intercepter.setOnClickListener(sbotdClickListener);
    }

    private View.OnClickListener sbotdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            seeAllClick();
        }
    };

    /**
     * Binds the single-product views used by setItemLayout and loadPrice. Tapping the product row
     * always opens the product page, whatever the product count.
     */
    protected void initCardContentUI() {

        sbotdLayout = (RelativeLayout) findViewById(R.id.sbotd_list_item_LL);
        sbotdMainLayout = (LinearLayout) findViewById(R.id.sbotd_ll_main);
        sbotdImage = (ImageView) findViewById(R.id.sbotd_list_item_product_image_IV);

        discontinuedProduct = (TextView) findViewById(R.id.product_discontinued_TV);
        prodNameTxt = (TextView) findViewById(R.id.sbotd_list_item_brand_product_name_TV);
        skuTxt = (TextView) findViewById(R.id.sbotd_list_item_sku_TV);
        modelTxt = (TextView) findViewById(R.id.sbotd_list_item_model_TV);
        bulkPriceImage = (ImageView) findViewById(R.id.bulkPricingImage);
        finalPrice = (TextView) findViewById(R.id.final_price);
        finalPriceUnit = (TextView) findViewById(R.id.final_price_unit);
        wasTextIdentifier = (TextView) findViewById(R.id.wasTextIdentifier);
        wasPrice = (TextView) findViewById(R.id.was_price);
        savePrice = (TextView) findViewById(R.id.save_price);
        liveGoodsMessageTV = (TextView) findViewById(R.id.plp_live_goods_message_TV);
        superSkuMoreOptionsLayout = (LinearLayout) findViewById(R.id.sskuMoreOptionsLL);
        instoreOnlyTxt = (TextView) findViewById(R.id.collection_pod_instore_only_TV);
        validityTxt = (TextView) findViewById(R.id.collection_pod_validity_TV);
        pricingMessageTV = (TextView) findViewById(R.id.plp_list_item_pricing_message_TV);

        sbotdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProductPIP();
            }
        });
    }

    public TextView pricingMessageTV;
    public TextView liveGoodsMessageTV;
    public LinearLayout superSkuMoreOptionsLayout;

    public RelativeLayout sbotdLayout;
    private LinearLayout sbotdMainLayout;
    private TextView finalPrice;
    private TextView finalPriceUnit;
    private TextView wasTextIdentifier;
    private TextView wasPrice;
    private TextView savePrice;
    public TextView prodNameTxt;
    public TextView skuTxt;
    public TextView modelTxt;
    public View separator;
    public View spacer;
    public TextView instoreOnlyTxt;
    public TextView validityTxt;
    public ImageView bulkPriceImage;
    public ImageView sbotdImage;
    public TextView discontinuedProduct;


    /**
     * Hides the card before each request so old content is not shown while the reply is pending.
     * This runs on every bind and on every activity resume.
     */
    private void initLogic() {
        hideCard();
        if (specialBuyType == SpecialBuy.SBOTD) {
            makeRequestForSBOTD();
        } else {
            makeRequestForSBOTW();
        }

    }

    private void makeRequestForSBOTD() {
        // The card's hashCode goes to the callback, and onEventMainThread acts only on events
        // carrying that same hash, so replies meant for other card instances are ignored.
        String acUrl = Environment.getInstance().getCompleteUrl("SBOTDSV2", null, 3);
        SBOTDWebInterface service = RetrofitFactory.defaultBuilder(SBOTDWebInterface.class);
        service.getSBOTDResponse(acUrl).enqueue(new SBOTDWebcallback(this.hashCode()));
    }

    private void makeRequestForSBOTW() {
        // Uses a different URL key but the same interface method and callback, so SBOTW replies
        // also arrive as SbotdReceivedEvent.
        String acUrl = Environment.getInstance().getCompleteUrl("SBOTW", null, 1);
        SBOTDWebInterface service = RetrofitFactory.defaultBuilder(SBOTDWebInterface.class);
        service.getSBOTDResponse(acUrl).enqueue(new SBOTDWebcallback(this.hashCode()));
    }

    public void onEventMainThread(SbotdReceivedEvent response) {
        // An event whose hash differs is dropped silently. A null product payload hides the card
        // instead of keeping old data.
        if (response.getHashcode() == this.hashCode()) {

            if (response.getSbotdProducts() == null) {
                hideCard();
            } else {
                // plpData must be assigned before setSBOTDCarouselData, which reads
                // plpData.getAllProducts for the "shop" text.
                plpData = response.getSbotdProducts();
                specialBuyCategoryArrayList = response.getSpecialBuyCategoryList();
                setSBOTDCarouselData(response.getTagline(), response.getCarouselImagesList());
                showCard();
            }
        }
    }

    // CAROUSEL
    private LinearLayoutManager rv_layoutManager;

    /**
     * For SBOTD the tagline comes from the server. For SBOTW it is the local title resource in
     * upper case. The product count is formatted into an HTML string resource and rendered with
     * legacy HTML mode. The countdown is restarted on every reply, and an empty image list hides
     * the strip entirely.
     */
    private void setSBOTDCarouselData(String tagline, ArrayList<String> carouselImgUrlList) {
        tv_tagline.setText(specialBuyType == SpecialBuy.SBOTD ? tagline : getContext().getResources().getText(R.string.sbotw_title).toString().toUpperCase());

        if (specialBuyType == SpecialBuy.SBOTD) {
            tv_shop_todays_special.setText(HtmlCompat.fromHtml(getContext().getString(R.string.shop_todays_specials, plpData.getAllProducts()), HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            tv_shop_todays_special.setText(HtmlCompat.fromHtml(getContext().getString(R.string.shop_this_weeks_specials, plpData.getAllProducts()), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        setCountDownTimer();

        if (carouselImgUrlList.isEmpty()) {
            rv_sbotd.setVisibility(GONE);
        } else {
            rv_sbotd.setVisibility(VISIBLE);

            rv_sbotd.setAdapter(new SBOTDCarouselAdapter(this.getContext(), carouselImgUrlList));
            rv_sbotd.setLayoutManager(rv_layoutManager);

            // Production builds always auto-scroll. Other builds do so only when the
            // SBOTD_ANIMATION preference is true, which defaults to false.
            if (Environment.getBuildMode() == Environment.BuildMode.production) {
                setCarouselTimer();
            } else {
                // Mechanism to switch on/off the carousel timer for qa/qe testing.
                if (SharedPrefUtils.getBooleanPreference("SBOTD_ANIMATION", false)) {
                    setCarouselTimer();
                }
            }

            rv_sbotd.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // With 4 images, reaching first-visible position 4, 8 and so on jumps back to
                    // position 0. Position 0 is excluded so the check does not fire when the strip
                    // is at rest.
                    int visiblePosition = rv_layoutManager.findFirstVisibleItemPosition();
                    // reset scroll to the start when the first visible position is a multiple of the image count
                    if (visiblePosition != 0 && (visiblePosition % carouselImgUrlList.size()) == 0) {
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    }

                }
            });
        }
    }

    /*
    * Carousel timer: scrolls the strip by one pixel every 50ms and restarts itself
    * when it finishes, which in effect scrolls the strip endlessly.
    */
    private void setCarouselTimer() {
        if (carouselTimer == null) {
            // Integer.MAX_VALUE milliseconds is about 24.8 days. One pixel every 50 ms moves the
            // strip about 20 pixels per second.
            carouselTimer = new CountDownTimer(2147483647L, 50L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    rv_sbotd.scrollBy(1, 0);
                }

                @Override
                public void onFinish() {
                    // The field is cleared before the call so that setCarouselTimer's null check
                    // lets it build a fresh timer.
                    carouselTimer = null;
                    setCarouselTimer();
                }
            }.start();
        }
    }


    /**
     * Integer.parseInt throws if getAllProducts is not a decimal integer. Only the first SKU item
     * in the list is used. A count above 1 keeps the "see more" footer, exactly 1 relabels the
     * button "See Details", and 0 or less hides the card.
     */
    public void getSBOTDProducts() {

        if (this.plpData != null) {
            int numProds = Integer.parseInt(this.plpData.getAllProducts());
            for (PLPItem plpItem : this.plpData.getPlpItemList()) {
                if (plpItem.getPlpItemType() == PLPItemType.SKU) {
                    SkuItemData skuItemData = (SkuItemData) plpItem.getPlpItemData();
                    itemSku = skuItemData.getPlpProduct();
                    break;
                }
            }
            if (itemSku == null) {
                l.e(TAG, "itemSku is null, couldn't find any SKU item from PLPItemList.");
                hideCard();
                return;
            }
            // An earlier initCardHeaderAndFooter call is needed here; otherwise bottomLayout and
            // seeAllBtn are null.
            if (numProds > 1) {
                bottomLayout.setVisibility(VISIBLE);
            } else if (numProds == 1) {
                bottomLayout.setVisibility(VISIBLE);
                seeAllBtn.setText("See Details");
            } else {
                hideCard();
                return;
            }
            setItemLayout();
            setCountDownTimer();
            setCardVisibility(true);
        } else {
            hideCard();
        }
    }

    /**
     * Builds "Brand Label" with the brand in bold. For example, brand "Acme" and label "Drill"
     * give "Acme Drill" with bold over characters 0 to 4. An exception in the text section hides
     * the card, but execution still goes on to the image and rating code below.
     */
    private void setItemLayout() {

        try {
            String brandName = itemSku.getBrandName();
            String prodName = itemSku.getProductLabel();
            String sku = itemSku.getStoreSkuId();
            String modelNumStr = itemSku.getModelNumber();

            String fullName = "";
            if (!StringUtils.isEmpty(brandName)) {
                fullName += brandName + " ";
            }
            if (!StringUtils.isEmpty(prodName)) {
                fullName += prodName;
            }

            // Set product name
            Spannable wordToSpan;
            wordToSpan = new SpannableString(fullName);
            if (!StringUtils.isEmpty(brandName)) {
                // The brand is the prefix of fullName, so indexOf returns 0 and the span covers
                // just the brand.
                wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), fullName.indexOf(brandName), fullName.indexOf(brandName) + brandName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            prodNameTxt.setText(wordToSpan);

            String skuStr = getContext().getString(R.string.sku_num_symbolic) + " " + sku;
            Spannable wordToSpan1 = new SpannableString(skuStr);
            // The label resource starts skuStr, so the bold span runs from 0 to the label length,
            // leaving the SKU number itself plain.
            wordToSpan1.setSpan(new StyleSpan(Typeface.BOLD), skuStr.indexOf(getContext().getString(R.string.sku_num_symbolic)), skuStr.indexOf(getContext().getString(R.string.sku_num_symbolic)) + getContext().getString(R.string.sku_num_symbolic).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            skuTxt.setText(wordToSpan1);

            String modelStr = getContext().getString(R.string.model_num_symbolic) + " " + modelNumStr;
            Spannable wordToSpan2 = new SpannableString(modelStr);
            wordToSpan2.setSpan(new StyleSpan(Typeface.BOLD), modelStr.indexOf(getContext().getString(R.string.model_num_symbolic)), modelStr.indexOf(getContext().getString(R.string.model_num_symbolic)) + getContext().getString(R.string.model_num_symbolic).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            modelTxt.setText(wordToSpan2);

            loadPrice();

        } catch (Exception e) {
            l.e(TAG, "Had trouble getting the SKU item data: " + e.getMessage());
            hideCard();
        }

        String itemImgUrl = itemSku.getImageUrl();
        l.e(TAG, itemImgUrl);
        // With no URL, the placeholder is loaded at 400x400. If a real URL fails to load, Picasso
        // falls back to the same placeholder.
        if (itemImgUrl != null) {
            Picasso.get().load(itemImgUrl).noFade().error(R.drawable.imagesunavailable).into(sbotdImage);
        } else {
            Picasso.get().load(R.drawable.imagesunavailable).resize(400, 400).noFade().into(sbotdImage);
        }


        // Ratings
        ProductRating.setProductRating(itemSku.getTotalRatings(), itemSku.getAverageRating(), findViewById(R.id.ratingContainer));
        // The main product layout becomes visible only after its text, image and rating are
        // filled.
        sbotdMainLayout.setVisibility(VISIBLE);
    }


    /**
     * The final price and its unit are always set. The was price, with its "was" label and
     * strike-through, appears only when non-empty, and the save price follows the same rule;
     * otherwise both are set to GONE so no stale values stay on screen.
     */
    private void loadPrice() {
        finalPrice.setText(itemSku.getFinalPrice());
        finalPriceUnit.setText(PriceUtils.getUOM(itemSku.getFinalPriceUnit()));

        if (StringUtils.isNotEmpty(itemSku.getWasPrice())) {
            wasPrice.setVisibility(VISIBLE);
            wasTextIdentifier.setVisibility(VISIBLE);
            wasPrice.setText(itemSku.getWasPrice());
            wasPrice.setPaintFlags(wasPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            wasPrice.setVisibility(GONE);
            wasTextIdentifier.setVisibility(GONE);
        }

        if (StringUtils.isNotEmpty(itemSku.getSavePrice())) {
            savePrice.setVisibility(VISIBLE);
            savePrice.setText(itemSku.getSavePrice());
        } else {
            savePrice.setVisibility(GONE);
        }
    }

    /**
     * More than one product opens the list, exactly one opens the product page, and zero, a null
     * count or null plpData does nothing. The count is parsed the same way as in getSBOTDProducts.
     */
    private void seeAllClick() {
        if ((this.plpData != null) && (this.plpData.getAllProducts() != null)) {
            if (Integer.parseInt(this.plpData.getAllProducts()) > 1) {
                openSBOTDPLP();
            } else if (Integer.parseInt(this.plpData.getAllProducts()) == 1) {
                openProductPIP();
            }
        }
    }

    /**
     * Records analytics first, then picks the list screen. The web list is used when both its
     * feature flag and the activeWebPLP preference are on, then the GraphQL list if its flag is
     * on, and otherwise PLPActivityNew. The cast of getContext to AbstractActivity throws if the
     * card sits in a plain Context.
     */
    private void openSBOTDPLP() {
        trackAnalytics();
        Intent intent;

        // Open plp in webview or use regular plp
        if (Environment.isFeatureActive("EnableTHDWebviewPLP") &&
                SharedPrefUtils.getBooleanPreference("activeWebPLP")) {
            intent = new Intent(getContext(), THDWebviewActivity.class);
        } else if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
            intent = new Intent(getContext(), PLPActivityGraph.class);
        } else {
            intent = new Intent(getContext(), PLPActivityNew.class);
        }

        // sbotd or sbotw
        if (specialBuyType == SpecialBuy.SBOTD) {
            // Only one of the two source extras is set, so the opened screen can tell a daily list
            // from a weekly one.
            intent.putExtra("IS_FROM_SBOTD", true);
        } else {
            intent.putExtra("IS_FROM_SBOTW", true);
        }
        intent.putExtra("IS_CARD_FOR_PLP", true);
        this.getContext().startActivity(intent);
        ((AbstractActivity) getContext()).startActivityAnimation("foldback");
    }

    private void openProductPIP() {
        /* Navigate to PIP */
        if (itemSku != null) {
            trackAnalytics();

            /* Open pip in webview or use regular pip */
            if (Environment.isFeatureActive("EnableTHDWebviewPIP") &&
                    SharedPrefUtils.getBooleanPreference("activeWebPLP")) {
                THDWebviewUtils.Companion.loadPIPInWebview(getContext(), itemSku.getItemId());
            } else {
                Intent intent = new Intent(getContext(), PIPActivity.class);
                intent.putExtra("productID", itemSku.getItemId());
                intent.putExtra("PIP_PREFETCHED_CACHED_BITMAP", itemSku.getImageUrl());
                intent.putExtra("PIP_PREFETCHED_SKU", itemSku.getStoreSkuId());
                this.getContext().startActivity(intent);
                ((AbstractActivity) getContext()).startActivityAnimation("");
            }
        }
    }

    private void setCountDownTimer() {
        // Runs a 30-second cycle that refreshes the countdown every second. At the end it either
        // asks for new data just after midnight or starts another cycle. Each call cancels any
        // earlier timer before making a new one, and the midnight path requests the data for this
        // card's type.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once a second for about 30 ticks, and each tick redraws the countdown text.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showCount();
            }

            @Override
            public void onFinish() {
                // When a request is made, no new cycle is started here; setSBOTDCarouselData
                // starts one once a reply with products arrives.
                if (needNewRequest()) {
                    if (specialBuyType == SpecialBuy.SBOTD) {
                        makeRequestForSBOTD();
                    } else {
                        makeRequestForSBOTW();
                    }
                } else {
                    setCountDownTimer();
                }
            }
        }.start();
    }

    /**
     * True only from 00:00:00 to 00:00:30 inclusive. For example, 00:00:12 gives true, while
     * 00:00:31 and 23:59:50 give false. The 31-second window covers a whole 30-second cycle, so a
     * cycle running across midnight normally ends inside it.
     */
    private boolean needNewRequest() {
        int checkAfterMidnightTo = 1000 * 30;

        Calendar calendar = DateUtils.getCurrentCalendar();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        return hours == 0 && minutes == 0 && seconds >= 0 && seconds <= checkAfterMidnightTo / 1000;

    }

    private SavingsCenterAnalyticsLayer savingsCenterAnalyticsLayer;

    @Override
    public void trackAnalytics() {
        // A new SavingsCenterAnalyticsLayer is built on each call, and the same event name is sent
        // for both SBOTD and SBOTW.
        super.trackAnalytics();
        //tracking special buy of the day
        savingsCenterAnalyticsLayer = new SavingsCenterAnalyticsLayer(new AnalyticsBaseLayer());
        savingsCenterAnalyticsLayer.trackEvent("special buy of the day");
    }

    // LIFECYCLE
    // cancel and restart the timers as the card leaves and rejoins the window
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling both timers stops ticks and scrolling from running against a view that is off
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (carouselTimer != null) {
            carouselTimer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start() on an existing CountDownTimer restarts it from its full duration. The countdown
        // gets a fresh 30-second cycle and the carousel gets its full long run.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        if (carouselTimer != null) {
            carouselTimer.start();
        }
    }

    // timer for card
    public void showCount() {
        // Parses the start and end dates as yyyy-MM-dd and moves the end to 23:59:59. Three
        // separate calendars are taken from DateUtils.getCurrentCalendar. If parsing fails, the
        // stack trace is printed and the calendars keep the current date, so the end becomes
        // 23:59:59 today.
        if (plpData != null) {

            Calendar targetEndDate;
            Calendar originEndDate;

            Calendar originStartDate;

            originEndDate = DateUtils.getCurrentCalendar();
            originStartDate = DateUtils.getCurrentCalendar();
            targetEndDate = DateUtils.getCurrentCalendar();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                targetEndDate.setTime(dateFormat.parse(plpData.getEndDate()));
                originStartDate.setTime(dateFormat.parse(plpData.getStartDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            targetEndDate.set(Calendar.HOUR_OF_DAY, 23);
            targetEndDate.set(Calendar.MINUTE, 59);
            targetEndDate.set(Calendar.SECOND, 59);


            Calendar diffCalendar = (Calendar) targetEndDate.clone();

            // Subtracts (today's day-of-month minus 1) days and the current hour, minute and
            // second from the end. For example, at 21:15:40 on day 10 with the end on day 12 of
            // that month, diffCalendar reads day 3 at 02:44:19.
            diffCalendar.add(Calendar.DATE, -(originEndDate.get(Calendar.DATE) - 1));
            diffCalendar.add(Calendar.HOUR_OF_DAY, -originEndDate.get(Calendar.HOUR_OF_DAY));
            diffCalendar.add(Calendar.MINUTE, -originEndDate.get(Calendar.MINUTE));
            diffCalendar.add(Calendar.SECOND, -originEndDate.get(Calendar.SECOND));

            // The carousel's "ends in" view takes priority; the header subtitle is used only when
            // the carousel view is absent.
            if (tv_timer_ends_in != null) {
                setTimer(tv_timer_ends_in, originEndDate, diffCalendar, targetEndDate, originStartDate);
            } else if (countDown != null) {
                setTimer(countDown, originEndDate, diffCalendar, targetEndDate, originStartDate);
            }
        } else {
            hideCard();
        }
    }

    private void setTimer(TextView txtview, Calendar originEndDate, Calendar diffCalendar, Calendar targetEndDate, Calendar originStartDate) {
        // Text is shown when now lies strictly between start and end, for any SBOTD, or on a
        // Sunday; otherwise the error string is shown. A weekly card not on Sunday gets days,
        // hours and minutes, and every other case gets HH:mm:ss followed by the "left" string.
        if ((originEndDate.after(originStartDate) && originEndDate.before(targetEndDate)) ||
                (specialBuyType == SpecialBuy.SBOTD) || (originEndDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {

            if (!(originEndDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) && (specialBuyType != SpecialBuy.SBOTD)) {

                DateFormat dueDateFormat = new SimpleDateFormat("d:HH:mm", Locale.US);
                // The formatter uses the calendar's own time zone, so the printed fields match the
                // values set on diffCalendar.
                dueDateFormat.setTimeZone(diffCalendar.getTimeZone());
                String[] parts = dueDateFormat.format(diffCalendar.getTime()).split(":");
                // The day field is reduced by 1. For diffCalendar at day 3, 02:44, parts are "3",
                // "02" and "44", so the plurals get 2 days, "02" hours and "44" minutes.
                String joinedEndDate = getFromRes(R.plurals.days_plurals, String.valueOf(Integer.parseInt(parts[0]) - 1)) + getFromRes(R.plurals.hours_plurals, parts[1]) + getFromRes(R.plurals.min_plurals, parts[2]);
                txtview.setText(joinedEndDate);

            } else {
                SimpleDateFormat dueDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                dueDateFormat.setTimeZone(diffCalendar.getTimeZone());
                String endDate = dueDateFormat.format(diffCalendar.getTime());
                txtview.setText(endDate + " " + getResources().getString(R.string.left));
            }
        } else {
            txtview.setText(R.string.error_date_time);
        }
    }

    private String getFromRes(int id, String num) {
        // The int value picks the plural form while the original string is substituted into it, so
        // "02" stays zero-padded. The trailing space separates the joined parts.
        return getContext().getResources().getQuantityString(id, Integer.parseInt(num), num) + " ";
    }

    public void onEventMainThread(LifecycleEvent lifecycleEvent) {
        l.d(TAG, "LifecycleEvent");
        // Every resume re-runs initLogic, so the card hides and fetches fresh data each time the
        // activity comes back.
        if (lifecycleEvent.isActivityResume()) {
            l.d(TAG, "onEventMainThread --- onResume");
            initLogic();
        }
    }

    @Override
    public boolean getCardIsTransparent() {
        return false;
    }

    @Override
    public boolean getStickToBorders() {
        return false;
    }

    @Override
    public boolean getCardUnregisterFromEventsWhenHidden() {
        // Returns false; initLogic hides the card before each request, and the reply reaches the
        // card only through onEventMainThread.
        return false;
    }

    @Override
    public boolean getCardRegistersForEvents() {
        // The two onEventMainThread handlers are how the network reply and resume notices reach
        // this card.
        return true;
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.card_sbotd_carousel;
    }

    @Override
    public String getCardUniqueName() {
        // Both SBOTD and SBOTW instances return this same name.
        return "sbotdcrd";
    }
}
