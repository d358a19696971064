/*
 * Shows the shop browse list of a PLPActivity: root categories, then deeper category levels, then
 * product search results, all in one OverscrollListView fed by a PLPShopListAdapter built with
 * this fragment. Each request goes out through RestAdapterFactory with a callback, and its result
 * comes back in one of the onEventMainThread handlers, which update the shared fields (plpSkuList,
 * plpSearchList, subCatList, categoryList, categorySubHeadingsMap, orangeBarCount) and refresh the
 * list through shopResultDataInvalidated. onAttach must bind the activity, and onCreate must
 * create the lists, before onActivityCreated sends the first request. categorySubHeadingsMap
 * records the category levels drilled into, and its size drives undo, selection offsets and
 * scrolling.
 */
package com.garbetor.product.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.PLPAisleBayInfoReceivedEvent;
import com.garbetor.core.events.PLPCategoryEvent;
import com.garbetor.core.events.PLPEndNodeEvent;
import com.garbetor.core.events.PLPSearchEvent;
import com.garbetor.core.events.PLPSubCategoryEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.views.OverscrollListView;
import com.garbetor.fetch.model.storage.FetchDataStore;
import com.garbetor.product.activities.PLPActivity;
import com.garbetor.product.adapters.ListViewSwipeGesture;
import com.garbetor.product.adapters.PLPShopListAdapter;
import com.garbetor.product.model.PLPShopContentVO;
import com.garbetor.product.network.PLPSearchWebCallback;
import com.garbetor.product.network.PLPSearchWebInterface;
import com.garbetor.product.network.PLPShopCategoryWebCallback;
import com.garbetor.product.network.PLPShopCategoryWebInterface;
import com.garbetor.product.network.PLPShopEndNodeWebCallback;
import com.garbetor.product.network.PLPShopEndNodeWebInterface;
import com.garbetor.product.network.PLPShopFetchCategoryWebCallback;
import com.garbetor.product.network.response.LiveChat;
import com.garbetor.product.network.response.plp.BreadCrumb;
import com.garbetor.product.network.response.plp.Dimension;
import com.garbetor.product.network.response.plp.PLPData;
import com.garbetor.product.network.response.plp.Sku;
import com.garbetor.product.utils.PLPUtils;
import com.garbetor.shoppinglist.model.ShoppingListItemsVO;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;
import com.garbetor.startup.network.pagelayout.PageLayoutWebInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

/**
 * PLPShopFragment shows the shop categories and product list of the PLP
 *
 */
