/*
 * Runs product-listing searches and shows their results as a scrolling list. Keyword, category,
 * sort/refinement and collection-pod requests are sent asynchronously through RestAdapterFactory.
 * Each response arrives as an event in onEventMainThread on the main thread, and that handler
 * appends its SKUs page by page into plpSkuList, rebuilds the adapter, and decides whether to show
 * the list, a no-results path, or jump straight to a single product. Most search state (page
 * number, last term or category, refinements, the isNewSearch flag) lives on the owning
 * PLPActivity, which is shared between the outgoing requests and the incoming result handler.
 * onAttach must run before any other method, because every method dereferences mPLPActivity.
 */
package com.garbetor.product.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.LiveChatEndedEvent;
import com.garbetor.core.events.PIPBreadCrumbReceivedEvent;
import com.garbetor.core.events.PLPAisleBayInfoReceivedEvent;
import com.garbetor.core.events.PLPSearchEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.ImageSearchUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.utils.redlaser.ScanUtils;
import com.garbetor.core.views.OverscrollListView;
import com.garbetor.core.views.THDFeedBackForm;
import com.garbetor.core.views.listners.THDFeedBackFormListener;
import com.garbetor.imagesearch.activities.ImageSearchActivity;
import com.garbetor.localads.network.request.CollectionPodWebInterface;
import com.garbetor.localads.network.request.SelectedCollectionPodWebCallback;
import com.garbetor.product.activities.PLPActivity;
import com.garbetor.product.adapters.ListViewSwipeGesture;
import com.garbetor.product.adapters.PLPSearchResultAdapter;
import com.garbetor.product.network.PLPSearchWebCallback;
import com.garbetor.product.network.PLPSearchWebInterface;
import com.garbetor.product.network.response.LiveChat;
import com.garbetor.product.network.response.plp.PLPData;
import com.garbetor.product.network.response.plp.RelatedCategory;
import com.garbetor.product.network.response.plp.RelatedKeyword;
import com.garbetor.product.network.response.plp.Sku;
import com.garbetor.product.network.response.plp.VisualNav;
import com.garbetor.product.utils.PLPUtils;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.shoppinglist.model.ShoppingListItemsVO;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Fragment hosted only by PLPActivity; it receives swipe callbacks from the result adapter and
 * button callbacks from the image-search feedback form.
 */
