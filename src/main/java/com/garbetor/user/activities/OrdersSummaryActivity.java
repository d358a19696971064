/*
 * Shows a signed-in user's online orders and in-store receipts as two tabs over one list, using a
 * local Realm database as the cache that the list reads from. Once the user is authenticated, the
 * views and Realm are set up, the tables are emptied and summary requests are sent. The summary
 * events that come back over EventBus write one row per order or receipt. A Realm change listener,
 * or the pull-to-refresh path, then builds a filtered and sorted query and asks for details of one
 * page of rows at a time. Each detail that arrives raises a per-page counter, and
 * populateAdapterOrder or populateAdapterReceipts publishes the page once enough of it is
 * complete. The page numbers, counters, retrieving flags and filter criteria are shared by all of
 * these steps, and EventBus registration and the Realm instance must both be released in
 * onDestroy.
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.OrderSummaryAnalyticsLayer;
import com.garbetor.core.events.FPSISSICompleted;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.instore.InStoreActivity;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.activities.signin.FPSIIntegrationHelper;
import com.garbetor.user.adapters.InStoreReceiptsAdapter;
import com.garbetor.user.adapters.OrderSummaryAdapter;
import com.garbetor.user.auth.AlternateAuthenticationActivity;
import com.garbetor.user.auth.AuthenticationAwareInterface;
import com.garbetor.user.auth.fingerprint.FingerprintAuthenticationDialogFragment;
import com.garbetor.user.model.FilterCriteria;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.navigation.AppModeSwitchUtils;
import com.garbetor.user.network.CustomerInStoreReceiptsCallback;
import com.garbetor.user.network.CustomerInStoreReceiptsEvent;
import com.garbetor.user.network.CustomerOrderDetailsEvent;
import com.garbetor.user.network.CustomerOrderHistoryEvent;
import com.garbetor.user.network.CustomerOrderWebInterface;
import com.garbetor.user.network.CustomerStoreReceiptDetailsCallback;
import com.garbetor.user.network.response.EreceiptDetailsEvent;
import com.garbetor.user.network.response.order.CancelOrder.CancelOrderResponse;
import com.garbetor.user.network.response.order.Ereceipt;
import com.garbetor.user.network.response.order.EreceiptDetailRequest;
import com.garbetor.user.network.response.order.EreceiptDetailRequestWrapper;
import com.garbetor.user.network.response.order.EreceiptDetails;
import com.garbetor.user.network.response.order.Order;
import com.garbetor.user.activities.signin.SignInActivity;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrdersSummaryActivity extends AlternateAuthenticationActivity implements AuthenticationAwareInterface
{
	private static final String TAG = "OrdersSummaryActivity";
	/**
	 * Per-page counters of detail lookups finished for the page now being fetched, for orders and
	 * receipts. They are reset at the start of each fetchNextPage call and compared with the page
	 * size in the populate methods.
	 */
	private int												counterOrder						= 0;
	private int												counterReceipt						= 0;
	/**
	 * Number of pages already published. With a page size of 3, page 0 covers rows 0 to 2 and page
	 * 1 covers rows 3 to 5. Each successful populate call raises the page number by one.
	 */
	private int												pageNoOrder							= 0;
	private int												pageNoReceipt						= 0;
	private Button											onlineOrdersButton;
	private Button											inStoreOrdersButton;
	private Button											filterOrdersButton;
	private RecyclerView									ordersRecyclerView;
	private ProgressBar										progressBar;
	private OrderSummaryAdapter								orderSummaryAdapter;
	private InStoreReceiptsAdapter							inStoreReceiptsAdapter;
	private Realm											mRealm;
	private RealmResults<OrderDetailsVO>					orderDetailsDBList;
	private RealmResults<EreceiptDetails>					ereceiptDetailsDBList;
	private SwipeRefreshLayout								mSwipeRefreshLayout;
	/**
	 * True while a summary request or a page of detail lookups is in flight. Tab clicks read these
	 * flags to show progress instead of starting a second request, and the events and the populate
	 * methods clear them.
	 */
	private boolean											isRetrievingReceipts				= false;
	private boolean											isRetrievingOrders					= false;
	/**
	 * Summary lists from the last successful server response. Their sizes are compared with the
	 * count of rows whose details are fetched, to decide whether every detail has arrived.
	 */
	private List<Order>										mOrdersList;
	private List<Ereceipt>									mEreceieptList;
	private CustomerOrderHistoryEvent						eventOrderSummary;
	private CustomerInStoreReceiptsEvent					eventReceiptSummary;
	/**
	 * Page sizes for detail prefetching. They are static and non-final because ifAuthenticatedUser
	 * overwrites them from app config, and they keep 3 when reading the config throws.
	 */
	private static int										MAX_PREFETCH_ORDERS					= 3;
	private static int										MAX_PREFETCH_RECEIPTS				= 3;
	/**
	 * Current filter for each tab. The order filter is created with 9897 and the receipt filter
	 * with 9896, the same values fetchRequestCode returns for the online tab and the in-store tab.
	 */
	private FilterCriteria									mOrderFilter;
	private FilterCriteria									mReceiptFilter;
	/**
	 * Makes sure the first page fetch after a summary write starts only once. Both the Realm
	 * change listener and insertOrderSummaryToDB check this flag and set it.
	 */
	private boolean											isOrderSummaryWrittenToDB			= false;
	private boolean											isReceiptSummaryWrittenToDB			= false;
	/**
	 * True between onResume and onPause. The order change listener acts differently when the
	 * activity is not in the foreground.
	 */
	private boolean											isSummaryPageInTop;
	private RelativeLayout									orderSummaryLayout;
	private boolean											isFromInStoreMode					= false;
	private AppCompatImageButton							inStorebackButton;
	private TextView										inStoreToolBarTitle;
	private ConstraintLayout								inStoreToolBar;
	private boolean											shouldShowBottomNavigation			= false;
	/**
	 * Request code for the sign-in and account launches. A RESULT_CANCELED for this code finishes
	 * the activity in onActivityResult.
	 */
	private static final int								SIGNIN_FOR_RESULT					= 10001;

	/**
	 * Swipe Listener available over the list
	 */
	private final SwipeRefreshLayout.OnRefreshListener		swipeRefreshListener				= new SwipeRefreshLayout.OnRefreshListener()
																										{
																											@Override
																											public void onRefresh()
																											{
																												// When offline, the spinner is stopped and an
																												// indefinite snackbar is shown. Its Retry action
																												// turns the spinner back on and runs this same
																												// method again.
																												if (!DeviceUtils.isNetworkConnectedOrConnecting(OrdersSummaryActivity.this))
																												{
																													Snackbar.make(OrdersSummaryActivity.this.findViewById(R.id.parent_coordinator_layout), getString(R.string.unable_to_load_page), Snackbar.LENGTH_INDEFINITE)
																															.setAction("Retry", new View.OnClickListener()
																															{
																																@Override
																																public void onClick(View view)
																																{
																																	mSwipeRefreshLayout.setRefreshing(true);
																																	onRefresh();
																																}
																															}).show();
																													mSwipeRefreshLayout.setRefreshing(false);
																												}
																												else
																												{
																													// A refresh reloads only orders. It goes back to the
																													// default online filter and to page 0, and clears
																													// the written flag so that inserting the new summary
																													// can start the first page fetch again.
																													mOrderFilter = new FilterCriteria(9897);
																													OrderUtils.updateDetailsFetchFlag();
																													pageNoOrder = 0;
																													isOrderSummaryWrittenToDB = false;
																													getCustomerOrderHistory();
																												}
																											}
																										};

	private final RecyclerView.OnScrollListener				onScrollListener					= new RecyclerView.OnScrollListener()
																										{
																											@Override
																											public void onScrolled(RecyclerView recyclerView, int dx, int dy)
																											{
																												// Any vertical movement hides the filter button.
																												// onScrollStateChanged shows it again once scrolling
																												// stops.
																												if (dy > 0 || dy < 0)
																												{
																													filterOrdersButton.setVisibility(View.INVISIBLE);
																												}
																											}

																											@Override
																											public void onScrollStateChanged(RecyclerView recyclerView, int newState)
																											{

																												// The isClosed check keeps this listener from
																												// reading Realm results after onDestroy has closed
																												// the Realm. The button is only reconsidered when
																												// the list is idle and the selected tab has rows.
																												if (!mRealm.isClosed() && newState == RecyclerView.SCROLL_STATE_IDLE && ((onlineOrdersButton.isSelected() && orderDetailsDBList.size() > 0)
																														|| (inStoreOrdersButton.isSelected() && ereceiptDetailsDBList.size() > 0)))
																												{
																													setVisibilityFilterButton();
																													// Slides the button up from 200 pixels below its
																													// place over 500 ms. The animation is only played if
																													// setVisibilityFilterButton left the button visible.
																													TranslateAnimation animate = new TranslateAnimation(0, 0, 200, 0);
																													animate.setDuration(500);
																													if (filterOrdersButton.getVisibility() == View.VISIBLE)
																													{
																														filterOrdersButton.startAnimation(animate);
																													}
																												}
																												super.onScrollStateChanged(recyclerView, newState);
																											}
																										};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_summary);
		// Registers the onEventMainThread handlers below. The matching unregister call is in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void ifGuestUser(Bundle savedInstanceState)
	{
		// invokeEnabledAuthFlow receives two launch options. The first starts sign-in with the B2B
		// summary as the destination after a restart, and the second starts the account screen
		// flagged for a result. Both use SIGNIN_FOR_RESULT, so a cancelled result closes this
		// screen.
		FPSIIntegrationHelper.INSTANCE.invokeEnabledAuthFlow(() -> {
					Intent signInActIntent = new Intent(OrdersSummaryActivity.this, SignInActivity.class);
					AppModeSwitchUtils.INSTANCE.addDestinationActivityToBeLaunchedAfterRestart(signInActIntent, OrderSummaryActivityB2B.class.getName());
					startActivityForResult(signInActIntent, SIGNIN_FOR_RESULT);
					return null;
				},
				() -> {
			Intent i = new Intent(OrdersSummaryActivity.this, MyAccountActivity.class);
			i.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT", true);
			AppModeSwitchUtils.INSTANCE.addDestinationActivityToBeLaunchedAfterRestart(i, getClass().getName());
			startActivityForResult(i, SIGNIN_FOR_RESULT);
			return null;
		});
	}

	@Override
	public void ifAuthenticatedUser(Bundle savedInstanceState)
	{
		// On a fresh creation, B2B or B2X users get the native B2B order screen instead while that
		// feature is active, and this activity finishes.
		if(freshlyCreatedActivity &&
				(UserSession.getInstance().isB2BUser() || UserSession.getInstance().isB2XUser()) &&
				Environment.isFeatureActive("NativeB2BOrders")) {
			Intent orderHistoryB2BIntent = new Intent(OrdersSummaryActivity.this, OrderSummaryActivityB2B.class);
			startActivity(orderHistoryB2BIntent);
			finish();
		} else {

			// Skip re-initialisation when the Realm is already set up and the activity was not freshly created.
			if (mRealm != null && !freshlyCreatedActivity) {
				return;
			}
			// The config lookup may throw. In that case the page sizes keep their previous values,
			// which are 3 unless changed earlier.
			try {
				MAX_PREFETCH_ORDERS = ApplicationConfig.getInstance().getAppConfigData().getOrderSummaryPageCount();
				MAX_PREFETCH_RECEIPTS = ApplicationConfig.getInstance().getAppConfigData().getReceiptSummaryPageCount();
			} catch (Exception e) {
				AppLogger.d(TAG, "Exception in retrieving Order Summary Page count from config.");
			}
			// initViews has to run before the title logic because it sets isFromInStoreMode from
			// the intent extras.
			initViews();
			if (getIntent().getStringExtra("screen_title") != null && !getIntent().getStringExtra("screen_title").isEmpty()) {
				if (isFromInStoreMode) {
					populateInStoreModeViews();
				} else {
					inStoreToolBar.setVisibility(View.GONE);
					setToolBarTitle(getIntent().getStringExtra("screen_title"));
				}
			} else {
				setToolBarTitle(getString(R.string.orders_my_purchases_title));
			}

			// Opens the dedicated orders Realm and deletes every row in it. The list therefore
			// holds only what this session loads from the server.
			mRealm = Realm.getInstance(getRealmConfig());
			clearRealmTables();

			mOrderFilter = new FilterCriteria(9897);
			mReceiptFilter = new FilterCriteria(9896);
			orderDetailsDBList = mRealm.where(OrderDetailsVO.class).findAll();
			// Realm runs this listener after each commit that touches the unfiltered result set it
			// is attached to, even after the field is reassigned to a filtered query. Example: if
			// the server returns 5 orders, the fifth insert makes the size 5, which matches
			// mOrdersList, so the first page fetch starts once. In the background the list is only
			// re-queried and republished.
			orderDetailsDBList.addChangeListener(new RealmChangeListener<RealmResults<OrderDetailsVO>>() {
				@Override public void onChange(RealmResults<OrderDetailsVO> element) {
					if (element != null && mOrdersList != null && element.size() == mOrdersList.size() && !isOrderSummaryWrittenToDB && isSummaryPageInTop) {
						isOrderSummaryWrittenToDB = true;
						orderDetailsDBList = getRefinedOrderList(mOrderFilter);
						fetchNextPageOrderDetails();
					} else if (!isSummaryPageInTop) {
						orderDetailsDBList = getRefinedOrderList(mOrderFilter);
						populateAdapterOrder();
					}
				}
			});

			ereceiptDetailsDBList = mRealm.where(EreceiptDetails.class).findAll();
			// Receipt rows are written on later main-loop turns through Handler posts. This
			// listener is therefore what sees the final count and starts the first receipt page,
			// and it has no foreground check.
			ereceiptDetailsDBList.addChangeListener(new RealmChangeListener<RealmResults<EreceiptDetails>>() {
				@Override public void onChange(RealmResults<EreceiptDetails> element) {
					if (element != null && mEreceieptList != null && element.size() == mEreceieptList.size() && !isReceiptSummaryWrittenToDB) {
						isReceiptSummaryWrittenToDB = true;
						ereceiptDetailsDBList = getRefinedReceiptList(mReceiptFilter);
						fetchNextPageReceiptDetails();
					}
				}
			});

			// When online, each summary request starts only if one is not already in flight. When
			// offline, the empty tables are published so that each tab shows its empty or error
			// state.
			if (DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
				if (!isRetrievingOrders) {
					getCustomerOrderHistory();
				}
				if (!isRetrievingReceipts) {
					getCustomerInStoreReceipts();
				}
			} else {
				populateAdapterOrder();
				populateAdapterReceipts();
				showNetworkErrorDialog();
			}
			new OrderSummaryAnalyticsLayer(new AnalyticsBaseLayer()).trackEvent("my account order summary");
		}
	}

	/**
	 * Realm file used only by this screen. deleteRealmIfMigrationNeeded wipes the file when the
	 * schema version changes instead of migrating it.
	 */
	private static RealmConfiguration getRealmConfig()
	{
		return new RealmConfiguration.Builder().name("thd.realm.orders").schemaVersion(1).deleteRealmIfMigrationNeeded().build();
	}

	/**
	 * After a cancel-order response, the same path as a manual pull-to-refresh runs, with the
	 * spinner showing, so the orders are reloaded from the server.
	 */
	public void onEventMainThread(CancelOrderResponse cancelOrderResponse)
	{
		AppLogger.d(TAG, "Bopis Cancel Order Status Code :" + cancelOrderResponse.getStatusCode());
		AppLogger.d(TAG, "Bopis Cancel Order Status :" + cancelOrderResponse.getStatus());
		mSwipeRefreshLayout.setRefreshing(true);
		swipeRefreshListener.onRefresh();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isSummaryPageInTop = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		isSummaryPageInTop = false;
	}

	/**
	 * Looks up the views, attaches the scroll and refresh listeners, and picks between the native
	 * list and the web container. It selects the starting tab only when the intent has extras.
	 */
	private void initViews()
	{
		ordersRecyclerView = findView(R.id.ordersRecyclerView);
		progressBar = findView(R.id.progress_bar);
		onlineOrdersButton = findView(R.id.onlineOrders);
		inStoreOrdersButton = findView(R.id.inStoreOrders);
		filterOrdersButton = findView(R.id.filterOrders);
		ordersRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		ordersRecyclerView.addOnScrollListener(onScrollListener);
		mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setOnRefreshListener(swipeRefreshListener);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.Orange);
		orderSummaryLayout = findView(R.id.orderSummaryLayout);
		inStoreToolBar = findView(R.id.inStoreToolBar);
		inStorebackButton = findView(R.id.btn_back);
		inStoreToolBarTitle = findView(R.id.inStoreToolBarTitle);

		FrameLayout frameLayout = findView(R.id.orderHistoryFrameLayout);

		// B2C users with the webview feature see the web order history instead of the native list.
		if(UserSession.getInstance().isB2CUser() && Environment.isFeatureActive("EnableTHDWebviewOrderHistory")) {
			mSwipeRefreshLayout.setVisibility(View.GONE);
			frameLayout.setVisibility(View.VISIBLE);
		} else {
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
			frameLayout.setVisibility(View.GONE);
		}

		if (getIntent().getExtras() != null)
		{
			// If the extras exist but this key is missing, the default of false selects the
			// in-store tab.
			boolean isOnlineOrdersSelected = getIntent().getExtras().getBoolean("KEY_IS_ONLINE_ORDERS_SELECTED", false);
			isFromInStoreMode = getIntent().getExtras().getBoolean("IS_FROM_INSTORE", false);
			swapTabBarViews(isOnlineOrdersSelected);
		}
	}

	/**
	 * Resets the selected tab's filter to no date range (index 0) with the clear-all flag set. It
	 * re-queries the rows and starts again from the first page, with the counter reset.
	 */
	public void onClearFilterClicked()
	{
		showProgress(true);
		setVisibilityFilterButton();
		if (onlineOrdersButton.isSelected())
		{
			mOrderFilter = new FilterCriteria(9897);
			mOrderFilter.setOrderDateIndex(0);
			mOrderFilter.setClearAllFilter(true);
			orderDetailsDBList = getRefinedOrderList(mOrderFilter);
			pageNoOrder = 0;
			counterOrder = 0;
			fetchNextPageOrderDetails();
		}
		else if (inStoreOrdersButton.isSelected())
		{
			mReceiptFilter = new FilterCriteria(9896);
			mReceiptFilter.setOrderDateIndex(0);
			mReceiptFilter.setClearAllFilter(true);
			ereceiptDetailsDBList = getRefinedReceiptList(mReceiptFilter);
			pageNoReceipt = 0;
			counterReceipt = 0;
			fetchNextPageReceiptDetails();
		}
	}

	/**
	 * pageNoOrder is set to 0 so that the next populate makes it 1 and builds a new adapter from
	 * the first page. If a request is in flight, only progress is shown and the pending event will
	 * publish. With no rows, populateAdapterOrder shows the empty state.
	 */
	public void onOnlineOrdersClicked(View view)
	{
		swapTabBarViews(true);

		if(Environment.isFeatureActive("EnableTHDWebviewOrderHistory")) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.commit();
		} else {

			pageNoOrder = 0;
			if (isRetrievingOrders)
			{
				showProgress(isRetrievingOrders);
			}
			else
			{
				if (orderDetailsDBList != null && orderDetailsDBList.size() != 0)
				{
					// Set before fetching so that a second click during the fetch only shows
					// progress.
					isRetrievingOrders = true;
					showProgress(true);
					fetchNextPageOrderDetails();
				}
				else
				{
					// NO Order found case
					populateAdapterOrder();
				}
			}
		}
	}

	/**
	 * Mirrors the online tab for receipts. pageNoReceipt is reset to 0 so that the first receipt
	 * page is built again.
	 */
	public void onInStoreOrdersClicked(View view)
	{
		swapTabBarViews(false);
		if(Environment.isFeatureActive("EnableTHDWebviewOrderHistory")) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.commit();
		} else {

			swapTabBarViews(false);
			pageNoReceipt = 0;
			if (mSwipeRefreshLayout.isRefreshing())
			{
				isRetrievingOrders = false;
			}
			if (isRetrievingReceipts)
			{
				showProgress(isRetrievingReceipts);
			}
			else
			{
				if (ereceiptDetailsDBList != null && ereceiptDetailsDBList.size() != 0)
				{
					isRetrievingReceipts = true;
					showProgress(true);
					fetchNextPageReceiptDetails();
				}
				else
				{
					// NO Receipt found case
					populateAdapterReceipts();
				}
			}
		}
	}

	/**
	 * Runs the same native steps as onInStoreOrdersClicked without needing a clicked view. This
	 * includes the tab swap, which also records the in-store analytics event.
	 */
	public void refreshInstoreOrders(){
		swapTabBarViews(false);
		pageNoReceipt = 0;
		if (mSwipeRefreshLayout.isRefreshing())
		{
			isRetrievingOrders = false;
		}
		if (isRetrievingReceipts)
		{
			showProgress(isRetrievingReceipts);
		}
		else
		{
			if (ereceiptDetailsDBList != null && ereceiptDetailsDBList.size() != 0)
			{
				isRetrievingReceipts = true;
				showProgress(true);
				fetchNextPageReceiptDetails();
			}
			else
			{
				populateAdapterReceipts();
			}
		}
	}


	/**
	 * The progress bar replaces the list only when asked for and when the pull-to-refresh spinner
	 * is not already running, so two indicators never show at once. In every other case the list
	 * is shown.
	 */
	private void showProgress(boolean shouldShow)
	{
		if (shouldShow && mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing())
		{
			progressBar.setVisibility(View.VISIBLE);
			ordersRecyclerView.setVisibility(View.GONE);
		}
		else
		{
			progressBar.setVisibility(View.GONE);
			ordersRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passes the selected tab's criteria and its request code (9897 online, 9896 in-store). The
	 * chosen filter comes back through onActivityResult with the same code.
	 */
	public void onFilterButtonClicked(View view)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("FILTER_CRITERIA", fetchFilterCriteria());
		Intent intent = new Intent(OrdersSummaryActivity.this, OrdersReceiptFilterActivity.class);
		intent.putExtra("IS_FROM_INSTORE", isFromInStoreMode);
		intent.putExtra("FILTER_REQUESTCODE", fetchRequestCode());
		intent.putExtra("BUNDLE_ORDERS_RECEIPTS", bundle);
		startActivityForResult(intent, fetchRequestCode());

		startActivityAnimation("");
	}

	/**
	 * Builds the order query for the given filter, stores it in orderDetailsDBList and returns it.
	 * Sort index 0 is orderDate descending, 1 is orderDate ascending, 2 is orderNumber ascending
	 * and 3 is orderNumber descending. Any other index falls back to orderDate descending because
	 * sort starts as DESCENDING.
	 */
	private RealmResults<OrderDetailsVO> getRefinedOrderList(FilterCriteria filterParams)
	{
		Sort sort = Sort.DESCENDING;
		Calendar startDate = Calendar.getInstance();
		Calendar fromDate = Calendar.getInstance();
		// The end of the preset ranges is this moment plus one day, so every order from today
		// falls inside the range.
		fromDate.add(Calendar.DATE, 1);
		String sortByField = "orderNumber";
		switch (filterParams.getSortByIndex())
		{
			case 0:
				sort = Sort.DESCENDING;
				sortByField = "orderDate";
				break;
			case 1:
				sort = Sort.ASCENDING;
				sortByField = "orderDate";
				break;
			case 2:
				sort = Sort.ASCENDING;
				break;
			case 3:
				sort = Sort.DESCENDING;
				break;
			default:
				sortByField = "orderDate";
				break;
		}

		// Index 1 starts six months back. Index 2 starts on January 1 of this year. Index 3 runs
		// from January 1 of last year to January 1 of this year. The time of day is kept from the
		// current moment.
		switch (filterParams.getOrderDateIndex())
		{
			case 1:
				startDate.add(Calendar.MONTH, -6);
				break;
			case 2:
				startDate.set(Calendar.MONTH, Calendar.JANUARY);
				startDate.set(Calendar.DATE, 1);
				break;
			case 3:
				fromDate.set(Calendar.MONTH, Calendar.JANUARY);
				fromDate.set(Calendar.DATE, 1);
				startDate.set(Calendar.MONTH, Calendar.JANUARY);
				startDate.set(Calendar.DATE, 1);
				startDate.add(Calendar.YEAR, -1);
				break;
		}

		if (filterParams.getOrderDateIndex() == 0)
		{
			orderDetailsDBList = mRealm.where(OrderDetailsVO.class).sort(sortByField, sort).findAll();
		}
		else if (filterParams.getOrderDateIndex() == 4)
		{
			// For a custom range, the end date is moved one day forward so that orders on the
			// chosen last day are included. If either date is missing, the field keeps its
			// previous query and is returned unchanged.
			if (filterParams.getCustomFromDate() != null && filterParams.getCustomToDate() != null)
			{
				Date fromDate1 = DateUtils.parseDateWithGivenFormat("MM/dd/yyyy", filterParams.getCustomFromDate());
				Date toDate = DateUtils.parseDateWithGivenFormat("MM/dd/yyyy", filterParams.getCustomToDate());
				Calendar calender = Calendar.getInstance();
				calender.setTime(toDate);
				calender.add(Calendar.DATE, 1);
				orderDetailsDBList = mRealm.where(OrderDetailsVO.class).between("orderDateDB", fromDate1, calender.getTime()).sort(sortByField, sort).findAll();
			}
		}
		else
		{
			orderDetailsDBList = mRealm.where(OrderDetailsVO.class).between("orderDateDB", startDate.getTime(), fromDate.getTime()).sort(sortByField, sort).findAll();
		}
		return orderDetailsDBList;
	}

	/**
	 * Works like getRefinedOrderList but on saleDate, receiptNumber and saleDateDB. Here the
	 * preset ranges end at the current moment instead of tomorrow, because fromDate is never moved
	 * forward.
	 */
	private RealmResults<EreceiptDetails> getRefinedReceiptList(FilterCriteria filterParams)
	{
		Sort sort = Sort.DESCENDING;
		Calendar startDate = Calendar.getInstance();
		Calendar fromDate = Calendar.getInstance();

		String sortByField = "receiptNumber";
		switch (filterParams.getSortByIndex())
		{
			case 0:
				sort = Sort.DESCENDING;
				sortByField = "saleDate";
				break;
			case 1:
				sort = Sort.ASCENDING;
				sortByField = "saleDate";
				break;
			case 2:
				sort = Sort.ASCENDING;
				break;
			case 3:
				sort = Sort.DESCENDING;
				break;
			default:
				sortByField = "saleDate";
				break;
		}

		switch (filterParams.getOrderDateIndex())
		{
			case 1:
				startDate.add(Calendar.MONTH, -6);
				break;
			case 2:
				startDate.set(Calendar.MONTH, Calendar.JANUARY);
				startDate.set(Calendar.DATE, 1);
				break;
			case 3:
				fromDate.set(Calendar.MONTH, Calendar.JANUARY);
				fromDate.set(Calendar.DATE, 1);
				startDate.set(Calendar.MONTH, Calendar.JANUARY);
				startDate.set(Calendar.DATE, 1);
				startDate.add(Calendar.YEAR, -1);
				break;
		}

		if (filterParams.getOrderDateIndex() == 0)
		{
			ereceiptDetailsDBList = mRealm.where(EreceiptDetails.class).sort(sortByField, sort).findAll();
		}
		else if (filterParams.getOrderDateIndex() == 4)
		{
			Date fromDate1 = DateUtils.parseDateWithGivenFormat("MM/dd/yyyy", filterParams.getCustomFromDate());
			Date toDate = DateUtils.parseDateWithGivenFormat("MM/dd/yyyy", filterParams.getCustomToDate());
			Calendar calender = Calendar.getInstance();
			calender.setTime(toDate);
			calender.add(Calendar.DATE, 1);
			ereceiptDetailsDBList = mRealm.where(EreceiptDetails.class).between("saleDateDB", fromDate1, calender.getTime()).sort(sortByField, sort).findAll();
		}
		else
		{
			ereceiptDetailsDBList = mRealm.where(EreceiptDetails.class).between("saleDateDB", startDate.getTime(), fromDate.getTime()).sort(sortByField, sort).findAll();
		}
		return ereceiptDetailsDBList;
	}

	/**
	 * Every result clears both retrieving flags. Result code 9895 carries a new filter. The
	 * request code picks which tab it applies to, and both tabs restart from page 0 with the
	 * progress bar shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == SIGNIN_FOR_RESULT) && (resultCode == RESULT_CANCELED)) {
			this.finish();
		}

		isRetrievingOrders = false;
		isRetrievingReceipts = false;
		if (resultCode == 9895)
		{
			pageNoOrder = 0;
			pageNoReceipt = 0;
			counterOrder = 0;
			counterReceipt = 0;
			showProgress(true);
			if (requestCode == 9897)
			{
				mOrderFilter = (FilterCriteria) data.getSerializableExtra("FILTER_CRITERIA");
				orderDetailsDBList = getRefinedOrderList(mOrderFilter);
				fetchNextPageOrderDetails();
			}
			else if (requestCode == 9896)
			{
				mReceiptFilter = (FilterCriteria) data.getSerializableExtra("FILTER_CRITERIA");
				ereceiptDetailsDBList = getRefinedReceiptList(mReceiptFilter);
				fetchNextPageReceiptDetails();
			}
		}
	}

	/**
	 * Records an analytics event for the chosen tab. Pull-to-refresh is enabled only on the online
	 * tab, and the tab's selected state, which other methods read as the current tab, is shown in
	 * bold.
	 */
	private void swapTabBarViews(boolean shouldSelectOnlineOrdersTab)
	{
		OrderSummaryAnalyticsLayer analyticsLayer = new OrderSummaryAnalyticsLayer(new AnalyticsBaseLayer());
		if (shouldSelectOnlineOrdersTab)
		{
			analyticsLayer.trackEvent("my account>online orders");

			if(Environment.isFeatureActive("EnableTHDWebviewOrderHistory")) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

				ft.commit();
			}
		}
		else
		{
			analyticsLayer.trackEvent("my account>in-store orders");

			if(Environment.isFeatureActive("EnableTHDWebviewOrderHistory")) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

				ft.commit();
			}
		}
		// Stops any running refresh spinner on every tab change.
		mSwipeRefreshLayout.setEnabled(shouldSelectOnlineOrdersTab);
		mSwipeRefreshLayout.setRefreshing(false);
		onlineOrdersButton.setSelected(shouldSelectOnlineOrdersTab);
		inStoreOrdersButton.setSelected(!shouldSelectOnlineOrdersTab);
		onlineOrdersButton.setTypeface(shouldSelectOnlineOrdersTab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		inStoreOrdersButton.setTypeface(shouldSelectOnlineOrdersTab ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
	}

	/**
	 * The code also tells onActivityResult which filter the result belongs to.
	 */
	private int fetchRequestCode()
	{
		if (onlineOrdersButton.isSelected())
		{
			return 9897;
		}
		else
		{
			return 9896;
		}
	}

	private FilterCriteria fetchFilterCriteria()
	{
		if (onlineOrdersButton.isSelected())
		{
			return mOrderFilter;
		}
		else
		{
			return mReceiptFilter;
		}
	}

	/**
	 * Starts the receipt summary request asynchronously with the user's auth token, and this
	 * activity reacts to the CustomerInStoreReceiptsEvent it receives. When offline, the flag
	 * stays false, an error is shown and any spinner is stopped.
	 */
	public void getCustomerInStoreReceipts()
	{
		String ereceiptSummaryURL;
		if (DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance()))
		{
			isRetrievingReceipts = true;
			ereceiptSummaryURL = Environment.getInstance().getCompleteUrl("EreceiptSummary", null);
			CustomerOrderWebInterface customerOrderWebInterface = RetrofitFactory.defaultBuilder(CustomerOrderWebInterface.class);
			customerOrderWebInterface.getEreceiptSummary(ereceiptSummaryURL, UserSession.getInstance().getAuthToken()).enqueue(new CustomerInStoreReceiptsCallback());
		}
		else
		{
			isRetrievingReceipts = false;
			showNetworkErrorDialog();
			if (mSwipeRefreshLayout.isRefreshing())
			{
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}
		// Progress is shown only while a request is outstanding.
		showProgress(isRetrievingReceipts);
	}

	/**
	 * The 30-day start and end strings are only written to the log. The history request itself
	 * passes empty strings and this activity's hashCode as the subscriber code.
	 */
	public void getCustomerOrderHistory()
	{
		Calendar date = Calendar.getInstance();
		Date endDateInUTC = date.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String endDate = sdf.format(endDateInUTC);

		date.add(Calendar.DATE, -30);
		Date startDateInUTC = date.getTime();
		String startDate = sdf.format(startDateInUTC);
		AppLogger.d(TAG, "startDate : " + startDate + " endDate : " + endDate);
		if (DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance()))
		{
			isRetrievingOrders = true;
			OrderUtils.getCustomerOrderHistory(UserSession.getInstance().getAuthToken(), "", "", hashCode(), true);
		}
		else
		{
			isRetrievingOrders = false;
			showNetworkErrorDialog();
			if (mSwipeRefreshLayout.isRefreshing())
			{
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}
		showProgress(isRetrievingOrders);
	}

	public void resetPageNoOrders()
	{
		pageNoOrder = 0;
	}

	public void resetPageNoReceipts()
	{
		pageNoReceipt = 0;
	}

	public void onEventMainThread(CustomerOrderHistoryEvent event)
	{
		// History events that carry another subscriber's code are ignored, so responses meant for
		// other screens do not change this list.
		if (event.getSubscriberCode() != hashCode())
		{
			return;
		}
		isRetrievingOrders = false;
		eventOrderSummary = event;
		if (event.isSuccess())
		{
			// On success the order list is kept and written to Realm. On failure the publish uses
			// the failed event, so the adapter is given the error state.
			mOrdersList = event != null && event.getOrderHistoryResponse() != null ? event.getOrderHistoryResponse().getOrders() : null;
			insertOrderSummaryToDB(mOrdersList);
		}
		else
		{
			populateAdapterOrder();
		}
	}

	public void onEventMainThread(CustomerInStoreReceiptsEvent event)
	{
		// Unlike the order history handler, this one does not filter by subscriber.
		eventReceiptSummary = event;
		isRetrievingReceipts = false;
		if (event.isSuccess())
		{
			mEreceieptList = event != null && event.getEreceiptSummaryResponse() != null ? event.getEreceiptSummaryResponse().getEreceipts() : null;
			insertReceiptSummaryToDB(mEreceieptList);
		}
		else
		{
			populateAdapterReceipts();
		}
	}

	private void insertOrderSummaryToDB(List<Order> orderDetailsList)
	{
		// Each order is upserted in its own transaction, so each commit can trigger the change
		// listener. A null or empty list publishes the empty state and stops the spinner.
		if (orderDetailsList != null && orderDetailsList.size() != 0)
		{
			for (Order order : orderDetailsList)
			{
				addOrderDetailsToDB(order.getOrderId(), order.getOrderDate(), order.getOrderTotal());
			}

			if (mSwipeRefreshLayout.isRefreshing() && !isOrderSummaryWrittenToDB)
			{
				// During a pull-to-refresh the next page is started here directly, unless the Realm
				// change listener has started it already. Otherwise the listener starts it.
				isOrderSummaryWrittenToDB = true;
				orderDetailsDBList = getRefinedOrderList(mOrderFilter);
				fetchNextPageOrderDetails();
			}
		}
		else
		{
			// NO Order found case
			populateAdapterOrder();
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	private void insertReceiptSummaryToDB(List<Ereceipt> ereceiptDetailsList)
	{
		// Rows are added on later main-loop turns, so the refresh branch re-queries before those
		// posted inserts have run.
		if (ereceiptDetailsList != null && ereceiptDetailsList.size() != 0)
		{
			for (Ereceipt ereceipt : ereceiptDetailsList)
			{
				EreceiptDetails ereceiptDetails = new EreceiptDetails();
				ereceiptDetails.setReceiptNumber(ereceipt.getReceiptNumber());
				ereceiptDetails.setSaleDate(ereceipt.getDate());
				ereceiptDetails.setOrderTotal(ereceipt.getTotal());
				ereceiptDetails.setStatus((ereceipt.getStatus()));
				addReceiptDetailsToDB(ereceiptDetails, false);
			}

			if (mSwipeRefreshLayout.isRefreshing())
			{
				ereceiptDetailsDBList = getRefinedReceiptList(mReceiptFilter);
				fetchNextPageReceiptDetails();
			}
		}
		else
		{
			// NO Receipt found case
			populateAdapterReceipts();
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Requests details for the rows of page pageNoOrder. An empty query publishes at once.
	 * Example: a page size of 3, page 2 and 7 rows means only index 6 is handled, because 6 + 1
	 * reaches the size.
	 */
	public void fetchNextPageOrderDetails()
	{
		if (orderDetailsDBList != null && orderDetailsDBList.size() == 0)
		{
			if (mSwipeRefreshLayout.isRefreshing())
			{
				mSwipeRefreshLayout.setRefreshing(false);
			}
			populateAdapterOrder();
			return;
		}
		counterOrder = 0;
		for (int i = 0; i < MAX_PREFETCH_ORDERS && (pageNoOrder * MAX_PREFETCH_ORDERS) + i < orderDetailsDBList.size(); i++)
		{
			if (orderDetailsDBList.get(pageNoOrder * MAX_PREFETCH_ORDERS + i).isDetailsFetched())
			{
				// Rows that already have details count through posted tasks. The counter therefore
				// rises only after this loop has queued every network request, and not during it.
				new Handler().post(new Runnable() {
					@Override public void run() {
						counterOrder++;
						populateAdapterOrder();
					}});
			}
			else
			{
				getOrderDetails(orderDetailsDBList.get(pageNoOrder * MAX_PREFETCH_ORDERS + i).getOrderNumber());
				AppLogger.d(TAG, "Fetching Order " + orderDetailsDBList.get(pageNoOrder * MAX_PREFETCH_ORDERS + i).getOrderNumber());
			}
		}
	}

	/**
	 * Receipt version of fetchNextPageOrderDetails. The same page arithmetic applies, and rows
	 * without details are sent to getReceiptDetails.
	 */
	public void fetchNextPageReceiptDetails()
	{
		if (ereceiptDetailsDBList != null && ereceiptDetailsDBList.size() == 0)
		{
			if (mSwipeRefreshLayout.isRefreshing())
			{
				mSwipeRefreshLayout.setRefreshing(false);
			}
			populateAdapterReceipts();
			return;
		}
		counterReceipt = 0;
		for (int i = 0; i < MAX_PREFETCH_RECEIPTS && (pageNoReceipt * MAX_PREFETCH_RECEIPTS) + i < ereceiptDetailsDBList.size(); i++)
		{
			if (ereceiptDetailsDBList.get(pageNoReceipt * MAX_PREFETCH_RECEIPTS + i).isDetailsFetched())
			{
				new Handler().post(new Runnable() { @Override public void run() {
					counterReceipt++;
					populateAdapterReceipts();
				}});
			}
			else
			{
				getReceiptDetails(ereceiptDetailsDBList.get(pageNoReceipt * MAX_PREFETCH_RECEIPTS + i));
			}
		}
	}

	/**
	 * Each order detail event counts toward the current page, whether it succeeded or not.
	 * populateAdapterOrder decides whether the page can now be published.
	 */
	public void onEventMainThread(final CustomerOrderDetailsEvent event)
	{
		counterOrder++;
		populateAdapterOrder();
	}

	/**
	 * After this event, both flags and page numbers are reset and both summaries are requested
	 * again. The later summary events then rebuild the rows.
	 */
	@Override public void onEventMainThread(FPSISSICompleted event) {
		super.onEventMainThread(event);
		hideProgressDialog();
		isRetrievingReceipts = false;
		isRetrievingOrders = false;
		resetPageNoReceipts();
		getCustomerInStoreReceipts();
		resetPageNoOrders();
		getCustomerOrderHistory();
	}

	/**
	 * On success, the sale date string is parsed into saleDateDB, the Date field that the receipt
	 * range queries use, and the row is stored. A failed event still counts toward the page so
	 * that loading can finish.
	 */
	public void onEventMainThread(final EreceiptDetailsEvent event)
	{
		if (event.isSuccess())
		{
			final EreceiptDetails ereceiptDetails = event.getEreceiptDetails();
			if (ereceiptDetails.getSaleDate() != null)
			{
				Date saleDate = DateUtils.parseDateWithGivenFormat("yyyy-MM-dd HH:mm:ss.SSS", ereceiptDetails.getSaleDate());
				ereceiptDetails.setSaleDateDB(saleDate);
			}
			addReceiptDetailsToDB(ereceiptDetails, true);
		}
		else
		{
			counterReceipt++;
			populateAdapterReceipts();
		}
	}

	/**
	 * Shows the filter button when the selected tab has more than one row. It uses the adapter's
	 * total count, or the summary list size while the default filter is applied.
	 */
	private void setVisibilityFilterButton()
	{
		if (inStoreOrdersButton.isSelected() && inStoreReceiptsAdapter != null && inStoreReceiptsAdapter.getTotalRowCount() > 1)
		{
			filterOrdersButton.setVisibility(View.VISIBLE);
		}
		else if (inStoreOrdersButton.isSelected() && mReceiptFilter.isDefaultFilterApplied() && mEreceieptList != null && mEreceieptList.size() > 1)
		{
			filterOrdersButton.setVisibility(View.VISIBLE);
		}
		else if (onlineOrdersButton.isSelected() && mOrderFilter.isDefaultFilterApplied() && mOrdersList != null && mOrdersList.size() > 1)
		{
			filterOrdersButton.setVisibility(View.VISIBLE);
		}
		else if (onlineOrdersButton.isSelected() && orderSummaryAdapter != null && orderSummaryAdapter.getTotalRowCount() > 1)
		{
			filterOrdersButton.setVisibility(View.VISIBLE);
		}
		else
		{
			filterOrdersButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The detail request is tagged with this activity's hashCode. When offline, the error is shown
	 * and what is already loaded is published.
	 */
	private void getOrderDetails(final String orderNumber)
	{
		if (DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance()))
		{
			OrderUtils.getCustomerOrderDetails(orderNumber, hashCode());
		}
		else
		{
			// Network is not available
			showNetworkErrorDialog();
			showProgress(false);
			populateAdapterOrder();
		}
	}

	/**
	 * Builds the detail request from the stored summary's sale date, status and receipt number.
	 * The response is handled by CustomerStoreReceiptDetailsCallback.
	 */
	private void getReceiptDetails(EreceiptDetails ereceiptDetails)
	{
		if (DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance()))
		{
			EreceiptDetailRequest ereceiptDetailRequest = new EreceiptDetailRequest();
			ereceiptDetailRequest.setDate(ereceiptDetails.getSaleDate());
			ereceiptDetailRequest.setStatus(ereceiptDetails.getStatus());
			ereceiptDetailRequest.setReceiptNumber(ereceiptDetails.getReceiptNumber());

			EreceiptDetailRequestWrapper ereceiptDetailRequestWrapper = new EreceiptDetailRequestWrapper();
			ereceiptDetailRequestWrapper.setEreceiptDetailRequest(ereceiptDetailRequest);

			String url = Environment.getInstance().getCompleteUrl("EreceiptDetail", null);
			CustomerOrderWebInterface customerOrderWebInterface = RetrofitFactory.defaultBuilder(CustomerOrderWebInterface.class);

			customerOrderWebInterface
					.getEreceiptDetails(ereceiptDetailRequestWrapper, url, UserSession.getInstance().getAuthToken())
					.enqueue(new CustomerStoreReceiptDetailsCallback());
		}
		else
		{
			// Network is not available
			showNetworkErrorDialog();
			showProgress(false);
			populateAdapterReceipts();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Closes the Realm only if it was opened and is still open, then stops receiving events.
		super.onDestroy();
		if (mRealm != null && !mRealm.isClosed())
		{
			mRealm.close();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Updates the stored row with the same order number, or creates a new one. Either way the row
	 * is marked as not yet having details, so every order is fetched again. An empty line-items id
	 * is filled with the order number. The amount is stored as text, so 12.5f becomes "12.5".
	 */
	private void addOrderDetailsToDB(String orderNumber, String orderDate, Float orderAmount)
	{
		mRealm.beginTransaction();
		OrderDetailsVO orderDetailsVO = mRealm.where(OrderDetailsVO.class).equalTo("orderNumber", orderNumber).findFirst();
		if (orderDetailsVO == null)
		{
			orderDetailsVO = new OrderDetailsVO();
			orderDetailsVO.setOrderDate(orderDate);
			orderDetailsVO.setOrderNumber(orderNumber);
			orderDetailsVO.setOrderAmount("" + orderAmount);
		}

		orderDetailsVO.setLastSuccessfulCall(System.currentTimeMillis());
		orderDetailsVO.setDetailsFetched(false);
		if (orderDetailsVO.getOrderDetails() != null && orderDetailsVO.getOrderDetails().getLineItems() != null && StringUtils.isEmpty(orderDetailsVO.getOrderDetails().getLineItems().getId()))
		{
			orderDetailsVO.getOrderDetails().getLineItems().setId(orderDetailsVO.getOrderNumber());
		}

		mRealm.insertOrUpdate(orderDetailsVO);
		mRealm.commitTransaction();
	}

	/**
	 * Posted to the main thread's handler, so the write runs after the caller returns. Summary
	 * rows are copied or updated. Detail rows keep the stored sale date string, are upserted, and
	 * then count toward the page before the list is published.
	 */
	private void addReceiptDetailsToDB(final EreceiptDetails ereceiptDetails, final boolean isReceiptFetch)
	{
		new Handler().post(new Runnable()
		{
			@Override
			public void run()
			{
				ereceiptDetails.setDetailsFetched(isReceiptFetch);
				if (!isReceiptFetch)
				{
					mRealm.beginTransaction();
					mRealm.copyToRealmOrUpdate(ereceiptDetails);
					mRealm.commitTransaction();
				}
				else
				{
					mRealm.beginTransaction();
					EreceiptDetails storedEReceipt = mRealm.where(EreceiptDetails.class).equalTo("receiptNumber", ereceiptDetails.getReceiptNumber()).findFirst();
					if (storedEReceipt != null && storedEReceipt.getSaleDate() != null)
					{
						String oldSaleDate = storedEReceipt.getSaleDate();
						ereceiptDetails.setSaleDate(oldSaleDate);
					}

					mRealm.insertOrUpdate(ereceiptDetails);
					mRealm.commitTransaction();

					counterReceipt++;
					populateAdapterReceipts();
				}
			}
		});
	}

	/**
	 * Number of order rows whose details have been fetched. populateAdapterOrder compares it with
	 * the server's summary count.
	 */
	private int getDBCountWithOrderDetail()
	{
		return mRealm.where(OrderDetailsVO.class).equalTo("isDetailsFetched", true).findAll().size();
	}

	private int getDBCountWithReceiptDetail()
	{
		return mRealm.where(EreceiptDetails.class).equalTo("isDetailsFetched", true).findAll().size();
	}

	private void populateAdapterOrder()
	{
		// Publishes when the page counter reaches the page size, when there is no summary list,
		// when every summary order has details, or when this page reaches the last row. Example: a
		// page size of 3, 7 rows and page 2 with one detail gives 6 + 1 = 7, so it publishes.
		if (counterOrder == MAX_PREFETCH_ORDERS || (mOrdersList == null || (mOrdersList != null && mOrdersList.size() == getDBCountWithOrderDetail())) || (pageNoOrder * MAX_PREFETCH_ORDERS + counterOrder == orderDetailsDBList.size()))
		{
			isRetrievingOrders = false;
			// The flag is cleared first. When the other tab is showing, nothing else happens, so
			// the page number does not move.
			if (!onlineOrdersButton.isSelected())
			{
				return;
			}
			showProgress(isRetrievingOrders);
			mSwipeRefreshLayout.setRefreshing(false);
			pageNoOrder++;
			// The list is cumulative: it shows rows 0 up to pageNoOrder times the page size,
			// capped at the row count.
			int pageLastElement = Math.min(pageNoOrder * MAX_PREFETCH_ORDERS, orderDetailsDBList.size());
			List<OrderDetailsVO> ordersPageList = orderDetailsDBList.subList(0, pageLastElement);
			// A new adapter is built for the first page or when there is no summary. Later pages
			// only swap the list in. Notifying a change while RecyclerView is computing layout
			// throws, so that case skips the notify.
			if (orderSummaryAdapter == null || mOrdersList == null || pageNoOrder == 1)
			{
				boolean shouldSetNoOrdersMessage = mOrdersList == null || mOrdersList.size() == 0;
				orderSummaryAdapter = new OrderSummaryAdapter(this, ordersPageList, mOrderFilter, shouldSetNoOrdersMessage);
				orderSummaryAdapter.setFromInStoreMode(isFromInStoreMode);
				if (eventOrderSummary != null && eventOrderSummary.isSuccess())
				{
					orderSummaryAdapter.setErrorResponse(false);
				}
				else
				{
					orderSummaryAdapter.setErrorResponse(true);
				}
				ordersRecyclerView.setAdapter(orderSummaryAdapter);
			}
			else
			{
				orderSummaryAdapter.setErrorResponse(false);
				orderSummaryAdapter.setOrderDetailsVOs(ordersPageList);
				if(!ordersRecyclerView.isComputingLayout())
					orderSummaryAdapter.notifyDataSetChanged();
			}

			orderSummaryAdapter.setTotalRowCount(orderDetailsDBList.size());
			orderSummaryAdapter.setCurrentRowCount(pageLastElement);
			setVisibilityFilterButton();
		}
	}

	/**
	 * Receipt version of populateAdapterOrder with the same publish conditions. It does not stop
	 * the swipe spinner, since refresh is disabled on this tab.
	 */
	private void populateAdapterReceipts()
	{
		if (counterReceipt == MAX_PREFETCH_RECEIPTS || (mEreceieptList == null || (mEreceieptList != null && mEreceieptList.size() == getDBCountWithReceiptDetail())) || (pageNoReceipt * MAX_PREFETCH_RECEIPTS + counterReceipt == ereceiptDetailsDBList.size()))
		{
			isRetrievingReceipts = false;
			if (!inStoreOrdersButton.isSelected())
			{
				return;
			}
			showProgress(isRetrievingReceipts);
			pageNoReceipt++;
			int pageLastElement = Math.min(pageNoReceipt * MAX_PREFETCH_RECEIPTS, ereceiptDetailsDBList.size());
			List<EreceiptDetails> ereceiptPageList = ereceiptDetailsDBList.subList(0, pageLastElement);
			if (inStoreReceiptsAdapter == null || mEreceieptList == null || pageNoReceipt == 1)
			{
				boolean shouldSetNoOrdersMessage = mEreceieptList == null || mEreceieptList.size() == 0;
				inStoreReceiptsAdapter = new InStoreReceiptsAdapter(this, ereceiptPageList, mReceiptFilter, shouldSetNoOrdersMessage, null, null);
				inStoreReceiptsAdapter.setFromInStoreMode(isFromInStoreMode);
				if (eventReceiptSummary != null && eventReceiptSummary.isSuccess())
				{
					inStoreReceiptsAdapter.setErrorResponse(false);
				}
				else
				{
					inStoreReceiptsAdapter.setErrorResponse(true);
				}
				ordersRecyclerView.setAdapter(inStoreReceiptsAdapter);
			}
			else
			{
				inStoreReceiptsAdapter.setErrorResponse(false);
				inStoreReceiptsAdapter.setEreceipts(ereceiptPageList);
				if(!ordersRecyclerView.isComputingLayout())
					inStoreReceiptsAdapter.notifyDataSetChanged();
			}
			inStoreReceiptsAdapter.setTotalRowCount(ereceiptDetailsDBList.size());
			inStoreReceiptsAdapter.setCurrentRowCount(pageLastElement);
			setVisibilityFilterButton();
		}
	}

	/**
	 * In-store mode hides the main toolbar and the bottom navigation and removes the layout
	 * padding. It shows a separate toolbar with the intent's title and a back button.
	 */
	private void populateInStoreModeViews()
	{
		if (toolbar != null)
		{
			toolbar.setVisibility(View.GONE);
		}
		shouldShowBottomNavigation = false;
		orderSummaryLayout.setPadding(0, 0, 0, 0);
		inStoreToolBar.setVisibility(View.VISIBLE);
		inStoreToolBarTitle.setText(getIntent().getStringExtra("screen_title"));
		inStorebackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	/**
	 * deleteAll empties every table in this Realm file, both orders and receipts.
	 */
	private void clearRealmTables()
	{
		mRealm.beginTransaction();
		mRealm.deleteAll();
		mRealm.commitTransaction();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Plays the exit animation after the normal back handling.
		finishActivityAnimation("");
	}

	@Override public void onFingerPrintAction(FingerprintAuthenticationDialogFragment.FingerPrintAction action, String tag) {
		// Either kind of successful authentication opens the add-card page. All other actions are
		// ignored.
		switch(action) {
			case AUTHENTICATED:
			case AUTHENTICATED_PASSWORD:
				OrderUtils.startAddCreditCardPage(this, false, null, null, false);
				break;
		}
	}

	@Override
	public boolean shouldShowBottomNavigationView()
	{
		// The field starts false and is only ever set to false, so every path shown returns false.
		return shouldShowBottomNavigation;
	}

	public void openInStoreSearchOverlay(){
		// Opens the in-store activity with its search destination flag set.
		Intent nativeInstoreSearch = new Intent(this, InStoreActivity.class);
		nativeInstoreSearch.putExtra("isDestinationSearchInstore", true);
		startActivity(nativeInstoreSearch);
	}
}
