/*
 * Fills a RecyclerView with at most six recommended products. Each row gets a Picasso-loaded
 * image, a styled brand-and-description line, a price chosen by pricing strategy, a rating, and
 * add-to-cart and add-to-list controls picked by feature flags. The items list is held by
 * reference, and the click handlers index into it with the holder's adapter position at tap time.
 * Taps go back to the owning card as addToCartClicked, addToListClicked or recommendationClicked,
 * or to the activity to open the cart or a product page. The header's view tag carries the item id
 * from binding to the row-click handler.
 */
package com.garbetor.pip.views.cards.recommendations;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.ImageUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.views.cards.rating.StarRatingView;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;

public class PIPRecommendationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PIPRecommendationsAdapter";

    /**
     * Read both when binding and later inside click handlers, so its order must match the
     * positions the RecyclerView reports.
     */
    private ArrayList<RecommendedItem> items;
    private AbstractActivity activity;
    private PIPRecommendationsCard recommendationsCard;
    /**
     * Serves two purposes: it hides the cart and list controls when it contains "Customers
     * Ultimately Purchased", and it is passed along with every row click for analytics.
     */
    private String recommendationType;

    /**
     * Optional contract for the card. When the card implements it, its string goes into the
     * product-page intent; otherwise that extra is empty.
     */
    public interface PIPRecommendationsAnalytics {
        String getAnalytics(int position, String recommendationType);
    }

    public PIPRecommendationsAdapter(PIPRecommendationsCard card, AbstractActivity activity, ArrayList<RecommendedItem> recommendedProducts, String mRecommendationType) {
        this.activity = activity;
        this.items = recommendedProducts;
        this.recommendationsCard = card;
        this.recommendationType = mRecommendationType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching, because the RecyclerView adds it to the parent
        // itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pip_recommendations_item, parent, false);
        return new RecommendationsHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        RecommendationsHolder recommendationsHolder = (RecommendationsHolder) holder;
        final RecommendedItem product = items.get(position);
        // onItemClick reads this tag back to get the product id for the product-page intent.
        recommendationsHolder.headerLayout.setTag(product.getItemId());
        recommendationsHolder.productDescription.setText(getProductDescription(product));

        String imageUrl = product.getImageUrl();
        // An empty URL starts no load and leaves the image view untouched. A failed load shows the
        // unavailable placeholder.
        if (!StringUtils.isEmpty(imageUrl)) {
            Picasso.get()
                    .load(imageUrl)
                    .error(R.drawable.imagesunavailable)
                    .priority(Picasso.Priority.LOW)
                    .into(recommendationsHolder.productImage);
        }

        // Without a price map, none of the price or check-in-cart views are changed for this row.
        if (product.getPriceMap() != null) {
            String perUnitUnit = product.getPriceMap().get("KEY_PER_UNIT_PRICE_UNIT");
            String pricing = product.getPriceMap().get("KEY_PER_UNIT_PRICING");
            // Views are recycled, so when pricing is empty the old price text is cleared before
            // being made visible below.
            if (!StringUtils.isEmpty(pricing)) {
                recommendationsHolder.productPrice.setText(pricing);
                recommendationsHolder.priceUnit.setText(perUnitUnit);
            } else {
                recommendationsHolder.productPrice.setText("");
                recommendationsHolder.priceUnit.setText("");
            }
            recommendationsHolder.productPrice.setVisibility(View.VISIBLE);
            recommendationsHolder.priceUnit.setVisibility(View.VISIBLE);

            // A null or NORMAL strategy hides the check-in-cart note. MAP shows the note and hides
            // both price views. Any other value leaves the note as the recycled row had it, with
            // the prices visible.
            String pricingStrategy = product.getPriceMap().get("KEY_PRICING_STRATEGY");
            if (pricingStrategy == null || pricingStrategy.equalsIgnoreCase("NORMAL_PRICING_STRATEGY")) {
                recommendationsHolder.checkInCartTextView.setVisibility(View.GONE);
            } else if (pricingStrategy.equalsIgnoreCase("MAP_PRICING_STRATEGY")) {
                recommendationsHolder.checkInCartTextView.setVisibility(View.VISIBLE);
                recommendationsHolder.productPrice.setVisibility(View.GONE);
                recommendationsHolder.priceUnit.setVisibility(View.GONE);
            }
        }

        try {
            // A non-numeric or null count or rating throws and is only logged, leaving the rating
            // views in whatever state the recycled row had. A count of 0 hides them.
            int reviewCount = Integer.parseInt(product.getReviewsCount());
            if (reviewCount != 0) {
                float rating = Float.parseFloat(product.getRating());
                recommendationsHolder.ratingLayout.setRating(rating, 5f, false);
                recommendationsHolder.ratingLayout.setVisibility(View.VISIBLE);
                // The count is inserted as the raw string from the product, not the parsed int.
                String pip_count_format_string = recommendationsHolder.itemView.getContext().getString(R.string.pip_product_review_count_format_string, product.getReviewsCount());
                recommendationsHolder.reviewCount.setText(pip_count_format_string);
                recommendationsHolder.reviewCount.setVisibility(View.VISIBLE);
            } else {
                recommendationsHolder.ratingLayout.setVisibility(View.GONE);
                recommendationsHolder.reviewCount.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            l.ex(TAG, ex);
        }


        // The cart and list row appears only when the flag is on and the recommendation type lacks
        // the ultimately-purchased phrase; in every other case it is GONE.
        if(Environment.isFeatureActive("DisplayATCForRecommendations") && !recommendationType.contains("Customers Ultimately Purchased")){
            recommendationsHolder.addToCartAndAddToListLayout.setVisibility(View.VISIBLE);
        }else{
            recommendationsHolder.addToCartAndAddToListLayout.setVisibility(View.GONE);
        }

        // Icon mode and button mode each hide the other control. Every bind also hides the
        // spinner, which clears any spinner a button tap left showing once the row is rebound.
        if(Environment.isFeatureActive("DisplayATCIcon")) {
            recommendationsHolder.addToCartButton.setVisibility(View.GONE);
            recommendationsHolder.addToCartIcon.setVisibility(View.VISIBLE);
            recommendationsHolder.loadingView.setVisibility(View.GONE);

            if (product.isAddedToCart()) {
                recommendationsHolder.addToCartIcon.setImageResource(R.drawable.atcicon_final);
            } else {
                recommendationsHolder.addToCartIcon.setImageResource(R.drawable.atcicon_start);
            }
        }else{
            recommendationsHolder.addToCartButton.setVisibility(View.VISIBLE);
            recommendationsHolder.addToCartIcon.setVisibility(View.GONE);
            recommendationsHolder.loadingView.setVisibility(View.GONE);

            // This text matters beyond display: the button's click handler compares it with
            // add_to_cart to decide between adding and opening the cart.
            if (product.isAddedToCart()) {
                recommendationsHolder.addToCartButton.setText(R.string.view_in_cart);
            } else {
                recommendationsHolder.addToCartButton.setText(R.string.add_to_cart);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at six: ten items show 6, four items show 4.
        return (items.size() > 6) ? 6 : items.size();
    }

    /**
     * One recommendation row. Its listeners are set once here and look up the product at tap time,
     * so a recycled holder acts on whichever item it currently shows.
     */
    private class RecommendationsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout headerLayout;
        private TextView productPrice;
        private TextView priceUnit;
        private ImageView productImage;
        private TextView productDescription;
        private TextView checkInCartTextView;
        private StarRatingView ratingLayout;
        private TextView reviewCount;
        private View divider;
        private Button addToCartButton;
        private ImageButton addToCartIcon, addToListButton;
        private ProgressBar loadingView;
        private ConstraintLayout addToCartAndAddToListLayout;

        RecommendationsHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.headerLayout);
            productPrice = itemView.findViewById(R.id.recommendation_price_text_view);
            productImage = itemView.findViewById(R.id.recommendation_image_view);
            productDescription = itemView.findViewById(R.id.recommendation_product_title_text_view);
            checkInCartTextView = itemView.findViewById(R.id.recommendation_map_text_view);
            priceUnit = itemView.findViewById(R.id.recommendation_price_unit_text_view);
            ratingLayout = itemView.findViewById(R.id.recommendation_star_rating_view);
            reviewCount = itemView.findViewById(R.id.recommendation_review_text_view);
            itemView.setClickable(true);
            divider = itemView.findViewById(R.id.pip_recommendations_divider);
            headerLayout.setOnClickListener(this);
            addToCartButton = itemView.findViewById(R.id.add_to_cart_button);
            addToListButton = itemView.findViewById(R.id.add_to_list_button);
            loadingView = itemView.findViewById(R.id.atc_loading);
            addToCartIcon = itemView.findViewById(R.id.addToCartIcon);
            addToCartAndAddToListLayout = itemView.findViewById(R.id.addToCartAndAddToListLayout);
            addToCartButton.setOnClickListener(v -> {
                // The button's mode is read from its shown text, compared with the localized
                // add_to_cart string.
                if(addToCartButton.getText().toString().equals(activity.getString(R.string.add_to_cart))) {
                    int adapterPosition = getAdapterPosition();
                    RecommendedItem product = items.get(adapterPosition);
                    // For items other than MAJOR_APPLIANCE, the button goes INVISIBLE, keeping its
                    // layout space, and the spinner shows until the next bind. Major appliances
                    // keep the button visible.
                    if(!product.getItemType().equals("MAJOR_APPLIANCE")){
                        addToCartButton.setVisibility(View.INVISIBLE);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    // The position is passed so the card can identify which row to update after
                    // the add completes.
                    recommendationsCard.addToCartClicked(product.getItemId(), adapterPosition, product.getItemType());
                } else {
                    activity.startCart();
                }
            });

            // Unlike the button, the icon decides by the product's isAddedToCart flag, not by what
            // it currently displays. An added item opens the cart and blanks the icon. Otherwise
            // it animates, except for MAJOR_APPLIANCE, and reports the add.
            addToCartIcon.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                RecommendedItem product = items.get(adapterPosition);
                if(product.isAddedToCart()) {
                    activity.startCart();
                    addToCartIcon.setImageDrawable(null);
                }else{
                    if(!product.getItemType().equals("MAJOR_APPLIANCE")){
                        ImageUtils.loadAnimationToView(activity, addToCartIcon, R.drawable.add_to_cart_anim);
                    }
                    recommendationsCard.addToCartClicked(product.getItemId(), adapterPosition, product.getItemType());
                }
            });

            addToListButton.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                RecommendedItem product = items.get(adapterPosition);
                recommendationsCard.addToListClicked(product);
            });
        }

        /**
         * The product id comes from the tag set during binding, not from items. The card is told a
         * 1-based position, so tapping the third row reports 3.
         */
        private void onItemClick(View view) {
            int adapterPosition = getAdapterPosition();
            String productId = view.getTag().toString();
            Intent intent = new Intent(activity, PIPActivityGraph.class);
            intent.putExtra("productID", productId);
            intent.putExtra("RECOMMENDATION_EXTRA", recommendationsCard instanceof PIPRecommendationsAnalytics ? ((PIPRecommendationsAnalytics) recommendationsCard).getAnalytics(adapterPosition, recommendationType) : "");
            intent.putExtra("RECOMMENDATION_TYPE", PIPAnalyticsLayer.RecommendationType.RECOMMENDATION.toString());
            activity.startActivity(intent);
            recommendationsCard.recommendationClicked(adapterPosition + 1, recommendationType);
        }

        static final long classId = 64104110L;

        public long getClassId() {
            return classId;
        }

        /**
         * getClassId returns the same constant it is compared with, so the second branch runs. It
         * calls the ViewSwazzledHooks pre-click callback and then the same onItemClick the first
         * branch would call.
         */
        @Override
        public void onClick(View v) {
            if (getClassId() != classId) {
                onItemClick(v);
            } else {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                onItemClick(v);
            }
        }
    }

    /**
     * Joins brand and description with one space, omitting whichever is empty. Brand "Kor" and
     * description "Hand drill" give "Kor Hand drill", with bold on 0–3 and normal style on 4–14,
     * both in RGB51. If both are empty, the result is an empty spannable.
     */
    private Spannable getProductDescription(RecommendedItem product) {
        String brandName = product.getBrand();
        String desc = product.getDescription();
        String brandNameAndDesc = "";
        if (!StringUtils.isEmpty(brandName)) {
            brandNameAndDesc = brandName + " ";
        }
        if (!StringUtils.isEmpty(desc)) {
            brandNameAndDesc += desc;
        }
        Spannable spannable = new SpannableString(brandNameAndDesc);
        if (!StringUtils.isEmpty(brandName)) {
            // Span bounds come from indexOf on the joined string, so each part is styled at its
            // first occurrence in it.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), brandNameAndDesc.indexOf(brandName),
                    brandNameAndDesc.indexOf(brandName) + brandName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.RGB51)),
                    brandNameAndDesc.indexOf(brandName), brandNameAndDesc.indexOf(brandName) + brandName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!StringUtils.isEmpty(desc)) {
            spannable.setSpan(new StyleSpan(Typeface.NORMAL), brandNameAndDesc.indexOf(desc),
                    brandNameAndDesc.indexOf(desc) + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.RGB51)),
                    brandNameAndDesc.indexOf(desc), brandNameAndDesc.indexOf(desc) + desc.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

}
