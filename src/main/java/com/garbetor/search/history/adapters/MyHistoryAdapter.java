/*
 * Shows a user's browsing history as one scrolling list of product rows, optionally split by day
 * headers, and opens a product page when a row is tapped. The constructor flattens the date-keyed
 * history into a single list, and every position that the list view passes in indexes that list.
 * Binding turns each stored JSON entry into a product row, with a name, a star rating and an
 * image. A tap on a product row records the access, asks the owning fragment to refresh, and then
 * opens either a web view or the native product screen.
 */
package com.garbetor.search.history.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.recentlyviewed.RecentlyViewedItemsAdapter;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.search.history.fragments.HistoryOnFragment;
import com.garbetor.search.history.utils.HistoryItem;
import com.garbetor.search.history.utils.HistoryPIPData;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.thdwebview.THDWebviewUtils;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter for holding the history data in a list view.
 */
public class MyHistoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Flattened rows in display order, with day headers and product entries mixed together;
     * getCount, getItemViewType, binding and onItemClick all index this list directly.
     */
    ArrayList<HistoryItem> totalHistoryList = new ArrayList<>();

    private Activity context;
    private Map<String, List<HistoryItem>> historyData;
    private List<String> groups;
    private LayoutInflater factory;
    HistoryOnFragment historyOnFragment;

    /**
     * Builds the flat list in the order of groups. For example, groups "Today" and "Yesterday"
     * holding 2 and 1 entries give 5 rows for a signed-out user (header, 2 items, header, 1 item)
     * but only 3 rows for a signed-in user. Each group must have a key in historyData, or addAll
     * throws a NullPointerException.
     */
    public MyHistoryAdapter(Activity context, HistoryOnFragment historyOnFragment,
                             List<String> groups, Map<String, List<HistoryItem>> historyData) {
        this.context = context;
        this.historyData = historyData;
        this.groups = groups;
        factory = LayoutInflater.from(context);
        this.historyOnFragment = historyOnFragment;

        for (String date : groups) {
            // A synthetic row whose type "DAY" makes getItemViewType treat it as a label; its data
            // field carries the group text shown as the header.
            HistoryItem groupItem = new HistoryItem();
            groupItem.history_type = "DAY";
            groupItem.history_data = date;
            // Date headers are shown only when the user is not signed in
            if (!UserSession.getInstance().hasUserSignedIn())
                totalHistoryList.add(groupItem);

            totalHistoryList.addAll(historyData.get(date));
        }
    }

    @Override
    public int getCount() {
        return totalHistoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Must match the two ViewType ids 0 and 1, because the list view hands back a recycled view
     * only to rows of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when nothing is recycled, and its holder is stored as the
        // tag. A recycled view is always of the same type, so the tag cast yields a holder with
        // the right fields filled. Data is rebound on every call either way.
        ViewHolder holder;

        int type = getItemViewType(position);

        if (convertView == null) {
            holder = new ViewHolder();

            if (type == ViewType.LABLE.getViewType()) {
                convertView = getDayLabelView(position, holder);

            } else {
                convertView = getProductView(position, holder);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == ViewType.LABLE.getViewType())
            initLabelData(position, holder);
        else
            initProductData(position, holder);

        return convertView;
    }

    /**
     * Parses the stored JSON into a product and binds it. Any exception in parsing, re-saving or
     * binding is only printed, so the row keeps whatever its view already showed.
     */
    private void initProductData(int position, ViewHolder viewHolder) {

        try {
            HistoryPIPData product = HistoryUtils.parseProduct(totalHistoryList.get(position).history_data);

            // Entries still holding this field are re-saved with a prefixed unit of measure
            if (totalHistoryList.get(position).history_data.contains("buyOnlinePickupInStoreEligible")) {
                String hId = totalHistoryList.get(position).id;
                Gson gson = new GsonBuilder().create();
                product.setUom("/" + product.getUom());
                HistoryUtils.updateHistoryData(hId, gson.toJson(product, HistoryPIPData.class));
            }

            PopulatePlpPod(product, viewHolder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLabelData(int position, ViewHolder viewHolder) {
        String dateString = totalHistoryList.get(position).history_data;
        viewHolder.historyDayTV.setText(dateString);
    }

    /**
     * Inflated without a parent, so the list view decides the layout. The compare control, both
     * price layouts, the separator and the bottom spacer are hidden once, at inflation. Product
     * views are recycled only into product rows, so these parts stay hidden and are never changed
     * again during binding.
     */
    private View getProductView(int position, ViewHolder holder) {
        View view = factory.inflate(R.layout.plp_list_item, null);
        view.findViewById(R.id.plp_ll_compare).setVisibility(View.GONE);
        holder.plpLayout = (RelativeLayout) view.findViewById(R.id.plp_list_item_LL);
        holder.plpImage = (ImageView) view.findViewById(R.id.plp_list_item_product_image_IV);
        holder.prodNameTxt = (TextView) view.findViewById(R.id.plp_list_item_brand_product_name_TV);
        holder.ratingnumber = (TextView) view.findViewById(R.id.review_count_TV);
        holder.star1Img = (ImageView) view.findViewById(R.id.plp_rating_star_1_IV);
        holder.star2Img = (ImageView) view.findViewById(R.id.plp_rating_star_2_IV);
        holder.star3Img = (ImageView) view.findViewById(R.id.plp_rating_star_3_IV);
        holder.star4Img = (ImageView) view.findViewById(R.id.plp_rating_star_4_IV);
        holder.star5Img = (ImageView) view.findViewById(R.id.plp_rating_star_5_IV);
        holder.noReviewIV = (ImageView) view.findViewById(R.id.plp_no_review_IV);
        holder.ratingLL = (LinearLayout) view.findViewById(R.id.PLP_review_detail_list_item_ratingLH);
        holder.seperator = view.findViewById(R.id.plp_list_item_separtor);
        holder.listSpacer = view.findViewById(R.id.plp_list_item_bottom_spacer);
        holder.currentPriceLayout = (LinearLayout) view.findViewById(R.id.plp_pricing_layout);
        holder.beforePriceLayout = (RelativeLayout) view.findViewById(R.id.beforeLayout);
        holder.currentPriceLayout.setVisibility(View.GONE);
        holder.beforePriceLayout.setVisibility(View.GONE);
        holder.listSpacer.setVisibility(View.GONE);
        holder.seperator.setVisibility(View.GONE);

        return view;
    }


    /**
     * Label rows fill only historyDayTV in their holder; the product fields stay null.
     */
    private View getDayLabelView(int position, ViewHolder viewHolder) {
        View view = factory.inflate(R.layout.history_group_item, null);
        viewHolder.historyDayTV = (TextView) view.findViewById(R.id.group_name_tv);

        return view;
    }


    /**
     * The type comparison ignores case, and any value other than "DAY" is treated as a product
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        if (totalHistoryList.get(position).history_type.equalsIgnoreCase("DAY"))
            return ViewType.LABLE.getViewType();
        else
            return ViewType.PRODUCT.getViewType();

    }

    /**
     * Builds the name line: a bold brand followed by the plain product label, only the bold brand,
     * only the plain label, or empty text when both are null. The rating and image are then bound
     * through setProductRating and Picasso.
     */
    public void PopulatePlpPod(HistoryPIPData product, ViewHolder holder) {

        String brandName = product.getBrandName();
        String productName = product.getProductLabel();
        String specialPrice = product.getSpecialPrice();
        double mspValue = 0.0d;
        try {
            mspValue = Double.parseDouble(specialPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SpannableString ss = new SpannableString("$" +
                String.format(Locale.US, "%.2f", mspValue));
        ss.setSpan(new StrikethroughSpan(), 0, ss.length(), 0);
        // setting bold brand name and regular product name
        if ((brandName != null && !brandName.equals(null)) || (productName != null && !productName.equals(null))) {
            if (brandName != null && !brandName.equals(null)) {
                if (productName != null && !productName.equals(null)) {
                    holder.prodNameTxt.setText(Html.fromHtml("<b>" + brandName + "</b> " + productName));
                } else {
                    holder.prodNameTxt.setText(Html.fromHtml("<b>" + brandName + "</b>"));
                }
            } else {
                holder.prodNameTxt.setText(productName);
            }
        } else {
            holder.prodNameTxt.setText("");
        }

        // setting product rating
        setProductRating(product, holder);

        // set image from the history item
        Picasso.get().load(product.getBestImageUrl()).into(holder.plpImage);
    }

    /**
     * First decides whether a rating exists by removing every non-digit and checking that the
     * remaining integer is above zero. For example, "4.5" becomes 45 and counts, while "0.00"
     * becomes 0 and does not. Null, blank, "0" and "0.0" are rejected before parsing, and text
     * with no digits fails to parse and is treated as no rating.
     */
    private void setProductRating(HistoryPIPData plpDM, ViewHolder holder) {
        Boolean isPrdRatingAvailable = null;
        String r = plpDM != null ? plpDM.getAverageRating() : null;
        if (r == null || r.trim().equals("") || r.equalsIgnoreCase("0") || r.equalsIgnoreCase("0.0")) {
            isPrdRatingAvailable = false;
        } else {
            try {
                int v = Integer.parseInt(r.trim().replaceAll("\\D", "")); //replace non-digit regex
                isPrdRatingAvailable = v > 0 ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
                isPrdRatingAvailable = false;
            }
        }

        if (plpDM != null && isPrdRatingAvailable) {
            if (plpDM.getAverageRating() != null) {
                // A real rating shows the review count and the rating row and hides the no-review
                // icon; the stars are then drawn from the parsed double value.
                double rating = 0;

                holder.noReviewIV.setVisibility(View.GONE);
                holder.ratingnumber.setVisibility(View.VISIBLE);
                holder.ratingLL.setVisibility(View.VISIBLE);
                holder.ratingnumber.setVisibility(View.VISIBLE);
                holder.ratingnumber.setText(plpDM.getTotalReviews());
                if (!plpDM.getAverageRating().equals("")) {
                    rating = Double.parseDouble(plpDM.getAverageRating());
                }

                if (rating == 0) {
                    holder.star1Img.setVisibility(View.GONE);
                    holder.star2Img.setVisibility(View.GONE);
                    holder.star3Img.setVisibility(View.GONE);
                    holder.star4Img.setVisibility(View.GONE);
                    holder.star5Img.setVisibility(View.GONE);
                } else {
                    // Each star first resets to grey, with star one orange, and then each
                    // threshold upgrades one star in turn: half at .25 and whole at .75 above the
                    // previous whole number. For example, 3.4 gives three orange stars, a half
                    // fourth star and a grey fifth. A value between 0 and 1 passes no threshold
                    // and leaves the stars as they were.
                    if (rating >= 1) {
                        holder.ratingnumber.setVisibility(View.VISIBLE);
                        holder.star1Img.setVisibility(View.VISIBLE);
                        holder.star2Img.setVisibility(View.VISIBLE);
                        holder.star3Img.setVisibility(View.VISIBLE);
                        holder.star4Img.setVisibility(View.VISIBLE);
                        holder.star5Img.setVisibility(View.VISIBLE);

                        holder.star1Img.setImageResource(R.drawable.ico_stars_whole_18_org);
                        holder.star2Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
                        holder.star3Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
                        holder.star4Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
                        holder.star5Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
                    }
                    if (rating >= 1.25) {
                        holder.star2Img.setImageResource(R.drawable.ico_stars_half_18);
                    }
                    if (rating >= 1.75) {
                        holder.star2Img.setImageResource(R.drawable.ico_stars_whole_18_org);
                    }
                    if (rating >= 2.25) {
                        holder.star3Img.setImageResource(R.drawable.ico_stars_half_18);
                    }
                    if (rating >= 2.75) {
                        holder.star3Img.setImageResource(R.drawable.ico_stars_whole_18_org);
                    }
                    if (rating >= 3.25) {
                        holder.star4Img.setImageResource(R.drawable.ico_stars_half_18);
                    }
                    if (rating >= 3.75) {
                        holder.star4Img.setImageResource(R.drawable.ico_stars_whole_18_org);
                    }
                    if (rating >= 4.25) {
                        holder.star5Img.setImageResource(R.drawable.ico_stars_half_18);
                    }
                    if (rating >= 4.75) {
                        holder.star5Img.setImageResource(R.drawable.ico_stars_whole_18_org);
                    }
                }
            }
        } else {
            // With no rating, the stars are reset to grey but their visibility is not changed. The
            // whole rating row is hidden, so nothing left over from a recycled view shows through.
            holder.noReviewIV.setVisibility(View.VISIBLE);
            holder.ratingnumber.setVisibility(View.GONE);
            holder.ratingLL.setVisibility(View.GONE);
            holder.star1Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
            holder.star2Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
            holder.star3Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
            holder.star4Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
            holder.star5Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
        }
    }

    /**
     * groupPosition indexes the flat list, headers included; a tap on a header does nothing. The
     * access time is written before the fragment refresh, and the product id is then read from
     * this adapter's own list entry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int groupPosition, long id) {
        l.i(this.getClass().getSimpleName(), "history_type==" + totalHistoryList.get(groupPosition).history_type);
        l.i(this.getClass().getSimpleName(), "position==" + groupPosition);

        if (totalHistoryList.get(groupPosition).history_type.equalsIgnoreCase("DAY"))
            return;

        HistoryUtils.updateHistoryAccessTime(totalHistoryList.get(groupPosition).id);
        historyOnFragment.refreshAdapterData();
        HistoryPIPData product = HistoryUtils.parseProduct(totalHistoryList.get(groupPosition).history_data);
        startPIPActivity(product.getItemID(), groupPosition);

    }

    /**
     * The web view opens only when both the remote feature flag and the stored preference are
     * true. Otherwise the native screen receives the product id and analytics extras built from
     * the tapped row's flat position. The hosting Activity must be an AbstractActivity for the
     * transition animation cast.
     */
    private void startPIPActivity(String productId, int position) {
        if(Environment.isFeatureActive("EnableTHDWebviewPIP") &&
                SharedPrefUtils.getBooleanPreference("activeWebPLP")) {
            THDWebviewUtils.Companion.loadPIPInWebview(this.context, productId);
        } else {
            Intent pipIntent = new Intent(this.context, PIPActivityGraph.class);
            pipIntent.putExtra("productID", productId);
            pipIntent.putExtra("RECOMMENDATION_TYPE", PIPAnalyticsLayer.RecommendationType.RECENTLY_VIEWED.toString());
            pipIntent.putExtra("RECOMMENDATION_EXTRA", RecentlyViewedItemsAdapter.getRecentlyViewedAnalyticsString(position));
            this.context.startActivity(pipIntent);

            ((AbstractActivity)this.context).startActivityAnimation("foldback");
        }

    }


    /**
     * The ids double as the list view's item-view types, so they must stay in the range 0 to
     * getViewTypeCount() minus one.
     */
    public enum ViewType {
        LABLE(0), PRODUCT(1);
        private int viewType;

        ViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getViewType() {
            return viewType;
        }
    }

    /**
     * One holder type serves both row kinds: product rows set the product fields in
     * getProductView, and label rows set only historyDayTV.
     */
    public static class ViewHolder {
        public TextView modelTxt;
        public TextView skuTxt;
        public LinearLayout currentPriceLayout;
        public RelativeLayout beforePriceLayout;
        public TextView prodNameTxt;
        public TextView ratingnumber;
        public ImageView star1Img;
        public ImageView star2Img;
        public ImageView star3Img;
        public ImageView star4Img;
        public ImageView star5Img;
        public ImageView noReviewIV;
        public ImageView plpImage;
        public LinearLayout ratingLL;
        public View seperator;
        public View listSpacer;
        public RelativeLayout plpLayout;

        public TextView historyDayTV, clearHistoryTV;
    }

}
