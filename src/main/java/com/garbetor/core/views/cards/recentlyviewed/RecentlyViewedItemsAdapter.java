/*
 * Adapter for the horizontal recently viewed row, binding each history item to an image that loads
 * with Picasso and opens the product page on tap. Items with stored history_data are parsed for
 * their id and image; the rest use their own id and image URL. A tap first reports engagement to
 * the handler, then opens the product in a web view or in the native product activity with
 * analytics extras. The list is swapped through setTotalHistoryList, after which callers must
 * notify the adapter.
 */
package com.garbetor.core.views.cards.recentlyviewed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.base.CardEngagementHandler;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.search.history.utils.HistoryItem;
import com.garbetor.search.history.utils.HistoryPIPData;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.thdwebview.THDWebviewUtils;

import java.util.ArrayList;

public class RecentlyViewedItemsAdapter extends RecyclerView.Adapter<RecentlyViewedItemsAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied. The card clears and refills this list in place, so every
     * change needs notifyDataSetChanged.
     */
    private ArrayList<HistoryItem> totalHistoryList;
    private CardEngagementHandler cardEngagementHandler;

    RecentlyViewedItemsAdapter(Context context, ArrayList<HistoryItem> recentlyViewedItemsList, CardEngagementHandler cardEngagementHandler) {
        this.context = context;
        this.totalHistoryList = recentlyViewedItemsList;
        this.cardEngagementHandler = cardEngagementHandler;
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list.
        return totalHistoryList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Items with non-empty history_data are parsed for their id and image. Otherwise the
        // item's own id and image URL are used.
        if (StringUtils.isNotEmpty(totalHistoryList.get(position).history_data)) {
            final HistoryPIPData historyPIPData = HistoryUtils.parseProduct(totalHistoryList.get(position).history_data);
            holder.mImageView.setTag(historyPIPData.getItemID());
            holder.mImageView.setOnClickListener(v -> {
                // Analytics failures are swallowed so the tap still opens the product.
                try {
                    cardEngagementHandler.trackAnalytics();
                } catch (Exception ignored) {
                }
                // The parsed image is requested at size 300 and passed on as the prefetched image
                // extra.
                startPIPActivity(historyPIPData.getItemID(), historyPIPData.getImageRes(300), position);
            });
            // Falls back to the unavailable-image drawable if loading fails.
            Picasso.get().load(historyPIPData.getBestImageUrl()).error(R.drawable.imagesunavailable).into(holder.mImageView);
        } else {
            final HistoryItem historyItem = totalHistoryList.get(position);
            holder.mImageView.setOnClickListener(v -> {
                try {
                    cardEngagementHandler.trackAnalytics();
                } catch (Exception ignored) {
                }
                startPIPActivity(historyItem.getId(), historyItem.getImageUrl(), position);
            });
            Picasso.get().load(historyItem.getImageUrl()).error(R.drawable.imagesunavailable).into(holder.mImageView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.recently_viewed_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The position is zero-based, so the first item gives
     * "rv:rv_homepage_rr:1:n/a:n/a:n/a:n/a:n/a:n/a".
     */
    public static String getRecentlyViewedAnalyticsString(int position) {
        return "rv" + ":rv_homepage_rr:" + Integer.toString(position+1) + ":n/a:n/a:n/a:n/a:n/a:n/a";
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        private ImageView mImageView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.mImageView = (ImageView) rootView.findViewById(R.id.recently_viewed_item_image);
        }
    }

    private void startPIPActivity(String itemId, String imageUrl, int position) {

        // The web view opens only when both the feature flag and the preference are on. It is
        // given only the item id, so no analytics extras or image are passed.
        if ((Environment.isFeatureActive("EnableTHDWebviewPIP")) && (SharedPrefUtils.getBooleanPreference("activeWebPLP"))) {
            THDWebviewUtils.Companion.loadPIPInWebview(context, itemId);
        } else {
            Intent intent = new Intent(context, PIPActivityGraph.class);
            intent.putExtra("productID", itemId);
            intent.putExtra("RECOMMENDATION_TYPE", PIPAnalyticsLayer.RecommendationType.RECENTLY_VIEWED.toString());
            intent.putExtra("RECOMMENDATION_EXTRA", getRecentlyViewedAnalyticsString(position));
            intent.putExtra("PIP_PREFETCHED_CACHED_BITMAP", imageUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Replaces the reference only. The caller must then call notifyDataSetChanged, as
     * initViewAndListeners does.
     */
    public void setTotalHistoryList(ArrayList<HistoryItem> totalHistoryList) {
        this.totalHistoryList = totalHistoryList;
    }
}
