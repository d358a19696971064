package com.garbetor.product.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelio.Meldelio;
import com.google.gson.Gson;
import com.garbetor.R;
import com.garbetor.certona.fragments.CertonaFragment;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.CertonaItemClickedEvent;
import com.garbetor.core.events.PIPBreadCrumbReceivedEvent;
import com.garbetor.core.events.PLPSearchEvent;
import com.garbetor.core.events.PLPSuggestEvent;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.BitmapUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.networking.converters.THDCustomJsonConverter;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.fetch.api.FetchActivity;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.home.activities.InStoreMapActivity;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.home.utilities.SearchTextListener;
import com.garbetor.imagesearch.activities.ImageSearchActivity;
import com.garbetor.product.adapters.PLPSearchHistoryAdapter;
import com.garbetor.product.fragments.PLPRefineFragment;
import com.garbetor.product.fragments.PLPSearchFragment;
import com.garbetor.product.fragments.PLPShopFragment;
import com.garbetor.product.model.PLPDatasource;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.product.model.ProductVO;
import com.garbetor.product.model.RefineVO;
import com.garbetor.product.network.PLPSuggestWebCallback;
import com.garbetor.product.network.PLPSuggestWebInterface;
import com.garbetor.product.network.pip.PIPDataWebInterface;
import com.garbetor.product.network.pip.ProductAisleBayInfoWebCallback;
import com.garbetor.product.network.pip.ProductBreadCrumbWebCallback;
import com.garbetor.product.network.response.plp.Dimension;
import com.garbetor.product.network.response.plp.PLPData;
import com.garbetor.product.network.response.plp.Sku;
import com.garbetor.product.network.response.plp.searchsuggestions.SearchSuggestionItem;
import com.garbetor.product.utils.PLPUtils;
import com.garbetor.shoppinglist.activities.ShoppingListActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.converter.Converter;

/**
 * The activity registers itself as the listener for the suggestion list's item clicks and scrolls,
 * the search bar's text and editor actions, the coach-mark frame's clicks and the in-store
 * checkbox's changes, so these callbacks all meet in this one object and share its fields.
 */
public class PLPActivity extends FetchActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnFocusChangeListener, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, CompoundButton.OnCheckedChangeListener {

    public static final int RETURN_RESULTS_SIZE = 20;
    public static final int IRG_RETURN_RESULTS_SIZE = 5;
	/**
	 * Static, so one value is shared across every instance of this activity. While it is true,
	 * both coach-mark methods skip showing the coach mark; they and the product-page launchers
	 * reset it to false.
	 */
	public static boolean loadingSku = false;
	public static boolean isKeywordModifyClicked = false;
	
	/**
	 * Sent as the type value in constructPIPRequestParams; getQueryMap writes the same value as a
	 * literal.
	 */
	public static final String JSON = "json";
	public static final String XML = "xml";

	/**
	 * Selectors for setCurrentFragment: initFragments passes SHOP when the parcelable marked the
	 * launch as from shop, otherwise SEARCH.
	 */
	private static final int SEARCH = 0;
	private static final int SHOP = 1;

	private static final String TAG = "PLPActivity";
	/**
	 * Bundle key for feedbackClicked, written in onSaveInstanceState and read back in onCreate
	 * when a saved state exists.
	 */
	private final String FEEDBACKCLICKED = "FEEDBACKCLICKED";
	
	/**
	 * Created once per process and shared by every instance; both typeahead request sites pass it
	 * when building their rest adapter.
	 */
	private static Converter mCustomConverter = new THDCustomJsonConverter(new Gson());
	/**
	 * Opened in onCreate and committed by setCurrentFragment. A FragmentTransaction can be
	 * committed only once, so later swaps such as loadPIPSearchFragment and onSortRefineClick
	 * begin their own local transactions.
	 */
	FragmentTransaction ft;

	private Context mContext;

	public EditText searchBarEditText;
	private LinearLayout searchBarExpandedLayout;
	/**
	 * Layout of the result list, loaded from the product_view preference in onCreate and written
	 * back by setListViewState. Image-search results use listViewStateForImageSearch instead, as
	 * getListViewState shows.
	 */
	private ListViewState listViewState;
	public ListViewState listViewStateForImageSearch;
	/**
	 * Static, and cleared to an empty string in onCreate and onSearchButtonClick, so a new screen
	 * or a reopened search starts without a sort choice.
	 */
	public static String selectedSortMethod = "";
	private CheckBox inStoreCheckBox;

	/**
	 * The three fragments are created once in initFragments and swapped in and out of the
	 * plp_search container; the tags searchFragment, shopFragment and refineFragment tell which
	 * one is showing.
	 */
	private PLPSearchFragment mSearchFragment;
	private PLPRefineFragment mRefineFragment;
	private PLPSearchHistoryAdapter mSearchHistoryAdapter;
	private PLPShopFragment mShopFragment;
	
	private MenuItem cartIcon;
	private MenuItem searchIcon;
	private RelativeLayout searchView;

	private View refinementsView;
	
	/**
	 * Backing list of mSearchHistoryAdapter. It is cleared and refilled in place, from local
	 * history or remote suggestions, so the adapter keeps seeing the same list object.
	 */
	private List<SearchSuggestionItem> mSearchHistoryList;
	public ListView keywordHistoryListView;
	
	private ImageView barCodeScanIV;
	private ImageView voiceSearchIV;
	private ImageView clearEnteredText;
	private ImageView imageSearchIV;
	
	/**
	 * Footer views of the suggestion list: a clear-history row and a browse-all-departments row.
	 * They are added and removed rather than recreated, and the order they are added in sets their
	 * order under the suggestions.
	 */
	private View mClearHistoryView;
	private View mBrowseDepartementsFooterView;

	/**
	 * Hidden in setLayoutElements and again whenever loadCertona shows recommendations.
	 */
	public View staticBopisFreeShipping;

	private TextView compareView;
	private TextView sortRefineView;
	private TextView sortRefineCount;

	private RelativeLayout swipeCoachmarkFrameRl;
	private RelativeLayout swipeCoachmarkRl;
	private ImageView swipeCoachmarkArrowIv;

	/**
	 * Image-search category state: breadCrumbEntry and ancestorIds are filled by the
	 * PIPBreadCrumbReceivedEvent handler, and currentAncestorId indexes ancestorIds from the end
	 * toward 0 as further ancestor-id events arrive.
	 */
	public List<String> ancestorIds;
	public String breadCrumbEntry;
	public boolean feedbackClicked;
	public int currentAncestorId;
	public String currentStore;
	public ProgressDialog progressDialog;
	
	public List<Dimension> refineDataList = null;
	public boolean hideBreadcrumbs = false;

	/**
	 * Maps each item id chosen for comparison to its list position as a string. LinkedHashMap
	 * keeps selection order, which updateSelectedCompareItems relies on when it orders the two
	 * positions.
	 */
	public Map<String, String> selectedCompareItemsMap = new LinkedHashMap<String, String>();

	/**
	 * When set, updateSelectedCompareItems leaves this id out of the ordered id list and then
	 * inserts it first; onCompareClick and a comparison result without data clear it.
	 */
	public String itemIdFromPreviousCompareScreen = null;
	/**
	 * Applied refinements keyed by refinement name. Its size drives the sort/refine badge, and a
	 * non-empty map counts as refinements applied, which changes whether product launches close
	 * this screen and whether sort/refine stays usable while options are dimmed.
	 */
	public Map<String, RefineVO> currentRefinements = null;
	/**
	 * Prefetched result data handed over through the static PLPUtils.plpResponse; onStart posts it
	 * to the bus for savings-center special-buy launches.
	 */
	public PLPData plpData;
	public String lastCategoryID = "";
	public String lastSearchTerm = "";
	public int lastSearchCount  = 0;
	public boolean isFromSavingsCenter = false;
	public boolean isTypeAheadDepartment = false;
	public boolean isFromShop = false;
	public boolean isFromHero = false;
	public boolean isPLP = false;
	public boolean isKeywordSearch = false;
	public boolean isCheckboxRefinement = false;
	public boolean isFromRefinement = false;
	public boolean isFromLocalAdCollectionPod = false;
	public boolean isSearchResults = false;
	public boolean isCategorySearch = false;
	public boolean isNewSearch = false;
	public boolean showSBOTD = false;
	public String subTitle;
	public String shoppingListFreeFormText = null;
	public PLPParcelable parcelable;
	public boolean isPLPDirectLink = false;
	public boolean isWeburlDeeplink = false;
	public boolean showSearchListView = false;
	public int searchPage = 1;
	/**
	 * Product filter type: 2 while in-store filtering is on, 0 otherwise. The checkbox callback,
	 * setProductType, setInStoreCheckBox and the no-results paths all write it.
	 */
	public int prodType = 0;
	
	public boolean isFromImageSearch = false;
	public boolean addReferenceItemFromDralefen = true;
	
	public boolean isSearchViaAncestorIds = false;
	/**
	 * Result layouts. The chosen value is stored by name in the product_view preference, so
	 * renaming a constant makes older saved values fall back to LIST.
	 */
	public enum ListViewState {
		LIST,
		GRID,
		MEGA;

		/**
		 * valueOf throws for a null or unknown name; any such value falls back to LIST, so a stale
		 * or corrupt preference still yields a layout.
		 */
		public static ListViewState toListViewState(String myEnumString) {
			try {
				return valueOf(myEnumString);
			} 
			catch (Exception ex) {
				// For error cases
				return LIST;
			}
		}
	}
	
	public boolean isFromIRG = false;
	public boolean isFromPIP = false;
	/**
	 * Local search-history store, opened in initDataSource and onResume and closed in onPause; the
	 * suggestion and history methods read and write through it.
	 */
	private PLPDatasource mDatasource = null;
	/**
	 * Label such as "drill in Tools", built when a typeahead-department suggestion is tapped; it
	 * is cleared after each search once updateSearchHistoryData has stored it.
	 */
	private String mTypeAheadDepartment = "";
	private String mSearchKeyword = "";
	/**
	 * Result count of the last search, set from the Integer bus event; a value of 1 lets the
	 * product-page launchers close this activity behind the product page.
	 */
	public int mPLPSearchResultCount;
	
	/**
	 * True while the search bar holds text; onSearchClearClick acts only when it is set.
	 */
	private boolean wasTextEntered = false;

	private boolean isFromHome = false;
	private boolean isFromScanner = false;
	private boolean isFromShoppingListScanner = false;
	private boolean isSbotdFromHome = false;
	private boolean isBackNeeded = false;

