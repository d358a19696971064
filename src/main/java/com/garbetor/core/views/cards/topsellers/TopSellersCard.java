/*
 * Home-page card that asks for the top-selling products of the user's current store and shows them
 * in a stack, with a header button that opens the full list. Binding starts an asynchronous
 * request whose callback is tagged with this card's hashCode(). Only a
 * CertonaProductsReceivedEvent carrying that same value reaches processList, which stores the
 * products and title and then binds the header and the stack. The card hides itself if the request
 * cannot be built, the list is null or empty, or binding throws. Tapping an item records analytics
 * and opens the product page.
 */
package com.garbetor.core.views.cards.topsellers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.HomePageAnalyticsLayer;
import com.garbetor.core.events.CertonaProductsReceivedEvent;
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.CardActionHeaderView;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.views.cards.utils.CardStackView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.graphplp.activity.PLPActivityGraph;
import com.garbetor.graphplp.utils.PLPUtilsNew;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.home.network.certona.CertonaProductsRecommendationWebCallback;
import com.garbetor.home.network.certona.CertonaWebInterface;
import com.garbetor.home.network.certona.productrecommendation.response.Product;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationAnalytics;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.product.utils.PLPUtils;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.search.plp.data.PLPSearchData;
import com.garbetor.thdwebview.THDWebviewActivity;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopSellersCard extends CardBaseView<TopSellersCardExtraData> implements PIPRecommendationAnalytics {

    /**
     * Shared by processList, launchPLP, the binder and onSingleTap; each matching event replaces
     * it with the event's list.
     */
    private List<Product> topSellersList = new ArrayList<>();

    /**
     * Read once at construction and used for both width and height in the Picasso resize, so every
     * loaded image is square.
     */
    private final int IMAGE_DIMENSIONS = getResources().getDimensionPixelSize(R.dimen.home_product_rec_img_size);
    /**
     * Title from the latest matching event, shown in the header and passed to the listing screen.
     */
    private String title;

    public TopSellersCard(Context context) {
        super(context);
    }

    @Override
    public HomePageAnalyticsLayer getAnalyticsLayer() {
        // Returns null when there is no AbstractActivity context; otherwise the cast assumes the
        // host is a HomeActivity.
        AbstractActivity act = getContextAsAbstractActivity();
        if (act != null) {
            return ((HomeActivity) act).getAnalyticsLayer();
        }
        return null;
    }



    @Override
    protected void onInit() {
        // With clipping off, child views may draw outside this card's padding and bounds.
        setClipToPadding(false);
        setClipChildren(false);
    }

    @Override
    protected void onBindData(TopSellersCardExtraData data) {
        loadData(data);
    }

    private void loadData(TopSellersCardExtraData cardData) {

            // The extra data is not read, so each bind sends a fresh request.
            initLogic();
    }

    private void initLogic() {
        // Any exception while building or sending the request hides the card, for example when
        // there is no current store.
        try {
            getTopSellers();
        } catch (Exception e) {
            hideCard();
        }
    }

    @Override
    public String getRecommendationAnalytics(int position) {
        // The position is zero-based, so position 0 yields
        // "trending:homepage:1:n/a:n/a:n/a:n/a:n/a:n/a".
        return "trending:homepage:" + (position + 1) + ":n/a:n/a:n/a:n/a:n/a:n/a";
    }

    @Override
    public PIPAnalyticsLayer.RecommendationType getRecommendationAnalyticsType(int productPosition) {
        return PIPAnalyticsLayer.RecommendationType.RECOMMENDATION;
    }

    @Override
    public String getCardUniqueName() {
        return "topsellers";
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.card_product_recs;
    }

    @Override
    public boolean getStickToBorders() {
        return false;
    }

    @Override
    public boolean getCardUnregisterFromEventsWhenHidden() {
        // The card stays registered while hidden, so a late matching event can still fill it and
        // make it visible again.
        return false;
    }

    @Override
    public boolean getCardIsTransparent() {
        return false;
    }

    @Override
    public boolean getCardRegistersForEvents() {
        // Registration is what lets onEventMainThread receive the product result.
        return true;
    }

    public void getTopSellers() {
        InstoreUtils.isInStoreModeActive();
        // Throws if there is no current store; initLogic catches that and hides the card.
        String storeNumber = UserSession.getInstance().getCurrentStoreVO().recordId;
        Map<String, String> map = new HashMap<>();
        map.put("schema", "topsellers:showprice");
        map.put("storeId", storeNumber);
        // The URL comes from the "TopSellers" endpoint key with the schema and storeId parameters.
        String url = Environment.getInstance().getCompleteUrl("TopSellers", map);
        // The callback gets this card's hashCode() so its result event can be matched back to this
        // instance; the call runs asynchronously.
        RetrofitFactory.defaultBuilder(CertonaWebInterface.class).getTopSellers(url).enqueue(new CertonaProductsRecommendationWebCallback(hashCode()));
    }

    public void onEventMainThread(CertonaProductsReceivedEvent event) {
        // Events from other requests with a different hash code are ignored, so cards do not take
        // each other's results.
        if (hashCode() == event.getHashcode()) {
            processList(event);
        }
    }

    private void processList(CertonaProductsReceivedEvent event) {
        // A null event keeps the previous list and title.
        if (event != null) {
            topSellersList = event.getProductsInfo();
            title = event.getTitle();
        }
        if (topSellersList == null || topSellersList.isEmpty()) {
            hideCard();
            return;
        }
        try {
            // Prefetching comes before binding so that a failure in either one hides the card
            // instead of showing a half-built stack.
            prefetchImages();
            initViewsAndBinder();
        } catch (Exception e) {
            hideCard();
            return;
        }


        // The card is shown only once the header and stack are bound.
        setCardVisibility(true);
    }

    private void initViewsAndBinder() {
        CardActionHeaderView headerView = (CardActionHeaderView) findViewById(R.id.headerView);
        headerView.getActionButton().setOnClickListener(v -> launchPLP());
        headerView.getTitleTextView().setText(title);

        CardStackView cardStackView = findViewById(R.id.cardStack);
        DataBinder dataBinder = new DataBinder();
        cardStackView.initialize(topSellersList, dataBinder, 0);
    }

    private void launchPLP() {
        Intent plpIntent;
        PLPSearchData partPackages;
        // Precedence order: the web-view listing needs both the feature flag and the preference,
        // GraphQL is the next choice, and otherwise the older listing activity is used. Both newer
        // screens build their data with PLPUtilsNew.
        if (Environment.isFeatureActive("EnableTHDWebviewPLP") && SharedPrefUtils.getBooleanPreference("activeWebPLP")) {
            plpIntent = new Intent(getContext(), THDWebviewActivity.class);
            partPackages = PLPUtilsNew.INSTANCE.createPLPDataObjectForRecommendations(topSellersList, title, this);
        } else if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
            plpIntent = new Intent(getContext(), PLPActivityGraph.class);
            partPackages = PLPUtilsNew.INSTANCE.createPLPDataObjectForRecommendations(topSellersList, title, this);
        } else {
            plpIntent = new Intent(getContext(), PLPActivityNew.class);
            partPackages = PLPUtils.createPLPDataObjectForRecommendations(topSellersList, title, this);
        }
        // Passing the already-received products lets the listing show this exact list instead of
        // searching again.
        plpIntent.putExtra("PLP_PRE_FETCHED_INPUT", partPackages);
        plpIntent.putExtra("IS_CARD_FOR_PLP", true);
        plpIntent.putExtra("productfindingmethod", "trending");
        getContext().startActivity(plpIntent);
        ((AbstractActivity) getContext()).startActivityAnimation("foldback");

    }

    private void prefetchImages() {
        // Each fetch only warms Picasso's cache for the 400 image URL and displays nothing.
        for (Product p : topSellersList) {
            String imageURL = p.getImageUrl(400);
            Picasso.get().load(imageURL).fetch();
        }
    }


    /**
     * Fills one stacked item view per product with its name, price, rating stars and image.
     */
    private class DataBinder implements CardStackView.DataBinder<Product> {

        @Override
        public void bindViewAndData(final View view, final Product object) {
            // The name is the trimmed brand, a space, then the trimmed product name. For example,
            // brand " Acme " and name "Drill" give "Acme Drill", and the bold span then covers
            // characters 0 to 4.
            StringBuilder nameBuilder = new StringBuilder();
            String brandName = null;
            if (!StringUtils.isEmpty(object.getBrand())) {
                brandName = object.getBrand().trim();

                nameBuilder.append(brandName);
                nameBuilder.append(" ");
            }
            if (!StringUtils.isEmpty(object.getProductName())) {
                nameBuilder.append(object.getProductName().trim());
            }

            SpannableString productName = null;
            // If both brand and name are empty, productName stays null and setText below clears
            // the text.
            if (!StringUtils.isEmpty(nameBuilder.toString())) {
                productName = new SpannableString(nameBuilder.toString());
            }

            if (productName != null && brandName != null && brandName.length() > 0) {
                productName.setSpan(new StyleSpan(Typeface.BOLD), 0, brandName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            }

            ImageView productRecImage = (ImageView) view.findViewById(R.id.productRecImage);
            TextView productName1 = (TextView) view.findViewById(R.id.productName);
            TextView productPrice = (TextView) view.findViewById(R.id.productPrice);

            LinearLayout ratingView = (LinearLayout) view.findViewById(R.id.ratingView);
            ImageView noReviewImage = (ImageView) view.findViewById(R.id.noReviewImage);
            ImageView star1 = (ImageView) ratingView.findViewById(R.id.star1);
            ImageView star2 = (ImageView) ratingView.findViewById(R.id.star2);
            ImageView star3 = (ImageView) ratingView.findViewById(R.id.star3);
            ImageView star4 = (ImageView) ratingView.findViewById(R.id.star4);
            ImageView star5 = (ImageView) ratingView.findViewById(R.id.star5);
            TextView reviewCount = (TextView) ratingView.findViewById(R.id.reviewCount);

            productName1.setText(productName);
            loadProductImage(object, productRecImage);

            String price = object.getPrice();
            if (!StringUtils.isEmpty(price)) {
                // Only the formatted amount is bold and 1.3 times larger; the unit-of-measure
                // suffix after priceEnd stays plain. An empty price leaves the view's current text
                // untouched.
                String priceTxt = PIPUtils.currencyFormatter(price);
                int priceEnd = priceTxt.length();
                priceTxt = priceTxt + PriceUtils.getUOM(object.getUom());
                SpannableString ss1 = new SpannableString(priceTxt);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, priceEnd, 0);
                ss1.setSpan(new RelativeSizeSpan(1.3f), 0, priceEnd, 0);
                productPrice.setText(ss1);
            }

            String noOfReviews = object.getReviews();
            Boolean reviewCountBoolean = false;
            // "0" and "0.0" count as no reviews. Otherwise non-digits are stripped before parsing,
            // so "1,234" becomes 1234, and if the parse fails the flag stays false.
            if (!(StringUtils.isEmpty(noOfReviews) || noOfReviews.equalsIgnoreCase("0") || noOfReviews.equalsIgnoreCase("0.0"))) {
                try {
                    String digits = noOfReviews.trim().replaceAll("\\D","");
                    reviewCountBoolean = StringUtils.safeParseInt(digits) > 0;
                } catch (Exception ignored) {
                }
            }
            if (reviewCountBoolean) {
                ratingView.setVisibility(View.VISIBLE);
                noReviewImage.setVisibility(View.GONE);
                reviewCount.setVisibility(View.VISIBLE);
                // The count text uses the original review string, not the stripped digits.
                reviewCount.setText(getContext().getString(R.string.pip_product_review_count_format_string, object.getReviews()));
                double avg = 0;
                // An empty rating leaves avg at 0, which hides every star while the count stays
                // visible.
                if (!object.getRating().trim().equals("")) {
                    avg = Double.parseDouble(object.getRating());
                }
                if (avg == 0) {
                    star1.setVisibility(View.GONE);
                    star2.setVisibility(View.GONE);
                    star3.setVisibility(View.GONE);
                    star4.setVisibility(View.GONE);
                    star5.setVisibility(View.GONE);

                } else {
                    // At 1 or more, all five stars show, with star 1 orange and the rest grey.
                    // Each later star n turns half at n-1.25 and whole at n-0.75. For example, 3.4
                    // gives three whole stars, a half fourth star and a grey fifth star.
                    if (avg >= 1) {
                        reviewCount.setVisibility(View.VISIBLE);
                        star1.setVisibility(View.VISIBLE);
                        star2.setVisibility(View.VISIBLE);
                        star3.setVisibility(View.VISIBLE);
                        star4.setVisibility(View.VISIBLE);
                        star5.setVisibility(View.VISIBLE);
                        star1.setImageResource(R.drawable.ico_stars_whole_18_org);
                        star2.setImageResource(R.drawable.ico_stars_whole_18_gry);
                        star3.setImageResource(R.drawable.ico_stars_whole_18_gry);
                        star4.setImageResource(R.drawable.ico_stars_whole_18_gry);
                        star5.setImageResource(R.drawable.ico_stars_whole_18_gry);
                    }

                    if (avg >= 1.25) {
                        star2.setImageResource(R.drawable.ico_stars_half_18);
                    }

                    if (avg >= 1.75) {
                        star2.setImageResource(R.drawable.ico_stars_whole_18_org);
                    }

                    if (avg >= 2.25) {
                        star3.setImageResource(R.drawable.ico_stars_half_18);
                    }

                    if (avg >= 2.75) {
                        star3.setImageResource(R.drawable.ico_stars_whole_18_org);
                    }

                    if (avg >= 3.25) {
                        star4.setImageResource(R.drawable.ico_stars_half_18);
                    }

                    if (avg >= 3.75) {
                        star4.setImageResource(R.drawable.ico_stars_whole_18_org);
                    }

                    if (avg >= 4.25) {
                        star5.setImageResource(R.drawable.ico_stars_half_18);
                    }

                    if (avg >= 4.75) {
                        star5.setImageResource(R.drawable.ico_stars_whole_18_org);
                    }
                }
            } else {
                // With no reviews, the rating row is hidden and the stars are reset to grey.
                noReviewImage.setVisibility(View.VISIBLE);
                reviewCount.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                star1.setImageResource(R.drawable.ico_stars_whole_18_gry);
                star2.setImageResource(R.drawable.ico_stars_whole_18_gry);
                star3.setImageResource(R.drawable.ico_stars_whole_18_gry);
                star4.setImageResource(R.drawable.ico_stars_whole_18_gry);
                star5.setImageResource(R.drawable.ico_stars_whole_18_gry);
            }
        }

        @Override
        public void onSingleTap(View view, Product product) {
            getAnalyticsLayer().setRecommendedType("trending");
            getAnalyticsLayer().setPreviousPage("homepage");
            // The position is the 1-based indexOf, so if a product appears twice, its first
            // occurrence is used.
            getAnalyticsLayer().setProductPosition(String.valueOf(topSellersList.indexOf(product) + 1));
            getAnalyticsLayer().setProductID(product.getProductId());
            trackAnalytics();
            Intent pipActivityIntent = new Intent(getContext(), PIPActivity.class);
            pipActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pipActivityIntent.putExtra("productID", product.getProductId());
            // This extra receives the 400 image URL string.
            pipActivityIntent.putExtra("PIP_PREFETCHED_CACHED_BITMAP", product.getImageUrl(400));
            // This call gets the zero-based index, which getRecommendationAnalytics turns back
            // into a 1-based position.
            pipActivityIntent.putExtra("RECOMMENDATION_EXTRA", getRecommendationAnalytics(topSellersList.indexOf(product)));
            getContext().startActivity(pipActivityIntent);
            ((AbstractActivity) getContext()).startActivityAnimation("");

        }

        private void loadProductImage(Product productData, ImageView productImage) {
            // Picasso keeps only a weak reference to a Target, so storing it as the view's tag
            // keeps it alive until a callback clears the tag.
            final DataBinder.RoundedDrawableTarget bitmapTarget = new DataBinder.RoundedDrawableTarget(productImage);
            productImage.setTag(bitmapTarget);

            String productImageUrl = productData.getImageUrl(400);
            // The image is resized to IMAGE_DIMENSIONS square before it reaches the rounding
            // target.
            Picasso.get().load(productImageUrl).resize(IMAGE_DIMENSIONS,IMAGE_DIMENSIONS).into(bitmapTarget);
        }

        private class RoundedDrawableTarget implements Target {
            private ImageView imageView;

            RoundedDrawableTarget(ImageView imageView) {
                this.imageView = imageView;
            }

            @Override
            public void onBitmapLoaded(Bitmap loadedBitmap, Picasso.LoadedFrom from) {
                if (imageView != null) {
                    // The loaded bitmap is wrapped in a drawable with 3dp rounded corners and
                    // anti-aliasing.
                    Bitmap drawableBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight());
                    RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), drawableBitmap);
                    roundedDrawable.setCornerRadius(DeviceUtils.dipToPixel(3));
                    roundedDrawable.setAntiAlias(true);
                    imageView.setImageDrawable(roundedDrawable);
                    // Clearing the tag drops the last strong reference to this target.
                    imageView.setTag(null);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                if (imageView != null) {
                    // On failure, a fixed "images unavailable" drawable replaces the image.
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.imagesunavailable));
                    imageView.setTag(null);
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        }
    }
}