public class PLPShopFragment extends AbstractFragment implements
		PLPShopListAdapter.SwipeCallbacks, FetchDataStore.FetchViewContainer {
	/**
	 * DEVICE_TYPE and CHANNEL are the two fixed arguments of the root category request in
	 * makeRootCategoryRequest.
	 */
	private static final String DEVICE_TYPE = "android";
	private static final String CHANNEL = "mobileconsumer";

	/**
	 * Created by the first response handler that needs it, and given this fragment and the
	 * activity; later handlers only refresh it or reset its values.
	 */
	public PLPShopListAdapter shopAdapter = null;
	/**
	 * Products gathered across search responses: cleared when a new search or refinement starts,
	 * appended by each successful search response, and replaced outright by a non-empty aisle/bay
	 * update.
	 */
	public List<Sku> plpSkuList = null;
	/**
	 * Latest root or subcategory response; setListViewActualHeight sizes the list from its
	 * category id count and does nothing while this is null.
	 */
	public PLPShopContentVO categoryList = null;
	public List<PLPData> plpSearchList = null;
	/**
	 * Filled by the end-node event; once it is non-empty, makeEndNodeRequest sends no further
	 * request.
	 */
	public List<String> end_node_parse_result = null;
	/**
	 * Each category-level response is appended here; a subcategory response with zero records
	 * empties it.
	 */
	public List<PLPShopContentVO> subCatList = null;
	/**
	 * Maps category number to label for every level drilled into. A pair is added only when
	 * neither its key nor its label is already present, so the first occurrence wins.
	 */
	public Map<String, String> categorySubHeadingsMap = null;
	
	/**
	 * Reset to 1 when a browse falls back to a product search and when a refinement is removed.
	 */
	public int browsePage = 1;
	/**
	 * Total record count of the latest subcategory response, or total products of the latest
	 * search; set to 0 at an end node.
	 */
	public int orangeBarCount = 0;

	/**
	 * The category being opened; the pair is written into categorySubHeadingsMap once a response
	 * for it arrives, and the label can be taken from the Category dimension of a subcategory
	 * response.
	 */
	public String tempCatLabel = "";
	public String tempCatNumber = "";
	/**
	 * Set when a subcategory response has no list; removeRefinmentFromList searches this category
	 * when no navigation id is selected.
	 */
	public String lastBrowseCategoryID = "";

	private OverscrollListView browseCategoryLV;

	/**
	 * While true, the search handler records no heading; every successful search response sets it
	 * back to false.
	 */
	public boolean isLoadingMoreBrowseData = false;

	/** isRootCategoryVisible refers to if the visible list in PLP is root or second level catalog*/
	public boolean isRootCategoryVisible = false;
	/**
	 * When true at onActivityCreated, the activity's category is opened as a subcategory level,
	 * searches use the category-only parameters, and breadcrumbs are parsed into headings.
	 */
	public boolean doAutoDrillDown = false;

	public static final String PLP_BANNER_VIEW_ID = "search_marketing_banner_view";

	private PLPActivity mPLPActivity;

	public LiveChat liveChat;

	private View layoutView;

	/**
	 * The fragment that last ran onCreate; null before that. volatile makes the latest write
	 * visible to any reading thread.
	 */
	private static volatile PLPShopFragment instance;

	/**
	 * Saved by enableSwipe so resetLastSwipedView can restore that row later.
	 */
	private ViewGroup lastSwipedView;
	private int lastSwipedPosition;

	/** ListView touch listener to perform swipe-cancelable operations.*/
	private ListViewSwipeGesture touchListener;
	/** List of item ids recently received from service*/
	private ArrayList<String> recentlyReceivedItems;
	
	/**
	 * Recomputed at the start of every search response, whether it succeeded or not.
	 */
	public boolean showRecommendations = false;

	/**
	 * Replaced on each successful search response; null until the first one.
	 */
	private List<BreadCrumb> breadCrumbList = null;
	/**
	 * Returns the list of bread crumbs for current search result
	 * (for grid, list and mega layout)
	 * @return list
	 */
	public List<BreadCrumb> getBreadCrumbList() {
		return breadCrumbList;
	}

	public static PLPShopFragment getInstance() {
		return instance;
	}

	// Instance of this class
	public static PLPShopFragment newInstance() {
		// setRetainInstance(true) keeps this object, and so its fields, across activity
		// recreation; only the view is rebuilt, and onAttach binds the new activity.
		PLPShopFragment plpShopFrag = new PLPShopFragment();
		plpShopFrag.setRetainInstance(true);
		return plpShopFrag;
	}

	@Override
	/**
	 * Override onAttach
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a PLPActivity, or the cast throws ClassCastException; almost every
		// method below reads or writes state on mPLPActivity.
		mPLPActivity = (PLPActivity) activity;
	}

	@Override
	/**
	 * On Create Method
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Published here with the lists, before onActivityCreated sends any request whose handler
		// appends to them.
		instance = this;
		plpSkuList = new ArrayList<Sku>();
		plpSearchList = new ArrayList<PLPData>();
		end_node_parse_result = new ArrayList<String>();
		subCatList = new ArrayList<PLPShopContentVO>();
		recentlyReceivedItems = new ArrayList<>();
		// Add to avoid the duplicate entries
		categorySubHeadingsMap = new LinkedHashMap<String, String>();
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsDataLayer.trackEvent("shop now");
	}
	
	@Override
	/**
	 * On Create View Method
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is inflated.
		if (container == null) {
			return null;
		}
		mPLPActivity.setMenuItem(R.id.nav_search_browse, true);
		mPLPActivity.hideExpandedSearchLayout();
		layoutView = inflater.inflate(R.layout.fragment_plp_shop, container,
				false);
		browseCategoryLV = (OverscrollListView) layoutView
				.findViewById(R.id.home_page_browse_category_LV);

		// Stretch the list to the full screen height
		int screenHeight, actualHeight;
		// Until a category response arrives, the list gets the full display height (margin 0);
		// setListViewActualHeight later subtracts a margin.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int deviceHeight = metrics.heightPixels;
		int margin = 0;
		screenHeight = deviceHeight;
		ViewGroup.LayoutParams param = browseCategoryLV.getLayoutParams();
		actualHeight = screenHeight - margin;
		param.height = actualHeight;
		browseCategoryLV.setLayoutParams(param);
		browseCategoryLV.requestLayout();

		browseCategoryLV.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state change while the keyword history is showing hides the keypad
				// and the history; PLP mode is flagged again only if products are loaded.
				if (mPLPActivity.keywordHistoryListView.getVisibility() == View.VISIBLE) {
					hideVirtualKeypad();
					mPLPActivity.keywordHistoryListView.setVisibility(View.GONE);
					if (plpSkuList.size() > 0) {
						mPLPActivity.isPLP = true;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The cross button shows while the first row is at the top; once scrolled past it,
				// the chevron shows.
				if (firstVisibleItem == 0) {
					mPLPActivity.showCrossButton();
				} else {
					mPLPActivity.showChevronButton();
				}
			}
		});
		return layoutView;
	}

	@Override
	/**
	 * on Activity Created Method
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Get end node
		makeEndNodeRequest();

		// Only one first request is sent, checked in this order: refinement return, direct link,
		// auto drill-down, then the root categories.
		if (mPLPActivity.isFromRefinement) {
			searchByRefinements();
			mPLPActivity.updateActionBarSortCount();
		} else if (mPLPActivity.isPLPDirectLink) {
			tempCatNumber = mPLPActivity.parcelable.getCategoryId();
			mPLPActivity.deselectInStoreCheckBox();
			makeSearchNavRequest(tempCatNumber);
		} else if (doAutoDrillDown) {
			tempCatNumber = mPLPActivity.parcelable.getCategoryId();
			makeSubCategorySearchRequest(tempCatNumber);
		} else {
			makeRootCategoryRequest();
		}
		// The view is rebuilt on each onCreateView while the retained adapter survives, so an
		// adapter from an earlier view is reattached here.
		if (browseCategoryLV != null && shopAdapter != null)
			browseCategoryLV.setAdapter(shopAdapter);
	}

	/**
	 * Can Undo Last Action
	 *
	 * @return boolean
	 */
	public boolean canUndoLastAction() {
		// True when at least one heading has been recorded.
		return categorySubHeadingsMap != null
				&& categorySubHeadingsMap.size() > 0;
	}

	/**
	 * UndoLast action
	 */
	public void undoLastAction() {
		if (canUndoLastAction()) {
			// Targets the last heading row: with two headings, clickPosition is 1. A fresh row
			// view is built through the adapter with no convertView, and its layout's click runs
			// the adapter's handling before the list goes back to the top.
			int clickPosition = categorySubHeadingsMap.size() - 1;
			if (browseCategoryLV.getAdapter().getView(clickPosition, null, null) != null && browseCategoryLV.getAdapter().getView(clickPosition, null, null).findViewById(R.id.browse_category_list_layout) != null) {
				browseCategoryLV.getAdapter().getView(clickPosition, null, null).findViewById(R.id.browse_category_list_layout).performClick();
				browseCategoryLV.setSelection(0);
				shopAdapter.currentSelection = 0;
			}
		}
	}

	@SuppressWarnings("unchecked")
	/**
	 * Search by refinements
	 *
	 */
	public void searchByRefinements() {
		// Remove values clear them up
		plpSearchList.clear();
		plpSkuList.clear();

		// Page 1 and isNewSearch make the search handler reattach the adapter and start the
		// selection at the top.
		mPLPActivity.searchPage = 1;
		mPLPActivity.isNewSearch = true;

		// Element 0 is the refinement string and element 1 the selected navigation id.
		String[] sortRefinementsPair = mPLPActivity.getRefinementsString();
		String sortRefinements = sortRefinementsPair[0];
		String selectedNavigationId = sortRefinementsPair[1];

		// With no navigation id selected, the category currently being browsed is searched.
		String catName = StringUtils.isEmpty(selectedNavigationId) ? tempCatNumber : selectedNavigationId;

		HashMap<String, String> data = PLPUtils.getSearchParamsByCategory(catName, mPLPActivity.currentStore, sortRefinements,
				PLPActivity.selectedSortMethod, 1, mPLPActivity.prodType, "json");

		// isUseApiProxy picks the external endpoint; both calls send the same parameters and a
		// callback tagged with this class name.
		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponseExternal(data, new PLPSearchWebCallback(getClass().getSimpleName()));
		} else {
			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponse(data, new PLPSearchWebCallback(getClass().getSimpleName()));
		}
		// Dismissed at the start of the PLPSearchEvent handler.
		showProgressDialog(getString(R.string.loading));
	}

	/**
	 * Make Root-Category Request
	 *
	 */
	public void makeRootCategoryRequest() {
		RestAdapterFactory.getDefaultAdapter(PageLayoutWebInterface.BASE_URL).create(PageLayoutWebInterface.class).getFetchRootCategoriesResponse(DEVICE_TYPE, CHANNEL, new PLPShopFetchCategoryWebCallback());
		// A browse-departments click while this fragment is active is consumed here without a
		// dialog; otherwise a loading dialog shows.
		if (mPLPActivity.isBrowseDepartmentsClicked && mPLPActivity.isShopFragmentActive()) {
			mPLPActivity.isBrowseDepartmentsClicked = false;
		} else {
			showProgressDialog(getString(R.string.loading_departments));
		}
		isRootCategoryVisible = true;
	}

	/**
	 * On failure only the dialog is hidden; the list and fields stay unchanged.
	 */
	public void onEventMainThread(PLPCategoryEvent e) {
		hideProgressDialog();
		if (e.isSuccess()) {
			this.categoryList = e.getCategoryResponse();
			// Each root response is appended as a level in subCatList.
			subCatList.add(categoryList);
			// The first response builds and attaches the adapter at the top. Later ones reset the
			// adapter only in compare mode, and when exactly one item is being compared, its key
			// is kept as the previous compare item.
			if (shopAdapter == null) {
				shopAdapter = new PLPShopListAdapter(this, mPLPActivity);
				browseCategoryLV.setItemsCanFocus(true);
				browseCategoryLV.setAdapter(shopAdapter);
				browseCategoryLV.setSelection(0);
				shopAdapter.currentSelection = 0;
				shopResultDataInvalidated();
			} else {
				if (mPLPActivity.isCompareMode()) {
					shopAdapter.resetValues();
					shopResultDataInvalidated();
					if (mPLPActivity.selectedCompareItemsMap.size() == 1) {
						mPLPActivity.itemIdFromPreviousCompareScreen = mPLPActivity.selectedCompareItemsMap.keySet().toArray()[0].toString();
					}
				}
			}
			browseCategoryLV.setVisibility(View.VISIBLE);
			// Height is recomputed now that categoryList is set.
			setListViewActualHeight();
		}
	}

	/**
	 * Sets the list height to the display height minus a margin derived from categoryList.
	 */
	private void setListViewActualHeight() {
		int screenHeight, actualHeight;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int deviceHeight = metrics.heightPixels;
		// The bottom margin grows with the number of category ids plus 12, converted through
		// pixelToDip. This needs categoryList, so the height stays as it is until a category
		// response has arrived.
		if (categoryList == null) {
			return;
		}
		// With 5 category ids, pixelToDip receives 17, and its result is subtracted from the
		// display height.
		int margin = DeviceUtils.pixelToDip(mPLPActivity,
				categoryList.getCategoryId().size() + 12);
		screenHeight = deviceHeight;
		ViewGroup.LayoutParams param = browseCategoryLV.getLayoutParams();
		actualHeight = screenHeight - margin;
		param.height = actualHeight;
		browseCategoryLV.setLayoutParams(param);
		browseCategoryLV.requestLayout();
	}

	/**
	 * Make End-Node Request
	 *
	 */
	private void makeEndNodeRequest() {
		// Make the request only if no data is available
		if (!isEndNodeDataAvailable()) {
			// The result arrives as a PLPEndNodeEvent.
			RestAdapterFactory.getDefaultAdapter(PLPShopEndNodeWebInterface.BASE_URL).create(PLPShopEndNodeWebInterface.class).getEndNodes(new PLPShopEndNodeWebCallback());
		}
	}

	/**
	 * Checks if data is available for end-nodes or not
	 *
	 *
	 * @return the true if data is available otherwise false
	 */
	private boolean isEndNodeDataAvailable() {
		return end_node_parse_result != null
				&& end_node_parse_result.size() > 0;
	}

	public void onEventMainThread(PLPEndNodeEvent e) {
		// Replaces the list wholesale; its size is logged.
		end_node_parse_result = e.getSearchResponse();
		l.e("PLPShopFragment",
				"Total nodes in PLP = " + end_node_parse_result.size());
	}

	/**
	 * Make Sub category search Request
	 *
	 */
	public void makeSubCategorySearchRequest(String catId) {
		// A null or empty id sends nothing, shows no dialog and changes no state.
		if (catId == null || catId.length() == 0) {
			return;
		}

		// Everything from the first '?' is dropped, so "123?a=b" becomes "123".
		if (catId.contains("?")) {
			catId = catId.substring(0, catId.indexOf('?'));
		}

		l.e(PLPShopFragment.class.getSimpleName(),
				"makeSubCategorySearchRequest with catId = " + catId);
		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
			RestAdapterFactory.getDefaultAdapter(PLPShopCategoryWebInterface.BASE_URL).create(PLPShopCategoryWebInterface.class).getSubCategoryResponse(PLPUtils.getSearchParamsForSubCategory(catId), new PLPShopCategoryWebCallback());
		} else {
			RestAdapterFactory.getDefaultAdapter(PLPShopCategoryWebInterface.BASE_URL).create(PLPShopCategoryWebInterface.class).getSubCategoryResponse(PLPUtils.getSearchParamsForSubCategory(catId), new PLPShopCategoryWebCallback());
		}
		showProgressDialog(getString(R.string.loading));

		// Selection is reset so the new level opens at the top.
		if (browseCategoryLV != null) {
			browseCategoryLV.setSelection(0);
		}

		if (shopAdapter != null) {
			shopAdapter.currentSelection = 0;
		}

		isRootCategoryVisible = false;
	}

	/**
	 * A zero-record response marks an end node, a non-empty one a new level, and a null event or
	 * list falls back to a product search.
	 */
	public void onEventMainThread(PLPSubCategoryEvent e) {
		hideProgressDialog();
		if (e != null && e.getSubCategoryList() != null) {
			// At an end node the heading is recorded, levels and products are cleared and PLP mode
			// is flagged; no search is started here.
			if (e.getSubCategoryList().getTotalRecordCount() == 0) {
				// This is the end node
				if (!StringUtils.isEmpty(tempCatLabel) && !StringUtils.isEmpty(tempCatNumber)
						&& !categorySubHeadingsMap.containsKey(tempCatNumber)
						&& !categorySubHeadingsMap.containsValue(tempCatLabel)) {
					categorySubHeadingsMap.put(tempCatNumber, tempCatLabel);
				}
				orangeBarCount = 0;
				subCatList.clear();
				plpSkuList.clear();
				mPLPActivity.isPLP = true;
				shopResultDataInvalidated();
			} else {
				if (shopAdapter == null) {
					shopAdapter = new PLPShopListAdapter(this, mPLPActivity);
					browseCategoryLV.setItemsCanFocus(true);
					browseCategoryLV.setAdapter(shopAdapter);
				}
				categoryList = e.getSubCategoryList();

				// When only the number is known, the label comes from the first refinement of the
				// dimension labelled "Category", compared case-insensitively.
				if (StringUtils.isEmpty(tempCatLabel) && !StringUtils.isEmpty(tempCatNumber)) {
					Dimension catDimension = CollectionUtils.find(e.getSearchResponse().getDimensions(), new Predicate<Dimension>()
					{
						public boolean evaluate(Dimension object)
						{
							return object.getLabel().equalsIgnoreCase("Category");
						}
					});

					if (catDimension != null && catDimension.getRefinements() != null && catDimension.getRefinements().size() > 0 && catDimension.getRefinements().get(0) != null) {
						tempCatLabel = catDimension.getRefinements().get(0).getLabel();
					}
				}
				// Adding the first category if it is not added because of empty label
				if (!StringUtils.isEmpty(tempCatLabel) && !StringUtils.isEmpty(tempCatNumber)
						&& !categorySubHeadingsMap.containsKey(tempCatNumber)
						&& !categorySubHeadingsMap.containsValue(tempCatLabel)) {
					categorySubHeadingsMap.put(tempCatNumber, tempCatLabel);
				}
				subCatList.add(categoryList);
				// The orange bar shows this level's total record count.
				orangeBarCount = e.getSubCategoryList().getTotalRecordCount();
				shopResultDataInvalidated();
			}
			// Height is recomputed after both the end-node and the new-level cases.
			setListViewActualHeight();
		} else {
			// The category is remembered for later refinement removal and searched as products
			// from page 1, with the in-store checkbox cleared.
			lastBrowseCategoryID = tempCatNumber;
			browsePage = 1;
			mPLPActivity.isFromShop = true;
			mPLPActivity.deselectInStoreCheckBox();
			makeSearchNavRequest(tempCatNumber);
		}
	}

	/**
	 * Remove a refinement for search
	 *
	 * @param refineKey
	 */
	public void removeRefinmentFromList(String refineKey) {
		// The key is trimmed before removal; the search is then rebuilt from the remaining
		// refinements at page 1.
		mPLPActivity.currentRefinements.remove(refineKey.trim());

		String[] sortRefinementsPair = mPLPActivity.getRefinementsString();
		String sortRefinements = sortRefinementsPair[0];
		browsePage = 1;
		String selectedNavigationId = sortRefinementsPair[1];
		// Unlike searchByRefinements, the fallback here is lastBrowseCategoryID, not
		// tempCatNumber.
		String catName = StringUtils.isEmpty(selectedNavigationId) ? lastBrowseCategoryID : selectedNavigationId;
		HashMap<String, String> data = PLPUtils.getSearchParamsByCategory(catName,
				mPLPActivity.currentStore, sortRefinements,
				PLPActivity.selectedSortMethod, browsePage,
				mPLPActivity.prodType, "json");
		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponseExternal(data, new PLPSearchWebCallback(getClass().getSimpleName()));
		} else {
			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponse(data, new PLPSearchWebCallback(getClass().getSimpleName()));
		}
		showProgressDialog(getString(R.string.loading));
	}

	/**
	 * Make Search Nav Request for category number
	 *
	 * @param categoryNumber
	 */
	public void makeSearchNavRequest(String categoryNumber) {
		// In compare mode the adapter's values are reset, and a single compared item is kept as
		// the previous compare item.
		if (mPLPActivity.isCompareMode()) {
			if (shopAdapter != null)
				shopAdapter.resetValues();
			if (mPLPActivity.selectedCompareItemsMap.size() == 1) {
				mPLPActivity.itemIdFromPreviousCompareScreen = mPLPActivity.selectedCompareItemsMap.keySet().toArray()[0].toString();
			}
		}
		// Lists are cleared and isNewSearch set before the request, so the response handler starts
		// from empty and resets the selection.
		plpSearchList.clear();
		plpSkuList.clear();
		mPLPActivity.isNewSearch = true;

		// In in-store mode no search is sent from here; the activity's setProductType runs
		// instead, and the loading dialog below still shows.
		if (InstoreUtils.isInStoreModeActive()) {
			mPLPActivity.setProductType();
		} else {
			HashMap<String, String> data;
			// Auto drill-down uses the category-only parameters; otherwise it searches the current
			// store with no sort or refinements, page 1.
			if (doAutoDrillDown) {
				data = PLPUtils.getSearchParamsByCategory(categoryNumber);
			} else {
				data = PLPUtils.getSearchParamsByCategory(categoryNumber, mPLPActivity.currentStore, "", "", 1, mPLPActivity.prodType, "json");
			}
			if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
				RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponseExternal(data, new PLPSearchWebCallback(getClass().getSimpleName()));
			} else {
				RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponse(data, new PLPSearchWebCallback(getClass().getSimpleName()));
			}
		}

		if (browseCategoryLV != null) {
			browseCategoryLV.setSelection(0);
		}

		if (shopAdapter != null) {
			shopAdapter.currentSelection = 0;
		}
		showProgressDialog(getString(R.string.loading));
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(PLPSearchEvent e) {
		hideProgressDialog();

		// Recommendations only without refinements, in list or grid layout and outside in-store filter
		if (mPLPActivity.currentRefinements != null && mPLPActivity.currentRefinements.size() == 0 
				&& (mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST || 
					mPLPActivity.getListViewState() == PLPActivity.ListViewState.GRID)
				&& !mPLPActivity.isInStoreCheckBoxChecked()) {
			showRecommendations = true;
		} else {
			showRecommendations = false;
		}

		if (e.isSuccess()) {
			PLPData plpData = e.getSearchResponse();
			// Each response is appended, so later pages add their skus to plpSkuList.
			plpSearchList.add(plpData);
			plpSkuList.addAll(plpData.getSkus());
			// The same total products value also becomes the activity's lastSearchCount below.
			orangeBarCount = plpData.getSearchReport().getTotalProducts();
			breadCrumbList = plpData.getBreadCrumbs();
			// With auto drill-down, the adapter is built on first use with default refinements,
			// and breadcrumbs supply the headings.
			if (doAutoDrillDown) {
				if (shopAdapter == null) {
					shopAdapter = new PLPShopListAdapter(this, mPLPActivity);
					browseCategoryLV.setItemsCanFocus(true);
					browseCategoryLV.setAdapter(shopAdapter);
					mPLPActivity.setRefineDefault();
				}
				// Parse the bread crumbs to access current location from start node
				parseBreadCrumbs(plpData.getBreadCrumbs());
			} else {
				if (mPLPActivity.isCompareMode()) {
					if (shopAdapter != null)
						shopAdapter.resetValues();
					if (mPLPActivity.selectedCompareItemsMap.size() == 1) {
						mPLPActivity.itemIdFromPreviousCompareScreen = mPLPActivity.selectedCompareItemsMap.keySet().toArray()[0].toString();
					}
				}
			}
			liveChat = plpData.getLiveChat();
			if (recentlyReceivedItems != null) {
				recentlyReceivedItems.clear();
			}
			// Store sku ids fetched in this response replace the previous set and decide the
			// aisle/bay request at the end.
			recentlyReceivedItems.addAll(e.getCurrentlyFetchedStoreSkuIds());
			// A heading is recorded only for a first page (not while loading more) and only if
			// both number and label are new.
			if (!isLoadingMoreBrowseData && !StringUtils.isEmpty(tempCatLabel) && !StringUtils.isEmpty(tempCatNumber)
					&& !categorySubHeadingsMap.containsKey(tempCatNumber)
					&& !categorySubHeadingsMap.containsValue(tempCatLabel)) {
				categorySubHeadingsMap.put(tempCatNumber, tempCatLabel);
			}
			// Refine data is kept as it was when the response has no dimensions.
			if (plpData.getDimensions() != null) {
				mPLPActivity.refineDataList = plpData.getDimensions();
			}
			mPLPActivity.lastSearchCount = plpData.getSearchReport().getTotalProducts();
			isLoadingMoreBrowseData = false;
			mPLPActivity.isPLP = true;
			// isNewSearch is consumed here, so setListViewSelection, called next, takes its anchor
			// path instead of repeating the reset.
			if (mPLPActivity.isNewSearch) {
				mPLPActivity.isNewSearch = false;
				// The adapter is created here when no earlier category event has created it.
				if (shopAdapter == null) {
					shopAdapter = new PLPShopListAdapter(this, mPLPActivity);
					browseCategoryLV.setItemsCanFocus(true);
				}
				shopAdapter.currentSelection = 0;
				browseCategoryLV.setSelection(0);
				browseCategoryLV.setAdapter(shopAdapter);
			}
			shopResultDataInvalidated();

			// Swipe handling is installed only in list layout outside compare mode; an exception
			// is printed, so the aisle/bay request and scroll below still run.
			try {
				setListViewSelection();

				if (!mPLPActivity.isCompareMode() && mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST) {
					touchListener = new ListViewSwipeGesture(browseCategoryLV, swipeListener, getActivity(), shopAdapter);
					browseCategoryLV.setOnTouchListener(touchListener);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Aisle/bay data is requested only when this response fetched store skus; it returns
			// as a PLPAisleBayInfoReceivedEvent.
			if (recentlyReceivedItems != null && recentlyReceivedItems.size() > 0) {
				mPLPActivity.makeProductAisleBayInfoCall(plpSkuList, recentlyReceivedItems);
			}
		} else {
			// On failure the adapter is only refreshed, and refine options are disabled when no
			// products are loaded at all.
			if (shopAdapter != null) {
				shopAdapter.notifyDataSetChanged();
				if (plpSkuList != null && plpSkuList.size() == 0) {
					mPLPActivity.disableRefineOptions(false);
				}
			}
		}
		// Runs after both success and failure.
		smoothScrollToLastSelectedItem(1000);
	}

	/**
	 * Parse bread crumbs to store labels of all node items respectively
	 * 
	 * @param breadCrumbs
	 *            is generic externalized object for bread crumbs
	 */
	private void parseBreadCrumbs(@NonNull List<BreadCrumb> breadCrumbs) {
		// This has to be sequencial as we are checking for starting level bread crumb before adding others
		if (breadCrumbs != null && breadCrumbs.size() > 0) {
			//Ignore Home and Start the Loop from 1
			for (int i = 1; i < breadCrumbs.size(); i++) {
				// Index 0 is skipped; each later crumb needs a label and url to be recorded.
				BreadCrumb currentBreadCrumb = breadCrumbs.get(i);
				if (currentBreadCrumb != null && currentBreadCrumb.getLabel() != null && currentBreadCrumb.getUrl() != null) {
					String nodeName = currentBreadCrumb.getUrl();
					// The key starts three characters after the last '/', so "a/N-123" gives
					// "123".
					nodeName = nodeName.substring(nodeName.lastIndexOf("/") + 3,
							nodeName.length());
					if (!categorySubHeadingsMap.containsKey(nodeName) && !categorySubHeadingsMap.containsValue(currentBreadCrumb.getLabel())) {
						categorySubHeadingsMap.put(nodeName, currentBreadCrumb.getLabel());
					}
				}
			}
		}
	}

	/**
	 * Handle the event for receipt of updated aisle, bay information for the products for the last / current search 
	 * @param event is the {@link PLPAisleBayInfoReceivedEvent} object
	 */
	public void onEventMainThread(PLPAisleBayInfoReceivedEvent event) {
		l.i(getClass().getSimpleName(), "===AisleBay Info event received==");
		// A null or empty update is ignored; otherwise the updated list replaces plpSkuList and
		// the list is refreshed.
		if (event.mUpdatedSkuList != null && event.mUpdatedSkuList.size() > 0) {
			plpSkuList = event.mUpdatedSkuList;
			shopResultDataInvalidated();
		}
	}

	/**
	 * Set the selected item in the ListView
	 */
	public void setListViewSelection() {
		/**
		 * Make sure the default selection is first item
		 */
		if (plpSearchList.size() > 0) {
			// A new search resets the selection to the top and reattaches the adapter.
			if (mPLPActivity.isNewSearch) {
				mPLPActivity.isNewSearch = false;
				shopAdapter.currentSelection = 0;
				browseCategoryLV.setSelection(0);
				browseCategoryLV.setAdapter(shopAdapter);
			} else {
				// Threshold is 1 in grid layout and 3 otherwise. Example in list layout:
				// currentSelection 6 with 2 headings gives 6 - 2 + 1 = 5, which is above 3, so row
				// 2 - 1 + 5 = 6 is placed at the LIST anchor.
				int gridPosition = (mPLPActivity.getListViewState() == PLPActivity.ListViewState.GRID) ? 1 : 3;
				int CategoryLVPosition = shopAdapter.currentSelection - this.categorySubHeadingsMap.size() + 1;
				if(CategoryLVPosition > gridPosition){
					int anchor;
					if(mPLPActivity.getListViewState() == PLPActivity.ListViewState.MEGA){
						anchor = DeviceUtils.pixelToDip(mPLPActivity, -1270);
					}else if(mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST){
						anchor = DeviceUtils.pixelToDip(mPLPActivity, -14);
					}else{
						anchor = DeviceUtils.pixelToDip(mPLPActivity, -395);
					}
					browseCategoryLV.setSelectionFromTop(categorySubHeadingsMap.size() - 1 + CategoryLVPosition,anchor);
				}
			}
		}
	}

	public void shopResultDataInvalidated() {
		// The list is made visible even without an adapter; refresh and selection run only once it
		// exists.
		browseCategoryLV.setVisibility(View.VISIBLE);
		if (shopAdapter != null) {
			shopAdapter.notifyDataSetChanged();
			setListViewSelection();
		}
	}

	public void scrollListToTop() {
		browseCategoryLV.setSelection(0);
	}

	/**
	 * Values are reset and the list refreshed with the selection at 0; swipe handling is installed
	 * outside compare mode and removed inside it.
	 */
	public void reloadPLP() {
		if (shopAdapter != null) {
			shopAdapter.resetValues();
			shopResultDataInvalidated();
			shopAdapter.currentSelection = 0;
		}

		if (!mPLPActivity.isCompareMode()) {
			touchListener = new ListViewSwipeGesture(browseCategoryLV,swipeListener,getActivity(), shopAdapter);
			browseCategoryLV.setOnTouchListener(touchListener);
		} else {
			browseCategoryLV.setOnTouchListener(null);
		}
	}

	public void resetExistingItems(int position) {
		// -1 means no position, and nothing is reloaded.
		if (position != -1) {
			if (shopAdapter != null) {
				shopAdapter.reloadWithExistedValues(position);
			}
		}
	}

	/**
	 * Store item to DB
	 */
	public void insertDataToDB(int itemPosition, String price) {
		// The analytics list location is set before the row is stored.
		AnalyticsModel.listLocation = "PLP";

		// Configurable blinds are stored as free-form text; others are stored as a product row
		// with quantity 1, with the item id on both the row and its product info. Insert errors
		// are printed, and the row number is logged.
		if (isConfigurableBlind(plpSkuList.get(itemPosition))) {
			insertAsFreeFormText(plpSkuList.get(itemPosition), price);
		} else {
			ShoppingListProductsInfoVO product = new ShoppingListProductsInfoVO();
			product.setBrandName(plpSkuList.get(itemPosition).getInfo().getBrandName());
			product.setPrice(price);
			product.setItemId(plpSkuList.get(itemPosition).getItemId());
			product.setProductLabel(plpSkuList.get(itemPosition).getInfo().getProductLabel());
			product.setProductImageurl(plpSkuList.get(itemPosition).getInfo().getImage100Id());
			product.setProductQuantity(1);
			ShoppingListItemsVO shpngLstItemVO = new ShoppingListItemsVO();
			shpngLstItemVO.setProduct(true);
			shpngLstItemVO.setProductInfo(product);
			shpngLstItemVO.setItemId(plpSkuList.get(itemPosition).getItemId());
			try {
				long rowNum = shpngLstItemVO.insert();
				l.i(getClass().getSimpleName(), "==rowNum==" + rowNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * insert as free form text
	 *
	 * @param sku
	 * @param price
	 */
	private void insertAsFreeFormText(Sku sku, String price) {
		// Text is the product label, a newline, the price, then optionally a newline and the
		// formatted validity.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(sku.getInfo().getProductLabel());
		sBuffer.append("\n");
		// Only the text before "/" is kept, so "$10/each" gives "$10"; a price with no "/" is kept
		// whole.
		int slashIndex = price.indexOf("/");
		sBuffer.append(slashIndex >= 0 ? price.substring(0, slashIndex) : price);
		String validity = sku.getValidity();
		if (!StringUtils.isEmpty(validity)) {
			sBuffer.append("\n");
			// The length of "Valid" is cut from the front, and the rest is trimmed and split on "
			// - " into the parts passed to DateUtils.formatDates.
			sBuffer.append(DateUtils.formatDates(validity.substring("Valid".length()).trim().split(" - ")));
		}
		String freeformTxt = sBuffer.toString();
		ShoppingListItemsVO shoppingListItemVO = new ShoppingListItemsVO();
		shoppingListItemVO.setProduct(false);
		shoppingListItemVO.setKeyword(freeformTxt);
		try {
			shoppingListItemVO.insert();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks whether the sku is a configurable blinds product
	 *
	 * @param currentSku
	 * @return true for configurable blinds
	 */
	private boolean isConfigurableBlind(Sku currentSku) {
		// Compared case-insensitively; an empty product type gives false.
		return !StringUtils.isEmpty(currentSku.getInfo().getProductType()) ? currentSku.getInfo().getProductType().equalsIgnoreCase("CONFIGURABLE_BLINDS") : false;
	}

	public void resetLastSwipedView() {
		// Does nothing until enableSwipe has recorded a row.
		if (lastSwipedView != null) {
			resetSwipedView(lastSwipedView, lastSwipedPosition);
		}
	}

	@Override
	public void enableSwipe(ViewGroup viewGrp, final int swipedPosition) {
		// touchListener is set by a successful list-layout search or by reloadPLP outside
		// compare mode.
		touchListener.enableSwipe(viewGrp, swipedPosition);
		// The pre-draw listener reports the row's top screen y to the activity's swipe coachmark
		// once, then removes itself.
		this.lastSwipedView = viewGrp;
		this.lastSwipedPosition = swipedPosition;
		ViewTreeObserver vto = lastSwipedView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int[] viewCoords = new int[2];
				lastSwipedView.getLocationOnScreen(viewCoords);
				//Get the (x,y) coordinates of the view translated on screen
				int x1 = viewCoords[0];
				int y1 = viewCoords[1];
				int x2 = x1 + lastSwipedView.getWidth();
				int y2 = y1 + lastSwipedView.getHeight();
				l.i(getClass().getSimpleName(), "Swiped view coordinates X1:" + x1 + " Y1:" + y1 + " X2:" + x2 + " Y2:" + y2);
				mPLPActivity.displayShopSLSwipeCoachmark(y1);
				// Removal on the first pass keeps the coachmark call to one per enableSwipe.
				lastSwipedView.getViewTreeObserver().removeOnPreDrawListener(this);
				// Returning true lets the current draw go ahead.
				return true;
			}
		});
	}

	/**
	 *{@inheritDoc}
	 */
	@Override
	public void resetSwipedView(ViewGroup viewGrp, int position) {
		// Delegates to the static reset on ListViewSwipeGesture.
		ListViewSwipeGesture.resetSwipedView(viewGrp, position);
	}

	/**
	 * TouchCallbacks implementation
	 */
	ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {
		// This listener is passed to every ListViewSwipeGesture created here; full and half swipes
		// only show short toasts.
		@Override
		public void FullSwipeListView(int position) {
			Toast.makeText(getActivity(), "Action_2", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void HalfSwipeListView(int position) {
			Toast.makeText(getActivity(), "Action_1", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void LoadDataForScroll(int count) {
		}

		@Override
		public void onDismiss(ListView listView, int[] reverseSortedPositions) {
			Toast.makeText(getActivity(), "Delete", Toast.LENGTH_SHORT).show();
			for (int position : reverseSortedPositions) {
			}
		}

		@Override
		public void OnClickListView(int position) {
		}
	};

	/**
	 * Scrolls to last selected item with provided scroll duration
	 * @param scrollDuration is the scroll duration in milliseconds
	 */
	private void smoothScrollToLastSelectedItem(final int scrollDuration) {
		// Scrolls only when headings exist, by 48 dip per heading: with 3 headings the distance is
		// dipToPixel(48) * 3. Posting runs it after the current handler and its list refresh have
		// returned.
		if (categorySubHeadingsMap != null && categorySubHeadingsMap.size() > 0) {
			browseCategoryLV.post(new Runnable() {
				@Override
				public void run() {
					browseCategoryLV.smoothScrollBy(DeviceUtils.dipToPixel(48) * categorySubHeadingsMap.size(), scrollDuration);

				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		l.e(getClass().getSimpleName(),
				"==== onOptionsItemSelected====");
		// The home button is handled as back and reported as consumed; other items go to the
		// superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			mPLPActivity.onBackPressed();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