	/**
	 * Builds the screen in a fixed order: views and preferences first, then the launch state from
	 * a deep link or the PLP_INPUT extra, then the datasource, fragments and suggestion list. The
	 * search bar itself is not ready until onCreateOptionsMenu runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		l.e(this.getClass().getSimpleName(), "==onCreate PLPActivity==");
		setContentView(R.layout.activity_plp);
		String action = null;

		refinementsView = findViewById(R.id.searchOptions);
		compareView = (TextView) findViewById(R.id.compare_text_view);
		sortRefineView = (TextView) findViewById(R.id.sort_refine_text_view);
		sortRefineCount = (TextView) findViewById(R.id.sort_refine_count);
		inStoreCheckBox = (CheckBox) findViewById(R.id.instore_checkbox);
		inStoreCheckBox.setOnCheckedChangeListener(this);
		mContext = this;
		// The transaction is begun here but committed later in setCurrentFragment, which
		// initFragments calls once the launch state is known.
		ft = getSupportFragmentManager().beginTransaction();
		selectedSortMethod = "";
		// Requires a current store in the user session; its record id is kept as currentStore.
		currentStore = UserSession.getInstance().getCurrentStoreVO().recordId;
		// Defaults to LIST when no layout preference has been saved yet.
		String enumVal = SharedPrefUtils.getStringPreference("product_view", ListViewState.LIST.toString());
		listViewState  = ListViewState.toListViewState(enumVal);
		// Fresh, empty refinement and dimension containers for each new screen, so
		// updateActionBarSortCount can read the map's size from the start.
		currentRefinements = new HashMap<String, RefineVO>();
		refineDataList = new ArrayList<>();

		// getting the attributes from deep link
		action = getIntent().getAction();
		
		// store the data fetched to process only once
		if (PLPUtils.plpResponse != null) {
			plpData = new PLPData();
			plpData = PLPUtils.plpResponse;
			PLPUtils.plpResponse = null;
		}

		// Only ACTION_VIEW intents are parsed as links. Any other intent supplies its state in the
		// PLP_INPUT extra.
		if (action != null && action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
			try {
				// If the intent carries no URI, the next call throws and the catch below leaves
				// parcelable null, which the null check after the catch replaces.
				Uri data = getIntent().getData(); // parse the uri
				List<String> pathSegments = data.getPathSegments();
				l.d(TAG, "pathSegments = " + pathSegments);
				// Three link forms are handled: a URL containing /b/search/, a custom-scheme or
				// short link, and an http(s) link with three or more segments. A link with no path
				// segments opens the shop view.
				if (pathSegments.size() > 0) {
					parcelable = new PLPParcelable();
					subTitle = "";
					String categoryId = "";

					if (data.toString().toLowerCase()
							.contains("/b/search/")) {
						String url = data.toString();
						// Deep-link URL containing "/b/search/": the category is the second
						// dash-separated part of the segment that starts with "/N-". For
						// ".../N-5yc1vZc3q7/..." the substring is "N-5yc1vZc3q7" and the id
						// becomes "5yc1vZc3q7". If there is no "/N-" or no "/" after it, substring
						// throws and the catch below leaves parcelable partly filled.
						int n_char_start = url.indexOf("/N-");
						int n_char_end = url.indexOf("/", n_char_start + 1);
						l.i(TAG, "start index = " + n_char_start + " value = "
								+ url.charAt(n_char_start));
						l.i(TAG, "end index   = " + n_char_end + " value = "
								+ url.charAt(n_char_end));
						l.i(TAG, "categoryId  = "
								+ url.substring(n_char_start + 1, n_char_end));
						categoryId = url.substring(n_char_start + 1, n_char_end)
								.split("-")[1];
						subTitle = "Search";
						parcelable.setFromShop(true);
						parcelable.setDoAutoDrillDown(true);
					} else if ((!data.getScheme().equalsIgnoreCase("http")
							&& !data.getScheme().equalsIgnoreCase("https"))
							|| pathSegments.size() < 3) {
						// Start Search Results Deep Link Handling
						if (data.getScheme().equalsIgnoreCase("http") && data.toString().contains("/s/")) {
							
							// For an http link ending in /s/drill, the segments are [s, drill] and
							// drill becomes both subtitle and search term. Only http links with
							// fewer than three segments reach here, since longer ones take the
							// last branch.
							String keyword = pathSegments.get(pathSegments.size()-1);
							if (StringUtils.isEmpty(keyword)) {
								keyword = "";
							}
							subTitle = keyword;
							parcelable.setLastSearchTerm(keyword);
						}
						// End Search Results Deep Link Handling
						else if (data.toString().contains("categoryid")) {
							l.d(TAG, "homedepot://categoryid/catid/title"+pathSegments.size());
							// For a custom-scheme link with host categoryid and path /N-abc/Tools,
							// the segments are [N-abc, Tools]: Tools is the subtitle, and the
							// category becomes abc after the dash split below.
							subTitle = pathSegments.get(pathSegments.size()-1);
							if (data.getPath().contains("google.com")) {
								// Links whose path holds "google.com" carry the category four
								// segments from the end and the title three from the end. With
								// fewer than four segments this index is negative and throws, so
								// the catch takes over.
								categoryId = pathSegments.get(pathSegments.size()-4);
								subTitle = pathSegments.get(pathSegments.size()-3);
							}
							else if (pathSegments.size() > 0) {
								categoryId = pathSegments.get(0);
							}
							if ((categoryId != null) && (categoryId.length() > 0)) {
								// Check for the dash sign
								if (categoryId.contains("-") && !categoryId.endsWith("-")) {
									// N-abc becomes abc. A value ending in a dash is kept whole,
									// because splitting it would leave no second element and index
									// 1 would throw.
									categoryId = categoryId.split("-")[1];
								}
							}
						} else if (data.toString().contains("search")) {
							// Links whose text contains search use the last segment as the search
							// term and subtitle, with no category.
							subTitle = pathSegments.get(pathSegments.size()-1);
							parcelable.setLastSearchTerm(subTitle);
						} 
						else {
							// Any other short or custom-scheme link replaces the parcelable with a
							// fresh one that opens the shop view, dropping anything set above.
							parcelable = new PLPParcelable();
							parcelable.setFromShop(true);
						}
					} else {
						// An http(s) link with three or more segments, such as /b/Tools/N-5yc1v,
						// gives Tools as the subtitle and 5yc1v as the category. Only the dash
						// form marks it as a web-URL shop drill-down; otherwise the whole last
						// segment is kept as the category.
						subTitle = pathSegments.get(pathSegments.size()-2);
						categoryId = pathSegments.get(pathSegments.size()-1);
						if ((categoryId != null) && (categoryId.length() > 0)) {
							if (categoryId.contains("-") && !categoryId.endsWith("-")) {
								categoryId = categoryId.split("-")[1];
								isWeburlDeeplink = true;
								parcelable.setFromShop(true);
								parcelable.setDoAutoDrillDown(true);
							}
						}
					}
					l.d(TAG, "categoryId = " + categoryId + ", subTitle = " + subTitle);
					// The category id stays an empty string when no branch found one.
					parcelable.setCategoryId(categoryId);
					// Underscores in the subtitle from the URL become spaces, so "Power_Tools"
					// reads as "Power Tools".
					parcelable.setSubTitle(subTitle.replace("_", " "));
				}
				else {
					parcelable = new PLPParcelable();
					parcelable.setFromShop(true);
				}
			} catch (Exception e) {
				// Any parsing failure is swallowed so the screen still opens, with whatever
				// parcelable state was built before the failure.
				e.printStackTrace();
			}

		} else {
			// launchPLPWithBrowseCategorySearch builds such an extra when it restarts this screen.
			parcelable = getIntent().getParcelableExtra("PLP_INPUT");
		}
		// Defaults to false when absent; it changes the search-bar setup, the chevron action and
		// the finish animation.
		isBackNeeded = getIntent().getBooleanExtra("IS_BACK_NEEDED", false); 
		// Every path after this reads parcelable, so it must never be null. This covers a missing
		// PLP_INPUT extra, and a deep link that threw before any parcelable was created.
		if (parcelable == null) {
			parcelable = new PLPParcelable();
		}
		// Launch flags are copied from the parcelable into fields once, and later code reads and
		// changes the fields. The parcelable is written again only for lastSearchTerm, when a shop
		// view switches to search.
		isFromHome = parcelable.isFromHome();
		isFromShop = parcelable.isFromShop();
		isFromSavingsCenter = parcelable.isFromSavingsCenter();
		isFromHero = parcelable.isFromHero();
		isFromScanner = parcelable.isFromScanner();
		isFromShoppingListScanner = parcelable.isFromShoppingListScanner();
		lastSearchTerm = parcelable.getLastSearchTerm();
		isPLPDirectLink = parcelable.isPLPDirectLink();
		subTitle = parcelable.getSubTitle();
		isSbotdFromHome = parcelable.isSbotdFromHome();
		showSBOTD = parcelable.isShowSpecialBuyOfTheDay();

		shoppingListFreeFormText = parcelable.getShoppingListFreeFormText();
		isFromLocalAdCollectionPod = parcelable.isFromLocalAdCollectionPod();
		isFromImageSearch = parcelable.isFromImageSearch();
		isFromIRG = parcelable.isFromIRG();
		isFromPIP = parcelable.isFromPIP();
		pipKeyWord = parcelable.getPipKeyWord();
		irgIds = parcelable.getIrgIds();
		isBrowseDepartmentsClicked = parcelable.isBrowseDepartmentsClicked();
		
		// The order matters. The datasource must be open before suggestions are read, fragments
		// are committed through ft, and the layouts must be inflated before their footer views are
		// attached below.
		initDataSource();
		initFragments();        
		inflateLayouts();
		setLayoutElements();
		// The adapter is built over mSearchHistoryList, so refilling that list followed by
		// notifyDataSetChanged updates the suggestions.
		mSearchHistoryList = new ArrayList<SearchSuggestionItem>();
		mSearchHistoryAdapter = new PLPSearchHistoryAdapter(PLPActivity.this, R.layout.browse_category_list_item, mSearchHistoryList);
		// The clear-history footer is added before setAdapter, because on older ListView versions
		// footers added after the adapter are not shown.
		keywordHistoryListView.addFooterView(mClearHistoryView);

		// The browse-departments footer is created but not attached here;
		// showBrowseDepartmentsFooterView and hideBrowseDepartmentsFooterView add and remove it.
		mBrowseDepartementsFooterView = getBrowseByDepartmentView();
		keywordHistoryListView.setAdapter(mSearchHistoryAdapter);
		// Suggestions stay hidden until the search bar or its text asks for them.
		keywordHistoryListView.setVisibility(View.GONE);
		if (savedInstanceState != null)
			feedbackClicked = savedInstanceState.getBoolean(FEEDBACKCLICKED);
		
		// Image-search launches start in GRID layout, and the first SKU's item id is used to ask
		// for breadcrumbs, with the response going to ProductBreadCrumbWebCallback. An empty SKU
		// list skips the request.
		if (isFromImageSearch && ImageSearchActivity.plpData!= null) {
			
			listViewStateForImageSearch = ListViewState.GRID;
			if (ImageSearchActivity.plpData.getSkus().size() > 0 && ImageSearchActivity.plpData.getSkus().get(0) != null) {
			makeProductInfoRequestForBreadCrumbs(ImageSearchActivity.plpData.getSkus().get(0).getItemId());
			}
		}

	}

	/**
	 * Savings-center special-buy launches with prefetched data, and IRG launches, skip the search
	 * bar and post plpData to the bus as a PLPSearchEvent in LIST layout. This runs on every
	 * onStart, so coming back to the screen posts it again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		l.i(this.getClass().getSimpleName(), "==onStart==");

		if ((isFromSavingsCenter && plpData != null && showSBOTD) || isFromIRG) {
			keywordHistoryListView.setVisibility(View.GONE);

			hideBrowseDepartmentsFooterView();
			hideVirtualKeypad();
			PLPSearchEvent event = new PLPSearchEvent(plpData, true);
			EventBus.getDefault().post(event);
			setListViewState(PLPActivity.ListViewState.LIST);

		}
		else if (isFromImageSearch) {
			hideVirtualKeypad();
		}
	}

	/**
	 * Inflated without a parent, so the view carries no layout params from a container until the
	 * list adds it as a footer.
	 */
	private View getBrowseByDepartmentView() {
		View view = LayoutInflater.from(PLPActivity.this)
				.inflate(R.layout.plp_search_browse_footer_view, null);
		TextView categoryNameTextView = (TextView) view.findViewById(R.id.browse_category_name);
		categoryNameTextView.setText(R.string.browse_all_departments);
		return view;
	}


	/**
	 * Restarts this activity in shop mode with a fresh parcelable, then finishes the current one.
	 * The browse-departments flag is set only when the shop fragment is already showing. finish()
	 * runs this class's override, so scanner launches also start their return screen.
	 */
	private void launchPLPWithBrowseCategorySearch() {
		PLPParcelable plp = new PLPParcelable();
		plp.setFromShop(true);
		if (isShopFragmentActive()) {
			plp.setBrowseDepartmentsClicked(true);
		}
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("PLP_INPUT", plp);
		Intent intent = new Intent(this, PLPActivity.class);
		intent.putExtras(mBundle);
		startActivity(intent);
		hideBrowseDepartmentsFooterView();
		finish();
		startActivityAnimation("foldback");

	}

	/**
	 * Click Listener for View all Departments in Search view
	 */
	public void onBrowseAllDepartmentsClick(View v) {
		hideVirtualKeypad();
		launchPLPWithBrowseCategorySearch();
	}

