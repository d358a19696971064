package com.garbetor.product.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.certona.fragments.CertonaFragment;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.CertonaProductsReceivedEvent;
import com.garbetor.core.events.DeeplinkEvent;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.pricelogic.PriceCalculator;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.LiveChatUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.FlowLayout;
import com.garbetor.fetch.api.FetchView;
import com.garbetor.fetch.api.handlers.data.PLPBannerHandlerData;
import com.garbetor.fetch.model.storage.FetchDataStore;
import com.garbetor.product.activities.PLPActivity;
import com.garbetor.product.fragments.PLPShopFragment;
import com.garbetor.product.model.PLPShopContentVO;
import com.garbetor.product.model.PLPViewHolder;
import com.garbetor.product.model.ProductVO;
import com.garbetor.product.network.PLPSearchWebCallback;
import com.garbetor.product.network.PLPSearchWebInterface;
import com.garbetor.product.network.response.plp.BreadCrumb;
import com.garbetor.product.network.response.plp.Sku;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.product.utils.PLPUtils;
import com.garbetor.product.utils.ProductRating;
import com.garbetor.startup.network.appconfig.response.ThdFont;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Holds no product data of its own: every list, map and count is read from, and often written to,
 * fields of the fragment and the activity, so each row shows the state those objects hold at the
 * moment it is bound.
 */
public class PLPShopListAdapter extends BaseAdapter {
    public static final String TAG = "PLPShopListAdapter";
    /**
     * Owner of the browse data: the sub-heading map that forms the category path, subCatList,
     * categoryList, plpSkuList, orangeBarCount and the paging and drill-down flags, which
     * getCount, getView and the click handlers read and change.
     */
    private PLPShopFragment mFragment;
    /**
     * Supplies the modes that pick each row layout: isPLP chooses products over categories,
     * getListViewState chooses LIST, MEGA or GRID, and isCompareMode turns row taps into compare
     * toggles.
     */
    private PLPActivity mPLPActivity;
    /**
     * The fragment's activity, taken once in the constructor; inflateProductRecommendations and
     * the recommendation reset cast it to AbstractActivity and PLPActivity, so it has to be that
     * activity.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Maps a row key (the row position minus one) to whether its compare check box is ticked;
     * resetValues empties it and reloadWithExistedValues removes a single key.
     */
    private SparseBooleanArray mCheckStates;

    /**
     * Page size for paging: loadNextLevelOfRecords divides both the orange bar total and the
     * loaded product count by it to find the page to request.
     */
    static final int maxItems = 20;
    /**
     * Static, so every adapter instance reads and writes the same value: getView sets it to the
     * row position of each LIST, MEGA or GRID product row it binds, and getPosition and
     * relativePosition read it back.
     */
    public static int viewablePosition = 0;

    /**
     * Static like viewablePosition: the loading and related branches of getView store the row
     * position here, inflateMoreListItems then replaces it with getCount, and relativePosition
     * compares it with viewablePosition.
     */
    public static int currListSize = 0;
    private static int endPosition = 0;

    /**
     * Position of the last product row bound, shared by every instance.
     */
    public static int getPosition() {
        return viewablePosition;
    }

    /**
     * Row to scroll to after the list grows. Example: with currListSize 30 and viewablePosition 29
     * it returns 28, so the new row below can be seen. Otherwise it returns viewablePosition + 1
     * once the list has 10 or more rows, and 0 when it is shorter.
     */
    public static int relativePosition() {
        int down_position = 0;
        if (currListSize == viewablePosition + 1) {
            // The list is at the last view and another swipe down is going to happen,
            // meaning another item will be added below, which would force the user to scroll up to view the addition.
            l.i(TAG, "==down_position===" + viewablePosition);
            down_position = viewablePosition - 1;
        } else if (currListSize >= 10) {
            down_position = viewablePosition + 1;
        }
        return down_position;
    }

    /**
     * Row position at which getView last started a page load; the header tap sets it back to 0.
     */
    public int currentSelection = 0;
    /**
     * Counts the related row: with 1, getCount adds one row and getView inflates the related
     * layout right after the orange bar, at the sub-heading count plus one; with 0 that row does
     * not exist.
     */
    private int mRelatedSlot = 0;

    /**
     * The fragment must be attached when this runs, since its activity becomes the context, and
     * its plpSkuList must not be null, since its size is read to size the check state array.
     */
    public PLPShopListAdapter(PLPShopFragment frag, PLPActivity activity) {

        this.mFragment = frag;
        this.mPLPActivity = activity;
        mContext = frag.getActivity();
        mInflater = LayoutInflater.from(mContext);

        // Holds the compare check box states by row, so they survive row recycling.
        mCheckStates = new SparseBooleanArray(mFragment.plpSkuList.size());

    }

    /**
     * getView calls this several times for each row to find the last row and the paging trigger,
     * so it must return the count getView assumes; any change to the row layout here needs the
     * matching change in getView's position checks and in the position mapping of onItemClicked
     * and onItemAddedToList.
     */
    @Override
    public int getCount() {

        // Row layout: row 0 is the department header, then one row per sub-heading (the last one
        // is the orange bar), then an optional related row, the product rows, an optional
        // recommendation row, and a final loading or end-of-list row. The constants below count
        // the header and the final row, plus one for recommendations.
        int totalCount = 0;

        // Returns an empty list until the fragment has filled both structures, so getView is never
        // asked for rows of unloaded data.
        if (mFragment.categorySubHeadingsMap == null || mFragment.plpSearchList == null) {
            return 0;
        }

        // Each view state counts its rows differently; a view state other than the three handled
        // below leaves the count at 0.
        if (mPLPActivity.isPLP) {
            switch (mPLPActivity.getListViewState()) {

                case LIST:
                    // Recommendations add one full-width row in LIST view, placed by getView after
                    // the first 10 products or after the last one.
                    if (mFragment.showRecommendations) {
                        // Example: 3 sub-headings, 25 products, recommendations on and no related
                        // row give 3 + 25 + 3 = 31 rows.
                        totalCount = mFragment.categorySubHeadingsMap.size()
                                + mFragment.plpSkuList.size() + 3 + mRelatedSlot;
                    } else {
                        // Without recommendations: the header, the path rows, one row per product,
                        // the related slot and the final row.
                        totalCount = mFragment.categorySubHeadingsMap.size()
                                + mFragment.plpSkuList.size() + 2 + mRelatedSlot;
                    }
                    break;
                // MEGA never counts a recommendation row, which matches getView, where only the
                // LIST and GRID checks inflate one.
                case MEGA:
                    totalCount = mFragment.categorySubHeadingsMap.size()
                            + mFragment.plpSkuList.size() + 2 + mRelatedSlot;
                    break;
                case GRID:
                    // Grid rows hold two products, so the product part is the product count
                    // divided by two, rounded up. Example: 3 sub-headings and 7 products give 3 +
                    // 4 + 2 = 9 rows, and 10 with recommendations.
                    if (mFragment.plpSkuList.size() % 2 == 0) {
                        // Even number of products: two per row
                        totalCount = mFragment.categorySubHeadingsMap.size()
                                + (mFragment.plpSkuList.size() / 2 + 2 + mRelatedSlot);

                    } else {
                        // Odd number of products: the last row has a single product
                        totalCount = mFragment.categorySubHeadingsMap.size()
                                + ((mFragment.plpSkuList.size() + 1) / 2 + 2 + mRelatedSlot);

                    }
                    if (mFragment.showRecommendations) {
                        totalCount = totalCount + 1;
                    }
                    break;
            }
        } else if (mFragment.categoryList != null) {
            // In category mode there are no product rows: the rows are the categories, one header
            // row and the sub-headings.
            int categorySize = mFragment.categoryList.getCategoryId().size();
            categorySize = categorySize + 1; // header row
            // Example: 12 categories and 2 sub-headings give 12 + 1 + 2 = 15 rows.
            totalCount = categorySize + mFragment.categorySubHeadingsMap.size();
        }
        // Outside PLP mode with no categoryList the count stays 0, so the list shows nothing until
        // the categories arrive.
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        // No row object is exposed; onItemClicked and onItemAddedToList map positions to products
        // themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so nothing can tell rows apart by id; positions are the only
        // link between rows and data.
        return 0;
    }


    /**
     * Each call inflates a new view for the row, even when a recycled view is passed in, and then
     * binds it in a second chain of position checks that must pick the same row type as the first
     * chain. Binding has side effects: it may start the next page load, commit the recommendation
     * fragment, change the static position fields and install click handlers that edit the
     * fragment's lists and send requests.
     */
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        final Resources res = mContext.getResources();

        // Always set by one of the inflate methods below; the recycled convertView is only used
        // for the holder in its tag.
        View convertView1;

        // Each bind resets the refine bar: its default state in PLP mode, hidden while browsing
        // categories.
        if (mPLPActivity.isPLP) {
            mPLPActivity.setRefineDefault();
        } else {
            mPLPActivity.hideRefineLayout();
        }

        PLPViewHolder categoryHolder = null;
        // A recycled row reuses only its holder. Every branch below inflates a new view and points
        // the holder fields at that view's children.
        if (convertView == null) {
            categoryHolder = new PLPViewHolder();
        } else {
            // Every inflate method tags its new view with the holder it filled, so a recycled view
            // always carries a PLPViewHolder to reuse.
            categoryHolder = (PLPViewHolder) convertView.getTag();
        }

        if (mPLPActivity.isPLP) {

            // The final row is always the loading or end-of-list row, checked before anything else
            // so it wins over the related and recommendation checks.
            if (pos == (getCount() - 1)) {
                // The final row wins even over the related row position, so a product list always
                // ends in the loading, end or no-results row.
                currListSize = pos;
                convertView1 = inflateMoreListItems(categoryHolder);

            } else if ((pos == (mFragment.categorySubHeadingsMap.size() + 1)) && (mRelatedSlot == 1)) {
                currListSize = pos;
                convertView1 = inflateRelatedListItems(categoryHolder);

            } else if (pos >= getCount()) {
                currListSize = pos;
                convertView1 = inflateMoreListItems(categoryHolder);
            }

            else if(mFragment.showRecommendations
                    &&mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST
                    && mPLPActivity.isPLP &&((mFragment.plpSkuList.size()>10
                    &&(pos-mFragment.categorySubHeadingsMap.size())==11
                    ||mFragment.plpSkuList.size()<=10
                    &&(pos-mFragment.categorySubHeadingsMap.size()-1)==(mFragment.plpSkuList.size())))){
                // In LIST view the recommendation row follows the first 10 products or, with 10 or
                // fewer, the last one. Example: 3 sub-headings and 25 products put it at pos 14,
                // since 14 - 3 = 11; 3 sub-headings and 6 products put it at pos 10, since 10 - 3
                // - 1 = 6. It returns at once, so none of the row binding below runs for it.
                convertView1= inflateProductRecommendations(categoryHolder);
                return convertView1;
            }
            else if((mFragment.showRecommendations
                    &&mPLPActivity.getListViewState() == PLPActivity.ListViewState.GRID
                    && mPLPActivity.isPLP &&((mFragment.plpSkuList.size()>10) &&(pos-mFragment.categorySubHeadingsMap.size())==6
                    ||mFragment.plpSkuList.size()<=10
                    &&(pos-mFragment.categorySubHeadingsMap.size()-1)==(mFragment.plpSkuList.size()%2==0?mFragment.plpSkuList.size()/2:(mFragment.plpSkuList.size()+1)/2))))
            {
                // In GRID view the same rule counts grid rows: after the first 5 rows (10
                // products) or after the last row. Example: 3 sub-headings and 7 products give
                // grid rows at pos 4 to 7, so the recommendation row is pos 8, since 8 - 3 - 1 = 4
                // = (7 + 1) / 2.
                convertView1= inflateProductRecommendations(categoryHolder);
                return convertView1;

            }
            else if (mPLPActivity.isPLP && mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST
                    &&pos> mFragment.categorySubHeadingsMap.size()) {

                // Rows after the orange bar in LIST view get the list layout; which product each
                // shows is worked out in the binding below.
                convertView1 = inflateListItems(categoryHolder);

            } else if (mPLPActivity.isPLP && mPLPActivity.getListViewState() == PLPActivity.ListViewState.GRID
                    &&pos> mFragment.categorySubHeadingsMap.size()) {

                // GRID rows get the two-cell layout; the binding below maps each row to its pair
                // of products.
                convertView1 = inflateGridItems(categoryHolder);

            } else if (mPLPActivity.isPLP && mPLPActivity.getListViewState() == PLPActivity.ListViewState.MEGA
                    &&pos> mFragment.categorySubHeadingsMap.size()) {

                // MEGA rows get the large-image layout, the only one with the in-store location
                // button.
                convertView1 = inflateMegaItems(categoryHolder);

            } else {

                // What is left in PLP mode is the header at pos 0 and the path rows, which share
                // the category row layout and its spacer sizing.
                convertView1 = inflateCategoryListItems(categoryHolder, pos);
                adjustOrangeBarDistance(categoryHolder);

            }

        } else {

            // Outside PLP mode every row, the header included, uses the category row layout.
            convertView1 = inflateCategoryListItems(categoryHolder, pos);
            adjustOrangeBarDistance(categoryHolder);

        }