public class PLPSearchFragment extends AbstractFragment implements PLPSearchResultAdapter.SwipeCallbacks,
		THDFeedBackFormListener {

	/**
	 * Root view inflated in onCreateView; it stays null when onCreateView returns early for a
	 * missing container.
	 */
	private View layoutView;
	private OverscrollListView mSearchResultsListView;
	/**
	 * Created lazily on the first successful result and then reused, so later pages only call
	 * notifyDataSetChanged on the same adapter.
	 */
	public PLPSearchResultAdapter searchResultAdapter = null;
	/**
	 * SKUs accumulated across loaded pages; new searches clear it before the next request and
	 * again when the first page arrives.
	 */
	public List<Sku> plpSkuList = null;
	/**
	 * One PLPData per received page, so its size equals the number of pages loaded since the last
	 * reset.
	 */
	public List<PLPData> plpSearchList = null;
	public List<RelatedKeyword> relatedKeywordList = null;
	public List<RelatedCategory> relatedCategoryList = null;
	public List<VisualNav> visualNavs = null;
	/**
	 * Cleared to false after each successful result is applied; nothing in this class sets it to
	 * true.
	 */
	public boolean isLoadingMoreSearchData = false;
	public boolean isRelatedKeyword = false;
	public boolean isRelatedCategory = false;

	public boolean isFromScanner = false;
	public boolean isBackNeeded = false;
	public boolean displayDYMInPLP = false;
	public boolean correctedKeywordInPLP = false;
	public boolean isFromLocalAdCollectionPod = false;
	/**
	 * When true, searchByParam leaves mPLPActivity.lastSearchTerm unchanged instead of replacing
	 * it with the submitted text.
	 */
	public boolean isSearchForInsteadSeleted;
	/**
	 * Swipe handler for list rows; it stays null until a result is shown in LIST mode outside
	 * compare mode, or until reloadPLP runs outside compare mode.
	 */
	ListViewSwipeGesture touchListener;
	private ViewGroup lastSwipedView;
	private int lastSwipedPosition;
	public String lastCategoryTerm = "";
	/**
	 * Page count recorded after a multi-result response; it equals plpSearchList.size() at that
	 * moment.
	 */
	public int searchDataCount = 0;
	/**
	 * Computed on every search event; it is true only for a non-empty keyword with no refinements,
	 * LIST or GRID view, and the in-store checkbox unchecked.
	 */
	public boolean showRecommendations = false;
	public boolean isNormalizedKeyword = false;
	public String visualNavsEnabledKeyword = "";
	/**
	 * Static handle to the most recently created fragment, assigned in onCreate; volatile makes
	 * the write visible to other threads.
	 */
	private static volatile PLPSearchFragment instance;
	/**
	 * Returns null until some instance has passed through onCreate.
	 */
	public static PLPSearchFragment getInstance() {
		return instance;
	}

	private THDFeedBackForm feedback;

	/**
	 * Owning activity captured in onAttach; most methods read and write its public fields
	 * directly.
	 */
	private PLPActivity mPLPActivity;

	/**
	 * setRetainInstance(true) keeps this object across configuration changes, so the lists and
	 * adapter survive while the views are rebuilt.
	 */
	public static PLPSearchFragment newInstance() {
		PLPSearchFragment fragment = new PLPSearchFragment();
		fragment.setRetainInstance(true);
		return fragment;
	}

	public PLPSearchFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than PLPActivity.
		mPLPActivity = (PLPActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Publishes this instance through getInstance and allocates the working lists, so the
		// search methods can call clear() on them without null checks.
		instance = this;

		this.plpSearchList = new ArrayList<PLPData>();
		this.plpSkuList = new ArrayList<Sku>();
		this.relatedKeywordList = new ArrayList<RelatedKeyword>();
		this.relatedCategoryList = new ArrayList<RelatedCategory>();
		this.recentlyReceivedItems = new ArrayList<String>();
		this.visualNavs = new ArrayList<VisualNav>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// With no parent container there is nothing to show, so no layout is inflated and the view
		// fields stay null.
		if (null == container) {
			return null;
		}

		// Sets the nav_search_browse menu entry to false while this screen is visible.
		mPLPActivity.setMenuItem(R.id.nav_search_browse, false);

		layoutView = inflater.inflate(R.layout.fragment_plp_search, container, false);

		mSearchResultsListView = (OverscrollListView) layoutView.findViewById(R.id.home_page_search_results_LV);
		feedback = (THDFeedBackForm) layoutView.findViewById(R.id.feedbackForm);

		feedback.setOnClickListener(this);
		// Forces the result list to be as tall as the full display height in pixels, whatever size
		// the layout requested.
		int devicehgt = getResources().getDisplayMetrics().heightPixels;
		ViewGroup.LayoutParams params = mSearchResultsListView.getLayoutParams();
		params.height = devicehgt;
		mSearchResultsListView.setLayoutParams(params);
		mSearchResultsListView.requestLayout();

		Bundle args = this.getArguments();

		// Launch flags are read only when arguments were supplied; otherwise they keep their
		// defaults of false.
		if (args != null) {
			isFromScanner = getArguments().getBoolean("isFromScanner");
			isBackNeeded = getArguments().getBoolean("IS_BACK_NEEDED");
			isFromLocalAdCollectionPod = getArguments().getBoolean("IS_FROM_LOCALAD_COLLECTION_POD");
		}

		// The activity's own collection-pod flag, not the argument read just above, decides
		// whether the expanded search and refinement view is hidden.
		if (mPLPActivity.isFromLocalAdCollectionPod) {
			mPLPActivity.hideExpandedSearchAndRefinementsView();
		} else {
			mPLPActivity.setSearchDefault();
			
		}

		return layoutView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Starts the first search once the activity exists, choosing in order among a saved search
	 * term, a saved category id, or an empty state that opens the keypad.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Normal entry, meaning neither a return from refinements nor a collection-pod launch.
		if (!mPLPActivity.isFromRefinement && !mPLPActivity.isFromLocalAdCollectionPod) {
			if (!StringUtils.isEmpty(mPLPActivity.parcelable.getLastSearchTerm())) {
				searchLastTerm(mPLPActivity.parcelable.getLastSearchTerm());
			} else if (!StringUtils.isEmpty(mPLPActivity.parcelable.getCategoryId())) {
				// false means refinements are ignored, so the request filters only by this
				// category id.
				searchCategory(mPLPActivity.parcelable.getCategoryId(), false);

			} else {

				mPLPActivity.showVirtualKeypad();
				if (mPLPActivity.searchBarEditText != null) {
					mPLPActivity.searchBarEditText.setFocusable(true);
				}

			}

			// On a retained fragment the adapter may survive from before, so it is reattached to
			// the newly inflated list view.
			if (mSearchResultsListView != null && searchResultAdapter != null) {
				mSearchResultsListView.setAdapter(searchResultAdapter);
			}

		} else {
			// Collection-pod entry always starts from the first page, which makes the listing
			// offset 1.
			if (mPLPActivity.isFromLocalAdCollectionPod) {
				mPLPActivity.searchPage = 1;

				makeCollectionPodWebcall(mPLPActivity.parcelable.getRetailertagID());
			} else {
				// Returning from refinements reruns the last category search when a category id
				// exists, otherwise the last keyword, this time including the chosen refinements.
				if (mPLPActivity.isCategorySearch && !StringUtils.isEmpty(mPLPActivity.lastCategoryID)) {
					searchCategory(mPLPActivity.lastCategoryID, true);
				} else {
					searchLastTerm(mPLPActivity.lastSearchTerm);
				}
				AnalyticsModel.searchType = "refinement";
				// The flag is cleared so a later onActivityCreated is not treated as a refinement
				// return again.
				mPLPActivity.isFromRefinement = false;
				mPLPActivity.updateActionBarSortCount();
			}
		}

	}

	/**
	 * Refreshes the list when the underlying data changed; it does nothing before the first
	 * adapter exists.
	 */
	public void searchResultDataInvalidated() {
		if (searchResultAdapter != null) {
			searchResultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Starts a keyword search from page 1; isNewSearch only controls whether current refinements
	 * are dropped, while the activity's isNewSearch flag is always set so the result handler
	 * starts a fresh list.
	 */
	public void searchByParam(String inputParam, boolean isNewSearch) {
		// reset refinements
		if (isNewSearch) {
			mPLPActivity.currentRefinements.clear();
		}

		// update selected refinements count
		mPLPActivity.updateActionBarSortCount();
		// In compare mode with exactly one selected item, that item's id is kept in
		// itemIdFromPreviousCompareScreen before the adapter's selections are reset.
		if (mPLPActivity.isCompareMode() && searchResultAdapter != null) {
			searchResultAdapter.resetValues();
			if (mPLPActivity.selectedCompareItemsMap.size() == 1) {
				Set itemSet = mPLPActivity.selectedCompareItemsMap.keySet();
				mPLPActivity.itemIdFromPreviousCompareScreen = itemSet.toArray()[0].toString();

			}

		}
		mPLPActivity.setProductType();
		mPLPActivity.isCategorySearch = false;
		mPLPActivity.isNewSearch = true;

		AnalyticsDataLayer.trackEvent("search performed");
		if (!isSearchForInsteadSeleted) {
			mPLPActivity.lastSearchTerm = inputParam;
		}
		mPLPActivity.searchPage = 1;
		mPLPActivity.setFromSavingsCenter(false);
		plpSearchList.clear();
		plpSkuList.clear();

		// The ampersand is stripped after lastSearchTerm is stored, so the stored term keeps the
		// user's original text.
		inputParam = StringUtils.removeAmp(inputParam);

		// getRefinementsString returns a pair: index 0 is the refinement string and index 1 is a
		// category id.
		String[] refineSortCat = mPLPActivity.getRefinementsString();

		String refinementString = refineSortCat[0];

		if (mPLPActivity.isFromImageSearch) {

			// Its return value is discarded here; the category id sent comes only from
			// refineSortCat[1].
			mPLPActivity.getCategoryIdForImageSearch();
		}

		String categoryId = refineSortCat[1];

		HashMap<String, String> queryParams = PLPUtils.getSearchParamsByKeyword(inputParam,
				mPLPActivity.currentStore, refinementString, PLPActivity.selectedSortMethod, categoryId,
				mPLPActivity.searchPage, mPLPActivity.prodType, "json");

		// The app config decides between the external or the direct search endpoint; both send the
		// same query map and the same callback type.
		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {

			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
					.create(PLPSearchWebInterface.class)
					.getSearchResponseExternal(queryParams, new PLPSearchWebCallback());

		} else {

			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
					.create(PLPSearchWebInterface.class)
					.getSearchResponse(queryParams, new PLPSearchWebCallback());

		}

		showProgressDialog("Loading...");

		hideFeedback();

	}

	/**
	 * Re-runs a saved term as a non-keyword, PLP-mode search that keeps the current refinements,
	 * and hides the keypad once the request has been sent.
	 */
	public void searchLastTerm(String inputParam) {
		mPLPActivity.lastSearchTerm = inputParam;
		mPLPActivity.isKeywordSearch = false;
		mPLPActivity.isPLP = true;
		mPLPActivity.setFromSavingsCenter(false);

		mPLPActivity.updateSearchState();

		searchByParam(mPLPActivity.lastSearchTerm, false);

		mPLPActivity.hideVirtualKeypad();
	}

	/**
	 * Starts a category search from page 1; when isFromUserAction is false the refinement pair is
	 * blank, so lastCategoryID is the category sent.
	 */
	public void searchCategory(String inputParam, boolean isFromUserAction) {
		plpSearchList.clear();
		plpSkuList.clear();
		mPLPActivity.lastCategoryID = inputParam;
		mPLPActivity.isCategorySearch = true;
		mPLPActivity.isKeywordSearch = false;
		mPLPActivity.isNewSearch = true;
		mPLPActivity.isPLP = true;
		mPLPActivity.setFromSavingsCenter(false);
		lastCategoryTerm = "Products";
		mPLPActivity.searchPage = 1;

		String[] refineSortCat;
		if (isFromUserAction) {
			refineSortCat = mPLPActivity.getRefinementsString();
		} else {
			// Both entries are empty, so the ternary below falls back to lastCategoryID.
			refineSortCat = new String[] { "", "" };
		}

		String refinements = refineSortCat[0];

		mPLPActivity.setProductType();

		// A category id coming from refinements takes precedence over the id passed in.
		HashMap<String, String> queryParams = PLPUtils.getSearchParams(mPLPActivity.lastSearchTerm,
				mPLPActivity.currentStore, refinements, PLPActivity.selectedSortMethod, StringUtils
						.isEmpty(refineSortCat[1]) ? mPLPActivity.lastCategoryID : refineSortCat[1],
				mPLPActivity.searchPage, mPLPActivity.prodType, "json");

		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {

			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
					.create(PLPSearchWebInterface.class)
					.getSearchResponseExternal(queryParams, new PLPSearchWebCallback());

		} else {

			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
					.create(PLPSearchWebInterface.class)
					.getSearchResponse(queryParams, new PLPSearchWebCallback());
		}

		showProgressDialog(getString(R.string.loading));
	}

	/**
	 * Category navigation that always discards refinements and visual navs and sends an empty
	 * sort.
	 */
	public void searchByParam(String categoryID, String categoryName, String searchparam) {
		if (mPLPActivity.isCompareMode() && searchResultAdapter != null) {
			searchResultAdapter.resetValues();
			if (mPLPActivity.selectedCompareItemsMap.size() == 1) {
				Set itemSet = mPLPActivity.selectedCompareItemsMap.keySet();
				mPLPActivity.itemIdFromPreviousCompareScreen = itemSet.toArray()[0].toString();

			}

		}
		
		mPLPActivity.lastCategoryID = categoryID;
		lastCategoryTerm = categoryName;
		mPLPActivity.isCategorySearch = true;
		mPLPActivity.isNewSearch = true;

		mPLPActivity.searchPage = 1;

		mPLPActivity.setFromSavingsCenter(false);

		mPLPActivity.currentRefinements.clear();
		plpSearchList.clear();
		plpSkuList.clear();
		if (visualNavs != null) {
			visualNavs.clear();
		}

		mPLPActivity.setProductType();

		HashMap<String, String> queryParams;

		// With no search text the request is category-only; otherwise it searches the text within
		// categoryID.
		if (StringUtils.isEmpty(searchparam)) {
			queryParams = PLPUtils.getSearchParamsByCategory(categoryID,
					mPLPActivity.currentStore, "", "", mPLPActivity.searchPage,
					mPLPActivity.prodType, "json");
		} else {
			queryParams = PLPUtils.getSearchParams(searchparam, mPLPActivity.currentStore,
					"", "", categoryID, mPLPActivity.searchPage,
					mPLPActivity.prodType, "json");
		}

		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {

			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class)
					.getSearchResponseExternal(queryParams, new PLPSearchWebCallback());

		} else {

			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class)
					.getSearchResponse(queryParams, new PLPSearchWebCallback());
		}

		showProgressDialog(getString(R.string.loading));
	}

	/**
	 * Requests one page of collection-pod listings; offline it returns before showing a progress
	 * dialog or making a request.
	 */
	public void makeCollectionPodWebcall(String retailertagId) {

		if (!DeviceUtils.isNetworkConnectedOrConnecting(mPLPActivity)) {
			return;
		}
		showProgressDialog();

		RestAdapterFactory.getDefaultAdapter(CollectionPodWebInterface.BASE_URL)
				.create(CollectionPodWebInterface.class)
				.getSelectedCollectionPodResponse(Environment.getInstance().getLocalAdCampaignId(),
						getSelectedCollectionQueryParams(retailertagId), new SelectedCollectionPodWebCallback());
	}

	/**
	 * Builds the pod query with a page size of 10 and a 1-based listingindex derived from
	 * searchPage: page 1 gives 1, and page 3 gives (3-1)*10+1 = 21.
	 */
	private HashMap<String, String> getSelectedCollectionQueryParams(String retailertagId) {
		HashMap<String, String> queryParamsMap = new HashMap<String, String>();
		queryParamsMap.put("retailertagid", retailertagId);
		queryParamsMap.put("reviewsflag", "Y");
		queryParamsMap.put("listingsortmode", "23");
		queryParamsMap.put("listingcount", "10");

		int offset = 1;
		
		l.i(this.getClass().getSimpleName(), "==mPLPActivity.searchPage===" + mPLPActivity.searchPage);

		if (mPLPActivity.searchPage > 1) {
			offset = (mPLPActivity.searchPage - 1) * 10 + 1;

		}

		queryParamsMap.put("listingindex", "" + offset);

		queryParamsMap.put("storeref", mPLPActivity.currentStore);
		return queryParamsMap;

	}

	/**
	 * Result handler for every search request sent above; it merges the page into the lists,
	 * updates flags on the activity, and picks the follow-up screen.
	 */
	public void onEventMainThread(PLPSearchEvent plpsearchEvent) {
		mPLPActivity.hideVirtualKeypad();

		hideProgressDialog();
		l.i(this.getClass().getSimpleName(), "==current HashCode===" + this.hashCode() + "==isNewSearch=="
				+ mPLPActivity.isNewSearch);
		// A new search drops any leftovers from the previous query before this page is added.
		if (mPLPActivity.isNewSearch) {
			if (plpSearchList != null) {
				plpSearchList.clear();
			}
			if (plpSkuList != null) {
				plpSkuList.clear();
			}
			if (relatedCategoryList != null) {
				relatedCategoryList.clear();
			}

		}

		if (mPLPActivity.isFromSavingsCenter && mPLPActivity.showSBOTD) {
			plpSearchList.clear();
			plpSkuList.clear();
		}

		if (!mPLPActivity.isFromLocalAdCollectionPod)
			isFromLocalAdCollectionPod = false;

		// The static swiped row is reset on a new search so no row stays half-swiped across
		// queries.
		if (ListViewSwipeGesture.swipedView != null && mPLPActivity.isNewSearch)
			ListViewSwipeGesture.resetSwipedView(ListViewSwipeGesture.swipedView, 0);

		// Recommendations are off for an empty term, a null or non-empty refinement list, any view
		// other than LIST or GRID, or the in-store filter; in every other case they are on.
		if (StringUtils.isEmpty(mPLPActivity.lastSearchTerm) || mPLPActivity.currentRefinements == null
				|| mPLPActivity.currentRefinements.size() != 0
				|| (mPLPActivity.getListViewState() != PLPActivity.ListViewState.LIST
						&& mPLPActivity.getListViewState() != PLPActivity.ListViewState.GRID)
				|| mPLPActivity.isInStoreCheckBoxChecked()) {
			showRecommendations = false;
		} else {
			showRecommendations = true;
		}

		if (plpsearchEvent.isSuccess()) {
			PLPData response = plpsearchEvent.getSearchResponse();
			// A checkbox refinement replaces the list instead of appending to it.
			if (mPLPActivity.isCheckboxRefinement) {
				plpSearchList.clear();
				plpSkuList.clear();

			}

			if (mPLPActivity.isFromIRG) {
				// On an IRG load-more, the new SKUs are also appended to the activity's plpData
				// when that data and its SKU list exist; any other IRG response clears the local
				// lists.
				if (plpsearchEvent.isFromIRGLoadMore()) {
					for (Sku sku : plpsearchEvent.getSearchResponse().getSkus()) {
						if (mPLPActivity.plpData != null && mPLPActivity.plpData.getSkus() != null) {
							mPLPActivity.plpData.getSkus().add(sku);

						}

					}

				} else {
					plpSearchList.clear();
					plpSkuList.clear();
				}
			}

			plpSearchList.add(response);

			// Holds only the store SKU ids fetched by this page, which are later used for the
			// aisle-bay lookup.
			if (recentlyReceivedItems != null) {
				recentlyReceivedItems.clear();
			}
			recentlyReceivedItems.addAll(plpsearchEvent.getCurrentlyFetchedStoreSkuIds());

			if (mPLPActivity.isFromImageSearch) {
				// An image-search result with SKUs may get the reference product from
				// ImageSearchActivity.plpData prepended, but only while the list holds at most 20
				// items and the in-store filter is off.
				if (response.getSkus().size() > 0) {

					l.d(this.getClass().getSimpleName(),
							"=== Itemid of first product from searchnav response"
									+ response.getSkus().get(0).getItemId());
					plpSkuList.addAll(response.getSkus());

					l.d(this.getClass().getSimpleName(),
							"=== Itemid of first product from Imagesearch response"
									+ ImageSearchActivity.plpData.getSkus().get(0).getItemId());
					if (plpSkuList.size() <= 20 && mPLPActivity.addReferenceItemFromDralefen && !mPLPActivity.isInStoreCheckBoxChecked()) {
						plpSkuList.add(0, ImageSearchActivity.plpData.getSkus().get(0));

						// Adding itemid to recentlyReceivedItems list since aisle
						// bay API is to be hit for the image search response skus
						// also
						recentlyReceivedItems.add(0, ImageSearchActivity.plpData.getSkus().get(0).getItemId());
					}

					// When the reference item is added under these conditions, the reported total
					// is raised by one to count it.
					if (mPLPActivity.addReferenceItemFromDralefen && !mPLPActivity.isInStoreCheckBoxChecked()) {
						response.getSearchReport().setTotalProducts(response.getSearchReport().getTotalProducts() + 1);
					} else {
						response.getSearchReport().setTotalProducts(response.getSearchReport().getTotalProducts());
					}

				} else {

					// An empty image-search page posts a PIPBreadCrumbReceivedEvent(true) when
					// currentAncestorId equals the ancestorIds size and the in-store filter is
					// off.
					if (mPLPActivity.currentAncestorId == mPLPActivity.ancestorIds.size()
							&& !mPLPActivity.isInStoreCheckBoxChecked()) {

						PIPBreadCrumbReceivedEvent event = new PIPBreadCrumbReceivedEvent(true);
						EventBus.getDefault().post(event);
					}

				}

			} else {
				plpSkuList.addAll(response.getSkus());

			}
			liveChat = response.getLiveChat();
			// No adapter is built for exactly one SKU at this point, because that case may leave
			// for the product page below.
			if (searchResultAdapter == null && plpSkuList != null && plpSkuList.size() != 1) {
				searchResultAdapter = new PLPSearchResultAdapter(this, mPLPActivity);
				mSearchResultsListView.setItemsCanFocus(true);
				mSearchResultsListView.setAdapter(searchResultAdapter);

			}

			if (searchResultAdapter != null) {
				searchResultAdapter.notifyDataSetChanged();
			}
			// The back chevron is shown when the launch arguments requested it; otherwise the
			// cross button appears only with more than one result.
			if (isBackNeeded) {
				mPLPActivity.showChevronButton();
			} else {
				if (plpSkuList.size() > 1) {
					mPLPActivity.showCrossButton();
				}
			}
			mPLPActivity.mPLPSearchResultCount = plpSkuList.size();
			// A scan that found anything is recorded in search history under the scan source and
			// tracked for analytics.
			if (isFromScanner && plpSkuList.size() > 0) {

				HistoryUtils.insertHistory(getActivity(), getString(R.string.source_scan_search),
						getString(R.string.type_keyword), mPLPActivity.lastSearchTerm);

				AnalyticsModel.scanProdID = mPLPActivity.lastSearchTerm;
				AnalyticsDataLayer.trackEvent("product scan");

			}

			// Visual navigation is taken only for unrefined, non-in-store results; otherwise any
			// existing navs are cleared.
			if (response.getRelatedResults() != null && mPLPActivity.currentRefinements.size() == 0 && !mPLPActivity.isInStoreCheckBoxChecked()) {
				visualNavs = response.getRelatedResults().getVisualNavs();
			} else if (visualNavs != null) {
				visualNavs.clear();
			}

			// Both flags are true only for a non-null, non-empty string in the search report.
			displayDYMInPLP = (response.getSearchReport().getDidYouMean() != null && response
					.getSearchReport().getDidYouMean().length() > 0);
			correctedKeywordInPLP = (response.getSearchReport().getCorrectedKeyword() != null && response
					.getSearchReport().getCorrectedKeyword().length() > 0);

			// The old related keywords are cleared and then replaced by the response's list when
			// one is present; a null list leaves relatedCategoryList as it was.
			relatedKeywordList.clear();
			if (response.getRelatedResults() != null) {

				if (response.getRelatedResults().getRelatedKeywords() != null) {
					relatedKeywordList = response.getRelatedResults().getRelatedKeywords();
				}
				if (response.getRelatedResults().getRelatedCategories() != null) {
					relatedCategoryList = response.getRelatedResults().getRelatedCategories();
				}

			}

			if (response.getDimensions() != null) {
				mPLPActivity.refineDataList = response.getDimensions();
			}

			isRelatedKeyword = (relatedKeywordList != null && !relatedKeywordList.isEmpty());
			isRelatedCategory = (relatedCategoryList != null && !relatedCategoryList.isEmpty());

			// normalized keyword

			String normalizedKeyword = response.getSearchReport().getNormalizedKeyword();
			isNormalizedKeyword = !StringUtils.isEmpty(normalizedKeyword);

			// With no SKUs the count is zeroed and the page number is not advanced.
			if (plpSkuList.isEmpty()) {
				mPLPActivity.lastSearchCount = 0;
				plpSkuList.clear();
				mPLPActivity.isSearchResults = true;
				if (mPLPActivity.prodType == 2
						&& mPLPActivity.isInStoreCheckBoxChecked()) {

					// for instore search
					mPLPActivity.showNoResultsFoundDialog();
				} else {
					mPLPActivity.loadCertona("");
				}

			} else if (plpSkuList.size() == 1 && !mPLPActivity.isCheckboxRefinement
					&& StringUtils.isNumeric(mPLPActivity.lastSearchTerm)) {
				PLPActivity.loadingSku = true;
				if (isFromScanner) {
					ScanUtils.updateScanCounter();
				}
				mPLPActivity.callLoadPIP(plpSkuList.get(0).getItemId());
				return;
			} else if (plpSkuList.size() == 1 && !mPLPActivity.areRefinementsApplied()) {
                // if there are no refinements applied the app should automatically go to the pip
                mPLPActivity.callLoadPIP(plpSkuList.get(0).getItemId());
                return;
			} else {
                if(mPLPActivity.isCheckboxRefinement){
                    mPLPActivity.isCheckboxRefinement = false;
                }

				// Only a multi-result page advances searchPage, so the next request asks for the
				// following page.
				mPLPActivity.lastSearchCount = response.getSearchReport().getTotalProducts();

				searchDataCount = plpSearchList.size();
				mPLPActivity.searchPage++;
				mPLPActivity.isSearchResults = true;
				mPLPActivity.isPLP = true;

				updatePLPCounter();

				if (isFromScanner) {

					ScanUtils.updateScanCounter();

				}

			}

			// Savings-center (with showSBOTD) and IRG results hide the expanded search view; other
			// sources reset the refine view unless they came from a collection pod.
			if (mPLPActivity.isFromSavingsCenter && mPLPActivity.showSBOTD) {
				mPLPActivity.hideExpandedSearchAndRefinementsView();

			} else if (mPLPActivity.isFromIRG) {
				mPLPActivity.hideExpandedSearchAndRefinementsView();

			} else {
				if (!isFromLocalAdCollectionPod) {
					mPLPActivity.setRefineDefault();
				}
			}

			// Covers the single-result case skipped above, so an adapter always exists before
			// selection and swipe setup.
			if (searchResultAdapter == null) {
				searchResultAdapter = new PLPSearchResultAdapter(this, mPLPActivity);
				mSearchResultsListView.setItemsCanFocus(true);
				mSearchResultsListView.setAdapter(searchResultAdapter);
				if(mPLPActivity.isCompareMode() && mPLPActivity.selectedCompareItemsMap.size() == 1) {
					Set itemSet = mPLPActivity.selectedCompareItemsMap.keySet();
					mPLPActivity.itemIdFromPreviousCompareScreen = itemSet.toArray()[0].toString();

				}

			}

			searchResultDataInvalidated();

			// Any exception from scroll positioning or swipe setup is printed and ignored, so the
			// remaining result handling still runs.
			try {
				setListViewSelection();
				// Swipe gestures are attached only in LIST view outside compare mode.
				if (!mPLPActivity.isCompareMode() && mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST) {
					touchListener = new ListViewSwipeGesture(mSearchResultsListView, swipeListener,
							getActivity(), searchResultAdapter);
					mSearchResultsListView.setOnTouchListener(touchListener);
					mSearchResultsListView.setOnScrollListener(touchListener.makeScrollListener());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			isLoadingMoreSearchData = false;
			mSearchResultsListView.setVisibility(View.VISIBLE);
			// hide keyword history list
			mPLPActivity.setKeywordHistoryVisibility(View.GONE);
			mPLPActivity.keywordHistoryListView.setVisibility(View.GONE);

			// Aisle and bay info is requested only when this page brought new store SKU ids.
			if (recentlyReceivedItems != null && recentlyReceivedItems.size() > 0) {
				mPLPActivity.makeProductAisleBayInfoCall(plpSkuList, recentlyReceivedItems);

			}

			// show feedback
			if (mPLPActivity.isFromImageSearch && ImageSearchUtils.showFeedbackSurvey() && !mPLPActivity.feedbackClicked) {
				feedback.postDelayed(new Runnable() {
					public void run() {
						feedback.setVisibility(View.VISIBLE);
						feedback.animateUp();
					}
				}, 500);

			}

			if (response != null && response.getMetadata() != null
					&& response.getMetadata().getAnalytics() != null
					&& response.getMetadata().getAnalytics().getSemanticTokens() != null) {
				// semantic search
				AnalyticsModel.semanticSearch = response.getMetadata().getAnalytics().getSemanticTokens();
			}

			setAnalytics();
			// hide compare button
			if (plpSkuList != null && plpSkuList.size() == 1) {
				mPLPActivity.setCompareViewVisibility(false);

			}

			if (plpSkuList != null && plpSkuList.size() > 0 && mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST) {
				mPLPActivity.displaySLSwipeCoachmark();
			}

		} else {

			// On failure the list is refreshed with what it already holds, and refine options are
			// disabled when it is empty.
			if (searchResultAdapter != null) {
				searchResultAdapter.notifyDataSetChanged();
                if(plpSkuList!=null && plpSkuList.size() == 0){
                    mPLPActivity.disableRefineOptions(false);
                }
				
			}
		}
	}

    /**
     * Updates the sku list with the received aislebay info.
     *
     * @param event the event
     */
	public void onEventMainThread(PLPAisleBayInfoReceivedEvent event) {

		l.i(getClass().getSimpleName(), "===AisleBay Info event received==");
		if (event.mUpdatedSkuList != null && event.mUpdatedSkuList.size() > 0) {
			plpSkuList = event.mUpdatedSkuList;
			searchResultDataInvalidated();
		}

	}

	/**
	 * Swipe callbacks that show short toasts for half and full swipes and for dismissals; scroll
	 * and click callbacks do nothing.
	 */
	ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {

		@Override
		public void FullSwipeListView(int position) {
			Toast.makeText(getActivity(), "Action_2", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onDismiss(ListView listView, int[] reverseSortedPositions) {
			Toast.makeText(getActivity(), "Delete", Toast.LENGTH_SHORT).show();
			for (int position : reverseSortedPositions) {
				// Put here what you wanna do with your dismissed
				// element/Item
			}
		}

		@Override
		public void LoadDataForScroll(int count) {

		}

		@Override
		public void OnClickListView(int mSelectedItem) {

		}

		@Override
		public void HalfSwipeListView(int position) {
			Toast.makeText(getActivity(), "Action_1", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Positions the list after results arrive: a new search jumps to the top, and a later page
	 * restores the adapter's currentSelection when it matches relativePosition().
	 */
	public void setListViewSelection() {

		if (plpSearchList.size() > 0) {

			Display display = ((WindowManager) mPLPActivity.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int height = size.y;
			// Uses a screen fraction given by OVERSCROLL_PAGE_PROP, converted to dip, as part of
			// the MEGA-view offset.
			height = height / OverscrollListView.OVERSCROLL_PAGE_PROP;
			int dipHeight = DeviceUtils.pixelToDip(mPLPActivity, height);
			l.i(PLPSearchResultAdapter.TAG, "===done_position==" + PLPSearchResultAdapter.relativePosition());
			l.i(PLPSearchResultAdapter.TAG, "===currselection_position==" + searchResultAdapter.currentSelection);

			// Clearing isNewSearch here means the next page received appends to the list instead
			// of resetting it.
			if (mPLPActivity.isNewSearch) {
				mPLPActivity.isNewSearch = false;
				searchResultAdapter.currentSelection = 0;
				mSearchResultsListView.setSelection(0);
				mSearchResultsListView.setAdapter(searchResultAdapter);
			} else if (PLPSearchResultAdapter.relativePosition() == searchResultAdapter.currentSelection) {
				int offset;

				// MEGA view scrolls to currentSelection with an offset of -1270 minus that
				// fraction of the screen height, and the sum is then passed through pixelToDip.
				if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.MEGA) {
					offset = -1270 - dipHeight;
					offset = DeviceUtils.pixelToDip(mPLPActivity, offset);
					mSearchResultsListView.setSelectionFromTop(searchResultAdapter.currentSelection, offset);

				} else {

					// Only GRID view moves here: with grid_position 1 and currentSelection 10,
					// list_position is 10-1-1 = 8, which is greater than 1, so row 9 is shown 64
					// px-to-dip from the top.
					int grid_position = 3;
					if (mPLPActivity.getListViewState() == PLPActivity.ListViewState.GRID) {
						grid_position = 1;

					}

					l.i(PLPSearchResultAdapter.TAG, "===grid_position==" + grid_position);

					int list_position = searchResultAdapter.currentSelection - grid_position - 1;
					l.i(PLPSearchResultAdapter.TAG, "===list_position==" + list_position);
					if (list_position > grid_position && mPLPActivity.getListViewState() == PLPActivity.ListViewState.GRID) {
						int value = mPLPActivity.getListViewState() == PLPActivity.ListViewState.LIST ? DeviceUtils
								.pixelToDip(mPLPActivity, 14) : DeviceUtils.pixelToDip(
								mPLPActivity, 64);
						mSearchResultsListView.setSelectionFromTop(list_position + 1, value);

					}
				}

			}

		}
	}

    /**
     * Removes selected refinements from current refinements list.
     *
     * @param refined_category the refined category
     */
	public void removeRefinmentFromList(String refined_category) {
		// The value is trimmed before removal, so it must match a stored refinement without its
		// surrounding spaces.
		mPLPActivity.currentRefinements.remove(refined_category.trim());
		updateSortRefine();

	}

    /**
     * Calls search service based on sort and filters.
     */
	public void updateSortRefine() {

		mPLPActivity.searchPage = 1;

		// The localized best match option is sent as an empty sort value.
		if (PLPActivity.selectedSortMethod.equals(getString(R.string.best_match))) {
			PLPActivity.selectedSortMethod = "";
		}

		String tempCatID = mPLPActivity.lastCategoryID;
		String[] refineSortCat = mPLPActivity.getRefinementsString();
		String refinementString = refineSortCat[0];
		refinementString = StringUtils.removeAmp(refinementString);

		if (mPLPActivity.isSearchResults) {

			if (mPLPActivity.isCategorySearch) {

				HashMap<String, String> catQueryParams = null;

				// When hideBreadcrumbs is set, the category search becomes a keyword search inside
				// the category, with page 1 given as a literal.
				if (mPLPActivity.hideBreadcrumbs) {

					catQueryParams = PLPUtils.getSearchParams(mPLPActivity.lastSearchTerm,
							mPLPActivity.currentStore, refinementString, PLPActivity.selectedSortMethod,
							StringUtils.isEmpty(refineSortCat[1]) ? tempCatID : refineSortCat[1], 1,
							mPLPActivity.prodType, "json");

				} else {
					String catID = StringUtils.isEmpty(refineSortCat[1]) ? tempCatID : refineSortCat[1];

					catQueryParams = PLPUtils.getSearchParamsByCategory(catID,
							mPLPActivity.currentStore, refinementString, PLPActivity.selectedSortMethod,
							mPLPActivity.searchPage, mPLPActivity.prodType, "json");

				}

				if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {

					RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
							.create(PLPSearchWebInterface.class)
							.getSearchResponseExternal(catQueryParams, new PLPSearchWebCallback());

				} else {

					RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
							.create(PLPSearchWebInterface.class)
							.getSearchResponse(catQueryParams, new PLPSearchWebCallback());
				}

			} else {

				String categoryID = "";

				if (tempCatID.equals(mPLPActivity.lastCategoryID)) {
					categoryID = tempCatID;
				}
				// Image search replaces the category id with the activity's image-search category.
				if (mPLPActivity.isFromImageSearch) {
					categoryID = mPLPActivity.getCategoryIdForImageSearch();
				}

				HashMap<String, String> queryParams = PLPUtils.getSearchParamsByKeyword(
						mPLPActivity.lastSearchTerm, mPLPActivity.currentStore, refinementString,
						PLPActivity.selectedSortMethod,
						StringUtils.isEmpty(refineSortCat[1]) ? categoryID : refineSortCat[1],
						mPLPActivity.searchPage, mPLPActivity.prodType, "json");

				if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {

					RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
							.create(PLPSearchWebInterface.class)
							.getSearchResponseExternal(queryParams, new PLPSearchWebCallback());

				} else {

					RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
							.create(PLPSearchWebInterface.class)
							.getSearchResponse(queryParams, new PLPSearchWebCallback());
				}
			}
			showProgressDialog(getString(R.string.loading));

		}
	}

	/**
	 * Counts result pages while the coach-note key is missing; on the third, the key is written as
	 * false, so later calls stop counting.
	 */
	private void updatePLPCounter() {

		if (!SharedPrefUtils.contains("sort_and_filter_coach_notes")) {
			int plpCounter = SharedPrefUtils.getIntPreference("plp_counter", 0) + 1;
			SharedPrefUtils.addPreference("plp_counter", plpCounter);

			if (plpCounter >= 3 && !SharedPrefUtils.contains("sort_and_filter_coach_notes")) {

				SharedPrefUtils.addPreference("sort_and_filter_coach_notes", false);

			}

		}
	}

	/**
	 * Fills the analytics model for the search view; visual navs take precedence, then hidden
	 * breadcrumbs outside image search, then the no-refinement case. Any exception is printed, not
	 * thrown.
	 */
	private void setAnalytics() {

		try {
			AnalyticsModel.searchKeyword = mPLPActivity.lastSearchTerm;
			AnalyticsModel.searchResultsNum = String.valueOf(mPLPActivity.lastSearchCount);

			if (visualNavs != null && visualNavs.size() > 0) {
				AnalyticsModel.searchImpression = "visual nav displayed";
			} else if (mPLPActivity.hideBreadcrumbs && !mPLPActivity.isFromImageSearch) {

				l.i(getClass().getSimpleName(), "==Analytics search type " + AnalyticsModel.searchType);
				AnalyticsModel.refinementType = mPLPActivity.lastSearchTerm;
				// In this branch the reported keyword is visualNavsEnabledKeyword, and the term
				// itself is reported as the refinement type.
				AnalyticsModel.searchKeyword = visualNavsEnabledKeyword;

				AnalyticsModel.searchImpression = "";
			} else if (mPLPActivity.currentRefinements == null || mPLPActivity.currentRefinements.isEmpty()) {
				AnalyticsModel.refinementType = "";
				AnalyticsModel.searchImpression = "";
			} else {
				if (visualNavs == null)
					AnalyticsModel.searchImpression = "";

			}

			// image search
			if (mPLPActivity.isFromImageSearch && ImageSearchActivity.plpData != null) {
				AnalyticsModel.searchType = "picture search displayed";
			}

			AnalyticsDataLayer.trackEvent("search view");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets adapter selections and re-binds gestures: swipe is enabled outside compare mode and
	 * fully removed in it.
	 */
	public void reloadPLP() {

		if (searchResultAdapter != null) {
			searchResultAdapter.resetValues();
			searchResultDataInvalidated();
		}
		if (!mPLPActivity.isCompareMode()) {
			touchListener = new ListViewSwipeGesture(mSearchResultsListView, swipeListener,
					getActivity(), searchResultAdapter);
			mSearchResultsListView.setOnTouchListener(touchListener);
			mSearchResultsListView.setOnScrollListener(touchListener.makeScrollListener());
		} else {
			mSearchResultsListView.setOnTouchListener(null);
			mSearchResultsListView.setOnScrollListener(null);
		}

		hideFeedback();

	}

	/**
	 * -1 means there is no position to restore, and the call is ignored.
	 */
	public void resetExistingItems(int position) {
		if (position != -1 && searchResultAdapter != null) {
			searchResultAdapter.reloadWithExistedValues(position);
		}
	}

	/**
	 * A non-empty keyword is saved to the shopping list as free-form text; otherwise the SKU at
	 * pos is saved as a product.
	 */
	public void insertDataToDB(int pos, String price, String keywordToInsert) {

		AnalyticsModel.listLocation = "PLP";// list location
		if (!StringUtils.isEmpty(keywordToInsert))
		{
			l.i(this.getClass().getSimpleName(), "==keywordToInsert as FFT==" + keywordToInsert);
			insertAsFreeFormText(keywordToInsert);
		} else {
			insertAsProduct(pos, price);

		}
	}

	private void insertAsProduct(int pos, String price) {
		// A pos beyond the loaded list is ignored; the item is stored with quantity 1, and an
		// insert failure is only printed.
		if (plpSkuList != null && pos < plpSkuList.size()) {
			ShoppingListProductsInfoVO shoppingListProductsInfo = new ShoppingListProductsInfoVO();
			shoppingListProductsInfo.setBrandName(plpSkuList.get(pos).getInfo().getBrandName());
			shoppingListProductsInfo.setPrice(price);
			shoppingListProductsInfo.setItemId(plpSkuList.get(pos).getItemId());
			shoppingListProductsInfo.setProductLabel(plpSkuList.get(pos).getInfo().getProductLabel());
			shoppingListProductsInfo.setProductImageurl(plpSkuList.get(pos).getInfo().getImage100Id());
			shoppingListProductsInfo.setProductQuantity(1);// by default

			ShoppingListItemsVO shpngLstItemVO = new ShoppingListItemsVO();
			shpngLstItemVO.setProduct(true);
			shpngLstItemVO.setProductInfo(shoppingListProductsInfo);
			shpngLstItemVO.setItemId(plpSkuList.get(pos).getItemId());
			try {
				long rowNum = shpngLstItemVO.insert();
				l.i(this.getClass().getSimpleName(), "==rowNum==" + rowNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void insertAsFreeFormText(String keywrod) {
		ShoppingListItemsVO shoppingListItemVO = new ShoppingListItemsVO();
		shoppingListItemVO.setProduct(false);
		shoppingListItemVO.setKeyword(keywrod);
		try {
			shoppingListItemVO.insert();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores the row recorded by the most recent enableSwipe call, if there is one.
	 */
	public void resetLastSwipedView() {
		if (lastSwipedView != null) {
			resetSwipedView(lastSwipedView, lastSwipedPosition);

		}
	}

	@Override
	public void enableSwipe(ViewGroup viewGrp, int pos) {
		if (touchListener != null) {
			touchListener.enableSwipe(viewGrp, pos);
		}

		lastSwipedView = viewGrp;
		lastSwipedPosition = pos;

	}

	@Override
	public void resetSwipedView(ViewGroup viewGrp, int pos) {
		ListViewSwipeGesture.resetSwipedView(viewGrp, pos);

	}

	public void hideFeedback() {
		feedback.setVisibility(View.GONE);
	}

	@Override
	public void onThumbsUpClicked() {
		// Each feedback button sets feedbackClicked, which keeps the survey hidden for later
		// image-search results.
		mPLPActivity.feedbackClicked = true;
		AnalyticsModel.feedbackRating = "thumbs up";
		// Feedback on image search results
		AnalyticsDataLayer.trackEvent("feedback on image search");
	}

	@Override
	public void onThumbsDownClicked() {
		mPLPActivity.feedbackClicked = true;
		AnalyticsModel.feedbackRating = "thumbs down";
		// Feedback on image search results
		AnalyticsDataLayer.trackEvent("feedback on image search");
	}

	@Override
	public void onRoundCloseClicked() {
		mPLPActivity.feedbackClicked = true;
	};

	/**
	 * The feedback form is hidden when a live chat ends.
	 */
	public void onEventMainThread(LiveChatEndedEvent LCEEvent) {
        hideFeedback();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		l.e(getClass().getSimpleName(), "==== onOptionsItemSelected====");
		boolean result = true;
		switch (item.getItemId()) {
		// The home/up action behaves like the back button; every other item goes to the
		// superclass.
		case android.R.id.home:
			mPLPActivity.onBackPressed();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Store SKU ids from the latest page, replaced on each successful search event.
	 */
	private List<String> recentlyReceivedItems;
	/**
	 * Live-chat data from the most recent successful response.
	 */
	public LiveChat liveChat;

}