	/**
	 * Creates each fragment only if it does not exist yet, passes launch flags to the search
	 * fragment as arguments, and picks the first fragment to show.
	 */
	private void initFragments() {
		// Creating fragments of PLP
		if (mSearchFragment == null) {
			mSearchFragment = PLPSearchFragment.newInstance(); // new
			// instance
		}


		// You can not send variables in fragment context Instead you can send
		// variables in fragment arguments and get it in fragment when we want
		// it
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromScanner", isFromScanner);
		bundle.putBoolean("IS_BACK_NEEDED", isBackNeeded);
		bundle.putBoolean("IS_FROM_LOCALAD_COLLECTION_POD", isFromLocalAdCollectionPod);

		mSearchFragment.setArguments(bundle);

		

		if (mShopFragment == null) {
			mShopFragment = PLPShopFragment.newInstance(); // new instance
			// The auto drill-down flag is taken from the parcelable only when the shop fragment is
			// first created; onSortRefineClick later turns it off.
			mShopFragment.doAutoDrillDown = parcelable.isDoAutoDrillDown();
		}

		if (mRefineFragment == null) {
			mRefineFragment = PLPRefineFragment.newInstance(); // new instance
		}
		setCurrentFragment(PLPActivity.this.isFromShop ? SHOP : SEARCH);

	}

	/**
	 * This uses the transaction ft that was opened in onCreate, and commits it. A second call
	 * would commit the same transaction twice, so it is only called once, from initFragments.
	 */
	private void setCurrentFragment(int selection) { 
		
		switch (selection) {
		case SEARCH:
			isShopFragmentInActivityStack = false;
			ft.replace(R.id.plp_search, mSearchFragment, "searchFragment");
			break;

		case SHOP:
			isShopFragmentInActivityStack = true;
			ft.replace(R.id.plp_search, mShopFragment, "shopFragment");
			break;
		default:
			break;
		}
		ft.commit();
	}
	
	/**
	 * Creates and opens the history store; onResume calls this again only if no datasource was
	 * ever created.
	 */
	private void initDataSource(){
		mDatasource = new PLPDatasource(PLPActivity.this);
		mDatasource.open();
	}

	/**
	 * Reloads the search suggestions from the local history for the keyword.
	 * 
	 * @param keyword
	 */
	private void updateSearchSuggestion(final String keyword) {
		// Results from the datasource replace the list contents; the list height is recomputed
		// only when the adapter has rows, so an empty result leaves the previous height in place.
		List<SearchSuggestionItem> results = mDatasource.getSearchSuggestionList(keyword);

		mSearchHistoryList.clear();
		mSearchHistoryList.addAll(results);
		checkSearchHistoryFooterStatus();
		if (mSearchHistoryAdapter.getCount() > 0) {
			setListViewHeightBasedOnChildren(keywordHistoryListView);
		}
	}

    /**
     * Sizes the suggestion ListView from its rows. Once footers are attached, getAdapter returns
     * the wrapping header/footer adapter, so both the measured rows and the divider count include
     * footer rows.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int temp = 0;
        // At most the first five rows are measured, so the suggestion list never grows taller than
        // five rows. The divider total still uses the full count, though: for 8 rows of 40px with
        // a 1px divider, the height is 200 + 7 = 207.
        for (int i = 0; listAdapter.getCount() > i && i < 5; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            try {
                // A measure spec of 0 in both directions is UNSPECIFIED, so each row reports its
                // natural height independent of the list width.
                listItem.measure(0, 0);
                temp = listItem.getMeasuredHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If measuring throws, the height of the previous row (temp) is added again rather
            // than zero.
            totalHeight += temp;
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Looks up views from the activity layout; these must exist before the suggestion list gets
     * its footer and adapter in onCreate.
     */
    private void setLayoutElements() {
        staticBopisFreeShipping = (View) findViewById(R.id.static_bopic_free_shipping);
        staticBopisFreeShipping.setVisibility(View.GONE);
        keywordHistoryListView = (ListView) findViewById(R.id.keyword_history_LV);
        keywordHistoryListView.setOnItemClickListener(this);
        keywordHistoryListView.setOnScrollListener(this);
        swipeCoachmarkFrameRl = (RelativeLayout) findViewById(R.id.plp_swipe_coachmark_frame_rl);
        swipeCoachmarkRl = (RelativeLayout) findViewById(R.id.plp_swipe_coachmark_rl);
        swipeCoachmarkArrowIv = (ImageView) findViewById(R.id.plp_swipe_coachmark_arrow_iv);
        swipeCoachmarkFrameRl.setVisibility(View.GONE);
    }