        // Row 0 is the department header in every mode. It returns here so none of the row binding
        // further down is applied to it.
        if (pos == 0) {

            categoryHolder.categoryTxt.setText(mContext.getString(R.string.browse_by_department));
            categoryHolder.countTxt.setVisibility(android.view.View.GONE);
            categoryHolder.countTxt.setText("");
            // Only the header shows the spacer, whose height adjustOrangeBarDistance set from the
            // toolbar height.
            categoryHolder.spacer.setVisibility(View.VISIBLE);

            // When a category path is open, the header is grey and tapping it returns to the root:
            // it clears the cache, leaves PLP mode, empties every list and the refinements, and
            // requests the root categories again.
            if (mFragment.categorySubHeadingsMap.size() > 0) {
                // The grey header with black text is the way back to the root categories.
                categoryHolder.categoryLayout.setBackgroundColor(res.getColor(R.color.RGB204));
                categoryHolder.categoryTxt.setTextColor(res.getColor(R.color.Black));
                categoryHolder.separator.setBackgroundColor(res.getColor(R.color.RGB153));

                categoryHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPLPActivity.hideVirtualKeypad();
                        // The fragment's cached data is dropped before the lists are cleared, so a
                        // later lookup does not bring back the old path.
                        FetchDataStore.getInstance().removeFromCache(mFragment);

                        currentSelection = 0;
                        // isPLP is turned off before the lists are emptied, so the next getCount
                        // and getView count and bind category rows instead of products.
                        mPLPActivity.isPLP = false;
                        // The cached recommendations are dropped so the next recommendation row
                        // asks for new ones.
                        resetCertonaFragment();

                        mFragment.categorySubHeadingsMap.clear();
                        mFragment.subCatList.clear();
                        mFragment.plpSearchList.clear();
                        // The root categories are requested after the path and product lists are
                        // emptied and before the refinements are cleared.
                        mFragment.makeRootCategoryRequest();
                        mPLPActivity.currentRefinements.clear();
                        // Called last, after the lists are emptied and the request is sent, so the
                        // list is redrawn from the cleared state.
                        mFragment.shopResultDataInvalidated();
                        mFragment.doAutoDrillDown = false;
                    }
                });

            } else {

                // With no path open the header is itself the orange bar, and tapping it only hides
                // the keyboard.
                categoryHolder.categoryLayout.setBackgroundColor(res.getColor(R.color.Orange));
                categoryHolder.categoryTxt.setTextColor(res.getColor(R.color.White));
                categoryHolder.separator.setBackgroundColor(res.getColor(R.color.RGB153));
                categoryHolder.gap.setVisibility(View.GONE);

                categoryHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPLPActivity.hideVirtualKeypad();
                    }
                });

            }

            return convertView1;
        } else if ((mFragment.categorySubHeadingsMap.size() > 0) && (pos <= mFragment.categorySubHeadingsMap.size())) {
            l.i(TAG, "position " + pos);
            // Example: with path values "A", "B" and "C", pos 1 shows "A" and pos 3 shows "C"; the
            // map's value order is the path order.
            categoryHolder.categoryTxt.setText((CharSequence) StringUtils.getMapValue(mFragment.categorySubHeadingsMap).get(pos - 1));

            categoryHolder.countTxt.setVisibility(android.view.View.GONE);
            categoryHolder.countTxt.setText("");
            categoryHolder.spacer.setVisibility(View.GONE);

            // In PLP mode the separators under path rows are hidden by making them transparent.
            if (mPLPActivity.isPLP) {
                categoryHolder.separator.setBackgroundColor(res.getColor(R.color.Transparent));
            } else {
                categoryHolder.separator.setBackgroundColor(res.getColor(R.color.RGB153));
            }

            // The last sub-heading is the orange bar: it shows the product total and, in PLP mode,
            // the live chat button and the marketing banner.
            if (pos == mFragment.categorySubHeadingsMap.size()) {
                // The orange bar is orange with white text and no gap, unlike the grey path rows
                // above it.
                categoryHolder.categoryLayout.setBackgroundColor(res.getColor(R.color.Orange));
                categoryHolder.categoryTxt.setTextColor(res.getColor(R.color.White));
                categoryHolder.gap.setVisibility(View.GONE);

                if (mFragment.categorySubHeadingsMap.size() > 0) {

                    String itemCount = "";
                    // A total of zero leaves the count empty rather than showing 0.
                    if (mFragment.orangeBarCount > 0) {
                        // Example: a total of 128 shows "128".
                        itemCount = "" + mFragment.orangeBarCount;
                    }
                    categoryHolder.countTxt.setText(itemCount);
                    categoryHolder.countTxt.setVisibility(View.VISIBLE);
                    categoryHolder.countTxt.setTextColor(res.getColor(R.color.White));
                    categoryHolder.countTxt.setBackgroundColor(res.getColor(R.color.Orange));

                    // The chat button needs live chat configured and enabled for this fragment and
                    // PLP mode; otherwise it is hidden whenever the layout has one.
                    if (mFragment.liveChat != null && mFragment.liveChat.isLiveChatEnabled() && mPLPActivity.isPLP) {

                        LiveChatUtils liveChat = LiveChatUtils.getDefault();

                        // The chat button is shown only when an agent for the matched skill is
                        // available. The current sub-heading path is passed to the chat as
                        // "BrowsePath", joined with ">".
                        boolean isAvailable = LiveChatUtils.isChatAgentAvailable(mFragment.liveChat.getMatchedSkill());

                        l.i(getClass().getSimpleName() , "==isAgentAvailable for SKILL=="+mFragment.liveChat.getMatchedSkill() +" ?"+isAvailable);

                        if(isAvailable)
                        {
                            categoryHolder.liveChatView.setVisibility(View.VISIBLE);

                            HashMap<String, Object> plpShopMap = new HashMap<String, Object>();

                            if(mFragment.categorySubHeadingsMap!=null && mFragment.categorySubHeadingsMap.size()>0)
                            {
                                plpShopMap.put("BrowsePath",StringUtils.join(">",StringUtils.getMapValue(mFragment.categorySubHeadingsMap)));
                            }
                            // Hands the browse path to the shared chat instance, so a chat started
                            // from this button carries it.
                            liveChat.setPLPBrowseCustomVariables(plpShopMap);

                        }else
                        {
                            categoryHolder.liveChatView.setVisibility(View.GONE);
                        }
                    }else
                    {
                        if(categoryHolder.liveChatView != null)
                        {
                            categoryHolder.liveChatView.setVisibility(View.GONE);
                        }
                    }

                    // The banner is set up with the category number chosen last;
                    // inflateCategoryListItems made it visible only for this orange-bar row in PLP
                    // mode.
                    if (mPLPActivity.isPLP && categoryHolder.plpBanner != null) {
                        PLPBannerHandlerData handlerData = new PLPBannerHandlerData(mFragment, mFragment.tempCatNumber, "search_marketing_banner_view");
                        categoryHolder.plpBanner.initView(handlerData);
                        l.d(TAG,"marketing banner initView called for position = "+pos);

                    }
                } else {
                    categoryHolder.countTxt.setVisibility(android.view.View.GONE);
                }

                categoryHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPLPActivity.hideVirtualKeypad();
                    }
                });

            } else {

                // Earlier path rows are grey and tappable: a tap goes back up the path to that
                // level.
                categoryHolder.categoryLayout.setBackgroundResource(R.drawable.browse_category_list_selector_grey);
                categoryHolder.categoryTxt.setTextColor(res.getColor(R.color.Black));
                categoryHolder.separator.setBackgroundColor(res.getColor(R.color.RGB153));

                // Path rows other than the orange bar show no count and no chat button.
                categoryHolder.countTxt.setVisibility(android.view.View.GONE);
                if(categoryHolder.liveChatView != null)
                {
                    categoryHolder.liveChatView.setVisibility(View.GONE);
                }

                categoryHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {

                    // The row's position is copied when the listener is made, since later clicks
                    // must act on this row even after it is rebound.
                    final int catIndex = pos;

                    @Override
                    public void onClick(View v) {
                        mPLPActivity.hideVirtualKeypad();
                        // As with the header tap, cached data and cached recommendations are
                        // dropped before the path changes.
                        FetchDataStore.getInstance().removeFromCache(mFragment);
                        resetCertonaFragment();
                        String key = null;

                        // In plain category browsing, sub-headings are removed from the end until
                        // only catIndex are left. subCatList is trimmed alongside, keeping one
                        // more level than headings, until its last index equals catIndex.
                        if (!mPLPActivity.isPLP && !mFragment.doAutoDrillDown) {
                            // Example: 4 headings, 5 sub-category lists and catIndex 2: the first
                            // pass leaves 3 headings and 4 lists, the second 2 headings and 3
                            // lists, so the tapped heading is now the orange bar and the last list
                            // is its level.
                            while (catIndex != mFragment.categorySubHeadingsMap.size()) {
                                removeSubHeading(mFragment.categorySubHeadingsMap.size() - 1);
                                if (catIndex != mFragment.subCatList.size() - 1) {
                                    mFragment.subCatList.remove(mFragment.subCatList.size() - 1);
                                }
                            }
                        } else
                        {
                            // Auto drill-down: the key of the tapped sub-heading is the (catIndex
                            // - 1)th key in map iteration order, so the map must keep insertion
                            // order for this to pick the right category.
                            if(mFragment.doAutoDrillDown)
                            {
                                // Example: catIndex 1 takes the first key. If catIndex - 1 is past
                                // the last key, the loop ends with key holding the last key.
                                int i = 0;
                                for(Iterator<String> iterator = mFragment.categorySubHeadingsMap.keySet().iterator(); iterator.hasNext(); )
                                {
                                    key = iterator.next();
                                    if(i == catIndex-1)
                                    {
                                        break;
                                    }
                                    i++;
                                }
                                l.e(PLPShopListAdapter.class.getSimpleName() , "Key = "+key);

                                // Removal stops at catIndex headings, which keeps the tapped
                                // heading, at index catIndex - 1, as the new last heading, the
                                // orange bar.
                                while (catIndex != mFragment.categorySubHeadingsMap.size())
                                {
                                    removeSubHeading(mFragment.categorySubHeadingsMap.size() - 1);
                                }
                                // The chosen category is cleared and PLP mode left before the
                                // request, so the response is shown as category browsing of the
                                // tapped level.
                                mFragment.tempCatLabel = null;
                                mFragment.tempCatNumber = null;
                                mPLPActivity.isPLP = false;
                                final String categoryId = key;
                                // A one-slot array lets the predicate below hand back the N value,
                                // since the anonymous class can only capture final locals.
                                final String navParam[] = new String[]{null};

                                // Looks up the category's N value in the stored sub-category
                                // lists. An N value ending in "Z6" is requested in place of the
                                // plain category id.
                                CollectionUtils.find(mFragment.subCatList , new Predicate<PLPShopContentVO>() {
                                    @Override
                                    public boolean evaluate(PLPShopContentVO object) {
                                        boolean isContains = false;
                                        if(object.getCategoryId().contains(categoryId))
                                        {
                                            int i = object.getCategoryId().indexOf(categoryId);
                                            navParam[0] = (String)object.getCategoryNValue().get(i);
                                            isContains = true;
                                        }
                                        return isContains;
                                    }
                                });

                                if(navParam[0] != null && navParam[0].endsWith("Z6"))
                                {
                                    mFragment.makeSubCategorySearchRequest(navParam[0]);
                                }else
                                {
                                    // Without such an N value the map key itself is sent.
                                    mFragment.makeSubCategorySearchRequest(key);
                                }
                                // The search response rebuilds the list, so the shared restore
                                // step below is skipped.
                                return;

                            }else
                            {
                                // Leaving a product list by a path tap: PLP mode is turned off and
                                // the loaded products are dropped.
                                mPLPActivity.isPLP = false;
                                mFragment.plpSearchList.clear();
                                // Tapping the next-to-last heading removes only the orange bar and
                                // leaves subCatList as it is.
                                if (catIndex == mFragment.categorySubHeadingsMap.size() - 1) {
                                    // Example: with 3 headings, tapping heading 2 removes only
                                    // heading 3.
                                    removeSubHeading(mFragment.categorySubHeadingsMap.size() - 1);
                                } else {
                                    // Same trimming as in plain category browsing above.
                                    while (catIndex != mFragment.categorySubHeadingsMap.size()) {
                                        removeSubHeading(mFragment.categorySubHeadingsMap.size() - 1);
                                        if (catIndex != mFragment.subCatList.size() - 1) {
                                            mFragment.subCatList.remove(mFragment.subCatList.size() - 1);
                                        }
                                    }
                                }
                            }

                        }
                        // Shows the deepest remaining sub-category level and its total again. An
                        // empty subCatList leaves the list unchanged.
                        int pos= 0;
                        if(mFragment.subCatList.size()-1>=0)
                        {
                            pos = mFragment.subCatList.size() - 1;
                        }
                        if(mFragment.subCatList.size() >0)
                        {
                            // The deepest remaining level becomes the shown category list, and its
                            // total replaces the orange bar count.
                            mFragment.categoryList = mFragment.subCatList.get(pos);
                            mFragment.orangeBarCount = mFragment.categoryList.getTotalRecordCount();
                            // Refinements belong to the product list just left, so they are
                            // cleared before the list is redrawn.
                            mPLPActivity.currentRefinements.clear();
                            mFragment.shopResultDataInvalidated();
                        }
                    }

                    // Removes by index through the key list, because the map is keyed by category
                    // id.
                    private void removeSubHeading(int positionOfCat) {
                        // Example: with keys "a", "b" and "c", positionOfCat 2 removes "c". The
                        // key list must follow the same order as the values getView shows.
                        String categoryKey = (String) StringUtils.getMapKeyList(mFragment.categorySubHeadingsMap)
                                .get(positionOfCat);
                        mFragment.categorySubHeadingsMap.remove(categoryKey);
                    }
                });

            }

        } else if ((mPLPActivity.isPLP == true) && (pos == (getCount() - 1))) {
            // Loading... messages handling
            if (mFragment.plpSkuList.size() == mFragment.orangeBarCount) {

                // Example: a total of 45 with 45 products loaded shows the small end-of-products
                // note; a total of 0 with no products shows the bold no-results message.
                if (mFragment.plpSkuList.size() > 0)
                {
                    categoryHolder.noMoreTV.setText(R.string.search_end_of_products);
                    categoryHolder.noMoreTV.setTypeface(null, Typeface.NORMAL);
                    categoryHolder.noMoreTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else
                {
                    // With the in-store check box on, an empty result also opens the no-results
                    // dialog, and the refine bar goes back to its default.
                    if(mPLPActivity.isInStoreCheckBoxChecked())
                    {
                        mPLPActivity.showNoResultsFoundDialog();
                    }
                    mPLPActivity.setRefineDefault();
                    categoryHolder.noMoreTV.setText(R.string.search_no_product_found);
                    categoryHolder.noMoreTV.setTypeface(null, Typeface.BOLD);
                    categoryHolder.noMoreTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                categoryHolder.noMoreTV.setVisibility(View.VISIBLE);
                categoryHolder.loadingMoreTV.setVisibility(View.GONE);
                categoryHolder.gifWebView.setVisibility(View.GONE);
            } else
            {
                // More products are expected, so the loading text and the animated loader show
                // instead of the end message.
                categoryHolder.noMoreTV.setVisibility(View.GONE);
                categoryHolder.loadingMoreTV.setVisibility(View.VISIBLE);
                categoryHolder.gifWebView.setVisibility(View.VISIBLE);
                // The loader is an animated GIF shown through a WebView that reads it from the app
                // assets.
                categoryHolder.gifWebView.loadDataWithBaseURL("file:///android_asset/", "<img src='loader.gif' />", "text/html", "utf-8", null);
            }
        } else if (mPLPActivity.isPLP && (pos == (mFragment.categorySubHeadingsMap.size() + 1)) && (mRelatedSlot == 1)) {
            // The related row is bound with every header and flow layout hidden.
            categoryHolder.keywordHeaderTV.setVisibility(View.GONE);

            categoryHolder.keywordFL.setVisibility(View.GONE);
            categoryHolder.categoryHeaderTV.setVisibility(View.GONE);
            categoryHolder.categoryFL.setVisibility(View.GONE);
            categoryHolder.refinementHeaderTV.setVisibility(View.GONE);
            categoryHolder.refinementFL.setVisibility(View.GONE);
        } else if (mPLPActivity.isPLP) {
            // Paging trigger: reaching the fifth row from the end starts the next page, but only
            // when no load is running and not all products counted on the orange bar are present.
            // The isLoadingMoreBrowseData flag stops the row from firing again while it is
            // rebound.
            if (pos == (getCount() - 5) && mFragment.isLoadingMoreBrowseData == false && mFragment.plpSkuList.size() < mFragment.orangeBarCount) {
                // Example: with getCount 31 the load starts when row 26 is bound, and that row is
                // stored as the current selection.
                currentSelection = pos;
                loadNextLevelOfRecords();
            }

            // Product rows start right after the header row and the sub-heading rows. Example:
            // with 3 sub-headings, pos 4 is product 0.
            int position = pos - 1 - mFragment.categorySubHeadingsMap.size();

            // A single product is always bound to index 0, whatever row asks for it.
            if (mFragment.plpSkuList.size() == 1) {
                position = 0;
            }
            // In LIST view with more than 10 products the recommendation row sits at product
            // offset 10, so every later row is moved back by one. Example: with 3 sub-headings,
            // pos 15 gives position 11, which is corrected to product 10. onItemClicked and
            // onItemAddedToList apply the same correction and must stay in step with this one.
            if(mFragment.showRecommendations && mFragment.plpSkuList.size() > 10
                    && mPLPActivity.getListViewState() != PLPActivity.ListViewState.MEGA)
            {
                if(position > 10)
                {
                    position -= 1;
                }
            }
            // Rows past the last product, such as the empty right side of paging, bind nothing.
            if (position < mFragment.plpSkuList.size()) {

                l.e(getClass().getSimpleName(), "==Position PLP==" + position +" :"+pos );


                final List<Sku> skus;
                // Kept as a final local so the grid listeners below capture this list.
                skus = mFragment.plpSkuList;

                final Sku currentSku;

                // position has already been moved past the recommendation row, so it is a product
                // index here.
                currentSku = mFragment.plpSkuList.get(position);
                // A null product, or a holder with neither plpLayout nor plpGridLayout, skips all
                // product binding.
                if (currentSku != null
                        && (categoryHolder.plpLayout != null || categoryHolder.plpGridLayout != null)) {
                    // LIST and MEGA show one product per row and share this binding; GRID has its
                    // own below.
                    if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST
                            || mPLPActivity.getListViewState() == PLPActivity.ListViewState.MEGA) {

                        // Stores the last product row bound, for relativePosition.
                        viewablePosition = pos;
                        // Fills the rating views of the row from this product.
                        ProductRating.setProductRating(currentSku, categoryHolder);

                        final String brandName = currentSku.getInfo().getBrandName();
                        final String prodName = " " + currentSku.getInfo().getProductLabel();
                        // Item id captured for the compare check box handler below.
                        final String sku = currentSku.getItemId();
                        final String storeSkuNumber = currentSku.getInfo().getStoreSkuNumber();
                        final String modelName = currentSku.getInfo().getModelNumber();

                        // Stored in a field shared by all rows, so it has to be set again before
                        // each product's pricing is bound.
                        isConfigurableBlindPod = isConfigurableBlind(currentSku);//Checking for Configurable Blind.

                        final SpannableString content = new SpannableString("$" + String.format(Locale.US, "%.2f", currentSku.getStoreSku().getPricing().getSpecialPrice()));
                        content.setSpan(new StrikethroughSpan(), 0, content.length(), 0);


                        if (pos == getCount() - 1) {
                            // last list item
                            categoryHolder.listSpacer.setVisibility(View.VISIBLE);
                        } else {
                            // not the last list item
                            categoryHolder.listSpacer.setVisibility(View.GONE);
                        }


                        // Any exception while binding the name and price hides the price views,
                        // and binding goes on with the image and handlers.
                        try {

                            String productString = "";

                            // The brand is followed by a space, then the label with its own
                            // leading space.
                            if (!StringUtils.isEmpty(brandName))
                                productString += brandName + " ";

                            // prodName begins with a space, so it is never empty, and the brand is
                            // joined with two spaces.
                            if (!StringUtils.isEmpty(prodName))
                                productString += prodName;

                            // Example: brand "Acme" and label "Drill" give "Acme  Drill", with
                            // "Acme" bold italic and grey and " Drill" bold.
                            Spannable sb = new SpannableString(productString);

                            if (!StringUtils.isEmpty(brandName)) {
                                // The spans are placed with indexOf, so they cover the first
                                // occurrence of the text. A product label that repeats the brand
                                // still marks the brand at the front.
                                sb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), productString.indexOf(brandName), productString.indexOf(brandName) + brandName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.RGB119)), productString.indexOf(brandName),
                                        productString.indexOf(brandName) + brandName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            if (!StringUtils.isEmpty(prodName))
                                sb.setSpan(new StyleSpan(Typeface.BOLD), productString.indexOf(prodName), productString.indexOf(prodName) + prodName.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            categoryHolder.prodNameTxt.setText(sb);

                            // A configurable blind reuses the options layout, replacing the text
                            // of its first child with the custom options label.
                            if (isConfigurableBlindPod) {
                                l.i(getClass().getSimpleName() , "==" + currentSku.getInfo().getProductLabel() + " is Custom Blind Pod ");

                                TextView customBlindLableTV = (TextView)categoryHolder.superSkuMoreOptionsLayout.getChildAt(0);
                                customBlindLableTV.setText("Custom Options Available");
                                categoryHolder.superSkuMoreOptionsLayout.setVisibility(View.VISIBLE);
                            }
                            else if (currentSku.getInfo().getTotalNumberOfOptions() > 0) {
                                // Products with options show the options layout with the layout's
                                // own text, since the view was freshly inflated.
                                categoryHolder.superSkuMoreOptionsLayout.setVisibility(View.VISIBLE);

                            } else {
                                categoryHolder.superSkuMoreOptionsLayout.setVisibility(View.GONE);
                            }

                            // The square-foot view always gets the strike-through flag; whether it
                            // shows is decided below.
                            categoryHolder.sqfootpricingTV.setPaintFlags(categoryHolder.sqfootpricingTV.getPaintFlags()
                                    | Paint.STRIKE_THRU_TEXT_FLAG);

                            // LIST and MEGA first set the pricing views visible, because the hide
                            // rules below only switch views off.
                            if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST) {
                                categoryHolder.pricingLayout.setVisibility(View.VISIBLE);
                                categoryHolder.beforeLayout.setVisibility(View.VISIBLE);
                                categoryHolder.liveGoodsMessageTV.setVisibility(View.GONE);

                            } else if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.MEGA) {

                                // MEGA shows its price and unit views directly, without the LIST
                                // pricing layout.
                                categoryHolder.liveGoodsMessageTV.setVisibility(View.GONE);
                                categoryHolder.beforeLayout.setVisibility(View.VISIBLE);
                                categoryHolder.priceTxt.setVisibility(View.VISIBLE);
                                categoryHolder.uomTxt.setVisibility(View.VISIBLE);

                            }
                            // Hidden-price and discontinued products show no price. A hidden price
                            // shows the live goods message instead.
                            if (currentSku.getInfo().isHidePrice()
                                    || currentSku.getInfo().getDiscontinuedItem()) {
                                if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST) {
                                    categoryHolder.pricingLayout.setVisibility(View.GONE);
                                    categoryHolder.savePriceTxt.setVisibility(View.GONE);
                                    categoryHolder.beforeLayout.setVisibility(View.GONE);
                                } else if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.MEGA) {
                                    categoryHolder.beforeLayout.setVisibility(View.GONE);
                                    categoryHolder.priceTxt.setVisibility(View.GONE);
                                    categoryHolder.uomTxt.setVisibility(View.GONE);
                                    categoryHolder.sqfootpricingTV.setVisibility(View.GONE);


                                }
                            }
                            if (currentSku.getInfo().getDiscontinuedItem()) {
                                categoryHolder.discontinuedProduct.setVisibility(View.VISIBLE);

                            } else {
                                categoryHolder.discontinuedProduct.setVisibility(View.GONE);
                            }
                            if (currentSku.getInfo().isHidePrice()) {
                                categoryHolder.liveGoodsMessageTV.setVisibility(View.VISIBLE);
                            } else if (currentSku.getInfo().getTotalNumberOfOptions() > 0
                                    && !StringUtils.isEmpty(currentSku.getInfo().getMaxPriceRange())
                                    && StringUtils.isEmpty(currentSku.getStoreSku().getPricing().getMapAboveOriginalPrice())) {

                                // Locale.US keeps a dot as the decimal mark whatever the device
                                // locale is.
                                sskuMinPrice = String.format(Locale.US, "%.2f", Double.parseDouble(currentSku.getInfo().getMinPriceRange()));
                                sskuMaxPrice = String.format(Locale.US, "%.2f", Double.parseDouble(currentSku.getInfo().getMaxPriceRange()));
                                l.i(getClass().getSimpleName(), "==sskuMinPrice==" + sskuMinPrice);
                                l.i(getClass().getSimpleName(), "==sskuMaxPrice==" + sskuMaxPrice);
                                // Example: a range of "12.5" to "30" shows "$12.50 - $30.00". The
                                // range is shown only for products with options, a max price and
                                // no MAP-above-original price; a min or max that is not a number
                                // throws into the catch below.
                                String ssskuPriceRange = "$" + sskuMinPrice + " - " + "$" + sskuMaxPrice;
                                l.i(getClass().getSimpleName(), "==ssskuPriceRange==" + ssskuPriceRange);
                                categoryHolder.priceTxt.setText(ssskuPriceRange);
                                // The range replaces the unit, the was price, the square-foot
                                // price and the saving.
                                categoryHolder.uomTxt.setVisibility(View.GONE);
                                categoryHolder.beforeLayout.setVisibility(View.GONE);
                                categoryHolder.wasPriceTxt.setVisibility(View.GONE);
                                categoryHolder.sqfootpricingTV.setVisibility(View.GONE);
                                categoryHolder.savePriceTxt.setVisibility(View.GONE);

                            } else {
                                // Products with options and configurable blinds may carry a
                                // pricing message; only blinds show it, and for the others it is
                                // hidden.
                                if (currentSku.getInfo().getTotalNumberOfOptions() > 0 || isConfigurableBlindPod) {
                                    if (isConfigurableBlindPod) {
                                        String priceString = "";
                                        if (StringUtils.isEmpty(currentSku.getStoreSku().getPricing().getPricingMessage())) {
                                            priceString = "";
                                        } else {
                                            priceString = currentSku.getStoreSku().getPricing().getPricingMessage();
                                        }
                                        categoryHolder.pricingMessageTV.setText(priceString);
                                        categoryHolder.pricingMessageTV.setVisibility(View.VISIBLE);
                                    } else if (categoryHolder.pricingMessageTV != null) {
                                        categoryHolder.pricingMessageTV.setVisibility(View.GONE);
                                    }
                                }

                                // The calculator decides between regular pricing and the MST or
                                // MAP layout. Only the regular strategy fills the plain price
                                // fields below.
                                Map<String , String> priceMap = PriceCalculator.calculatePrice(PriceType.PLP, currentSku, categoryHolder.mstPricingLayout);

                                // A null map leaves the price fields as inflated.
                                if (priceMap != null) {

                                    // A map without a strategy key throws here, and the catch
                                    // below hides the price views.
                                    if (!(priceMap.get("KEY_PRICING_STRATEGY")
                                            .equalsIgnoreCase("MST_PRICING_STRATEGY")
                                            || priceMap.get("KEY_PRICING_STRATEGY")
                                            .equalsIgnoreCase("MAP_PRICING_STRATEGY"))) {

                                        categoryHolder.regularPricingLayout.setVisibility(View.VISIBLE);
                                        categoryHolder.mstPricingLayout.setVisibility(View.GONE);
                                        if (categoryHolder.pricingMessageTV != null) {
                                            categoryHolder.pricingMessageTV.setVisibility(View.GONE);
                                        }
                                        // The calculator's results are strings keyed by name; only
                                        // these keys and the strategy are read.
                                        String perUnitPriceUnit = priceMap.get("KEY_PER_UNIT_PRICE_UNIT");
                                        String perUnitPricing = priceMap.get("KEY_PER_UNIT_PRICING");
                                        String casePricing = priceMap.get("KEY_CASE_PRICING");
                                        String caseUnit = priceMap.get("KEY_CASE_UNIT");

                                        String wasPricing = priceMap.get("KEY_WAS_PRICING");
                                        String savePricePercentage = priceMap.get("KEY_SAVE_PERCENTAGE");

                                        // An empty per-unit price leaves the price fields
                                        // untouched.
                                        if (!StringUtils.isEmpty(perUnitPricing)) {

                                            // A per-unit price of "$0.00" leaves the price and
                                            // unit empty.
                                            if ("$0.00".equalsIgnoreCase(perUnitPricing)) {
                                                categoryHolder.priceTxt.setText("");
                                                categoryHolder.uomTxt.setText("");
                                            } else {
                                                categoryHolder.priceTxt.setText(priceMap.get("KEY_PER_UNIT_PRICING"));
                                                categoryHolder.uomTxt.setText(perUnitPriceUnit);
                                            }

                                            // A was price shows struck through, with the saving
                                            // percentage beside it when the calculator supplied
                                            // one.
                                            if (!StringUtils.isEmpty(wasPricing)) {
                                                categoryHolder.beforeLayout.setVisibility(View.VISIBLE);
                                                categoryHolder.wasPriceTxt.setVisibility(View.VISIBLE);
                                                categoryHolder.beforePriceTxt.setText(wasPricing);
                                                categoryHolder.beforePriceTxt.setPaintFlags(categoryHolder.beforePriceTxt.getPaintFlags()
                                                        | Paint.STRIKE_THRU_TEXT_FLAG);
                                                if (!StringUtils.isEmpty(savePricePercentage)) {
                                                    categoryHolder.savePriceTxt.setVisibility(View.VISIBLE);
                                                    categoryHolder.savePriceTxt.setText(savePricePercentage);
                                                } else {
                                                    categoryHolder.savePriceTxt.setVisibility(View.GONE);
                                                }

                                            } else {
                                                categoryHolder.beforeLayout.setVisibility(View.GONE);
                                                categoryHolder.wasPriceTxt.setVisibility(View.GONE);
                                                categoryHolder.savePriceTxt.setVisibility(View.GONE);
                                            }
                                        }

                                    } else {
                                        // MST and MAP strategies are shown in the layout the
                                        // calculator filled, and the regular price layout is
                                        // hidden.
                                        categoryHolder.mstPricingLayout.setVisibility(View.VISIBLE);
                                        categoryHolder.regularPricingLayout.setVisibility(View.GONE);
                                    }
                                }

                                // Rows opened from a local ad collection show the unit in bold.
                                if (mPLPActivity.isFromLocalAdCollectionPod
                                        && categoryHolder.uomTxt.getVisibility() == View.VISIBLE) {
                                    // Wraps the unit's current text in bold.
                                    categoryHolder.uomTxt.setText(Html.fromHtml("<b>"
                                            + categoryHolder.uomTxt.getText().toString() + "</b>"));
                                }

                            }

                        } catch (Exception e) {
                            // Only these three views are hidden on failure; whatever was set
                            // before the exception stays.
                            categoryHolder.beforePriceTxt.setVisibility(View.GONE);
                            categoryHolder.uomTxt.setVisibility(View.GONE);
                            categoryHolder.priceTxt.setVisibility(View.GONE);
                        }

                        final String img_url;
                        // LIST uses the 300 image and MEGA the 1000 one. Both are resized to 300 x
                        // 300.
                        if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST) {
                            img_url = currentSku.getInfo().getImage300Id();
                        } else {
                            img_url = currentSku.getInfo().getImage1000Id();
                        }

                        // Picasso loads the image asynchronously into the row's image view and
                        // shows the unavailable image when loading fails.
                        Picasso.with(mContext).load(img_url).resize(300, 300).noFade()
                                .error(R.drawable.imagesunavailable).into(categoryHolder.plpImage);

                        // In compare mode, tapping the row toggles the compare check box two
                        // levels up instead of opening the product.
                        if (categoryHolder.plpLayout != null && mPLPActivity.isCompareMode()) {

                            categoryHolder.plpLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mPLPActivity.isCompareMode()) {
                                        // The row is expected two levels above the tapped view, as
                                        // a LinearLayout holding the compare check box.
                                        LinearLayout parentLayout = ((LinearLayout) v.getParent().getParent());
                                        if (parentLayout != null) {
                                            CheckBox checkbox = (CheckBox) parentLayout.findViewById(R.id.plp_cb_compare);
                                            if (checkbox != null) {
                                                checkbox.performClick();
                                            }
                                        }

                                    }
                                }
                            });
                        } else if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.MEGA) {

                            // In MEGA view the whole row opens the product page.
                            categoryHolder.plpLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The bitmap already shown is passed on to the product page.
                                    // When no image is loaded, null is passed.
                                    Bitmap bitmap = null;
                                    // The image is looked up inside the tapped row, so the page
                                    // can start with the bitmap already shown.
                                    ImageView iv = (ImageView)v.findViewById(R.id.plp_list_item_product_image_IV);
                                    if(iv != null && iv.getDrawable() != null)
                                    {
                                        bitmap = ((BitmapDrawable)iv.getDrawable()).getBitmap();
                                    }
                                    mPLPActivity.callLoadPIPWithSkuInfo(currentSku, bitmap);

                                }
                            });

                            // In-store location
                            if (StringUtils.isEmpty(currentSku.getAisleLocation())
                                    && StringUtils.isEmpty(currentSku.getBinLocation())) {
                                // With neither aisle nor bin, the button shows only for a major
                                // appliance while store mode is on, either the global store mode
                                // or the activity's in-store check box; initItemLocation then
                                // shows the order online text.
                                if ((!InstoreUtils.isInStoreModeActive() && !mPLPActivity.isInStoreCheckBoxChecked())
                                        || (currentSku.getInfo().getProductType() == null || !currentSku.getInfo().getProductType().equalsIgnoreCase("MAJOR_APPLIANCE"))) {
                                    if(categoryHolder.itemLocationPLP != null)
                                    {
                                        categoryHolder.itemLocationPLP.setVisibility(View.GONE);
                                    }

                                } else {
                                    initItemLocation(categoryHolder, currentSku);
                                }
                            } else {
                                // initItemLocation builds the button text and, when the button is
                                // visible, its map handler.
                                initItemLocation(categoryHolder, currentSku);
                            }

                            // In store mode the store SKU is shown. Otherwise the model number is
                            // shown.
                            if (mPLPActivity.isInStoreCheckBoxChecked() || InstoreUtils.isInStoreModeActive()) {
                                categoryHolder.modelTxt.setText(Html.fromHtml("<b>SKU# </b> " + storeSkuNumber));
                                categoryHolder.modelTxt.setVisibility(View.VISIBLE);
                                // The separate SKU view stays hidden in both cases, and modelTxt
                                // carries whichever label applies.
                                categoryHolder.skuTxt.setVisibility(View.GONE);

                            } else
                            {

                                categoryHolder.modelTxt.setText(Html.fromHtml("<b>Model# </b> " + modelName));
                                categoryHolder.modelTxt.setVisibility(View.VISIBLE);
                                categoryHolder.skuTxt.setVisibility(View.GONE);
                            }

                        } else {

                            // LIST rows outside compare mode: the row view gets no click listener,
                            // and the location button is hidden when the holder has one.
                            if(categoryHolder.itemLocationPLP != null)
                            {
                                categoryHolder.itemLocationPLP.setVisibility(View.GONE);
                            }

                            categoryHolder.plpLayout.setOnClickListener(null);
                            categoryHolder.plpLayout.setClickable(false);
                        }

                        // Only the LIST layout has the compare controls.
                        if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST) {

                            // In compare mode any swiped children of the row have to be reset.
                            if (mPLPActivity.isCompareMode()) {
                                // A row with two children still holds the swipe view, so it is
                                // reset before being shown in compare mode.
                                if (((ViewGroup) convertView1).getChildCount() == 2) {
                                    l.i(getClass().getSimpleName() , "==Swipe Child enabled===");
                                    ResetListItem((ViewGroup) convertView1);
                                }
                                if(categoryHolder.compareLayout != null)
                                {
                                    categoryHolder.compareLayout.setVisibility(View.VISIBLE);
                                }
                            } else {

                                if(categoryHolder.compareLayout != null)
                                {
                                    categoryHolder.compareLayout.setVisibility(View.GONE);
                                }
                            }

                            // The handler reads the row key from the tag when it fires, so it uses
                            // the key set just below.
                            categoryHolder.compareCheckBox
                                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Compare states are kept per row, keyed by pos - 1 as
                                            // stored in the check box tag, so a recycled check box
                                            // shows the state of its current row.
                                            mCheckStates.put((Integer) buttonView.getTag(), isChecked);
                                            // The activity receives the item id, the new state,
                                            // the whole state array and the row key as text.
                                            mPLPActivity.updateSelectedCompareItems(sku, isChecked, mCheckStates,buttonView.getTag().toString());
                                        }
                                    });
                            // Example: pos 5 gets key 4. Keys are row positions minus one, not
                            // product indexes.
                            categoryHolder.compareCheckBox.setTag(pos - 1);
                            categoryHolder.compareCheckBox.setChecked(mCheckStates.get(pos - 1, false));

                            if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST) {
                            }
                        }

                        // Coach mark handling
                        boolean isCoachMarkDisplayed = SharedPrefUtils.getBooleanPreference("plp_shopping_list_coach_note",false);
                        int orangeBarCount = mFragment.orangeBarCount;
                        boolean isFirstPlpPod = (position == 0) ? true : false;
                        boolean isListViewEnabled = (mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST)? true : false;
                        if(!isCoachMarkDisplayed && isListViewEnabled &&isFirstPlpPod
                                && convertView1.getRootView() instanceof RelativeLayout)
                        {
                            // Passes the product index, not the row position, to the fragment.
                            mFragment.enableSwipe((ViewGroup)convertView1, position);
                        }
                    } else if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.GRID) {

                        // Each grid row shows two products
                        int totalSlots = mFragment.plpSkuList.size() / 2 + mFragment.plpSkuList.size() % 2;
                        int currentSlot;
                        if (mFragment.showRecommendations) {
                            // With recommendations on, one extra row sits below the products, so
                            // one more is subtracted to keep the count measured from the last
                            // product row.
                            currentSlot = getCount() - pos - 2;
                        } else {
                            currentSlot = getCount() - pos - 1;
                        }
                        // Maps the grid row back to the index of its left product by counting rows
                        // from the bottom of the list. Example: no sub-headings, 7 products, no
                        // recommendations and no related slot gives 6 rows and 4 product rows; pos
                        // 1 gives currentSlot 4 and currentPosition (4 - 4) * 2 = 0, and pos 4
                        // gives currentSlot 1 and currentPosition 6, the lone last product. Any
                        // change to the rows that follow the products in getCount must be matched
                        // here, or every grid row shows the wrong pair.
                        int currentPosition = (totalSlots - currentSlot) * 2;
                        // With more than 10 products the recommendation row sits after the first
                        // 10 products (5 grid rows), so every later row is moved back by one row,
                        // that is two products.
                        if (mFragment.showRecommendations && mFragment.plpSkuList.size() > 10
                                && currentPosition > 10) {
                            // Example: no sub-headings, 14 products and recommendations on give
                            // getCount 10 with the recommendation row at pos 6; pos 7 gives
                            // currentSlot 1 and currentPosition 12, corrected to 10, and pos 5
                            // gives 8, left as it is.
                            currentPosition -= 2;
                        }

                        if (pos == getCount() - 1) {
                            // last grid item
                            categoryHolder.gridSpacer.setVisibility(View.VISIBLE);
                        } else {
                            // not the last grid item
                            categoryHolder.gridSpacer.setVisibility(View.GONE);
                        }

                        // The left product always exists, because currentPosition is even and
                        // below the product count.
                        final Sku leftSku = skus.get(currentPosition);

                        // Every exception in the grid binding is caught and ignored, leaving the
                        // cells partly bound; the image click handlers below are installed either
                        // way.
                        try {
                            ProductRating.setProductRating(leftSku, categoryHolder);
                            // The image URL is kept in the tag of each cell's image.
                            categoryHolder.plpGridImage1.setTag(leftSku.getInfo().getImage300Id());
                            // Grid rows also record their row position for relativePosition.
                            viewablePosition = pos;
                            Picasso.with(mContext).load(leftSku.getInfo().getImage300Id()).noFade()
                                    .error(R.drawable.imagesunavailable).into(categoryHolder.plpGridImage1);

                            isConfigurableBlindPod = isConfigurableBlind(leftSku);
                            // getPriceUnit may rewrite the product's unit, as updatePricingUOM
                            // does.
                            String priceUnit = getPriceUnit(leftSku);
                            String squareFootSalePrice = leftSku.getStoreSku().getPricing().getUnitSpecialPrice();
                            String squareFootOriginalPrice = leftSku.getStoreSku().getPricing().getUnitOriginalPrice();
                            String price;
                            // The special price is shown only when it is below the original one.
                            // Example: special 8.99 and original 10 show 8.99.
                            if (useWasPrice(leftSku)) {
                                price = String.format(Locale.US, "%.2f", leftSku.getStoreSku().getPricing().getSpecialPrice());
                            } else {
                                price = String.format(Locale.US, "%.2f", leftSku.getStoreSku().getPricing().getOriginalPrice());
                            }

                            // The price layout starts visible and is hidden for hidden-price or
                            // discontinued products.
                            categoryHolder.pricingLayout.setVisibility(View.VISIBLE);
                            categoryHolder.liveGoodsMessageTV.setVisibility(View.GONE);
                            if (leftSku.getInfo().isHidePrice() || leftSku.getInfo().getDiscontinuedItem()) {
                                categoryHolder.pricingLayout.setVisibility(View.GONE);
                            }
                            if (leftSku.getInfo().getDiscontinuedItem()) {
                                categoryHolder.discontinuedProductLeft.setVisibility(View.VISIBLE);
                            } else {
                                categoryHolder.discontinuedProductLeft.setVisibility(View.GONE);
                            }

                            // Unlike LIST, the grid shows the range without checking the
                            // MAP-above-original price.
                            if (leftSku.getInfo().isHidePrice()) {
                                categoryHolder.liveGoodsMessageTV.setVisibility(View.VISIBLE);
                            } else if (leftSku.getInfo().getTotalNumberOfOptions() > 0
                                    && !StringUtils.isEmpty(leftSku.getInfo().getMaxPriceRange())) {
                                sskuMinPrice = String.format(Locale.US, "%.2f", Double.parseDouble(leftSku.getInfo().getMinPriceRange()));
                                sskuMaxPrice = String.format(Locale.US, "%.2f", Double.parseDouble(leftSku.getInfo().getMaxPriceRange()));
                                l.i(getClass().getSimpleName(), "==sskuMinPrice==" + sskuMinPrice);
                                l.i(getClass().getSimpleName(), "==sskuMaxPrice==" + sskuMaxPrice);
                                String ssskuPriceRange = "$" + sskuMinPrice + " - " + "$" + sskuMaxPrice;
                                l.i(getClass().getSimpleName(), "==ssskuPriceRange==" + ssskuPriceRange);
                                categoryHolder.priceTxt.setText(ssskuPriceRange);
                            } else if (leftSku.getInfo().getTotalNumberOfOptions() <= 0 && !isConfigurableBlindPod) {
                                if (categoryHolder.pricingMessageTV != null) {
                                    categoryHolder.pricingMessageTV.setVisibility(View.GONE);
                                }
                                // Square-foot pricing needs both unit prices. The lower sale price
                                // wins. Example: "2.49" and "2.99" show $2.49 "/Sq.Ft.".
                                if (useSqareFootPricing(squareFootSalePrice, squareFootOriginalPrice)) {
                                    if (useSquareFootSalePrice(squareFootSalePrice, squareFootOriginalPrice)) {
                                        // The sale unit price string goes to currencyFormatter as
                                        // it is.
                                        categoryHolder.priceTxt.setText(PIPUtils.currencyFormatter(squareFootSalePrice));
                                        categoryHolder.uomTxt.setText("/Sq.Ft.");
                                    } else {
                                        categoryHolder.priceTxt.setText(PIPUtils.currencyFormatter(squareFootOriginalPrice));
                                        categoryHolder.uomTxt.setText("/Sq.Ft.");
                                    }
                                } else {
                                    categoryHolder.sqfootpricingTV.setVisibility(View.GONE);
                                    // The formatted price is compared with "0.00", which the
                                    // Locale.US format always uses for zero.
                                    if ("0.00".equalsIgnoreCase(price)) {
                                        categoryHolder.priceTxt.setText("");
                                        categoryHolder.uomTxt.setText("");
                                    } else {
                                        categoryHolder.priceTxt.setText(PIPUtils.currencyFormatter(price));
                                        categoryHolder.uomTxt.setText(priceUnit);
                                    }
                                }
                            } else {
                                // For super SKUs without a range and for configurable blinds, any
                                // special price above 1 is shown.
                                if (leftSku.getStoreSku().getPricing().getSpecialPrice() > 1) {
                                    price = String.format(Locale.US, "%.2f", leftSku.getStoreSku().getPricing().getSpecialPrice());
                                } else {
                                    price = String.format(Locale.US, "%.2f", leftSku.getStoreSku().getPricing().getOriginalPrice());
                                }
                                if (isConfigurableBlindPod) {
                                    String priceString = "";
                                    if (StringUtils.isEmpty(leftSku.getStoreSku().getPricing().getPricingMessage())) {
                                        priceString = "";
                                    } else {
                                        priceString = leftSku.getStoreSku().getPricing().getPricingMessage();
                                    }
                                    categoryHolder.pricingMessageTV.setText(priceString);
                                    categoryHolder.pricingMessageTV.setVisibility(View.VISIBLE);
                                } else if (categoryHolder.pricingMessageTV != null) {
                                    categoryHolder.pricingMessageTV.setVisibility(View.GONE);
                                }
                                categoryHolder.sqfootpricingTV.setVisibility(View.GONE);
                                if ("0.00".equalsIgnoreCase(price)) {
                                    categoryHolder.priceTxt.setText("");
                                    categoryHolder.uomTxt.setText("");
                                } else {
                                    categoryHolder.priceTxt.setText(PIPUtils.currencyFormatter(price));
                                    categoryHolder.uomTxt.setText(priceUnit);
                                }
                            }

                            // Same options label rule as LIST, for the left cell.
                            if (isConfigurableBlindPod) {
                                l.i(getClass().getSimpleName() , "==" + leftSku.getInfo().getProductLabel() + " is Custom Blind Pod ");

                                TextView customBlindLableTV = (TextView)categoryHolder.superSkuMoreOptionsLayout.getChildAt(0);
                                customBlindLableTV.setText("Custom Options Available");
                                categoryHolder.superSkuMoreOptionsLayout.setVisibility(View.VISIBLE);
                            } else if (leftSku.getInfo().getTotalNumberOfOptions() > 0) {
                                categoryHolder.superSkuMoreOptionsLayout.setVisibility(View.VISIBLE);
                            } else {
                                // INVISIBLE rather than GONE, so both grid cells keep the same
                                // height.
                                categoryHolder.superSkuMoreOptionsLayout.setVisibility(View.INVISIBLE);
                            }

                            // No special-buy price and no MAP-above-original price means regular
                            // pricing. Otherwise the MST layout is filled by the calculator.
                            if (leftSku.getStoreSku().getPricing().getSpecialBuyPrice() == 0.0
                                    && leftSku.getStoreSku().getPricing().getMapAboveOriginalPrice() == null) {
                                // The MST layout is hidden, and the plain price layout shows
                                // unless the price is hidden or the product discontinued.
                                categoryHolder.mstPricingLayout.setVisibility(View.GONE);
                                if (!leftSku.getInfo().isHidePrice() && !leftSku.getInfo().getDiscontinuedItem()) {
                                    categoryHolder.pricingLayout.setVisibility(View.VISIBLE);
                                } else {
                                    categoryHolder.pricingLayout.setVisibility(View.GONE);
                                }
                            } else {
                                categoryHolder.mstPricingLayout.setVisibility(View.VISIBLE);
                                categoryHolder.pricingLayout.setVisibility(View.GONE);
                                // The calculator fills the MST layout directly; its returned map
                                // is not read here.
                                PriceCalculator.calculatePrice(PriceType.PLP, leftSku, categoryHolder.mstPricingLayout);
                            }

                            if (leftSku.getInfo().getDiscontinuedItem()) {
                                categoryHolder.discontinuedProductLeft.setVisibility(View.VISIBLE);
                            } else {
                                categoryHolder.discontinuedProductLeft.setVisibility(View.GONE);
                            }

                            // Right cell
                            int posRightCell = currentPosition + 1;
                            // With an odd product count the last row has no right product, and its
                            // right cell is hidden but keeps its space.
                            if (posRightCell < mFragment.plpSkuList.size()) {
                                // The right cell repeats every left-cell step with the right-hand
                                // views, the _2 and Right fields.
                                Sku sku = skus.get(posRightCell);
                                ProductRating.setProductRatingRightGrid(sku, categoryHolder);
                                categoryHolder.plpGridImage2.setVisibility(View.VISIBLE);
                                categoryHolder.plpGridImage2.setTag(sku.getInfo().getImage300Id());
                                Picasso.with(mContext).load(sku.getInfo().getImage300Id()).noFade()
                                        .error(R.drawable.imagesunavailable).into(categoryHolder.plpGridImage2);

                                // The shared flag now describes the right product.
                                isConfigurableBlindPod = isConfigurableBlind(sku);
                                priceUnit = getPriceUnit(sku);
                                squareFootSalePrice = sku.getStoreSku().getPricing().getUnitSpecialPrice();
                                squareFootOriginalPrice = sku.getStoreSku().getPricing().getUnitOriginalPrice();
                                if (useWasPrice(sku)) {
                                    price = String.format(Locale.US, "%.2f", sku.getStoreSku().getPricing().getSpecialPrice());
                                } else {
                                    price = String.format(Locale.US, "%.2f", sku.getStoreSku().getPricing().getOriginalPrice());
                                }

                                categoryHolder.pricingLayout2.setVisibility(View.VISIBLE);
                                categoryHolder.liveGoodsMessageTV2.setVisibility(View.GONE);
                                if (sku.getInfo().isHidePrice() || sku.getInfo().getDiscontinuedItem()) {
                                    categoryHolder.pricingLayout2.setVisibility(View.GONE);
                                }
                                if (sku.getInfo().getDiscontinuedItem()) {
                                    categoryHolder.discontinuedProductRight.setVisibility(View.VISIBLE);
                                } else {
                                    categoryHolder.discontinuedProductRight.setVisibility(View.GONE);
                                }

                                if (sku.getInfo().isHidePrice()) {
                                    categoryHolder.liveGoodsMessageTV2.setVisibility(View.VISIBLE);
                                } else if (sku.getInfo().getTotalNumberOfOptions() > 0
                                        && !StringUtils.isEmpty(sku.getInfo().getMaxPriceRange())) {
                                    sskuMinPrice = String.format(Locale.US, "%.2f", Double.parseDouble(sku.getInfo().getMinPriceRange()));
                                    sskuMaxPrice = String.format(Locale.US, "%.2f", Double.parseDouble(sku.getInfo().getMaxPriceRange()));
                                    l.i(getClass().getSimpleName(), "==sskuMinPrice==" + sskuMinPrice);
                                    l.i(getClass().getSimpleName(), "==sskuMaxPrice==" + sskuMaxPrice);
                                    String ssskuPriceRange = "$" + sskuMinPrice + " - " + "$" + sskuMaxPrice;
                                    l.i(getClass().getSimpleName(), "==ssskuPriceRange==" + ssskuPriceRange);
                                    categoryHolder.priceTxt_2.setText(ssskuPriceRange);
                                } else if (sku.getInfo().getTotalNumberOfOptions() <= 0 && !isConfigurableBlindPod) {
                                    if (categoryHolder.pricingMessageRightTV != null) {
                                        categoryHolder.pricingMessageRightTV.setVisibility(View.GONE);
                                    }
                                    if (useSqareFootPricing(squareFootSalePrice, squareFootOriginalPrice)) {
                                        if (useSquareFootSalePrice(squareFootSalePrice, squareFootOriginalPrice)) {
                                            categoryHolder.priceTxt_2.setText(PIPUtils.currencyFormatter(squareFootSalePrice));
                                            categoryHolder.uomTxt_2.setText("/Sq.Ft.");
                                        } else {
                                            categoryHolder.priceTxt_2.setText(PIPUtils.currencyFormatter(squareFootOriginalPrice));
                                            categoryHolder.uomTxt_2.setText("/Sq.Ft.");
                                        }
                                    } else {
                                        categoryHolder.sqfootpricingTV_2.setVisibility(View.GONE);
                                        if ("0.00".equalsIgnoreCase(price)) {
                                            categoryHolder.priceTxt_2.setText("");
                                            categoryHolder.uomTxt_2.setText("");
                                        } else {
                                            categoryHolder.priceTxt_2.setText(PIPUtils.currencyFormatter(price));
                                            categoryHolder.uomTxt_2.setText(priceUnit);
                                        }
                                    }
                                } else {
                                    if (sku.getStoreSku().getPricing().getSpecialPrice() > 1) {
                                        price = String.format(Locale.US, "%.2f", sku.getStoreSku().getPricing().getSpecialPrice());
                                    } else {
                                        price = String.format(Locale.US, "%.2f", sku.getStoreSku().getPricing().getOriginalPrice());
                                    }
                                    if (isConfigurableBlindPod) {
                                        String priceString = StringUtils.isEmpty(sku.getStoreSku().getPricing().getPricingMessage())
                                                ? "" : sku.getStoreSku().getPricing().getPricingMessage();
                                        categoryHolder.pricingMessageRightTV.setText(priceString);
                                        categoryHolder.pricingMessageRightTV.setVisibility(View.VISIBLE);
                                    } else if (categoryHolder.pricingMessageRightTV != null) {
                                        categoryHolder.pricingMessageRightTV.setVisibility(View.GONE);
                                    }
                                    categoryHolder.sqfootpricingTV_2.setVisibility(View.GONE);
                                    if ("0.00".equalsIgnoreCase(price)) {
                                        categoryHolder.priceTxt_2.setText("");
                                        categoryHolder.uomTxt_2.setText("");
                                    } else {
                                        categoryHolder.priceTxt_2.setText(PIPUtils.currencyFormatter(Double.valueOf(Double.parseDouble(price))));
                                        categoryHolder.uomTxt_2.setText(priceUnit);
                                    }
                                }

                                if (isConfigurableBlindPod) {
                                    l.i(getClass().getSimpleName() , "==" + sku.getInfo().getProductLabel() + " is Custom Blind Pod ");

                                    TextView customBlindLableTV = (TextView)categoryHolder.superSkuMoreOptionsRightLayout.getChildAt(0);
                                    customBlindLableTV.setText("Custom Options Available");
                                    categoryHolder.superSkuMoreOptionsRightLayout.setVisibility(View.VISIBLE);
                                } else if (sku.getInfo().getTotalNumberOfOptions() > 0) {
                                    categoryHolder.superSkuMoreOptionsRightLayout.setVisibility(View.VISIBLE);
                                } else {
                                    categoryHolder.superSkuMoreOptionsRightLayout.setVisibility(View.INVISIBLE);
                                }

                                if (sku.getStoreSku().getPricing().getSpecialBuyPrice() == 0.0
                                        && sku.getStoreSku().getPricing().getMapAboveOriginalPrice() == null) {
                                    categoryHolder.mstPricingLayoutRight.setVisibility(View.GONE);
                                    if (!sku.getInfo().isHidePrice() && !sku.getInfo().getDiscontinuedItem()) {
                                        categoryHolder.pricingLayout2.setVisibility(View.VISIBLE);
                                    } else {
                                        categoryHolder.pricingLayout2.setVisibility(View.GONE);
                                    }
                                } else {
                                    categoryHolder.mstPricingLayoutRight.setVisibility(View.VISIBLE);
                                    categoryHolder.pricingLayout2.setVisibility(View.GONE);
                                    PriceCalculator.calculatePrice(PriceType.PLP, sku, categoryHolder.mstPricingLayoutRight);
                                }

                                if (sku.getInfo().getDiscontinuedItem()) {
                                    categoryHolder.discontinuedProductRight.setVisibility(View.VISIBLE);
                                } else {
                                    categoryHolder.discontinuedProductRight.setVisibility(View.GONE);
                                }
                            } else {
                                // With no right product both the image and the details stay
                                // INVISIBLE, so the left cell keeps half the width.
                                if (categoryHolder.plpGridImage2 != null) {
                                    categoryHolder.plpGridImage2.setVisibility(View.INVISIBLE);
                                }
                                if (categoryHolder.plpImageDetailsRight != null) {
                                    categoryHolder.plpImageDetailsRight.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (Exception e) {
                        }

                        // The left image opens that product's page with the bitmap already shown,
                        // or null when none is loaded.
                        categoryHolder.plpGridImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPLPActivity.hideVirtualKeypad();
                                Bitmap bitmap = null;
                                ImageView iv = (ImageView)v.findViewById(R.id.plp_grid_item_image1_IV);
                                if(iv != null && iv.getDrawable() != null)
                                {
                                    bitmap = ((BitmapDrawable)iv.getDrawable()).getBitmap();
                                }
                                mPLPActivity.callLoadPIPWithSkuInfo(leftSku, bitmap);
                            }
                        });

                        // The right image gets a listener only when a right product exists.
                        if (currentPosition + 1 < skus.size()) {
                            // Captured as final so the right image's listener opens this product.
                            final Sku rightSku = skus.get(currentPosition + 1);
                            categoryHolder.plpGridImage2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPLPActivity.hideVirtualKeypad();
                                    Bitmap bitmap = null;
                                    ImageView iv = (ImageView)v.findViewById(R.id.plp_grid_item_image2_IV);
                                    if(iv != null && iv.getDrawable() != null)
                                    {
                                        bitmap = ((BitmapDrawable)iv.getDrawable()).getBitmap();
                                    }
                                    mPLPActivity.callLoadPIPWithSkuInfo(rightSku, bitmap);
                                }
                            });
                        }
                    }
                }
            }

        } else {  //category

            try {
                // Category rows follow the header and sub-headings. The name, id, color, font,
                // count and N-value lists are all indexed by this one position, so they must stay
                // the same length.
                int position = pos - 1 - mFragment.categorySubHeadingsMap.size();
                // Html.fromHtml turns entities such as "&amp;" in the name into plain characters
                // before the label is shown and stored.
                final String label = Html.fromHtml((String) mFragment.categoryList.getCategoryName().get(position)).toString();
                final String catId = (String) mFragment.categoryList.getCategoryId().get(position);
                final List<Integer> rowBgColors = mFragment.categoryList.getRowBgColor();
                final List<Integer> textColors = mFragment.categoryList.getTextColor();
                final List<ThdFont> textFonts = mFragment.categoryList.getTextFont();
                // The list's overall total, not this category's count; it becomes the orange bar
                // total when an end node is tapped.
                final int count = mFragment.categoryList.getTotalRecordCount();
                String s = null;
                // N values are optional; with an empty list navParam stays null and the category
                // id is used.
                if (mFragment.categoryList.getCategoryNValue().size() > 0) {
                    s = (String) mFragment.categoryList.getCategoryNValue().get(position);
                }
                final String navParam = s;

                // Default grey text on a white selector, replaced below by the row colors and
                // fonts when those lists are non-empty; those lists are indexed by position too.
                categoryHolder.categoryTxt.setTextColor(mContext.getResources().getColor(R.color.RGB153));
                categoryHolder.categoryLayout.setBackgroundResource(R.drawable.browse_category_list_selector_white);

                if (rowBgColors != null && rowBgColors.size() != 0) {
                    categoryHolder.categoryLayout.setBackgroundColor(rowBgColors.get(position));
                }
                if (textColors != null && textColors.size() != 0) {
                    categoryHolder.categoryTxt.setTextColor(textColors.get(position));
                }

                if (textFonts != null && textFonts.size() != 0) {
                    ThdFont font = textFonts.get(position);
                    if (font != null) {
                        // The font size is applied in sp.
                        categoryHolder.categoryTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getSize());
                        categoryHolder.categoryTxt.setAllCaps(font.isUppercase());

                    }
                }
                categoryHolder.spacer.setVisibility(View.GONE);

                // Per-category counts show only when the list has them and a path is open.
                if (mFragment.categoryList.getRecordCount().size() > 0 && mFragment.categorySubHeadingsMap.size() > 0) {
                    categoryHolder.countTxt.setText("" + mFragment.categoryList.getRecordCount().get(position));
                    categoryHolder.countTxt.setVisibility(View.VISIBLE);
                    categoryHolder.countTxt.setTextColor(res.getColor(R.color.c3));
                    categoryHolder.countTxt.setBackgroundColor(res.getColor(R.color.light_grey_background_color));
                }

                categoryHolder.categoryTxt.setText(label);

                // A category row tap either follows a deeper link, starts a product search for an
                // end node, or asks for the next level.
                categoryHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPLPActivity.hideVirtualKeypad();

                        // An id containing "/" is a deeper link and is handled by the deep link
                        // event instead of a request here.
                        if (catId.contains("/")) {
                            // call deep link, this is a sub-sub-category link
                            EventBus.getDefault().post(new DeeplinkEvent(catId,""));
                        } else {

                            // Stored on the fragment, where the orange bar banner and
                            // loadNextLevelOfRecords read them.
                            mFragment.tempCatNumber = catId;
                            mFragment.tempCatLabel = label;

                            // Categories in the end-node list are leaves, so they go straight to a
                            // product search with their total. Others ask for the next level of
                            // navigation.
                            if (mFragment.end_node_parse_result != null
                                    && mFragment.end_node_parse_result.contains(catId))
                            {
                                // At root level the label becomes the analytics category and
                                // clears the sub-category. Deeper, it becomes the sub-category.
                                if (mFragment.isRootCategoryVisible) {
                                    // At root level the analytics sub-category is reset so the
                                    // previous one does not carry over.
                                    AnalyticsModel.contentCategory = label;
                                    AnalyticsModel.contentSubCategory = "";
                                } else {
                                    AnalyticsModel.contentSubCategory = label;
                                }
                                // An end node starts a new product search at page 1 with the
                                // category's total as the orange bar count.
                                mFragment.lastBrowseCategoryID = mFragment.tempCatNumber;
                                mFragment.browsePage = 1;
                                mFragment.orangeBarCount = count;
                                // An N value ending in "Z6" is used in place of the category id
                                // for the request.
                                if (navParam != null && navParam.endsWith("Z6")) {
                                    mFragment.makeSubCategorySearchRequest(navParam);
                                } else {
                                    mFragment.makeSubCategorySearchRequest(catId);
                                }
                            } else {
                                // A non-leaf is tracked as a category view, and an N value ending
                                // in "Z6" replaces the stored category number before the
                                // navigation request.
                                AnalyticsModel.categoryName = label;
                                setPLPViewAnalytics();
                                AnalyticsDataLayer.trackEvent("product sub menu");
                                AnalyticsDataLayer.trackEvent("product menu");
                                if (navParam != null && navParam.endsWith("Z6")) {
                                    mFragment.tempCatNumber = navParam;
                                }
                                mFragment.makeSearchNavRequest(mFragment.tempCatNumber);
                            }
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
        return convertView1;
    }

    /**
     * Reverts the swipe animation of the row and removes the children added for it.
     */
    @SuppressLint("NewApi")
    private void ResetListItem(final ViewGroup tempView)
    {
        Log.d("Shortlist reset call","Works"+tempView.getChildAt(1));
        // Animates child 1 back to x 0 and full opacity; getView calls this only for a row with
        // exactly two children.
        tempView.getChildAt(1).animate()
                .translationX(0)
                .alpha(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Removes all children except the last. It always removes index 0, because the
                // children shift down after each removal. Example: 3 children lose the first two.
                int count = tempView.getChildCount()-1;

                for (int c = 0; c < count; c++) {
                    View V = tempView.getChildAt(c);
                    Log.d("removing child class", "" + V.getClass());
                    tempView.removeViewAt(0);
                    Log.d("removing child with ID:",""+V.getId());
                    Log.d("removing child class", "" + V);

                }

            }
        });
    }
    /**
     * Inflates the category row used for the header, the path rows and the category rows, points
     * the holder at its views, and decides from pos whether the marketing banner shows.
     */
    public 	View inflateCategoryListItems(PLPViewHolder categoryHolder, int pos)
    {

        // Inflated with no parent, so the ListView attaches it when getView returns it.
        final View convertView = mInflater.inflate(R.layout.browse_category_list_item, null);

        categoryHolder.categoryLayout = (RelativeLayout) convertView.findViewById(R.id.browse_category_list_layout);

        categoryHolder.categoryTxt = (TextView) convertView.findViewById(R.id.browse_category_name);
        categoryHolder.countTxt = (TextView) convertView.findViewById(R.id.browse_category_number);
        categoryHolder.spacer = (View) convertView.findViewById(R.id.browse_category_transparent_height_spacer_holder);
        categoryHolder.separator = (View) convertView.findViewById(R.id.browse_category_separtor);
        categoryHolder.gap = (View) convertView.findViewById(R.id.browse_category_gap);


        // The chat view is looked up and given its tap handler only when live chat is enabled,
        // which is why getView null-checks liveChatView.
        if(mFragment.liveChat != null && mFragment.liveChat.isLiveChatEnabled())
        {

            categoryHolder.liveChatView =   convertView.findViewById(R.id.plp_chat_view);

            categoryHolder.liveChatView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    l.i(getClass().getSimpleName() , "==Launch LiveChat Window for SKILL="+mFragment.liveChat.getMatchedSkill() );
                    // The tap starts a chat through the shared instance for the fragment's matched
                    // skill, with this activity as host.
                    LiveChatUtils liveChat = LiveChatUtils.getDefault();
                    liveChat.setChatSkill(mFragment.liveChat.getMatchedSkill());
                    liveChat.beginChat(mFragment.liveChat.getMatchedSkill(), mPLPActivity);

                }
            });
        }

        // Marketing banner is shown only on the orange bar of a PLP
        if (mPLPActivity.isPLP && pos == mFragment.categorySubHeadingsMap.size()) {

            // Both branches look up the same banner view; only its visibility differs.
            categoryHolder.plpBanner = (FetchView) convertView.findViewById(R.id.search_marketing_banner_view);
            categoryHolder.plpBanner.setVisibility(View.VISIBLE);
        } else {
            categoryHolder.plpBanner = (FetchView) convertView.findViewById(R.id.search_marketing_banner_view);
            categoryHolder.plpBanner.setVisibility(View.GONE);
        }

        convertView.setTag(categoryHolder);
        return convertView;
    }

    /**
     * Inflates the recommendation container and puts a new recommendation fragment in it, built
     * from the first product ids and the breadcrumb labels. Each time the row is bound the
     * fragment is replaced again.
     */
    private View inflateProductRecommendations(PLPViewHolder categoryHolder) {
        View convertView;
        try {
            // A context that is not an AbstractActivity throws here, and the catch returns an
            // empty container.
            AbstractActivity abstractActivity = ((AbstractActivity) mContext);

            // When the activity is not visible, no fragment transaction is committed and an empty
            // container is returned.
            if(!abstractActivity.isActivityVisible())
            {
                l.e(TAG, "Activity not visible.. Returning empty view.");
                // The empty container is still tagged with the holder, so a recycled view keeps
                // one.
                convertView = mInflater.inflate(R.layout.plp_recommendations, null);
                convertView.setTag(categoryHolder);
                return convertView;
            }

            convertView = mInflater.inflate(R.layout.plp_recommendations, null);//inflate product recommendation layout

            FragmentTransaction ft = ((PLPActivity) mContext).getSupportFragmentManager().beginTransaction();
            ArrayList<String> itemIdsList = new ArrayList<String>();
            // At most the first 10 product ids are sent, which are the products shown above the
            // recommendation row.
            for (final Sku sku : (mFragment.plpSkuList.size() > 10 ? mFragment.plpSkuList.subList(0, 10) : mFragment.plpSkuList.subList(0, mFragment.plpSkuList.size())) ) { //Getting the itemIds of the first products listed in PLP
                itemIdsList.add(sku.getItemId());

            }
            //Getting all the Categories passed in the Bread Crumb.
            ArrayList<String> categoryLevels = new ArrayList<>();
            List<BreadCrumb> breadCrumbList = mFragment.getBreadCrumbList();
            // A null or empty breadcrumb list sends no category levels.
            if(breadCrumbList!=null && breadCrumbList.size()>0) {
                for (BreadCrumb breadCrumb : breadCrumbList) {
                    if (breadCrumb.getLabel() != null)
                    {
                        // Commas in the breadcrumb labels are encoded as %2C before the labels are
                        // passed as the category levels.
                        String label = breadCrumb.getLabel().replace(",", "%2C");
                        categoryLevels.add(label);
                    }
                }
            }
            CertonaProductsReceivedEvent certonaProductsReceivedEvent = null;

            // Products already received by the previous recommendation fragment are handed to the
            // new one. resetCertonaFragment clears them when the category changes.
            Fragment browse_fragment = ((PLPActivity) mContext).getSupportFragmentManager().findFragmentByTag("browsePlpRecommendationFragment");
            if(browse_fragment != null)
            {
                certonaProductsReceivedEvent = ((CertonaFragment)browse_fragment).getCertonaProductsReceivedEvent();
            }

            // The new fragment gets the activity's simple class name, the product ids, the
            // category levels and the carried-over products.
            Fragment plpRecommendationFragment = CertonaFragment.newInstance(mContext.getClass().getSimpleName(), itemIdsList, categoryLevels, certonaProductsReceivedEvent);

            // The tag lets the recommendation reset and the next bind find this fragment.
            ft.replace(R.id.product_recommendations_container, plpRecommendationFragment, "browsePlpRecommendationFragment");

            // commit throws once the activity has saved its state; the catch then returns an empty
            // container.
            ft.commit();
            convertView.setTag(categoryHolder);
        }catch(Exception e)
        {
            l.e(TAG, "Fragment not initialized. Returning empty view.");
            convertView = mInflater.inflate(R.layout.plp_recommendations, null);
            convertView.setTag(categoryHolder);
        }
        return convertView;

    }

    /**
     * Builds "category > sub-category > name" from the analytics values, skipping empty parts.
     * Example: "Tools", "" and "Drills" give "Tools > Drills".
     */
    protected String getPLPBrowsePath() {
        String browsepath = "";

        if (!StringUtils.isEmpty(AnalyticsModel.contentCategory)) {
            browsepath += AnalyticsModel.contentCategory;
        }

        if (!StringUtils.isEmpty(AnalyticsModel.contentSubCategory)) {
            browsepath += " > " + AnalyticsModel.contentSubCategory;
        }

        if (!StringUtils.isEmpty(AnalyticsModel.categoryName)) {
            browsepath += " > " + AnalyticsModel.categoryName;
        }

        return browsepath;

    }


    /**
     * Inflates the MEGA row: it uses the same view ids as the list row plus the in-store location
     * button, and has no compare controls.
     */
    private View inflateMegaItems(PLPViewHolder categoryHolder) {
        View convertView = mInflater.inflate(R.layout.plp_mega_item, null);
        categoryHolder.plpLayout = (RelativeLayout) convertView.findViewById(R.id.plp_list_item_LL);
        categoryHolder.plpImage = (ImageView) convertView.findViewById(R.id.plp_list_item_product_image_IV);
        categoryHolder.prodNameTxt = (TextView) convertView.findViewById(R.id.plp_list_item_brand_product_name_TV);
        categoryHolder.skuTxt = (TextView) convertView.findViewById(R.id.plp_list_item_sku_TV);
        categoryHolder.modelTxt = (TextView) convertView.findViewById(R.id.plp_list_item_model_TV);
        categoryHolder.priceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_price_TV);
        categoryHolder.beforePriceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_before_price_TV);
        categoryHolder.sqfootpricingTV = (TextView) convertView.findViewById(R.id.pip_sqfootprice_tv);
        categoryHolder.uomTxt = (TextView) convertView.findViewById(R.id.plp_list_item_EA_Each_TV);
        categoryHolder.listSpacer = (View) convertView.findViewById(R.id.plp_list_item_bottom_spacer);

        categoryHolder.ratingNumber = (TextView) convertView.findViewById(R.id.review_count_TV);
        categoryHolder.star1Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_1_img);
        categoryHolder.star2Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_2_img);
        categoryHolder.star3Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_3_img);
        categoryHolder.star4Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_4_img);
        categoryHolder.star5Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_5_img);
        categoryHolder.noReviewIV = (ImageView) convertView.findViewById(R.id.plp_no_review_IV);
        categoryHolder.ratingLL = (LinearLayout) convertView.findViewById(R.id.PLP_review_detail_list_item_ratingLH);
        categoryHolder.discontinuedProduct = (TextView) convertView.findViewById(R.id.product_discontinued_TV);
        categoryHolder.priceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_price_TV);
        categoryHolder.beforePriceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_before_price_TV);
        categoryHolder.uomTxt = (TextView) convertView.findViewById(R.id.plp_list_item_EA_Each_TV);

        categoryHolder.sqfootpricingTV =(TextView)convertView.findViewById(R.id.pip_sqfootprice_tv);
        categoryHolder.pricingLayout = (LinearLayout)convertView.findViewById(R.id.plp_pricing_layout);
        categoryHolder.beforeLayout = (RelativeLayout)convertView.findViewById(R.id.beforeLayout);
        categoryHolder.savePriceTxt = (TextView)convertView.findViewById(R.id.pip_savePrize);
        categoryHolder.wasPriceTxt = (TextView)convertView.findViewById(R.id.plp_list_item_before_priceWAS);

        // Kept as plain Views, because only their visibility is changed.
        categoryHolder.mstPricingLayout = convertView.findViewById(R.id.mst_price_layout);
        categoryHolder.regularPricingLayout = convertView.findViewById(R.id.regular_price_layout);

        // Live goods message
        categoryHolder.liveGoodsMessageTV = (TextView)convertView.findViewById(R.id.plp_live_goods_message_TV);

        // Super sku more options layout
        categoryHolder.superSkuMoreOptionsLayout = (LinearLayout)convertView.findViewById(R.id.sskuMoreOptionsLL);

        // Pricing message
        categoryHolder.pricingMessageTV = (TextView) convertView.findViewById(R.id.plp_list_item_pricing_message_TV);

        // Only the MEGA layout fills itemLocationPLP; other layouts leave the field as it was.
        categoryHolder.itemLocationPLP = (Button) convertView.findViewById(R.id.plp_item_location_LL);
        convertView.setTag(categoryHolder);
        return convertView;
    }

    /**
     * Inflates the two-cell grid row. Left-cell views go into the same holder fields the list row
     * uses, and right-cell views into the _2 and Right fields.
     */
    public View inflateGridItems(PLPViewHolder categoryHolder) {

        final View convertView;
        convertView = mInflater.inflate(R.layout.plp_grid_item, null);

        categoryHolder.plpGridLayout = (LinearLayout) convertView
                .findViewById(R.id.plp_grid_item_layout_LL);

        categoryHolder.ratingLL = (LinearLayout) convertView
                .findViewById(R.id.PLP_review_detail_grid_item_ratingLH_1);
        categoryHolder.plpGridImage1 = (ImageView) convertView
                .findViewById(R.id.plp_grid_item_image1_IV);
        categoryHolder.priceTxt = (TextView) convertView.findViewById(R.id.plp_grid_item_price_TV_1);
        categoryHolder.uomTxt = (TextView) convertView.findViewById(R.id.plp_grid_item_EA_Each_TV_1);

        categoryHolder.sqfootpricingTV = (TextView) convertView.findViewById(R.id.pip_sqfootprice_tv_1);
        categoryHolder.pricingLayout = (LinearLayout) convertView.findViewById(R.id.plp_pricing_layout_left);

        // Live goods message for the left cell
        categoryHolder.liveGoodsMessageTV = (TextView)convertView.findViewById(R.id.plp_live_goods_message_left_TV);

        // Rating reviews for the left cell
        categoryHolder.star1Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_1_img_1);
        categoryHolder.star2Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_2_img_1);
        categoryHolder.star3Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_3_img_1);
        categoryHolder.star4Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_4_img_1);
        categoryHolder.star5Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_5_img_1);
        categoryHolder.ratingNumber = (TextView) convertView.findViewById(R.id.review_count_TV_1);
        categoryHolder.noReviewIV = (ImageView) convertView.findViewById(R.id.plp_no_review_IV_1);

        // MST layout for the left cell
        categoryHolder.mstPricingLayout = convertView.findViewById(R.id.mst_price_layout_left);

        // Discontinued product message for the left cell
        categoryHolder.discontinuedProductLeft=(TextView)convertView.findViewById(R.id.product_discontinued_left_TV);

        categoryHolder.ratingLL_2 = (LinearLayout) convertView
                .findViewById(R.id.PLP_review_detail_grid_item_ratingLH_2);

        // Right details container, hidden together with the right image when the row has no right
        // product.
        categoryHolder.plpImageDetailsRight=(LinearLayout) convertView.findViewById(R.id.plp_grid_item_details_r);
        categoryHolder.plpGridImage2 = (ImageView) convertView
                .findViewById(R.id.plp_grid_item_image2_IV);
        categoryHolder.priceTxt_2 = (TextView) convertView.findViewById(R.id.plp_grid_item_price_TV_2);
        categoryHolder.uomTxt_2 = (TextView) convertView.findViewById(R.id.plp_grid_item_EA_Each_TV_2);

        categoryHolder.sqfootpricingTV_2 = (TextView) convertView.findViewById(R.id.pip_sqfootprice_tv_2);

        // Live goods message for the right cell
        categoryHolder.liveGoodsMessageTV2 = (TextView)convertView.findViewById(R.id.plp_live_goods_message_right_TV);

        categoryHolder.pricingLayout2 = (LinearLayout) convertView.findViewById(R.id.plp_pricing_layout_right);

        // Rating reviews for the right cell
        categoryHolder.star1Img_2 = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_1_img_2);
        categoryHolder.star2Img_2 = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_2_img_2);
        categoryHolder.star3Img_2 = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_3_img_2);
        categoryHolder.star4Img_2 = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_4_img_2);
        categoryHolder.star5Img_2 = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_5_img_2);
        categoryHolder.ratingNumber_2 = (TextView) convertView.findViewById(R.id.review_count_TV_2);
        categoryHolder.noReviewIV_2 = (ImageView) convertView.findViewById(R.id.plp_no_review_IV_2);

        // MST layout for the right cell
        categoryHolder.mstPricingLayoutRight = convertView.findViewById(R.id.mst_price_layout_right);

        // Discontinued product message for the right cell
        categoryHolder.discontinuedProductRight=(TextView)convertView.findViewById(R.id.product_discontinued_right_TV);

        // Spacer shown only under the last row of the list.
        categoryHolder.gridSpacer = (View) convertView
                .findViewById(R.id.plp_grid_item_bottom_spacer);


        categoryHolder.superSkuMoreOptionsLayout = (LinearLayout) convertView
                .findViewById(R.id.sskuMoreOptionsLL);

        // Super sku more options for the right cell
        categoryHolder.superSkuMoreOptionsRightLayout=(LinearLayout) convertView
                .findViewById(R.id.sskuMoreOptionsRightLL);

        // Pricing messages
        categoryHolder.pricingMessageTV = (TextView) convertView.findViewById(R.id.plp_list_item_pricing_message_left_TV);
        categoryHolder.pricingMessageRightTV=(TextView) convertView.findViewById(R.id.plp_list_item_pricing_message_right_TV);


        convertView.setTag(categoryHolder);

        return convertView;

    }
    /**
     * Inflates the LIST row, the only layout with the compare layout and check box.
     */
    public View inflateListItems(PLPViewHolder categoryHolder) {

        View convertView = mInflater.inflate(R.layout.plp_list_item, null);

        categoryHolder.plpLayout = (RelativeLayout) convertView
                .findViewById(R.id.plp_list_item_LL);
        categoryHolder.plpImage = (ImageView) convertView
                .findViewById(R.id.plp_list_item_product_image_IV);
        categoryHolder.prodNameTxt = (TextView) convertView.findViewById(R.id.plp_list_item_brand_product_name_TV);
        categoryHolder.skuTxt = (TextView) convertView.findViewById(R.id.plp_list_item_sku_TV);
        categoryHolder.modelTxt = (TextView) convertView.findViewById(R.id.plp_list_item_model_TV);
        categoryHolder.priceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_price_TV);
        categoryHolder.beforePriceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_before_price_TV);
        categoryHolder.sqfootpricingTV = (TextView) convertView.findViewById(R.id.pip_sqfootprice_tv);
        categoryHolder.uomTxt = (TextView) convertView.findViewById(R.id.plp_list_item_EA_Each_TV);
        categoryHolder.listSpacer = (View) convertView.findViewById(R.id.plp_list_item_bottom_spacer);

        categoryHolder.ratingNumber = (TextView) convertView.findViewById(R.id.review_count_TV);
        categoryHolder.star1Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_1_img);
        categoryHolder.star2Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_2_img);
        categoryHolder.star3Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_3_img);
        categoryHolder.star4Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_4_img);
        categoryHolder.star5Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_5_img);
        categoryHolder.noReviewIV = (ImageView)convertView.findViewById(R.id.plp_no_review_IV);
        categoryHolder.ratingLL = (LinearLayout) convertView.findViewById(R.id.PLP_review_detail_list_item_ratingLH);

        categoryHolder.priceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_price_TV);
        categoryHolder.beforePriceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_before_price_TV);
        categoryHolder.uomTxt = (TextView) convertView.findViewById(R.id.plp_list_item_EA_Each_TV);

        categoryHolder.sqfootpricingTV =(TextView)convertView.findViewById(R.id.pip_sqfootprice_tv);
        categoryHolder.pricingLayout = (LinearLayout)convertView.findViewById(R.id.plp_pricing_layout);
        categoryHolder.beforeLayout = (RelativeLayout)convertView.findViewById(R.id.beforeLayout);
        categoryHolder.savePriceTxt = (TextView)convertView.findViewById(R.id.pip_savePrize);
        categoryHolder.wasPriceTxt = (TextView)convertView.findViewById(R.id.plp_list_item_before_priceWAS);

        categoryHolder.mstPricingLayout = convertView.findViewById(R.id.mst_price_layout);
        categoryHolder.regularPricingLayout = convertView.findViewById(R.id.regular_price_layout);

        // Live goods message
        categoryHolder.liveGoodsMessageTV = (TextView)convertView.findViewById(R.id.plp_live_goods_message_TV);

        // Super sku more options layout
        categoryHolder.superSkuMoreOptionsLayout = (LinearLayout)convertView.findViewById(R.id.sskuMoreOptionsLL);

        categoryHolder.compareLayout = (RelativeLayout) convertView
                .findViewById(R.id.plp_ll_compare);
        categoryHolder.compareCheckBox = (CheckBox) convertView
                .findViewById(R.id.plp_cb_compare);

        // Pricing message
        categoryHolder.pricingMessageTV = (TextView) convertView.findViewById(R.id.plp_list_item_pricing_message_TV);

        categoryHolder.discontinuedProduct = (TextView)convertView.findViewById(R.id.product_discontinued_TV);

        convertView.setTag(categoryHolder);

        return convertView;
    }

    /**
     * Inflates the related row; getView hides all six views it finds.
     */
    public View inflateRelatedListItems(PLPViewHolder categoryHolder) {

        View convertView = mInflater.inflate(R.layout.search_related_list_item, null);

        categoryHolder.refinementHeaderTV = (TextView) convertView
                .findViewById(R.id.search_related_refine_header);
        categoryHolder.keywordHeaderTV = (TextView) convertView
                .findViewById(R.id.search_related_keyword_header);
        categoryHolder.categoryHeaderTV = (TextView) convertView
                .findViewById(R.id.search_related_category_header);
        categoryHolder.refinementFL = (FlowLayout) convertView
                .findViewById(R.id.search_related_refine_flowlayout);
        categoryHolder.keywordFL = (FlowLayout) convertView
                .findViewById(R.id.search_related_keyword_flowlayout);
        categoryHolder.categoryFL = (FlowLayout) convertView
                .findViewById(R.id.search_related_category_flowlayout);

        convertView.setTag(categoryHolder);
        return convertView;
    }

    @SuppressWarnings("deprecation")
    public View inflateMoreListItems(PLPViewHolder categoryHolder) {

        // Records the full row count, replacing the value set by the caller.
        currListSize = getCount();

        // The loading row holds the end or no-results text, the loading text and a WebView for the
        // animated loader.
        View convertView = mInflater.inflate(R.layout.loading_more_list_item, null);
        categoryHolder.loadingMoreTV = (TextView) convertView.findViewById(R.id.loading_more_tv);
        categoryHolder.noMoreTV = (TextView) convertView.findViewById(R.id.loading_more_no_more_tv);
        categoryHolder.gifWebView = (WebView) convertView.findViewById(R.id.loading_more_webview);
        convertView.setTag(categoryHolder);
        return convertView;
    }

    /**
     * Example: a toolbar 56 pixels high gives a spacer of 112 in PLP mode and 56 while browsing
     * categories. The height is written straight into the spacer's existing layout params.
     */
    private void adjustOrangeBarDistance(PLPViewHolder categoryHolder) {

        if (mPLPActivity.isPLP) //only PLPs get filters bar
        {
            if (categoryHolder.spacer != null) {
                // PLP rows leave room for the filters bar as well as the toolbar, so the spacer is
                // twice the toolbar height.
                categoryHolder.spacer.getLayoutParams().height = DeviceUtils.getToolBarHeight(mContext) * 2;
            }

        } else {

            // Listview header height set
            if (categoryHolder.spacer != null) {
                categoryHolder.spacer.getLayoutParams().height = DeviceUtils.getToolBarHeight(mContext);
            }

        }
    }

    private void getToolBarHeight() {
    }

    /**
     * Clears the cached products of the existing recommendation fragment.
     */
    private void resetCertonaFragment() {
        // Any failure, such as a context that is not a PLPActivity, is caught and only reported.
        try {
            Fragment fragment = ((PLPActivity) mContext).getSupportFragmentManager()
                    .findFragmentByTag("browsePlpRecommendationFragment");
            if(fragment!=null) {

                ((CertonaFragment) fragment).setCertonaProductsReceivedEvent(null);
            }
        }catch (Exception e)
        {
           l.e(getClass().getSimpleName(),"==Crash while resetting certona==" + e.getMessage());
        }
    }
    /**
     * Builds the location button text: "Find It" and the aisle ("Aisle 12" for numeric aisles,
     * "Appliance" for a major appliance showroom). A bin location adds "Bay" and the bin after the
     * aisle text. Major appliances with no aisle read "Order Online or In-Store".
     */
    private void initItemLocation(PLPViewHolder categoryHolder, final Sku currentSku)
    {
        l.e(getClass().getSimpleName() ,"Setting Aisle:"+currentSku.getAisleLocation()+"::"+ currentSku.getItemId());
        // Example: aisle "12" and bin "5" give "Find It\nAisle 12 Bay5", with "Aisle 12 Bay5"
        // bold.
        String finalString = "";
        String findIt = "Find It\n";
        String aisleLoc = "";
        if (!StringUtils.isEmpty(currentSku.getAisleLocation())) {
            finalString = finalString + findIt;
            // The button is made visible only for an aisle or a major appliance; with only a bin
            // it keeps the layout's visibility, and the click handler below depends on that.
            categoryHolder.itemLocationPLP.setVisibility(View.VISIBLE);
            if (StringUtils.isNumeric(currentSku.getAisleLocation()))
                aisleLoc = "Aisle " + currentSku.getAisleLocation();
            else if (currentSku.getInfo().getProductType() != null && currentSku.getInfo().getProductType().equalsIgnoreCase("MAJOR_APPLIANCE") && currentSku.getAisleLocation().equalsIgnoreCase("Showroom"))
                aisleLoc = "Appliance\n"+currentSku.getAisleLocation();
            else
                aisleLoc = currentSku.getAisleLocation();
        }else if("MAJOR_APPLIANCE".equalsIgnoreCase(currentSku.getInfo().getProductType()))
        {
            categoryHolder.itemLocationPLP.setVisibility(View.VISIBLE);
            aisleLoc = "Order Online\n"+"or In-Store";
        }
        if (!StringUtils.isEmpty(currentSku.getBinLocation())) {
            if (!finalString.contains(findIt))
                finalString += findIt;
            // Example: an empty aisle text and bin "5" give "Bay5"; aisle text "Aisle 12" gives
            // "Aisle 12 Bay5".
            aisleLoc += (StringUtils.isEmpty(aisleLoc) ? "" : " ") + "Bay" + currentSku.getBinLocation();
        }
        finalString = finalString + aisleLoc;
        Spannable sb = new SpannableString(finalString);

        sb.setSpan(new StyleSpan(Typeface.BOLD), finalString.indexOf(aisleLoc), finalString.indexOf(aisleLoc) + aisleLoc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        categoryHolder.itemLocationPLP.setText(sb);

        if(categoryHolder.itemLocationPLP.getVisibility() == View.VISIBLE)
        {
            // The product is kept in the tag, so the click handler reads the product currently
            // bound, not the one the listener was created with.
            categoryHolder.itemLocationPLP.setTag(currentSku);
            categoryHolder.itemLocationPLP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The product comes from the tag set just before this listener, so it matches
                    // the row's current product.
                    Sku tappedItemSku = (Sku)v.getTag();
                    // The map opens only for products with an aisle or for products that are not
                    // major appliances.
                    if (tappedItemSku != null && (!StringUtils.isEmpty(tappedItemSku.getAisleLocation())
                            || !"MAJOR_APPLIANCE".equalsIgnoreCase(tappedItemSku.getInfo().getProductType()))) {
                        String productDescp = tappedItemSku.getInfo().getProductLabel();
                        if(!StringUtils.isEmpty(tappedItemSku.getInfo().getBrandName()))
                        {
                            productDescp = tappedItemSku.getInfo().getBrandName()+" "+productDescp;
                        }

                        // The description puts the brand first when there is one; "N/A" is passed
                        // as the fourth ProductVO value.
                        ProductVO productvO =new ProductVO(productDescp, tappedItemSku.getAisleLocation(), tappedItemSku.getBinLocation(), "N/A", null) ;
                        mPLPActivity.launchInstoreMapActivity(productvO, tappedItemSku.getItemId());
                    }
                }
            });
        }
    }

    /**
     * Requests the next page of products for the current category, refinements, sort and store;
     * the response goes to a PLPSearchWebCallback.
     */
    private void loadNextLevelOfRecords() {

        // Index 0 holds the refinements and index 1 a category, which the steps below use.
        String[] sortRefinements = mPLPActivity.getRefinementsString();
        String refinements = sortRefinements[0];

        // Page count from the orange bar total at 20 per page. A page is added when any item is
        // left over. Example: 45 gives 2 + 1 = 3 pages; 41 gives 3 pages.
        int maxPageSize = mFragment.orangeBarCount / maxItems;
        if (mFragment.orangeBarCount % maxItems > 0)
            maxPageSize++;
        // Pages already loaded, from the products held. Example: 40 products means page 2 is
        // loaded and page 3 is requested. Once the last page is reached, searchPage keeps its old
        // value.
        int currentPagePosition = mFragment.plpSkuList.size() / maxItems;
        if (currentPagePosition < maxPageSize)
            mPLPActivity.searchPage = currentPagePosition + 1;
        // The flag is set before the request is sent, so rows bound while the request is running
        // do not start a second load.
        mFragment.isLoadingMoreBrowseData = true;
        // A category from the sort and refinement strings takes precedence. When it is empty, the
        // category last chosen in the list is used.
        String s = StringUtils.isEmpty(sortRefinements[1]) ? mFragment.tempCatNumber : sortRefinements[1];

        // The request carries the category, store, refinements, sort method, page number, product
        // type and "json".
        HashMap<String, String> map = PLPUtils.getSearchParamsByCategory(s,
                mPLPActivity.currentStore, refinements, PLPActivity.selectedSortMethod, mPLPActivity.searchPage,
                mPLPActivity.prodType, "json");

        // Nothing in this method clears isLoadingMoreBrowseData, so getView starts no further load
        // until that flag is cleared again.
        boolean isUseProxy = ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy();

        // Both branches use the same base URL and callback and differ only in the service method
        // called.
        if (isUseProxy) {
            RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
                    .create(PLPSearchWebInterface.class)
                    .getSearchResponseExternal(map, new PLPSearchWebCallback(getClass().getSimpleName()));
        } else {
            RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
                    .create(PLPSearchWebInterface.class)
                    .getSearchResponse(map, new PLPSearchWebCallback(getClass().getSimpleName()));
        }

    }

    /**
     * Example: a unit of "EA-Each" gives "/each", and an empty unit gives "/" plus the default
     * unit string.
     */
    public String getPriceUnit(Sku currentSku) {
        String priceUnit;
        String uom = updatePricingUOM(currentSku).getStoreSku().getPricing().getUom();
        if (!StringUtils.isEmpty(uom)) {
            // Example: a unit of " sq. ft. " gives "/sq. ft."; trimming is the only change.
            priceUnit = "/" + uom.trim();
        } else {
            // Example: an empty unit gives "/" plus the prod_price_unit string resource.
            priceUnit = "/" + mContext.getString(R.string.prod_price_unit);
        }
        return priceUnit;
    }
    /**
     * Changes the product's own pricing data, so every later read of its unit sees "each".
     */
    private Sku updatePricingUOM(Sku sku){
        // "ea-each" matches too, since the comparison ignores case; other units are left as they
        // are.
        if(!StringUtils.isEmpty(sku.getStoreSku().getPricing().getUom())
                && sku.getStoreSku().getPricing().getUom().equalsIgnoreCase("EA-Each")
                ){
            // setUom writes into the product's own pricing, so the change stays for every later
            // bind of this product.
            sku.getStoreSku().getPricing().setUom("each");

        }
        return sku;
    }

    /**
     * Scratch flag rewritten for each product, left cell and then right cell in the grid, before
     * its price and options are bound; it holds no state between rows.
     */
    boolean isConfigurableBlindPod;

    /**
     * Scratch strings for the formatted ends of a price range, rewritten for each product that
     * shows one.
     */
    private String sskuMinPrice;
    private String sskuMaxPrice;


    /**
     * Square-foot pricing applies only when both unit price strings are non-empty. Example: "2.49"
     * and "" give false.
     */
    public boolean useSqareFootPricing(String sFPrice,
                                       String originalSFPrice) {
        if (!StringUtils.isEmpty(sFPrice)
                && !StringUtils.isEmpty(originalSFPrice)) {

            return true;
        }
        return false;
    }

    /**
     * True only when the special price is above the original one.
     */
    public boolean useSpecialPrice(Sku currentSku) {
        if (currentSku.getStoreSku().getPricing().getSpecialPrice() > currentSku
                .getStoreSku().getPricing().getOriginalPrice()) {
            return true;
        }
        return false;
    }

    /**
     * Example: special 8.99 and original 10 give true; equal prices give false, so the original
     * price is shown.
     */
    public boolean useWasPrice(Sku currentSku) {
        if (currentSku.getStoreSku().getPricing().getSpecialPrice() < currentSku
                .getStoreSku().getPricing().getOriginalPrice()) {
            return true;
        }
        return false;
    }

    /**
     * Parses both strings. A value that is not a number throws, which the grid binding catches.
     */
    public boolean useSquareFootSalePrice(String sFPrice, String originalSFPrice) {
        // Example: "2.49" and "2.99" give true; equal values give false and the original unit
        // price shows.
        if (Double.parseDouble(sFPrice) < Double
                .parseDouble(originalSFPrice)) {
            return true;
        }
        return false;
    }

    private void setPLPViewAnalytics(){
        AnalyticsDataLayer.trackEvent("plp view");
    }

    /**
     * Clears every compare selection; it does not redraw the list.
     */
    public void resetValues() {
        if (mCheckStates != null) {
            mCheckStates.clear();
        }
    }

    /**
     * A deletion that leaves the size unchanged means the key was not present, so the item kept
     * from the previous compare screen is cleared.
     */
    public void reloadWithExistedValues(int key) {
       l.i(getClass().getSimpleName() , "==key to Remove=="+key);
        // Example: with keys 3 and 7 stored, deleting key 5 leaves the size at 2, so the item from
        // the previous compare screen is dropped. The list is redrawn either way.
        int sizeBeforeDeletion = mCheckStates.size();
        mCheckStates.delete(key);
        int sizeAfterDeletion = mCheckStates.size();
        if (sizeBeforeDeletion == sizeAfterDeletion)// key was not present
        {
            mPLPActivity.itemIdFromPreviousCompareScreen = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Swipe hooks; getView calls enableSwipe on the fragment with the row view and the product
     * index.
     */
    public interface SwipeCallbacks
    {
        void enableSwipe(ViewGroup layout, int position);
        void resetSwipedView(ViewGroup layout, int position);
    }
    public void onItemClicked(View view, int position)
    {
        l.i(getClass().getSimpleName() , "==event received position=="+position);
        // The same row-to-product mapping as getView: skip the header and sub-headings, then step
        // over the recommendation row after product 10.
        int originalPos = position -1 -mFragment.categorySubHeadingsMap.size();
        l.i(getClass().getSimpleName() , "==originalPosition=="+originalPos);
        // Skip the position taken by the recommendations view
        if(mFragment.showRecommendations && originalPos>10)
        {
            originalPos-=1;
        }
        // Taps on rows that are not products, such as the header or the loading row, are ignored.
        if(originalPos < mFragment.plpSkuList.size() && originalPos >= 0)
        {
            Sku currentSku = mFragment.plpSkuList.get(originalPos);

            l.i(getClass().getSimpleName() , "==received ItemId=="+currentSku.getItemId());

            if(mPLPActivity.isCompareMode())
            {
                // In compare mode the tap toggles the row's check box instead of opening the
                // product.
                LinearLayout parentLayout = ((LinearLayout) view.getParent());
                if (parentLayout != null) {
                    CheckBox checkbox = (CheckBox) parentLayout.findViewById(R.id.plp_cb_compare);
                    if (checkbox != null) {
                        checkbox.performClick();
                    }
                }
            }else
            {
                // Outside compare mode the tap opens the product page with the bitmap already
                // shown, or null when none is loaded.
                Bitmap bitmap = null;
                ImageView iv = (ImageView)view.findViewById(R.id.plp_list_item_product_image_IV);
                if(iv != null && iv.getDrawable() != null)
                {
                    bitmap = ((BitmapDrawable)iv.getDrawable()).getBitmap();
                }
                mPLPActivity.callLoadPIPWithSkuInfo(currentSku, bitmap);
            }
        }

    }

    public void onItemAddedToList(View view, int stagged_position)
    {
        // Stays empty when the view is null or its price text is empty.
        String price = "";

        if(view != null)
        {
            // The price and unit are read from the row's text views, so the saved price matches
            // what the row shows.
            TextView priceTV = (TextView)view.findViewById(R.id.plp_list_item_price_TV);

            TextView priceUnitTV =(TextView)view.findViewById(R.id.plp_list_item_EA_Each_TV);
            if(!StringUtils.isEmpty(priceTV.getText().toString()))
            {
                price = priceTV.getText().toString();
            }
            // The unit is appended as it is when it already has a slash. Otherwise it is joined
            // with " / ". Example: "$5.98" and "/each" give "$5.98/each".
            if(!StringUtils.isEmpty(priceUnitTV.getText().toString()))
                if(priceUnitTV.getText().toString().contains("/"))
                    price = price+priceUnitTV.getText().toString();
                else
                    price = price +" / "+priceUnitTV.getText().toString();
        }

        // Same row-to-product mapping as onItemClicked.
        int originalPos = stagged_position -1 -mFragment.categorySubHeadingsMap.size();
        // Skip the position taken by the recommendations view
        if(mFragment.showRecommendations && originalPos>10)
        {
            originalPos-=1;
        }

        // Only rows that map to a loaded product are saved to the list database.
        if(originalPos < mFragment.plpSkuList.size() && originalPos >= 0)
        {
            try {
                // Stores the product index and the shown price through the fragment's shared
                // instance; any failure only prints its stack trace.
                PLPShopFragment.getInstance().insertDataToDB(originalPos, price);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks whether the product is a configurable blind.
     */
    private boolean isConfigurableBlind(Sku currentSku) {
        // A missing product type counts as not a configurable blind.
        return !StringUtils.isEmpty(currentSku.getInfo().getProductType())?currentSku.getInfo().getProductType().equalsIgnoreCase("CONFIGURABLE_BLINDS"):false;
    }

}