	/**
	 * Inflates the clear-history footer once; the same view object is added and removed later as
	 * the footer.
	 */
	private void inflateLayouts() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mClearHistoryView = inflater.inflate(R.layout.clear_historical_search_footer, null);
		TextView clearHistoryTextView = ((TextView) mClearHistoryView.findViewById(R.id.clear_desc_TV));
		clearHistoryTextView.setText(R.string.clear_search_history);
	}

	/**
	 * Shows the shopping list swipe coach mark.
	 */
	@TargetApi(11)
	public void displaySLSwipeCoachmark() {
		// The coach mark is shown unless the plp_shopping_list_coach_note preference is already
		// true, which onClick stores when the coach mark is tapped.
		if (!SharedPrefUtils.getBooleanPreference(
				"plp_shopping_list_coach_note", false)) {
			if (!loadingSku) {


				int paddingTopBasedOnBreadcrumbHide = 0;
				if ((mSearchFragment != null) && ((mSearchFragment.visualNavs != null)
						&& (mSearchFragment.visualNavs.size() > 0)) && !hideBreadcrumbs) {
					// The coach mark sits 120dp down when visual navs exist and breadcrumbs are
					// not hidden; with no navs, or with breadcrumbs hidden, it sits 60dp down.
					paddingTopBasedOnBreadcrumbHide = DeviceUtils.dipToPixel(120);
				}else {
					paddingTopBasedOnBreadcrumbHide = DeviceUtils.dipToPixel(60);
				}

				swipeCoachmarkFrameRl.setPadding(0, paddingTopBasedOnBreadcrumbHide, 0, 0);

				swipeCoachmarkFrameRl.setVisibility(View.VISIBLE);
				swipeCoachmarkFrameRl.setOnClickListener(this);
				// The right-arrow drawable is rotated by 90 before it is shown in the coach mark.
				BitmapUtils.rotateImage(mContext, swipeCoachmarkArrowIv,
						R.drawable.cm_aro_large_right, 90);
			}
		}
		// loadingSku is reset on every call, even when the coach mark is not shown, so the next
		// call is no longer blocked by it.
		loadingSku = false;
	}


	/**
	 * Shopping List Coach Mark : Display Swipe Left Coach Mark positioned
	 * relative to the given top value.
	 * 
	 * @param top
	 *            value 
	 */
	@TargetApi(11)
	public void displayShopSLSwipeCoachmark(int top) {
		if (!SharedPrefUtils.getBooleanPreference(
				"plp_shopping_list_coach_note", false)) {
			if (!loadingSku) {  

				DisplayMetrics metrics = new DisplayMetrics();
				// Screen density is read so the fixed 140dp offset can be converted to pixels for
				// topMargin.
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = 0;
				try {
					// The coach mark is placed 140dp above the given top, and one 48dp row higher
					// for each category sub-heading. For top=1000px at density 2 with 3
					// sub-headings, that is 1000 - 280 - 3*96 = 432px. If the sub-heading map is
					// unavailable, the catch uses only the 140dp offset.
					layoutParams.topMargin = (top - (int) (Math
							.floor(140 * metrics.density)))
							- (PLPActivity.this.mShopFragment.categorySubHeadingsMap.size()
									* (DeviceUtils.dipToPixel(48)));
				} catch (Exception e) {
					layoutParams.topMargin = top
							- (int) (Math.floor(140 * metrics.density));
				}

				swipeCoachmarkRl.setLayoutParams(layoutParams);

				swipeCoachmarkFrameRl.setVisibility(View.VISIBLE);
				swipeCoachmarkFrameRl.setOnClickListener(this);
				BitmapUtils.rotateImage(mContext, swipeCoachmarkArrowIv,
						R.drawable.cm_aro_large_right, 90);
			}
		}
		loadingSku = false;
	}

	/**
	 * Back is handled step by step: an open drawer closes first, a visible coach mark is
	 * dismissed, open typeahead closes, then a shop-fragment undo runs, and only then does the
	 * activity finish or pop the back stack.
	 */
	@Override
	public void onBackPressed() {
		if (checkAndCloseDrawer()) {
			return;
		}
		if (swipeCoachmarkFrameRl != null
				&& swipeCoachmarkFrameRl.getVisibility() == View.VISIBLE) {
			// performClick runs onClick, which saves the dismissal and hides the coach mark; this
			// does not return, so the same press goes on to the steps below.
			swipeCoachmarkFrameRl.performClick();
		}
		if (keywordHistoryListView.getVisibility() == View.VISIBLE && searchBarExpandedLayout.getVisibility() == View.VISIBLE &&
				doFragmentsExists()) {
			hideTypeAheadsView();
			return;
		}
		// With no back-stack entries, the shop fragment's undo is tried first. Only when there is
		// nothing to undo does the activity finish.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (PLPActivity.this.isShopFragmentInActivityStack
					&& PLPActivity.this.mShopFragment.canUndoLastAction()) {
				PLPActivity.this.mShopFragment.undoLastAction();
				return;
			}
			finish();
			return;
		}
		// Entries exist when the refine fragment was added with addToBackStack, so back returns
		// from refine to the fragment it replaced.
		super.onBackPressed();
	}

	/**
	 * Closing the datasource here pairs with the reopen in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(mDatasource != null)
			mDatasource.close();
		if(isFinishing()) {
			l.e(TAG, "==isFinishing==");
			PLPActivity.this.isShopFragmentInActivityStack = false;		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDatasource != null){
			mDatasource.open();
			// The datasource is closed in onPause and reopened here. Old history is pruned each
			// time the screen returns.
			mDatasource.clearOldHistory();
		} else {
			initDataSource();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Any tap clears the IRG launch flag first, including taps on footer rows.
		isFromIRG = false;
		// Positions at or beyond the adapter count belong to footer views. Tapping one of these
		// opens the clear-history prompt.
		if (position < mSearchHistoryAdapter.getCount()) {
			hideBreadcrumbs = false;
			if (currentRefinements != null) {
				currentRefinements.clear();
			}
			PLPUtils.IS_NORMALIZATION_REQUIRED = true;
			// The row's search term, category id and category name drive the search; an empty
			// category id means a plain keyword search.
			String txt = mSearchHistoryAdapter.getItem(position).getSearchTerm().trim();
			String categoryId = mSearchHistoryAdapter.getItem(position).getCategoryId();
			String categoryLabel = mSearchHistoryAdapter.getItem(position).getCategoryName();
			isFromLocalAdCollectionPod = false;
			isFromImageSearch =  false;
			subTitle = "";
			if (txt.contains("&nbsp;")) { // This is typeAhead department, use
				// first element of list
				isTypeAheadDepartment = true;
				// Typeahead-department entries hold a fixed 32-character markup prefix containing
				// "&nbsp;". Cutting it off leaves the department name. Terms shorter than 32
				// characters would throw here.
				txt = txt.substring(32, txt.length());
				if (mSearchHistoryAdapter.getItem(0) != null) {
					// The department label pairs the first suggestion's term with this department,
					// for example "drill in Tools", and is stored as history later.
					mTypeAheadDepartment = mSearchHistoryAdapter.getItem(0)
							.getSearchTerm().trim() + " in " + txt;
				}
			} else {
				isTypeAheadDepartment = false;
			}
			setProductType();
			searchBarEditText.setText(txt);
			// Set cursor at text end
			int cursorPosition = searchBarEditText.getText().toString().length();
			searchBarEditText.setSelection(cursorPosition);
			isNewSearch = true; //When you click on item from autofill drop down
			// In shop view the term is only stored and the search fragment swapped in; otherwise
			// the search runs now through searchKeywords.
			if (getSupportFragmentManager().findFragmentById(R.id.plp_search).getTag()
					.equals("shopFragment")) {
				lastSearchTerm = searchBarEditText.getText().toString().trim();
				parcelable.setLastSearchTerm(lastSearchTerm);
				loadPIPSearchFragment();
			} else {
				lastCategoryID = "";
				isFromSavingsCenter = false;
				swapCloseAndChevronButtons();
				searchKeywords(categoryId, categoryLabel);
				isFromLocalAdCollectionPod = false;
			}
			// The analytics search type records whether the tapped suggestion carried a
			// department.
			if (StringUtils.isEmpty(categoryId)) {
				AnalyticsModel.searchType = "type ahead";
			} else {
				AnalyticsModel.searchType = "type ahead|department";
			}
		} else {
			promptClearHistory();
		} 
	}
	
	public void setProductType() {
		
		if (!isFromScanner) {
			// In-store filtering (prodType 2) is applied only when in-store mode is active and the
			// search did not come from the scanner or the hero. Otherwise prodType is left
			// unchanged.
			if (!isFromHero && InstoreUtils.isInStoreModeActive()) {
				prodType = 2;
				// setChecked fires onCheckedChanged only when the state changes, so the active
				// fragment refreshes only if the box was unchecked before.
				inStoreCheckBox.setChecked(true);
			}
		}
	}

	private void swapCloseAndChevronButtons() {
	}


	/**
	 * Asks before wiping history. The clearing action sits on the negative button and Cancel on
	 * the positive one, and back cannot dismiss the dialog.
	 */
	public void promptClearHistory(){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(PLPActivity.this, R.style.AlertDialogCustom));
        alertBuilder.setMessage(PLPActivity.this.getString(R.string.plp_prompt_Clear).toString())
                .setCancelable(false).setNegativeButton(PLPActivity.this.getString(R.string.clear_history), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                clearSearchHistory();
            }
        }).setPositiveButton(PLPActivity.this.getString(R.string.generic_header_cancel_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = alertBuilder.create();
        alert.show();
	}
	
	/**
	 * Swaps the search fragment into the container with a new transaction and without adding it to
	 * the back stack, so back does not return to the shop view.
	 */
	private void loadPIPSearchFragment() {
		isShopFragmentInActivityStack = false;
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.plp_search, mSearchFragment, "searchFragment");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}


    /**
     * Deletes the SEARCH_DETAILS records through the datasource, reloads suggestions for an empty
     * keyword, then empties the list, restores the browse footer and recomputes the footer state
     * and list height.
     */
    private void clearSearchHistory() {
		mDatasource.deleteAll("SEARCH_DETAILS");
		updateSearchSuggestion("");
		mSearchHistoryList.clear();
		mSearchHistoryAdapter.notifyDataSetChanged();
		showBrowseDepartmentsFooterView();
		checkSearchHistoryFooterStatus();
        setListViewHeightBasedOnChildren(keywordHistoryListView);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the view with id home_page_search_results_LV reacts; a focus change there hides the
		// keypad.
		switch (v.getId()) {
		case R.id.home_page_search_results_LV:
			hideVirtualKeypad();
			break;
		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Any scroll state change of the suggestion list, including the start of a drag, hides the
	 * keypad.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		hideVirtualKeypad();
	}

	private void checkSearchHistoryFooterStatus() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This runs on the UI thread because the footer views belong to the list. The
				// clear-history footer is removed, not hidden, when no history records remain.
				if (mDatasource.hasSearchDetailRecords())
					mClearHistoryView.setVisibility(View.VISIBLE);
				else {
					keywordHistoryListView.removeFooterView(mClearHistoryView);
				}

			}
		});

	}

	/**
	 * Decides whether the suggestion list and browse footer show, then refreshes footers and
	 * height through adjustLoading.
	 */
	public void updateSearchState() {
		// Before onCreateOptionsMenu has created the search bar, searchBarEditText is null, so the
		// box counts as not showing and suggestions are hidden.
		boolean isSearchBoxShowing = false;
		if (searchBarEditText != null
				&& searchBarEditText.getVisibility() == View.VISIBLE)
			isSearchBoxShowing = true;
		// Because && binds before ||, this reads (!isKeywordSearch && isPLP) || isFromHero ||
		// isFromShop || no visible search box. In any of these cases the suggestion list is
		// hidden.
		if (!isKeywordSearch && isPLP || isFromHero || isFromShop
				|| !isSearchBoxShowing) {
			keywordHistoryListView.setVisibility(View.GONE);
			hideBrowseDepartmentsFooterView();
		} else {
			if (mSearchHistoryList.size() == 0) {
				showBrowseDepartmentsFooterView();
			} else {
				hideBrowseDepartmentsFooterView();
				keywordHistoryListView.setVisibility(View.VISIBLE);

			}
		}
		// isFromShop is cleared after its first use, so later updates follow the keyword rules.
		isFromShop = false;
		adjustLoading();
	}

	/**
	 * Runs a search from a tapped suggestion. The order matters: the term is read from the bar,
	 * the search fragment is called, history is stored while mTypeAheadDepartment still holds its
	 * label, and only then are the typeahead fields cleared and the list hidden.
	 */
	private void searchKeywords(String categoryId, String categoryLabel) {
		showProgressDialog(getString(R.string.loading));
		lastSearchTerm = searchBarEditText.getText().toString().trim();
		setProductType();
		setCompareButtonVisibility();

		// Without a category the fragment searches the keyword; with one it searches that category
		// by id and label and hides breadcrumbs.
		if (StringUtils.isEmpty(categoryId)) {
			if (mSearchFragment != null){
				mSearchFragment.searchByParam(lastSearchTerm, true);
			}
		} else {
			hideBreadcrumbs = true;
			if (mSearchFragment != null) {
				mSearchFragment.searchByParam(categoryId, categoryLabel, lastSearchTerm);
			}

		}

		updateSearchCounter();
		updateSearchHistoryData();
		isTypeAheadDepartment = false;
		mTypeAheadDepartment = "";
		hideVirtualKeypad();
		searchBarEditText.clearFocus();
		insertSearchDetail();
		keywordHistoryListView.setVisibility(View.GONE);
		isKeywordSearch = false;
		isPLP = true;
		updateSearchState();
	}

	/**
	 * Stores either the department label, as a typeahead-department entry, or the last search
	 * term, as a keyword entry; an empty value stores nothing.
	 */
	public void updateSearchHistoryData() {
		if (isTypeAheadDepartment && mTypeAheadDepartment.length() > 0) {
			if (!StringUtils.isEmpty(mTypeAheadDepartment))
				mDatasource.insertSearchHistoryData(getString(R.string.source_keyword_search), getString(R.string.type_typeahead_dep), mTypeAheadDepartment);
		} else {
			if(!StringUtils.isEmpty(lastSearchTerm))
				mDatasource.insertSearchHistoryData(getString(R.string.source_keyword_search), getString(R.string.type_keyword), lastSearchTerm);
		}
	}

	/**
	 * The counter keeps increasing until both coach-note keys exist. The voice note is armed at 3
	 * searches and the scan note at 5. Each is stored as false, and only if it is not already
	 * present.
	 */
	private void updateSearchCounter() {
		// if Scan and Voice notes appeared then don't increase search counter
		if (!SharedPrefUtils.contains("home_coach_notes_voice")
				|| !SharedPrefUtils.contains("home_coach_notes_scan")) {
			// Example: a stored 2 becomes 3, which stores the voice key as false; a stored 4
			// becomes 5, which stores the scan key as well.
			int counter = SharedPrefUtils.getIntPreference(
					"keyword_search_counter", 0);
			counter++;
			SharedPrefUtils.addPreference("keyword_search_counter",
					counter);

			if (counter >= 3) {
				if (!SharedPrefUtils.contains("home_coach_notes_voice"))
					SharedPrefUtils.addPreference("home_coach_notes_voice",
							false);
			}

			if (counter >= 5) {
				if (!SharedPrefUtils.contains("home_coach_notes_scan"))
					SharedPrefUtils.addPreference("home_coach_notes_scan",
							false);
			}
		}
	}

	private void updateTypeAhead() {
		// Input is capped at 125 characters. Suggestions are requested only when this cap was hit
		// and more than one character remains.
		if (searchBarEditText.getText().toString().length() > 125) {
			mSearchKeyword = searchBarEditText.getText().toString();
			mSearchKeyword = mSearchKeyword.substring(0, 125);
			searchBarEditText.setText(mSearchKeyword);
			searchBarEditText.setSelection(searchBarEditText.getText().toString()
					.length());
			try {
				if (searchBarEditText.getText().toString().length() > 1) {
					RestAdapter suggestAdapter = RestAdapterFactory.getTHDCustomAdapter(PLPSuggestWebInterface.BASE_URL, mCustomConverter);
					PLPSuggestWebInterface suggestInterface = suggestAdapter.create(PLPSuggestWebInterface.class);
					// The trimmed term is sent with .js appended, for example drill.js, and the
					// response goes to PLPSuggestWebCallback.
					suggestInterface.typeAheadSuggestion(
							searchBarEditText.getText().toString().trim() + ".js", "0",
							new PLPSuggestWebCallback());
				}

				if (searchBarEditText.getText().toString().length() < 2) {
					mSearchHistoryAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				l.e(TAG, e.getMessage());
			}

		}
	}
	
	public void setKeywordHistoryVisibility(int visible){
		keywordHistoryListView.setVisibility(visible);
	}
	
	/**
	 * Opens the product page for a product id, passing the free-form shopping-list text and the
	 * last search term as the keyword.
	 */
	public void callLoadPIP(String prodID){
		Intent pipIntent = new Intent(PLPActivity.this, PIPActivity.class);
		pipIntent.putExtra("productID", prodID);
		pipIntent.putExtra("SHOPPING_LIST_FREEFORM_TEXT", shoppingListFreeFormText);
		pipIntent.putExtra("PIP_KEY_WORD", lastSearchTerm);
		startActivity(pipIntent);
		startActivityAnimation("foldback");
		// A single unrefined result means the list adds nothing, so the activity closes behind the
		// product page. super.finish() skips this class's finish(), which would redirect scanner
		// flows and play its own animation.
		if (mPLPSearchResultCount == 1 && !areRefinementsApplied()) {
			super.finish();
		} else {
			loadingSku = false;
		}

	}
	
	public void callLoadPIPWithSkuInfo(@NonNull Sku sku, Bitmap bitmap) {
		Intent pipIntent = new Intent(PLPActivity.this, PIPActivity.class);
		// SINGLE_TOP makes an existing product page at the top of the task receive the intent
		// instead of a new one being stacked. The prefetched SKU and bitmap travel as extras with
		// the product id.
		pipIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pipIntent.putExtra("productID", sku.getItemId());
		pipIntent.putExtra("SHOPPING_LIST_FREEFORM_TEXT", shoppingListFreeFormText);
		pipIntent.putExtra("PIP_PREFETCHED_SKU", sku);
		pipIntent.putExtra("PIP_PREFETCHED_BITMAP", bitmap);
		pipIntent.putExtra("PIP_KEY_WORD", lastSearchTerm);
		startActivity(pipIntent);
		startActivityAnimation("foldback");
		if (mPLPSearchResultCount == 1 && !areRefinementsApplied()) {
			super.finish();
		} else {
			loadingSku = false;
		}
	}

	/**
	 * Launches a product chosen from recommendations and tells the product page the clicked
	 * position and whether it came from search or browse results.
	 */
	public void loadPIPFromRecommendations(@NonNull Sku sku, Bitmap bitmap, int position) {
		Intent pipIntent = new Intent(PLPActivity.this, PIPActivity.class);
		pipIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pipIntent.putExtra("productID", sku.getItemId());
		pipIntent.putExtra("IS_FROM_PLP_RECOMMENDATIONS", true);
		pipIntent.putExtra("PLP_RECOMMENDATIONS_CLICKED_POSITION", position);
		pipIntent.putExtra("PIP_PREFETCHED_SKU", sku);
		pipIntent.putExtra("PIP_PREFETCHED_BITMAP", bitmap);
		pipIntent.putExtra("PIP_KEY_WORD", lastSearchTerm);
		if (isSearchFragmentActive()) {
			pipIntent.putExtra("IS_FROM_PLP_SEARCH", true);
		} else {
			pipIntent.putExtra("IS_FROM_PLP_BROWSE", true);
		}
		startActivity(pipIntent);
		startActivityAnimation("foldback");
		// This ignores refinements, unlike the other product-launch methods.
		if (mPLPSearchResultCount == 1) {
			super.finish();
		} else {
			loadingSku = false;
		}

	}
	
	/**
	 * A null response is ignored, keeping the current suggestions. The adapter gets the bar text
	 * as typed, untrimmed, before the list is refilled and updateSearchState decides visibility.
	 */
	public void onEventMainThread(PLPSuggestEvent e){
		List<SearchSuggestionItem> suggest = e.getSuggestResponse();
		if(suggest != null){
			mSearchHistoryList.clear();
			mSearchHistoryAdapter
					.setCurrentKeyword(searchBarEditText.getText().toString());
			mSearchHistoryList.addAll(suggest);
			updateSearchState();
		}
	}
	
	/**
	 * The result count arrives as a bare Integer event posted on the bus.
	 */
	public void onEventMainThread(Integer searchCount){
		// EventBus dispatches by event type, so any Integer posted on the default bus while this
		// activity is registered reaches this handler as the result count.
		mPLPSearchResultCount = searchCount;
		l.i(this.getClass().getSimpleName(), "searchCount from PLPSearchFragment==?"+ mPLPSearchResultCount);
	}

	/**
	 * Rebuilds the footers for the current list and text on the UI thread. With more than one
	 * trimmed character the list holds remote suggestions and only the browse footer shows; with
	 * zero or one character both footers show; with no rows the clear footer is removed and the
	 * list stays visible.
	 */
	public void adjustLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSearchHistoryList.size() > 0) {
					if (searchBarEditText.getText().toString().trim().length() > 1) {
						keywordHistoryListView.removeFooterView(mClearHistoryView);
						mClearHistoryView.setVisibility(View.GONE);
						showBrowseDepartmentsFooterView();
					} else {

						showBothFooters();
						mClearHistoryView.setVisibility(View.VISIBLE);
					}
				} else {
					keywordHistoryListView.removeFooterView(mClearHistoryView);
					keywordHistoryListView.setVisibility(View.VISIBLE);
					setListViewHeightBasedOnChildren(keywordHistoryListView);
				}

				// getCount includes footer rows, so a list with one suggestion and one footer
				// still gets its height recomputed.
				if (keywordHistoryListView.getCount() > 1) {
					setListViewHeightBasedOnChildren(keywordHistoryListView);
				}

				mSearchHistoryAdapter.notifyDataSetChanged();
			}
		});

	}


	
	private void checkSearchHistory() {
		int len = searchBarEditText.getText().toString().length();
		// Local history is used only for 1–4 characters, or for empty input, which shows all
		// history. Longer input is left to remote suggestions.
		if (len > 0 && len <= 4) {
			updateSearchSuggestion(searchBarEditText.getText().toString().trim());
		} else if (len == 0) {
			updateSearchSuggestion("");
		}
	}
	
	public String pipKeyWord;
	public boolean isBrowseDepartmentsClicked;
	public List<String> irgIds;

	/**
	 * In-store mode turns the filter and checkbox on unless the screen came from a deep link;
	 * every other case turns both off.
	 */
	public void setInStoreCheckBox(boolean isPresentedFromDeepLink) {
		if (InstoreUtils.isInStoreModeActive() && !isPresentedFromDeepLink) {
			prodType = 2;
			inStoreCheckBox.setChecked(true);
		} else {
			prodType = 0;
			inStoreCheckBox.setChecked(false);
		}
	}

	public void deselectInStoreCheckBox() {
		setInStoreCheckBox(false);
	}

	protected void onCloseClick(View v) {
		hideVirtualKeypad();
		finish();
		finishActivityAnimation("slidedown");
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	/**
	 * Outside savings-center and back-needed launches, the chevron resets the shop list's
	 * selection to the first entry and scrolls it to the top instead of leaving; otherwise it
	 * finishes.
	 */
	protected void onChevronClick(View v) {
		if (!isFromSavingsCenter && !isBackNeeded) {
			PLPShopFragment instance = PLPShopFragment.getInstance();
			instance.shopAdapter.currentSelection = 0;
			instance.scrollListToTop();
		} else {
			finish();
		}
	}

	protected void onBackClick(View v) {
		hideVirtualKeypad();
		finish();
		finishActivityAnimation("");
	}
	@Override
	public void finish() {
		// After the base finish, scanner flows are sent back to the shopping list or the home
		// screen, with the task's upper activities cleared.
		super.finish();
		hideVirtualKeypad();
		if (isFromScanner) {
			if (isFromShoppingListScanner) {
				Intent intent = new Intent(PLPActivity.this, ShoppingListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				Intent intent = new Intent(PLPActivity.this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}

		// Savings-center launches not from home, and back-needed launches, close with an empty
		// animation name; all others slide down.
		if ((isFromSavingsCenter && !isSbotdFromHome) || isBackNeeded) {
			finishActivityAnimation("");
		} else {
			finishActivityAnimation("slidedown");
		}
	}

    /**
     * Compare is offered only in LIST layout; in other layouts it is INVISIBLE, which keeps its
     * space in the row.
     */
    public void setCompareButtonVisibility() {
        if (compareView != null) {
            boolean isListView = false;
            if (!isFromImageSearch) {
                isListView = listViewState == ListViewState.LIST;
            } else {
                isListView = listViewStateForImageSearch == ListViewState.LIST;
            }
            if (isListView) {
                compareView.setVisibility(View.VISIBLE);
            } else {
                compareView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The enabled state is shown both by enabling the view and by dimming it to 0.7 alpha when
     * off.
     */
    public void setCompareViewVisibility(boolean isenabled) {
        if (compareView != null) {
            compareView.setEnabled(isenabled);
            compareView.setAlpha(isenabled ? 1.0f : 0.7f);
        }
    }


    /**
     * Entering or leaving compare mode clears any selection and reloads the active fragment's
     * list. The sort badge is restored only when leaving, because entering hides it.
     */
    public void onCompareClick(View v) {
        boolean isShowingCancel = toggleCompareButton();
        itemIdFromPreviousCompareScreen = null;
        if (selectedCompareItemsMap != null)
            selectedCompareItemsMap.clear();

        if (isSearchFragmentActive()) {
            if (mSearchFragment != null)
                mSearchFragment.reloadPLP();
        } else {
            if (mShopFragment != null)
                mShopFragment.reloadPLP();
        }
        if (!isShowingCancel)
            updateActionBarSortCount();
        AnalyticsDataLayer.trackEvent("compare select view");
    }


    public boolean toggleCompareButton() {
        boolean isShowingCancel = false;
        if (compareView == null) {
            return false;
        }

        // Compare mode is tracked only by the button's literal text. "Compare" and "Cancel" must
        // match exactly what isCompareMode checks.
        if (compareView.getText().equals("Compare")) {
            compareView.setText("Cancel");
            isShowingCancel = true;

            sortRefineView.setVisibility(View.INVISIBLE);
            inStoreCheckBox.setVisibility(View.INVISIBLE);
            // The refine badge stays hidden while comparing; it comes back through
            // updateActionBarSortCount.
            sortRefineCount.setVisibility(View.GONE);
        } else {
            compareView.setText("Compare");
            sortRefineView.setVisibility(View.VISIBLE);
            inStoreCheckBox.setVisibility(View.VISIBLE);
        }
        return isShowingCancel;
    }

    public boolean isCompareMode() {
        return compareView != null && compareView.getText().equals("Cancel");
    }

	/**
	 * Opens the refine fragment over the current one and adds it to the back stack, so back
	 * returns to the results. Shop views stop auto drill-down first and pass their current
	 * category number as lastCategoryID.
	 */
	public void onSortRefineClick(View v) {
		if (getSupportFragmentManager().findFragmentById(R.id.plp_search).getTag()
				.equals("shopFragment")) {
			if (mShopFragment != null) {
				mShopFragment.doAutoDrillDown = false;
			}
		}

		((TextView) v).setTextColor(getResources().getColor(R.color.Orange));
		mRefineFragment
                .setSearchByCategory(isShopFragmentInActivityStack || isCategorySearch);
		if (isShopFragmentInActivityStack) {
			lastCategoryID = mShopFragment.tempCatNumber;
		} 
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.plp_search, mRefineFragment, "refineFragment");
		ft.addToBackStack("refineFragment");
		ft.commit();
		setSortAndRefineAnalytics();
	}
	
	private void setSortAndRefineAnalytics() {
		AnalyticsDataLayer.trackEvent("refine view");
	}
	
	/**
	 * The page counts as "no results found" when the last search count is zero or below.
	 */
	private boolean isNRFPage() {
		return lastSearchCount <= 0;
	}

	/**
	 * Opens the expanded search bar with the keyboard, marks the screen as in keyword search, and
	 * shows either suggestions or the browse footer depending on whether history is loaded.
	 */
	protected void onSearchBoxClick() {
		showExpandedSearchLayout();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.showSoftInput(searchBarEditText, InputMethodManager.SHOW_IMPLICIT);  	
	
		PLPActivity.this.isKeywordSearch = true;
		if (PLPActivity.this.mSearchHistoryList.size() == 0) {
			showBrowseDepartmentsFooterView();
		} else {
			hideBrowseDepartmentsFooterView();
			keywordHistoryListView.setVisibility(View.VISIBLE);
		}
		if(isSearchFragmentActive()){
			mSearchFragment.resetLastSwipedView();
		}
		updateSearchState();
		updateTypeAhead();
	}
	
	/**
	 * Records a non-empty last term through insertSearchDetailData; hasSearchDetailRecords later
	 * decides whether the clear-history footer stays.
	 */
	public void insertSearchDetail() {
		if(!StringUtils.isEmpty(lastSearchTerm)){
			mDatasource.insertSearchDetailData(lastSearchTerm);
		}
	}

	/**
	 * Compares the action id with KEYCODE_DEL, refreshing suggestions and the clear-history footer
	 * when they match.
	 */
	protected void onSearchBoxKey(View v, int actionId, KeyEvent event) {
		if (actionId == KeyEvent.KEYCODE_DEL) {
			mSearchHistoryAdapter.notifyDataSetChanged();
			checkSearchHistoryFooterStatus();
		}
	}

	/**
	 * Loads the recommendations fragment for a product and adds the last search term to its
	 * arguments. This needs newInstance to have set an arguments bundle, or getArguments returns
	 * null and the put throws.
	 */
	public void loadCertona(String productId){
		staticBopisFreeShipping.setVisibility(View.GONE);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment certonaFragment = CertonaFragment.newInstance(getClass().getSimpleName(), productId);
        certonaFragment.getArguments().putString("PRODUCT_RECOMMENDATIONS_NRF_KEYWORD", lastSearchTerm);
        ft.replace(R.id.certona_fragment_container, certonaFragment, "certonaFragment");
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}

	/**
	 * A tapped recommendation opens its product page with the item id and bitmap from the event;
	 * no search keyword is passed.
	 */
	public void onEventMainThread(CertonaItemClickedEvent event) {
		Intent pipIntent = new Intent(PLPActivity.this, PIPActivity.class);
		pipIntent.putExtra("productID", event.getItemID());
		pipIntent.putExtra("PIP_PREFETCHED_BITMAP", event.getBitmap());
		startActivity(pipIntent);
		startActivityAnimation("foldback");
	}

	public ListViewState getListViewState() {
		
		// Local-ad pods always use LIST. Image search uses its own state and does not touch the
		// saved preference.
		return isFromLocalAdCollectionPod ? ListViewState.LIST : isFromImageSearch ? listViewStateForImageSearch : listViewState;
	}

	public void setListViewState(ListViewState state) {
		this.listViewState = state;
		// This saves the choice, so the next PLPActivity starts in the same layout.
		SharedPrefUtils.addPreference("product_view", listViewState.toString());
		setCompareButtonVisibility();
	}


    /**
     * Sets the badge to the number of applied refinements, hiding it when there are none; onCreate
     * sets currentRefinements to an empty map so the size can be read.
     */
    public void updateActionBarSortCount() {
        int count =  currentRefinements.size();
        setSortRefineCount(count, count > 0);
    }

	public void setSortRefineCount(int count, boolean show) {
		if (sortRefineCount != null) {
			if (count < 1) {
				sortRefineCount.setVisibility(View.GONE);
			} else {
				sortRefineCount.setVisibility(View.VISIBLE);
				sortRefineCount.setText(count + "");
			}
		}
	}
	

	/**
	 * Returns a two-element array: the comma-joined refinement keys, then the category id. If more
	 * than one Category refinement is present, the one iterated last sets the category id.
	 */
	public String[] getRefinementsString() {
		String refinements = "";
		String categoryId = "";
		for (RefineVO refineVO : this.currentRefinements.values()) {
			// A Category refinement becomes the category id. Its N-value is used when that value
			// ends in "Z6". Every other refinement key is joined with a trailing comma, for
			// example "a,b,".
			if (refineVO.getDimensionEntryLabel().equalsIgnoreCase("Category")) {
				if (refineVO.getCategoryNvalue() != null
						&& refineVO.getCategoryNvalue().endsWith("Z6")) {
					categoryId = refineVO.getCategoryNvalue();
				} else {
					categoryId = refineVO.getRefinementKey();
				}
			} else {
				refinements += refineVO.getRefinementKey() + ",";
			}
		}
		return new String[] { refinements, categoryId };
	}
	
	/**
	 * Position counts keys in the map's own iteration order; a position at or past the size
	 * returns an empty string, as does a null key.
	 */
	public String getKeyNameAtPosition(Map<String, RefineVO> refinementsMap, int position) {
		String keyword = "";
		if (position >= refinementsMap.size()) {

		}else {
			List<String> currentRefineKeys = new ArrayList<String>();  
			currentRefineKeys.addAll(refinementsMap.keySet());
			keyword = currentRefineKeys.get(position) == null ? "" : currentRefineKeys.get(position); 
		}


		return keyword;
	}

	public void showCrossButton() {

	}

	public void showChevronButton() {

	}

	public HashMap<String, String> getPageLayoutQueryParams(boolean isHeroPage , boolean isSBOTD){
		HashMap<String, String> map = new HashMap<String, String>();
		// These fixed record, device and channel identifiers select the page layout. Special-buy
		// pages use a different record type and send no device type.
		map.put("recordType", isSBOTD ? "25000100" : "20000062");
		if(!isSBOTD)
			map.put("deviceType", "150005552");
		map.put("channel", "20001001");
		if(isHeroPage){
			
			// Hero pages also send the show rule from the app configuration.
			map.put("show", ApplicationConfig.getInstance().getAppConfigData().getPageBuilderRules().getShow());
		}
		return map;
	}


	/**
	 * Hero launches widen the search at once by clearing the in-store filter. Other launches show
	 * a dimmed, non-cancellable dialog whose only button does the same and closes the dialog.
	 */
	public void showNoResultsFoundDialog() {
		if(isFromHero){
			expandSearch();
		}else{
			final Dialog myDialog = new Dialog(PLPActivity.this);
			myDialog.getWindow()
			.getDecorView()
			.setBackgroundResource(android.R.color.transparent);
			WindowManager.LayoutParams lp = myDialog.getWindow()
					.getAttributes();
			lp.dimAmount = 0.7f;
			myDialog.getWindow().setAttributes(lp);
			myDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			myDialog.setContentView(R.layout.plp_no_results_found_dialog);
			myDialog.setCancelable(false);
			Button nrfInstoreExpand = (Button) myDialog.findViewById(R.id.nrf_instore_expand_button);
			nrfInstoreExpand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
					// Unchecking fires onCheckedChanged, which sets prodType to 0 and refreshes
					// the active fragment, if the box was checked.
					inStoreCheckBox.setChecked(false);
					prodType = 0;
				}
			});
			myDialog.show();
		}
	}

	public void expandSearch(){
		inStoreCheckBox.setChecked(false);
		prodType = 0;
	}

	@SuppressLint("InlinedApi")
	public void showLoadingDialog() {

		// Each call creates a new dialog and replaces the reference, so hideLoadingDialog
		// dismisses only the latest one.
		progressDialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		progressDialog.setTitle("");
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	
	public void hideLoadingDialog() {
		// Dismissing is skipped while the activity finishes. The dialog reference is then kept.
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The analytics fields are static and would otherwise carry this screen's search values
		// into later screens.
		clearAnalytics();
	}

	private void clearAnalytics() {
		AnalyticsModel.refinementType = "";
		AnalyticsModel.searchType = "";
		AnalyticsModel.searchKeyword = "";
		AnalyticsModel.searchImpression = "";
	}

	/**
	 * Tracks the items selected for comparison and opens the comparison
	 * screen once two items are selected.
	 * 
	 * @param sku
	 * @param mCheckStates
	 */
	public void updateSelectedCompareItems(String sku, boolean isSelected,
			SparseBooleanArray mCheckStates, String insertItemIdAtPosition) {
		l.i(this.getClass().getSimpleName(), "==sku="+sku);
		// The map keeps insertion order, and maps item id to its list position as a string.
		// Re-selecting an item already in it stops here and starts no comparison.
		if (!isSelected && selectedCompareItemsMap.containsKey(sku))
			selectedCompareItemsMap.remove(sku);
		else if (isSelected) {
			if (selectedCompareItemsMap.containsKey(sku)) {
				if (sku.equalsIgnoreCase(itemIdFromPreviousCompareScreen))
					itemIdFromPreviousCompareScreen = null;
				return;
			} else {
				
				selectedCompareItemsMap.put(sku, insertItemIdAtPosition);
			}
		}
		
		l.i(this.getClass().getSimpleName(), "==mCheckStates finally="+mCheckStates);
		l.i(this.getClass().getSimpleName(), "==selectedCompareItems="+selectedCompareItemsMap);
		
		// The comparison screen opens only when exactly two items are selected.
		if (PLPActivity.this.selectedCompareItemsMap.size() == 2) {

			List<String> itemIds;
			int counter = 0;
			int[] selectedItemPositions = new int[2];
			List<String> selectedPositionsInOrder = new ArrayList<String>();
			
			selectedPositionsInOrder.addAll(PLPActivity.this.selectedCompareItemsMap.values());

			for (String position : selectedPositionsInOrder) {
				// Positions are taken in selection order and must still be checked in
				// mCheckStates. If the second position repeats the first, the loop stops early and
				// leaves slot 1 at 0.
				if (mCheckStates.get(Integer.parseInt(position))) {
					if (counter == 1
							&& selectedItemPositions[0] == Integer
									.parseInt(position))
						break;
					selectedItemPositions[counter] = Integer.parseInt(position);
				}
				counter++;
			}

			// An int[2] always has length 2, so this never returns.
			if (selectedItemPositions.length < 2) 
				return;

			itemIds = new ArrayList<String>();

			// order the item ids by the selected positions
			for (int value : selectedItemPositions) {
				// Item ids are collected in the order of the positions, skipping the id from the
				// previous comparison. Example: A selected at position 4, then B at 1, gives
				// positions [4, 1] and ids [A, B].
				for (Map.Entry<String, String> entry : PLPActivity.this.selectedCompareItemsMap
						.entrySet()) {
					if (Integer.toString(value).equals(entry.getValue())
							&& (PLPActivity.this.itemIdFromPreviousCompareScreen == null || !entry
									.getKey().toString()
									.equalsIgnoreCase(PLPActivity.this.itemIdFromPreviousCompareScreen)))
						itemIds.add(entry.getKey());
				}
			}

			// When one id is missing because it came back from the previous comparison, that id is
			// put first. Position 0 is then paired with the other selected position.
			if (itemIds.size() == 1
					&& PLPActivity.this.itemIdFromPreviousCompareScreen != null) {
				itemIds.add(0, PLPActivity.this.itemIdFromPreviousCompareScreen);
				for (int i : selectedItemPositions) {
					if (i == 0)
						break;
					selectedItemPositions[0] = 0;
					selectedItemPositions[1] = i;
				}
			}
			// The comparison screen receives the ids and the int positions in the same order.
			Intent productComparisonIntent = new Intent(PLPActivity.this, ProductComparisonActivity.class);
			productComparisonIntent.putStringArrayListExtra("ItemIds",(ArrayList<String>) itemIds);
			productComparisonIntent.putExtra("COMPARING_ITEM_POSITIONS", selectedItemPositions);
			// Request code 110 is matched in onActivityResult.
			startActivityForResult(productComparisonIntent,110);
			startActivityAnimation("foldback");
		}
	}

	/**
	 * Reads the tag of whatever fragment fills the plp_search container; with no fragment there,
	 * findFragmentById returns null and this throws.
	 */
	private boolean isSearchFragmentActive() {
		return getSupportFragmentManager().findFragmentById(R.id.plp_search)
				.getTag().equals("searchFragment");
	}
	public boolean isShopFragmentActive() {
		return getSupportFragmentManager().findFragmentById(R.id.plp_search)
				.getTag().equals("shopFragment");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		l.i(this.getClass().getSimpleName(), "==requestCode=="+requestCode);
		l.i(this.getClass().getSimpleName(), "==data=="+data); 
		if (requestCode == 110) { 
			// With no result data, compare mode is left and all selections are cleared. With data,
			// only the item the comparison screen unselected is removed.
			if (data == null) {
				toggleCompareButton();
				selectedCompareItemsMap.clear();
                updateActionBarSortCount();
                itemIdFromPreviousCompareScreen = null;
				if (isSearchFragmentActive()) {
					mSearchFragment.reloadPLP();
				} else {
					mShopFragment.reloadPLP();
				}
			} else if (data != null) { 
				l.i(this.getClass().getSimpleName(), "==ITEMID to remove=="+data.getStringExtra("UNSELECTED_ITEM_ID"));
				// remove the itemID that was unselected
				selectedCompareItemsMap.remove(data.getStringExtra("UNSELECTED_ITEM_ID"));
				if (isSearchFragmentActive()) {
					// The position defaults to -1 when the comparison screen sent none.
					mSearchFragment.resetExistingItems(data.getIntExtra("UNSELECTED_ITEM_POSITION_KEY", -1));
				} else {
					mShopFragment.resetExistingItems(data.getIntExtra("UNSELECTED_ITEM_POSITION_KEY", -1));
				}
			}

		}
	}

	/**
	 * Only the coach-mark frame is handled. Its dismissal is saved so the coach mark stays off,
	 * and the active fragment's swiped row is reset; the search fragment is found by container id,
	 * the shop fragment by its tag.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.plp_swipe_coachmark_frame_rl:
			SharedPrefUtils.addPreference("plp_shopping_list_coach_note",
					true);
			swipeCoachmarkFrameRl.setVisibility(View.GONE);
			if (isSearchFragmentActive()) {
				PLPSearchFragment fragment = (PLPSearchFragment) getSupportFragmentManager()
						.findFragmentById(R.id.plp_search);
				if (fragment != null) {
					fragment.resetLastSwipedView();
				}
			} else {
				PLPShopFragment fragment = (PLPShopFragment) getSupportFragmentManager()
						.findFragmentByTag("shopFragment");
				if (fragment != null) {
					fragment.resetLastSwipedView();
				}
			}
			break;
		}
	}

	public void onDidYouMeanClick(View view) {
	}

	/**
	 * Chooses the geofenced store in in-store mode and the localized store otherwise, and tells
	 * the map screen which one through IS_FROM_INSTORE.
	 */
	public void launchInstoreMapActivity(ProductVO productVO, String productId){
		Intent intent = new Intent(mContext, InStoreMapActivity.class);
		StoreVO storeVO;
		if (InstoreUtils.isInStoreModeActive()) {
			storeVO = UserSession.getInstance().getGeofencedStoreVO();
			intent.putExtra("IS_FROM_INSTORE", true);
		} else {
			storeVO = UserSession.getInstance().getLocalizedStoreVO();
			intent.putExtra("IS_FROM_INSTORE", false);
		}
		intent.putExtra("INSTORE_MAP_PARCELABLE_DATA", new InStoreMapParcelable(storeVO, productVO));
		intent.putExtra("IS_FROM_PLP", true);
		
		 intent.putExtra("productID", productId);
		startActivity(intent);
		startActivityAnimation("");
	}

    /**
     * Requests aisle and bay data only for MEGA layout with in-store mode or the in-store box on,
     * and only while a network is connected or connecting. The configuration's proxy flag picks
     * between two endpoints that take the same query and callback.
     */
    public void makeProductAisleBayInfoCall(List<Sku> plpSkuList, List<String> recentlyReceivedItems) {

		if (getListViewState() == ListViewState.MEGA &&
				(InstoreUtils.isInStoreModeActive() || isInStoreCheckBoxChecked())){
            if (DeviceUtils.isNetworkConnectedOrConnecting(this)) {
				if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
					RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class)
							.getAisleBayResponseExternalForV3(getQueryMap(recentlyReceivedItems),
							new ProductAisleBayInfoWebCallback(plpSkuList, isInStoreCheckBoxChecked(), hashCode()));
				} else {
					RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class)
							.getAisleBayResponseForV3(getQueryMap(recentlyReceivedItems),
							new ProductAisleBayInfoWebCallback(plpSkuList, isInStoreCheckBoxChecked(), hashCode()));
				}
            }
        }
    }

	/**
	 * Builds the aisle/bay query from the current store id, the item ids joined by
	 * StringUtils.join, and the json type.
	 */
	private Map<String, String> getQueryMap(List<String> recentlyReceivedItems) {
		Map<String, String> querymap = new HashMap<String, String>();
		UserSession userSession = UserSession.getInstance();
		StoreVO storeVO = userSession.getCurrentStoreVO();
		String storeId = storeVO.recordId;
		querymap.put("storeid", storeId); 
		querymap.put("storeSkuid", StringUtils.join(recentlyReceivedItems));
		querymap.put("type", "json");
		return querymap;
	}

	/**
	 * Asks for breadcrumb data of one item at the current store, through the proxy endpoint when
	 * the configuration says so; the response goes to ProductBreadCrumbWebCallback.
	 */
	private void makeProductInfoRequestForBreadCrumbs(String itemID) {
		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class)
					.getBreadCrumbResponseExternal(constructPIPRequestParams(itemID,
					UserSession.getInstance().getCurrentStoreVO().recordId), new ProductBreadCrumbWebCallback());
		} else {
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class)
					.getBreadCrumbResponse(constructPIPRequestParams(itemID,
					UserSession.getInstance().getCurrentStoreVO().recordId), new ProductBreadCrumbWebCallback());
		}
	}

	 private Map<String , String> constructPIPRequestParams(String productID, String storeId) {
		Map<String , String> map = new HashMap<String, String>();
		String showValue = "info,dimensions";
		// A store id that StringUtils.isEmpty reports as empty is sent as an empty string rather
		// than left out.
		map.put("storeId" , StringUtils.isEmpty(storeId) ? "" : storeId);
		 map.put("itemId", productID);
		 map.put("show", showValue);
		 map.put("type", PLPActivity.JSON);
		 return map;
	 }

	public void onEventMainThread(PIPBreadCrumbReceivedEvent event) {
		if(event != null){
			if (!event.isSearchViaAncestorIds()) {
				isSearchViaAncestorIds = false;
				breadCrumbEntry = event.getBreadCrumbEntry();
				ancestorIds = event.getAncestorIds();
				if (ancestorIds == null) {
					ancestorIds = new ArrayList<>();
				}
				// currentAncestorId starts at the list size. Each ancestor-id search event then
				// decrements it, so the first lookup uses index size-1.
				currentAncestorId = ancestorIds.size();
				// Both branches search the image-search keyword again; they differ only in the
				// state left for getCategoryIdForImageSearch.
				PLPSearchFragment.getInstance().searchByParam(ImageSearchActivity.plpData.getSearchReport().getKeyword(), true);
			} else {
				isSearchViaAncestorIds = true;
				// Example: ancestorIds [a, b, c] sets currentAncestorId to 3; the next three
				// ancestor-id events bring it to 2, 1 and 0, selecting c, b and a, and a fourth
				// makes it -1, so no category is used.
				currentAncestorId--;
				PLPSearchFragment.getInstance().searchByParam(ImageSearchActivity.plpData.getSearchReport().getKeyword(), true);
			}
		}
	}

	/**
	 * Returns the breadcrumb category before ancestor searches begin, then the ancestor id at the
	 * current index once they do, and an empty string when neither applies.
	 */
	public String getCategoryIdForImageSearch() {
		String categoryId = "";
		if (breadCrumbEntry != null && !isSearchViaAncestorIds) {
			categoryId = breadCrumbEntry;
		} else if (isSearchViaAncestorIds) {
			// Once the index drops below 0, no category filter is applied.
			if (currentAncestorId >= 0) {
				categoryId = ancestorIds.get(currentAncestorId);
			} else {
				categoryId = "";
			}
		}
		return categoryId;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(FEEDBACKCLICKED, feedbackClicked);
		super.onSaveInstanceState(outState);
	}

	public void showBrowseDepartmentsFooterView() {
		// The footer is removed before it is added, so repeated calls never add it twice.
		keywordHistoryListView.removeFooterView(mBrowseDepartementsFooterView);
		keywordHistoryListView.addFooterView(mBrowseDepartementsFooterView);
	}

	public void hideBrowseDepartmentsFooterView() {
		keywordHistoryListView.removeFooterView(mBrowseDepartementsFooterView);
	}

	public void showBothFooters() {
		// Both footers are re-added in a fixed order: clear-history first, then
		// browse-departments.
		keywordHistoryListView.removeFooterView(mClearHistoryView);
		keywordHistoryListView.removeFooterView(mBrowseDepartementsFooterView);
		keywordHistoryListView.addFooterView(mClearHistoryView);
		keywordHistoryListView.addFooterView(mBrowseDepartementsFooterView);
	}

	@Override
	protected boolean isToolBarDefaultItemsRequired() {
		return false;
	}

	/**
	 * Builds the toolbar search view and wires the search bar; the cart and search icons stay
	 * hidden until hideExpandedSearchLayout shows them.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		l.e(this.getClass().getSimpleName(), "==onCreateOptionsMenu plp==");

		getMenuInflater().inflate(R.menu.toolbar_menu_search, menu);
		
		searchView =  (RelativeLayout)menu.findItem(R.id.search_view).getActionView();
		searchIcon = menu.findItem(R.id.toolbar_search);
		cartIcon = menu.findItem(R.id.toolbar_cart);
		searchIcon.setVisible(false);
		cartIcon.setVisible(false);
		setUpSearchBar(searchView);
		// The search bar exists only after the menu is created, so suggestion and list state are
		// first set up here.
		updateSearchSuggestion(searchBarEditText.getText().toString().trim());
		updateSearchState();
		setListViewState(listViewState);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Finds the bar's views inside the toolbar action view and gives the scan, voice, image and
	 * clear icons one shared SearchTextListener. The launch flags then choose the starting layout:
	 * expanded search, refinements, or neither.
	 */
	private void setUpSearchBar(View v) {

		searchBarEditText = (EditText) v.findViewById(R.id.txt_search);
		imageSearchIV = (ImageView)v.findViewById(R.id.imageSearch);
		barCodeScanIV = (ImageView)v.findViewById(R.id.barcodeScan);
		voiceSearchIV = (ImageView)v.findViewById(R.id.voiceSearch);
		clearEnteredText = (ImageView)v.findViewById(R.id.iconClear);
		searchBarExpandedLayout = (LinearLayout) v.findViewById(R.id.search_bar_expanded); 

		SearchTextListener listener = new SearchTextListener.SearchTextListenerBuilder()
				.setBarcodeScanIV(barCodeScanIV)
				.setvoiceSearchIV(voiceSearchIV).setImageSearchIV(imageSearchIV)
				.setClearIV(clearEnteredText).setActivity(this)
				.setSearchEditText(searchBarEditText).create();
	
		imageSearchIV.setOnClickListener(listener);
		barCodeScanIV.setOnClickListener(listener);
		voiceSearchIV.setOnClickListener(listener);
		imageSearchIV.setOnClickListener(listener);
		clearEnteredText.setOnClickListener(listener);
		searchBarEditText.setFocusable(true);
		searchBarEditText.setFocusableInTouchMode(true);
		searchBarEditText.addTextChangedListener(this);
		searchBarEditText.setOnEditorActionListener(this);
		searchBarEditText.setCursorVisible(true);
		searchBarEditText.requestFocus();
		
		// Back-needed launches are checked first, then home, shop and savings-center special-buy
		// launches; anything else starts with refinements showing.
		if (isBackNeeded) {
			if (isFromSavingsCenter && showSBOTD ) {
				setListViewState(PLPActivity.ListViewState.LIST);
				hideExpandedSearchAndRefinementsView();
				setFromSavingsCenter(true);
				keywordHistoryListView.setVisibility(View.GONE);
				hideVirtualKeypad();
			} else if (isFromLocalAdCollectionPod) {
				hideExpandedSearchAndRefinementsView();
				setFromLocalAdCollectionPod(true);
				hideVirtualKeypad();
			} else if (isFromImageSearch) {
				setRefineDefault();
			}
		} else if (isFromHome) {
			setSearchDefault();
			l.i(this.getClass().getSimpleName(), "===Showing SearchNRefineBar==");
		}
		else if (isFromShop) {
			hideExpandedSearchAndRefinementsView();
		} else if (isFromSavingsCenter && showSBOTD){
			if (isSbotdFromHome) {

			}
			hideExpandedSearchAndRefinementsView();
			setFromSavingsCenter(true);
			keywordHistoryListView.setVisibility(View.GONE);
			hideVirtualKeypad();
			setListViewState(PLPActivity.ListViewState.LIST);
		}
		else {
			setRefineDefault();
		}
		// The browse-departments footer is shown only for plain searches. The savings-center check
		// below hides it again in every case.
		if(!isFromShop && !isFromHero && !isFromScanner && !isFromSavingsCenter) {
			showBrowseDepartmentsFooterView();
		}
		else{
			hideBrowseDepartmentsFooterView();
		}

		if (isFromSavingsCenter) {
			hideBrowseDepartmentsFooterView();
		}

		// Image-search, IRG and product-page launches adjust the view after the branches above,
		// overriding their list and footer settings where they overlap.
		if (isFromImageSearch && ImageSearchActivity.plpData != null) {
			keywordHistoryListView.setVisibility(View.GONE);
			hideBrowseDepartmentsFooterView();
			hideVirtualKeypad();
			hideBreadcrumbs = true;
		}

		else if (isFromIRG) {
			setListViewState(PLPActivity.ListViewState.LIST);
			hideExpandedSearchAndRefinementsView();
			keywordHistoryListView.setVisibility(View.GONE);
		}

		else if (isFromPIP) {
			setSearchDefault();
			// Product-page launches open the search bar prefilled with the keyword they came with;
			// setText also fires the text watcher and its suggestion request.
			searchBarEditText.setText(parcelable.getPipKeyWord());
			keywordHistoryListView.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Shows a toast naming the 125-character limit when the text is already over it before a
	 * change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (searchBarEditText.getText().toString().length() > 125) {
			Toast.makeText(mContext,
					getString(R.string.product_search_toast_pre_message) + " 125 "
							+ getString(R.string.product_search_toast_post_message),
					Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Empty text shows the voice, scan and image icons and hides the clear icon; any text does the
	 * reverse.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int textLength = searchBarEditText.getText().toString().length();
		if (textLength == 0) {
			wasTextEntered = false;
			setExtraSearchFunctionalityVisibility(View.VISIBLE);
			clearEnteredText.setVisibility(View.GONE);
		} else if (textLength > 0) {
			wasTextEntered = true;
			setExtraSearchFunctionalityVisibility(View.GONE);
			clearEnteredText.setVisibility(View.VISIBLE);
		}
		// Setting the selection to its own start keeps the cursor where the edit left it.
		int cursorPosition = searchBarEditText.getSelectionStart();
		searchBarEditText.setSelection(cursorPosition);
	}

	/**
	 * To set the visibility of the voice, scan and image search icons
	 * 
	 * @param status
	 */
	private void setExtraSearchFunctionalityVisibility(int status) {
		voiceSearchIV.setVisibility(status);
		barCodeScanIV.setVisibility(status);
		imageSearchIV.setVisibility(status);
	}


	@Override
	public void afterTextChanged(Editable s) {
		// This trims pasted or typed text back to 125 characters. setText calls this watcher
		// again, and that call passes the check.
		if (searchBarEditText.getText().toString().length() > 125) {
			mSearchKeyword = searchBarEditText.getText().toString();
			mSearchKeyword = mSearchKeyword.substring(0, 125);
			searchBarEditText.setText(mSearchKeyword);
			searchBarEditText.setSelection(searchBarEditText.getSelectionStart());
		}

		updateSearchState();
		try {
			// Two or more characters ask the server for suggestions; shorter text only tells the
			// adapter the current keyword.
			if (searchBarEditText.getText().toString().length() > 1) {
				String searchString = searchBarEditText.getText().toString().trim();
				RestAdapter suggestAdapter = RestAdapterFactory.getTHDCustomAdapter(PLPSuggestWebInterface.BASE_URL, mCustomConverter);
				PLPSuggestWebInterface suggestInterface = suggestAdapter.create(PLPSuggestWebInterface.class);
				suggestInterface.typeAheadSuggestion(searchString
								+ ".js", "0", new PLPSuggestWebCallback());
			} else {
				mSearchHistoryAdapter.setCurrentKeyword(searchBarEditText.getText().toString());
			}

            // Under two characters, local history is shown: empty text gets both footers when
            // history exists, and one character gets only the browse footer.
            if (searchBarEditText.getText().toString().length() < 2) {

                updateSearchSuggestion(searchBarEditText.getText().toString().trim());
                mSearchHistoryAdapter.notifyDataSetChanged();

                if (searchBarEditText.getText().toString().length() == 0) {
                    keywordHistoryListView.setVisibility(View.VISIBLE);

                    if (mSearchHistoryList.size() == 0) {
                        keywordHistoryListView.removeFooterView(mClearHistoryView);
                        showBrowseDepartmentsFooterView();
                    } else {
                        showBothFooters();
                    }
                }

                if (searchBarEditText.getText().toString().length() == 1) {
                    keywordHistoryListView.setVisibility(View.VISIBLE);
                    keywordHistoryListView.removeFooterView(mClearHistoryView);
                    showBrowseDepartmentsFooterView();
                }

                setListViewHeightBasedOnChildren(keywordHistoryListView);
            }
        } catch (Exception e) {
            l.e(TAG, "onSearchBoxAfterTextChanged :  " + e.getMessage());
        }
	}

	/**
	 * Handles the keyboard search action for non-empty text. It resets the special launch modes,
	 * searches by keyword in the search fragment or switches away from shop view, and stores
	 * history before clearing typeahead state, as searchKeywords does.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH && searchBarEditText.getText().toString().length() > 0) {
			isFromLocalAdCollectionPod = false;
			isFromImageSearch = false;
			isFromIRG = false;
			subTitle = "";
			hideBreadcrumbs = false;
			PLPUtils.IS_NORMALIZATION_REQUIRED = true;
			lastSearchTerm = searchBarEditText.getText().toString().trim();
			setProductType();
			setCompareButtonVisibility();
			
			isFromSavingsCenter = false;
			swapCloseAndChevronButtons();
			if (getSupportFragmentManager().findFragmentById(R.id.plp_search).getTag()
					.equals("shopFragment")) {
				lastSearchTerm = searchBarEditText.getText().toString().trim();
				parcelable.setLastSearchTerm(lastSearchTerm);
				loadPIPSearchFragment();

			} else {
				lastCategoryID = "";
				// Uses the fragment's static instance rather than mSearchFragment.
				PLPSearchFragment.getInstance().searchByParam(lastSearchTerm, true);
			}

			updateSearchCounter();
			
			updateSearchHistoryData();
			isTypeAheadDepartment = false;
			mTypeAheadDepartment = "";
			hideVirtualKeypad();
			searchBarEditText.clearFocus();
			insertSearchDetail();
			keywordHistoryListView.setVisibility(View.GONE);
			isKeywordSearch = false;
			isPLP = true;
			updateSearchState();
			AnalyticsModel.searchType = "text";
		}
		// This returns false, so the IME's default handling still runs.
		return false;
	}

	/**
	 * Reopens the search bar with the last term for editing. On a no-results page the refine
	 * options are dimmed, leaving sort/refine usable only if refinements are applied.
	 */
	public void onSearchButtonClick(View v) {
		isKeywordSearch = true;
		if (isNRFPage()) {
			disableRefineOptions(false);
		}
		showExpandedSearchLayout();
		if(!isFromImageSearch){
			searchBarEditText.setText(lastSearchTerm);
			searchBarEditText.setSelection(lastSearchTerm.length());
		}
		
		keywordHistoryListView.setVisibility(View.VISIBLE);
		if (mSearchHistoryList.size() == 0)
			showBrowseDepartmentsFooterView();
		selectedSortMethod = "";
		adjustLoading();
		toggleVirtualKeypad();
		searchBarEditText.requestFocus();
	}

	/**
	 * Acts only when text was entered: empties the bar, reopens the keyboard and history, and
	 * hides the list when history has no rows.
	 */
	public void onSearchClearClick(View v) {
		if(wasTextEntered){
			searchBarEditText.setText("");
			clearEnteredText.setVisibility(View.GONE);
			wasTextEntered = false;
			showVirtualKeypad();
			searchBarEditText.setFocusable(true);
			searchBarEditText.setCursorVisible(true);
			isKeywordSearch = true;
			updateSearchSuggestion(searchBarEditText.getText().toString().trim());
			if (mSearchHistoryList.size() == 0)
				keywordHistoryListView.setVisibility(View.GONE);
			else {
				hideBrowseDepartmentsFooterView();
				keywordHistoryListView.setVisibility(View.VISIBLE);
			}
			updateSearchState();
		}
	}

	/**
	 * Looks the checkbox up again if the field is null and reports unchecked when it still cannot
	 * be found.
	 */
	public boolean isInStoreCheckBoxChecked() {
		if(inStoreCheckBox==null){
			inStoreCheckBox = (CheckBox) findViewById(R.id.instore_checkbox);
		}
		return inStoreCheckBox != null ? inStoreCheckBox.isChecked() : false;
	}
	
	public void showRefineLayout() {
		getRefinementsView().setVisibility(View.VISIBLE);
	}

	public void hideRefineLayout() {
		getRefinementsView().setVisibility(View.GONE);
	}
	
	/**
	 * Switching the in-store box sets prodType to 2 or 0, then reruns the active fragment from its
	 * first result: the search fragment re-applies sort and refine, the shop fragment searches by
	 * refinements, and refine options are re-enabled.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked){
			prodType=2;
		}
		else{
			prodType=0;
		}

		if (isSearchFragmentActive()) {
            isCheckboxRefinement = true;
            isNewSearch = true;
			if (mSearchFragment != null) {
				mSearchFragment.updateSortRefine();
				if (mSearchFragment.searchResultAdapter != null) {
					mSearchFragment.searchResultAdapter.currentSelection = 0;
				}
				setRefineDefault();
				mSearchFragment.searchResultDataInvalidated();
			}
		} else{
            isCheckboxRefinement = true;
            isNewSearch = true;
			if (mShopFragment != null) {
				mShopFragment.searchByRefinements();
				if (mShopFragment.shopAdapter != null) {
					mShopFragment.shopAdapter.currentSelection = 0;
				}
                setRefineDefault();

                mShopFragment.shopResultDataInvalidated();
			}
		}
	}

	public View getRefinementsView() { 
		return refinementsView;
	}

	/**
	 * Does nothing before onCreateOptionsMenu has set the bar up; otherwise it collapses the bar
	 * and suggestions and brings back the toolbar icons.
	 */
	public void hideExpandedSearchLayout() {
		if (searchBarExpandedLayout != null) {
			searchBarExpandedLayout.setVisibility(View.GONE);
			keywordHistoryListView.setVisibility(View.GONE);
			searchIcon.setVisible(true);
			cartIcon.setVisible(true);
			hideVirtualKeypad();
		}
	}

	public void showExpandedSearchLayout() {
		if (searchBarExpandedLayout != null) {
			searchBarExpandedLayout.setVisibility(View.VISIBLE);
			searchBarEditText.setFocusable(true);
			searchBarEditText.setFocusableInTouchMode(true);
			searchBarEditText.setCursorVisible(true);
			searchBarEditText.requestFocus();
			searchIcon.setVisible(false);
			cartIcon.setVisible(false);
			showVirtualKeypad();
		}
	}

	public void setSearchDefault() {
		if (this.getRefinementsView() != null) {
			this.getRefinementsView().setVisibility(View.GONE);
		}
		showExpandedSearchLayout();
	}

	public void hideExpandedSearchAndRefinementsView() { 
		hideExpandedSearchLayout();
		if (this.getRefinementsView() != null) {
			this.getRefinementsView().setVisibility(View.GONE);
		}  
	}
	
	/**
	 * Collapses the search bar and shows the refinement row with every option enabled.
	 */
	public void setRefineDefault() {
		hideExpandedSearchLayout();
		this.getRefinementsView().setVisibility(View.VISIBLE);
		disableRefineOptions(true);
	}

	/**
	 * Passing true enables and fully shows the checkbox, compare and sort/refine; false dims them
	 * to 0.7 alpha. The refinement row is made visible in both cases.
	 */
	public void disableRefineOptions(boolean isEnabled) { 
		getRefinementsView().setVisibility(View.VISIBLE);
		inStoreCheckBox.setEnabled(isEnabled);
		compareView.setEnabled(isEnabled);
		if (isEnabled) {
			sortRefineView.setAlpha(1.0f); 
			sortRefineView.setEnabled(isEnabled);
		} else {
			// While disabled, sort/refine stays usable if refinements are already applied, so they
			// can still be removed.
			sortRefineView.setAlpha(areRefinementsApplied() ? 1.0f : 0.7f);
			sortRefineView.setEnabled(areRefinementsApplied() ? true : false);
		}
		compareView.setAlpha(isEnabled ? 1.0f : 0.7f);

		inStoreCheckBox.setAlpha(isEnabled ? 1.0f : 0.7f);
	}

	/**
	 * Hides the search bar, refinements, suggestions and both toolbar icons together; the menu
	 * must already exist.
	 */
	public void disableToolbarOptions(){
		searchBarExpandedLayout.setVisibility(View.GONE);
		this.getRefinementsView().setVisibility(View.GONE);
		keywordHistoryListView.setVisibility(View.GONE);
		searchIcon.setVisible(false);
		cartIcon.setVisible(false);
	}
	
	public boolean isFromSavingsCenter() {
		return isFromSavingsCenter;
	}

	public void setFromSavingsCenter(boolean isFromSavingsCenter) {
		this.isFromSavingsCenter = isFromSavingsCenter;
	}

	/**
	 * @return the isFromLocalAdCollectionPod
	 */
	public boolean isFromLocalAdCollectionPod() {
		return isFromLocalAdCollectionPod;
	}

	/**
	 * @param isFromLocalAdCollectionPod the isFromLocalAdCollectionPod to set
	 */
	public void setFromLocalAdCollectionPod(boolean isFromLocalAdCollectionPod) {
		this.isFromLocalAdCollectionPod = isFromLocalAdCollectionPod;
	}

	public boolean areRefinementsApplied() {
        return currentRefinements != null && currentRefinements.size() > 0;
	}	

	/**
	 * A visible coach mark is dismissed before any item is handled. Home closes open typeahead and
	 * consumes the press; in every other case false is returned, leaving the item unconsumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		l.e(this.getClass().getSimpleName(), "==== onOptionsItemSelected====");
		if (swipeCoachmarkFrameRl != null
				&& swipeCoachmarkFrameRl.getVisibility() == View.VISIBLE) {
			swipeCoachmarkFrameRl.performClick();
		}

		switch (item.getItemId()) {
		case R.id.toolbar_search:
			onSearchBoxClick();
			break;
		case android.R.id.home:
			if (keywordHistoryListView.getVisibility() == View.VISIBLE && searchBarExpandedLayout.getVisibility() == View.VISIBLE &&
					doFragmentsExists()) {
				hideTypeAheadsView();
				return true;
			}
			else
				break;
		}
		
		return false;
	}

	private void hideTypeAheadsView() {
		keywordHistoryListView.setVisibility(View.GONE);
		hideExpandedSearchLayout();
		hideVirtualKeypad();
	}

	/**
	 * A back or home press closes typeahead only if a fragment already holds results. Otherwise it
	 * falls through to normal navigation.
	 */
	private boolean doFragmentsExists() {
		return (mSearchFragment != null && mSearchFragment.searchResultAdapter != null) ||
				(mShopFragment != null && mShopFragment.shopAdapter != null);
	}

    public boolean isHamBurgerIconShown = false;

	/**
	 * Shows the navigation icon in the home slot and records that in isHamBurgerIconShown;
	 * showToolBarBack swaps in the back arrow and clears the flag.
	 */
	public void showHamBurgerIcon() {
		final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_menu_navigation_icon_dark));
        isHamBurgerIconShown = true;
	}

    public void showToolBarBack() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icon_arrow_back_black));
        isHamBurgerIconShown = false;
    }

}
