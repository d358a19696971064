/*
 * Shows the shopping list kept in the local database and lets the user add free-form text, typed
 * or scanned product numbers, and share, delete, compare or add products to the cart. Rows live in
 * listItems, while shoppingListItems maps item ids to product details fetched over the network in
 * comma-separated batches. Replies arrive in the onEventMainThread handlers, which copy those
 * details onto rows, request aisle and bay data, and keep totalPriceOFAllProducts in step through
 * calculatePriceOFAllProducts. The three toolbar buttons switch between the normal, select and
 * compare modes, and later code reads the current mode back from their label text. Swipe gestures
 * handled by ShoppingListSwipeGesture reach the inner SwipedViewClickCallback, which deletes,
 * renames, shares or adds rows to the cart.
 */
package com.garbetor.shoppinglist.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelio.Meldelio;
import com.google.gson.Gson;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.cart.activities.CartActivity;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.PIPAisleBayEvent;
import com.garbetor.core.events.PLPSearchEvent;
import com.garbetor.core.events.ShoppingListProductsReceivedEvent;
import com.garbetor.core.events.TinyUrlResponseEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.permission.PermissionsRequester;
import com.garbetor.core.utils.BitmapUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.KeyboardUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.networking.converters.THDCustomJsonConverter;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.utils.persist.SqliteUtils;
import com.garbetor.core.utils.redlaser.activity.RLScannerActivity;
import com.garbetor.core.utils.vision.barcodereader.BarcodeCaptureActivity;
import com.garbetor.home.network.certona.response.Pricing;
import com.garbetor.product.activities.PIPActivity;
import com.garbetor.product.activities.PLPActivity;
import com.garbetor.product.activities.ProductComparisonActivity;
import com.garbetor.product.adapters.ShoppingListSwipeGesture;
import com.garbetor.product.cart.network.AddToCartWebCallback;
import com.garbetor.product.cart.network.AddToCartWebInterface;
import com.garbetor.product.fragments.PIPShareDialogFragment;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.product.network.PLPSearchWebCallback;
import com.garbetor.product.network.PLPSearchWebInterface;
import com.garbetor.product.network.pip.PIPAisleBayWebCallback;
import com.garbetor.product.network.pip.PIPDataWebInterface;
import com.garbetor.product.network.pip.TinyUrlWebCallback;
import com.garbetor.product.network.pip.TinyUrlWebInterface;
import com.garbetor.product.pip.aislebin.StoreSku;
import com.garbetor.product.utils.PIPShareUtils;
import com.garbetor.product.utils.PLPUtils;
import com.garbetor.shoppinglist.adapters.ShoppingListAdapter;
import com.garbetor.shoppinglist.model.FulFillmentOptions;
import com.garbetor.shoppinglist.model.ShoppingListItemsVO;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;
import com.garbetor.shoppinglist.network.ShoppingListWebCallback;
import com.garbetor.shoppinglist.network.ShoppingListWebInterface;
import com.garbetor.user.activities.ForgotPasswordActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Shopping list view which shows the list of items from local storage.
 */
@SuppressWarnings("deprecation")
public class ShoppingListActivity extends AbstractActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, ShoppingListAdapter.SwipeCallbacks, PermissionsRequester{

	/**
	 * shoppingListView
	 */
	public ListView shoppingListView;

	private static final String TAG = "ShoppingListActivity";

	/**
	 * listItems
	 */
	private List<ShoppingListItemsVO> listItems;

	/**
	 * headerView
	 */
	private View headerView;
	
	/**
	 * divider
	 */
	private View divider;

	/**
	 * footerView
	 */
	private View footerView;
	/**
	 * mHandler
	 */
	private Handler mHandler;

	/**
	 * shoppingListAdapter
	 */
	private ShoppingListAdapter shoppingListAdapter;

	/**
	 * selectAllLayout
	 */
	private RelativeLayout selectAllLayout;

	/**
	 * selectAllCheckbox
	 */
	private CheckBox selectAllCheckbox;

	/**
	 * Set when the select-all checkbox is ticked and cleared with it. While it is true,
	 * deleteSelectedItems empties both tables instead of removing only the chosen rows, and
	 * enableActionBarShareAndDelete enables Share and Delete even when no single row is picked.
	 */
	public boolean selectAllFlag;

	/**
	 * Default header strip, shown in normal mode and swapped for selectAllLayout while select mode
	 * is active.
	 */
	private RelativeLayout shoppingListDefaultHeader;
	
	/**
	 * tvFooterNote
	 */
	private TextView tvFooterNote;
	
	/**
	 * totalPriceTextView
	 */
	private TextView totalPriceTextView;
	
	/**
	 * shoppingListItems
	 */
	private Map<String, ShoppingListProductsInfoVO> shoppingListItems;
	
	/**
	 * touchListener
	 */
	public ShoppingListSwipeGesture touchListener;
	
	/**
	 * freeFormText
	 */
	private ImageView freeFormText;

	/**
	 * freeFormTextHeader
	 */
	private RelativeLayout freeFormTextHeader;

	/**
	 * freeformEditText
	 */
	private EditText freeformEditText;

	/**
	 * mContext
	 */
	private Context mContext;

	/**
	 * shoppingListScanner
	 */
	private ImageView shoppingListScanner;

	/**
	 * Operation names passed to calculatePriceOFAllProducts. They are final fields set from
	 * constant strings, so they count as constant variables and can serve as case labels in its
	 * switch.
	 */
	public final String ADD = "ADD";
	public final String DELETE = "DELETE";
	public final String EMPTY = "EMPTY";


	/**
	 * freeFormTextKeyword
	 */
	private String freeFormTextKeyword;
	
	/**
	 * Holds the text the user typed before a numeric lookup replaced freeFormTextKeyword with the
	 * resolved item id. populateListView saves it on the new row as the original search key.
	 */
	private String orgFreeFormTextKeyword;
	
	/**
	 * maxCharactersPerLine
	 */
	public int maxCharactersPerLine = 0;

	/**
	 * freeFormTextItemAddedToastLayout
	 */
	private RelativeLayout freeFormTextItemAddedToastLayout;

	/**
	 * shoppingListCoastNoteImage
	 */
	private ImageView shoppingListCoastNoteImage;

	/**
	 * Index into listItems of the row most recently removed by a swipe. onDelete computes it as
	 * the gesture position minus one, because the header takes position 0.
	 */
	public int deletedItemPosition = -1;

	/**
	 * Index of the row that stays shown as swiped after a swipe deletion, or -1 when that row is
	 * the one that was deleted.
	 */
	public int swipedItemPosition = -1;

	/**
	 * Row index reported by onSwipeEnabled. Entering select or compare mode resets it to -1, so no
	 * swiped row carries over into those modes.
	 */
	public int swipeEnabledPosition = -1;

	/**
	 * totalShoppingListItems
	 */
	private List<String> totalShoppingListItems;
	
	/**
	 * aisleBayStoreSkusList
	 */
	private List<StoreSku> aisleBayStoreSkusList;
	
	/**
	 * storeSkusMap
	 */
	private Map<String, String> storeSkusMap;

	/**
	 * Search type recorded on the next product added through a free-form lookup. The search reply
	 * sets it to SKU, UPC or OMSID. populateListView clears it to an empty string after using it,
	 * and a scan sets it to null before its lookup.
	 */
	private String productType = "SKU";
	
	/**
	 * swipeCoachmarkRl
	 */
	private RelativeLayout swipeCoachmarkRl;
	
	/**
	 * swipeCoachmarkFrameRl
	 */
	private RelativeLayout swipeCoachmarkFrameRl;
	
	/**
	 * swipeCoachmarkArrowIv
	 */
	private ImageView swipeCoachmarkArrowIv;
	
	/**
	 * isOutStoreSearchCompleted
	 */
	private boolean isOutStoreSearchCompleted = false ;

	/**
	 * select and share, select, cancel
	 */
	private Button toolbarLeftButton;
	
	/**
	 * share
	 */
	private Button toolbarCenterButton;

	/**
	 * delete,compare,cancel
	 */
	private Button toolbarRightButton;
	
	/**
	 * listItemPositionToShare
	 */
	private int listItemPositionToShare = 0;
	
	/**
	 * localImagePath
	 */
	private String localImagePath = "";
	
	/**
	 * bitlyURL
	 */
	private String bitlyURL = "" ;
	
	/**
	 * tempLocalImagePathList
	 */
	private List<String> tempLocalImagePathList;
	
	/**
	 * prevShoppingListSize
	 */
	private int prevShoppingListSize = 0;
	
	/**
	 * totalPriceOFAllProducts
	 */
	private double totalPriceOFAllProducts = 0.0d;
	
	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initUI, because initUI looks up every view by id.
		setContentView(R.layout.activity_shoppinglist);
		mContext = this;
		// The Handler is created on the main thread, so the delayed runnable in
		// addItemToShoppingList hides the added-item banner on that same thread.
		mHandler = new Handler();
		// initUI builds the collections and the adapter that refreshListViewData fills, so these
		// two calls cannot be swapped.
		initUI();
		refreshListViewData();
		setAnalytics();
	}

	private void setAnalytics() {	
		// Like most methods here, this first passes its own name and arguments to evaluateEvent
		// before doing its own work.
		Meldelio.evaluateEvent(this, "setAnalytics", null);
		
		// Records one shopping list view event each time the activity is created.
		AnalyticsDataLayer.trackEvent("shopping list view");
	}

	/**
	 * onToolBarLeftButtonClick
	 * @param view
	 */
	public void onToolBarLeftButtonClick(View view) {
		
		Meldelio.evaluateEvent(this, "onToolBarLeftButtonClick", new Object[] { view });
		
		// Reads the button's own label. When the clicked view carries this id, findViewById
		// returns the view itself, and the label text alone decides which mode to switch to.
		String labelName = ((TextView)view.findViewById(R.id.shopping_list_left_button)).getText().toString();
		
		if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.select_share))) {

			// Any row left half-swiped is finished off before select mode starts, and the tracked
			// swipe position is dropped.
			touchListener.performPendingDismiss();
			swipeEnabledPosition = -1;

			// In select mode the left button becomes Cancel. Share and Delete start disabled until
			// enableActionBarShareAndDelete sees a selection.
			setToolBarButtonProperties(toolbarLeftButton, View.VISIBLE, R.string.cancel, true);
			setToolBarButtonProperties(toolbarCenterButton, View.VISIBLE, R.string.share, false);
			setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.delete, false);

			// The select-all strip replaces the default header. The free-form input is closed, and
			// its button icon and the keyboard are reset with it.
			shoppingListDefaultHeader.setVisibility(View.GONE);
			selectAllLayout.setVisibility(View.VISIBLE);
			freeFormTextHeader.setVisibility(View.GONE);
			freeFormText.setImageDrawable(getResources().getDrawable(R.drawable.shoppinglist_addtextbutton_state));
			KeyboardUtils.hideKeyboard(mContext, freeformEditText);
			// Invalidating and then notifying forces every row view to redraw for the new mode.
			shoppingListAdapter.notifyDataSetInvalidated();
			shoppingListAdapter.notifyDataSetChanged();
			divider.setVisibility(View.VISIBLE);
			// Swiping is turned off while rows are being selected, so a drag cannot delete or move
			// a row by accident.
			setSwipeListener(false);
		} else if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.cancel))) {
			setToolBarButtonProperties(toolbarLeftButton, View.VISIBLE, R.string.select_share, true);
			// The center button is hidden and given resource id 0 as its label.
			setToolBarButtonProperties(toolbarCenterButton, View.INVISIBLE, 0, false);
			// Compare is enabled only when at least two rows are products, as counted by
			// isListContiansMultipleProducts.
			if(isListContiansMultipleProducts()){
				setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.compare, true);
			}else{
				setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.compare, false);
			}
			
			selectAllLayout.setVisibility(View.GONE);
			shoppingListDefaultHeader.setVisibility(View.VISIBLE);
			// The checkbox, the flag and the adapter's selected positions are all cleared
			// together, so a later delete cannot act on an old selection.
			setSelectAllCheckbox(false);
			shoppingListAdapter.resetSelectedPostions();
			shoppingListAdapter.notifyDataSetChanged();
			setSwipeListener(true);
		}
	}
	
	/**
	 * onToolBarCenterButtonClick
	 * @param view
	 */
	public void onToolBarCenterButtonClick(View view) {

		Meldelio.evaluateEvent(this, "onToolBarCenterButtonClick", new Object[] { view });
		
		// When several rows are selected, they are shared as one email built from their combined
		// HTML. The selection list is rebuilt for each size check.
		if (getItemsSelectedInShoppingList().size() > 1) {
			startActivity(PIPShareUtils.getMultiShareEmailIntent(constructHtmlContentToShare()));
		} else if (getItemsSelectedInShoppingList().size() == 1) {
			// With exactly one selection, keyAt(0) gives its index in listItems. The share code
			// reads that index through listItemPositionToShare.
			listItemPositionToShare = shoppingListAdapter.getSelectedPositions().keyAt(0);
			l.i(TAG, "selected ITem to share -" + listItemPositionToShare);
			
			// A product needs a short link and a saved image first, so it goes through
			// LoadPIPShareContent. A free-form row opens the share dialog at once. With nothing
			// selected, neither branch runs.
			if(listItems.get(listItemPositionToShare).isProduct()){
				new LoadPIPShareContent().execute("");
			}else{
				showPIPShareDialog();
			}
		}
	}
	
	/**
	 * onToolBarRightButtonClick
	 * @param view
	 */
	public void onToolBarRightButtonClick(View view) {

		Meldelio.evaluateEvent(this, "onToolBarRightButtonClick", new Object[] { view });
		
		String labelName = ((TextView)view.findViewById(R.id.shopping_list_right_button)).getText().toString();
		
		// A Compare label starts compare mode, in which only the right button, now labelled
		// Cancel, stays usable.
		if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.compare))) {

			// A half-swiped row is completed before comparing, just as on entering select mode.
			touchListener.performPendingDismiss();
			swipeEnabledPosition = -1;

			// The left and center buttons are hidden and disabled. The current selection is not
			// reset on entry.
			setToolBarButtonProperties(toolbarLeftButton, View.INVISIBLE, R.string.select, false);
			setToolBarButtonProperties(toolbarCenterButton, View.INVISIBLE, R.string.share, false);
			setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.cancel, true);
			freeFormTextHeader.setVisibility(View.GONE);
			freeFormText.setImageDrawable(getResources().getDrawable(R.drawable.shoppinglist_addtextbutton_state));
			KeyboardUtils.hideKeyboard(mContext, freeformEditText);
			shoppingListAdapter.notifyDataSetChanged();
			divider.setVisibility(View.VISIBLE);
			setSwipeListener(false);
		} else if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.cancel))) {
			setToolBarButtonProperties(toolbarLeftButton, View.VISIBLE, R.string.select_share, true);
			setToolBarButtonProperties(toolbarCenterButton, View.INVISIBLE, 0, false);
			// Leaving compare mode enables Compare again without rechecking the product count,
			// then clears the selection and turns swiping back on.
			setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.compare, true);
			setSelectAllCheckbox(false);
			shoppingListAdapter.resetSelectedPostions();
			shoppingListAdapter.notifyDataSetChanged();
			setSwipeListener(true);
		} else if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.delete))) {
			l.i(TAG, "selected items -" + shoppingListAdapter.getSelectedPositions());
			showPromptOnDeletion();
		} 
	}
	
	/**
	 * Launch PLP upon click on Search button 
	 * 
	 * @param v
	 */
	protected void onSearchButtonClick(View v) {
		
		Meldelio.evaluateEvent(this, "onSearchButtonClick", new Object[] { v }); 
		
		// Opens the product search screen marked as coming from home, with no keyword filled in.
		PLPParcelable plp = new PLPParcelable();
		plp.setFromHome(true);
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("PLP_INPUT", plp);
		Intent intent = new Intent(this, PLPActivity.class);
		intent.putExtras(mBundle);
		startActivity(intent);
		// The transition is requested right after the new screen is started.
		startActivityAnimation("foldback");
	}

	/**
	 * initUI method
	 */
	private void initUI() {
		
		Meldelio.evaluateEvent(this, "initUI", null);
		
		// The product map and the store sku map both keep insertion order. These collections must
		// exist before refreshListViewData runs.
		shoppingListItems = new LinkedHashMap<String, ShoppingListProductsInfoVO>();
		aisleBayStoreSkusList = new ArrayList<StoreSku>();
		storeSkusMap = new LinkedHashMap<String, String>();
		shoppingListView = (ListView) findViewById(R.id.shoppingList_LV);
		
		toolbarLeftButton = (Button)findViewById(R.id.shopping_list_left_button);
		toolbarCenterButton = (Button)findViewById(R.id.shopping_list_center_button);
		toolbarRightButton = (Button)findViewById(R.id.shopping_list_right_button);
		
		// This image is shown when the list is empty. updateShoppingListState toggles it, and it
		// is hidden as soon as a row is added.
		shoppingListCoastNoteImage = (ImageView) findViewById(R.id.shopping_list_logo_iv);

		// The swipe coach mark starts hidden. displaySLSwipeCoachmark shows it after product data
		// arrives, unless it was dismissed before.
		swipeCoachmarkFrameRl = (RelativeLayout) findViewById(R.id.sl_swipe_coachmark_frame_rl);
		swipeCoachmarkRl = (RelativeLayout) findViewById(R.id.sl_swipe_coachmark_rl);
		swipeCoachmarkArrowIv = (ImageView) findViewById(R.id.sl_swipe_coachmark_arrow_iv);
		swipeCoachmarkFrameRl.setVisibility(View.GONE);
		
		// listItems is handed to the adapter. Later code changes this list in place and calls
		// notifyDataSetChanged, rather than giving the adapter a new list.
		listItems = new ArrayList<ShoppingListItemsVO>();
		shoppingListAdapter = new ShoppingListAdapter(this, listItems);
		shoppingListView.setItemsCanFocus(true);

		// Drops any earlier header, so setListViewHeader never stacks a second one.
		if(headerView != null){
			shoppingListView.removeHeaderView(headerView);
		}
		// The header and footers are added before setAdapter, which older Android releases require
		// for a ListView.
		setListViewHeader();
		// Clicks on the header view itself also reach onClick, where they settle a pending swipe.
		headerView.setOnClickListener(this);
		// A blank view stays as a permanent footer. The total-price footer is added and removed
		// separately from it.
		shoppingListView.addFooterView(new View(this));
		// Inflates the total-price footer now but leaves it off the list until a reply with
		// products arrives.
		initListViewFooterForTotalPrice();
		shoppingListView.setAdapter(shoppingListAdapter);
		setListViewdivider();
		// The empty-state image and the toolbar reflect the still-empty list until
		// refreshListViewData loads rows.
		updateShoppingListState();
		setActionbarLabelState(listItems.size());

		// Create a ListView-specific touch listener. ListView has been passed as first parameter.
		touchListener = new ShoppingListSwipeGesture(shoppingListView,
				new SwipedViewClickCallback(), ShoppingListActivity.this,
				shoppingListAdapter);
		shoppingListView.setOnTouchListener(touchListener);

		// The gesture supplies its own scroll listener, which is set next to the touch listener
		// both here and in setSwipeListener.
		shoppingListView.setOnScrollListener(touchListener.makeScrollListener());
	}
	
	/**
	 * Retrieving data from SQl lite and populating to listview.
	 */
	private void refreshListViewData() {
		
		Meldelio.evaluateEvent(this, "refreshListViewData", null);
		
		if (listItems != null){
			listItems.clear();
		}
		// Product details from earlier replies are dropped, so the running total is rebuilt only
		// from fresh replies.
		shoppingListItems.clear();
		
		// Rows are reloaded from the database in their stored order. The toolbar and the
		// empty-state image then follow the new count.
		listItems.addAll(ShoppingListItemsVO.getShoppingListItemsFromDB());
		setActionbarLabelState(listItems.size());
		shoppingListAdapter.notifyDataSetChanged();
		updateShoppingListState();
		
		// Collects product ids only, because free-form rows need no network lookup.
		List<String> totalitemIds = getShopppingListItemIds();
		List<String> itemIdsList = new ArrayList<String>();
		
		// Item ids are requested in batches of 25
		String tempString = "";
		int count = 0 ;
		
		// Item ids are grouped 25 per request: the first 25 ids bump count to 25, the 26th starts
		// a new group with count reset to 1. For 60 ids this yields groups of 25, 25 and 10, each
		// string ending in a trailing comma.
		for(int i = 0 ; i < totalitemIds.size() ; i++){
			if(count <= 24){
				count++;
			}else{
				itemIdsList.add(tempString);
				tempString = "";
				count = 1;
			}
			tempString = tempString + totalitemIds.get(i) + ",";
		}
		
		// Reference comparison against the empty literal; tempString is only reassigned to a fresh
		// concatenation when ids exist, so an empty id list leaves it identical to the literal and
		// no request is queued.
		if(tempString != ""){
			itemIdsList.add(tempString);
		}
		
		// Each batch becomes its own request. Each reply is merged into shoppingListItems as it
		// arrives, in whatever order the replies come back.
		for (String items : itemIdsList) {
			// Splitting drops the trailing empty piece, so a batch "a,b," logs a count of 2.
			l.e(getClass().getSimpleName(), "== ShoppingList making product info request =="+items.split(",").length);	
			makeProductInfoRequestForShoppingListItems(items, false);
		}
		// With no product ids no response event will arrive to recompute the total, so the total
		// and its footer are cleared here directly.
		if (itemIdsList.size() == 0) {
			totalPriceOFAllProducts = 0;			
			removeFooterViewForTotalPrice();
		}
	}
	
	/**
	 * Fetches item ids from shopping list data.
	 * 
	 * @return
	 */
	private List<String> getShopppingListItemIds() {
		
		Meldelio.evaluateEvent(this, "getShopppingListItemIds", null);
		
		List<String> itemIdsList = new ArrayList<String>();

		// Rebuilt on every call with every row's keyword, product and free-form rows alike, in
		// list order.
		totalShoppingListItems = new ArrayList<String>();

		for (ShoppingListItemsVO object : listItems) {
			// Only product rows contribute ids. For example, a list of three text rows and two
			// products yields two ids.
			if (object.isProduct()) {
				itemIdsList.add(object.getItemId());
			}

			totalShoppingListItems.add(object.getKeyword());
		}
		return itemIdsList;
	}
	
	/**
	 * @param tempItemIds
	 * @param isFreeFormText
	 */
	private void makeProductInfoRequestForShoppingListItems(String tempItemIds, boolean isFreeFormText) {
		
		// tempItemIds is either a comma-joined batch with a trailing comma, or one resolved id
		// from a lookup or scan. The flag is handed to the callback, and the reply handler later
		// branches on the event's isFreeFormText().
		Meldelio.evaluateEvent(this, "makeProductInfoRequestForShoppingListItems", new Object[] { tempItemIds, isFreeFormText });
		
		// Each request shows the progress dialog, and the reply handler hides it.
		showProgressDialog();
		
		// The store id comes from the saved localized-store preference, while the aisle request
		// uses the session's current store.
		String storeId = SharedPrefUtils.getStringPreference("USER_LOCALIZED_STORE_ID");
		
		// The proxy setting picks the external endpoint. Both variants send the same store, ids,
		// format and field list.
		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
			RestAdapterFactory.getDefaultAdapter(ShoppingListWebInterface.BASE_URL)
				.create(ShoppingListWebInterface.class).getPIPResponseExternal(
					  storeId,
					  tempItemIds,
					  "json",
					  "info,media,pricing,itemAvailability,inventory,aisleBinInfo,storeAvailability",
					  new ShoppingListWebCallback(isFreeFormText));
		} else {
			RestAdapterFactory.getDefaultAdapter(ShoppingListWebInterface.BASE_URL)
				.create(ShoppingListWebInterface.class).getShoppingListProductsResponse(
					storeId, 
					tempItemIds,
					"json",
					"info,media,pricing,itemAvailability,inventory,aisleBinInfo,storeAvailability",
					new ShoppingListWebCallback(isFreeFormText));
		}
	}
	
	/**
	 * @param responseEvent
	 */
	public void onEventMainThread(ShoppingListProductsReceivedEvent responseEvent) {
		
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[] { responseEvent });
		
		// Every reply hides the progress dialog, so with several batches the dialog goes away when
		// the first reply returns.
		hideProgressDialog();

		// A product map, even an empty one, is merged into the rows. The footer is added only when
		// the map holds at least one product.
		if (responseEvent.getProductsInfo() != null) {
			l.i(getClass().getSimpleName(), "== ShoppingList products size =="+responseEvent.getProductsInfo().size());
			populateListView(responseEvent);
			if(responseEvent.getProductsInfo().size() > 0){
				addFooterViewForTotalPrice();
			}
			// Store skus in the reply trigger a second request for aisle and bay locations.
			if(responseEvent.getStoreSkuIdsMap() != null && responseEvent.getStoreSkuIdsMap().size() > 0){
				makeRequestForAisleBayInfo(responseEvent.getStoreSkuIdsMap());
			}
		} else if (responseEvent.isFreeFormText()) {
			
			addItemToShoppingList(responseEvent.getScannedCode());

		} else {
			// A failed batch lookup leaves the rows without product details and only shows a
			// toast.
			Toast.makeText(this, "Not able to fetch Product Info at the moment", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Populates the shoppingList ListView. 
	 * @param responseEvent
	 */
	private void populateListView(final ShoppingListProductsReceivedEvent responseEvent) {
		
		Meldelio.evaluateEvent(this, "populateListView", new Object[] { responseEvent });
		
		// Any reply that carries products means the list is no longer empty.
		shoppingListCoastNoteImage.setVisibility(View.GONE);

		// For a batch reply, the total is recomputed from zero over every row whose id has been
		// received so far. With batches of 25 and 10, the first reply sums 25 rows and the second
		// sums all 35 again.
		if (!responseEvent.isFreeFormText()) {
			
			shoppingListItems.putAll(responseEvent.getProductsInfo());
			totalPriceOFAllProducts = 0;
			for (ShoppingListItemsVO object : listItems) {
				if (shoppingListItems.containsKey(object.getItemId())) {
					String itemId = object.getItemId();
					// Each matching row takes its price, aisle, bay, availability, fulfilment,
					// sku, image, link, pricing, live-goods and discontinued fields from the
					// reply, keyed by item id.
					object.getProductInfo().setPrice(shoppingListItems.get(itemId).getPrice());
					object.getProductInfo().setAisleInfo(shoppingListItems.get(itemId).getAisleInfo());
					object.getProductInfo().setBayInfo(shoppingListItems.get(itemId).getBayInfo());
					object.getProductInfo().setProductAvailabilityMessage(shoppingListItems.get(itemId).getProductAvailabilityMessage());
					object.getProductInfo().setProductFulfilmentQuantity(shoppingListItems.get(itemId).getProductFulfilmentQuantity());
					object.getProductInfo().setSkuNumber(shoppingListItems.get(itemId).getSkuNumber());
					object.getProductInfo().setFulfillmentOptions(shoppingListItems.get(itemId).getFulfillmentOptions());
					object.getProductInfo().setProductImageurl300(shoppingListItems.get(itemId).getProductImageurl300());
					object.getProductInfo().setProductWeburl(shoppingListItems.get(itemId).getProductWeburl());
					object.getProductInfo().setLiveGoods(shoppingListItems.get(itemId).isLiveGoods());
					object.getProductInfo().setPricing(shoppingListItems.get(itemId).getPricing());
					object.getProductInfo().setDiscontinued(shoppingListItems.get(itemId).isDiscontinued());
					// Adds this row's price times quantity to the total that was reset above.
					calculatePriceOFAllProducts(object.getProductInfo(),ADD);
				}
				// These three calls sit inside the loop, so they run once per row whether or not
				// that row matched.
				shoppingListAdapter.notifyDataSetChanged();
				shoppingListView.setItemsCanFocus(true);
				setSwipeListener(true);
			}
			
			displaySLSwipeCoachmark();
			
		} else {

			Map<String, ShoppingListProductsInfoVO> tempMap = responseEvent.getProductsInfo();
			// The product map from a free-form lookup is keyed by the resolved item id stored in
			// freeFormTextKeyword; the entry is copied into the activity's map before the list row
			// is built from it.
			shoppingListItems.put(tempMap.get(freeFormTextKeyword).getItemId(), tempMap.get(freeFormTextKeyword) );
			
			// Builds the new product row from the resolved id and the details just stored under
			// it.
			ShoppingListItemsVO shoppingListItem = new ShoppingListItemsVO();
			shoppingListItem.setItemId(freeFormTextKeyword);
			shoppingListItem.setProduct(true);
			shoppingListItem.setProductInfo(shoppingListItems.get(freeFormTextKeyword));
			// Saves how the product was found: the search type and the text the user originally
			// entered.
			shoppingListItem.getProductInfo().setProductSearchType(productType);
			shoppingListItem.getProductInfo().setOriginalSearchKey(orgFreeFormTextKeyword);
			// Clearing the input lets the user type the next entry at once. Clearing productType
			// keeps a later lookup from inheriting this one's type.
			freeformEditText.setText("");
			productType = "";			
			
			// Looks for a product row with the same id, ignoring case.
			ShoppingListItemsVO tempShoppingListItem = CollectionUtils.find(listItems, new Predicate<ShoppingListItemsVO>() {
				
				@Override
				public boolean evaluate(ShoppingListItemsVO item) {
					
					Meldelio.evaluateEvent(this, "evaluate", new Object[] { item });
					
					return item.isProduct() && item.getItemId().equalsIgnoreCase(freeFormTextKeyword);
				}
			});
			
			// A product already in the list is moved to the top with quantity raised by one; its
			// old contribution is subtracted first and the new one added, so the total reflects
			// the new quantity once.
			if(tempShoppingListItem == null){
				listItems.add(0, shoppingListItem); //addfirst
				calculatePriceOFAllProducts(shoppingListItems.get(freeFormTextKeyword),ADD);
			}else{
				listItems.remove(tempShoppingListItem);
				calculatePriceOFAllProducts(tempShoppingListItem.getProductInfo(),DELETE);
				int quantity = tempShoppingListItem.getProductInfo().getProductQuantity();
				tempShoppingListItem.getProductInfo().setProductQuantity(quantity + 1);
				listItems.add(0, tempShoppingListItem);
				calculatePriceOFAllProducts(tempShoppingListItem.getProductInfo(),ADD);
			}
			
			// The database write runs in both branches: for a new row, and for a row whose
			// quantity was raised.
			insertIntoDB(shoppingListItems.get(freeFormTextKeyword));
			shoppingListAdapter.notifyDataSetChanged();
			setSwipeListener(true);
		}
		
		// The toolbar, the divider and the remembered list size are updated for both kinds of
		// reply.
		setActionbarLabelState(listItems.size());
		divider.setVisibility(View.VISIBLE);
		prevShoppingListSize = listItems.size();

	}
	
	/**
	 * @param storeSkuIdsMap
	 */
	private void makeRequestForAisleBayInfo(Map<String, String> storeSkuIdsMap) {
					
		Meldelio.evaluateEvent(this, "makeRequestForAisleBayInfo", new Object[] { storeSkuIdsMap });
		
		// Remembers each store sku and its item id across replies, so aisle replies can be matched
		// back to rows.
		storeSkusMap.putAll(storeSkuIdsMap);
		
		// Joins the store skus with a trailing comma. For example, keys s1 and s2 give "s1,s2,".
		String tempStoreSkus = "";
		Set<String> skuSet = storeSkuIdsMap.keySet();
		for(String storeSku : skuSet){
			tempStoreSkus = tempStoreSkus + storeSku + ",";
		}
		
		l.e(getClass().getSimpleName(), "==List of Store Skus=="+tempStoreSkus);
		
		// Query parameters are the sku list, the session's current store id and the json format.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("storeSkuid", tempStoreSkus);
		params.put("storeid", UserSession.getInstance().getCurrentStoreVO().recordId);
		params.put("type", "json");

		// Either endpoint tags its reply with this activity's hashCode, and the handler compares
		// that tag before using the reply.
		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL)
				.create(PIPDataWebInterface.class).getAisleBayResponseExternalForV3(
					params,
					new PIPAisleBayWebCallback(hashCode()));
		} else {
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL)
				.create(PIPDataWebInterface.class).getAisleBayResponseForV3(
					params,
					new PIPAisleBayWebCallback(hashCode()));
		}
	}
	
	/**
	 * onEventMainThread
	 * @param event
	 */
	public void onEventMainThread(PIPAisleBayEvent event) {
			
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[] { event });
		
		// Aisle and bay replies are tagged with this activity's hash code; replies for another
		// instance are ignored.
		if (event.getHashcode() != hashCode()) {
			// A reply tagged for another instance is only logged.
			l.e(getClass().getSimpleName(), "AISLE BIN HASHCODES NOT EQUAL");
		} else {
			l.e(getClass().getSimpleName(), "== PIPAisleBinEvent Received ==");
			
			populateAisleBayInfo(event);
		}
	}
	
	/**
	 * populateAisleBayInfo
	 * @param event
	 */
	private void populateAisleBayInfo(final PIPAisleBayEvent event) {
		
		Meldelio.evaluateEvent(this, "populateAisleBayInfo", new Object[] { event });
		
		if (event.getPipAisleBin() != null) {

			if (event.getPipAisleBin() != null && 
					event.getPipAisleBin().getStoreSkus() != null  && 
					event.getPipAisleBin().getStoreSkus().size() > 0) {

				// Store skus from each reply are appended to one list that keeps growing.
				aisleBayStoreSkusList.addAll(event.getPipAisleBin().getStoreSkus());
				
				// The whole accumulated list is walked on every reply, not just the new skus, so
				// earlier aisle info is re-applied to rows that may have been reloaded.
				for (StoreSku object : aisleBayStoreSkusList) {
					// Skus without aisle and bay data are skipped.
					if (object.getAisleBayInfo() != null) {
						// Skus whose item id was never recorded in storeSkusMap are ignored.
						final String itemId = storeSkusMap.get(object.getStoreSkuId());
						if(itemId != null){
							// Finds the first row whose item id matches, ignoring case, and writes
							// the aisle and bay onto its product details.
							ShoppingListItemsVO voObject = CollectionUtils.find(listItems,new Predicate<ShoppingListItemsVO>() {
								
								@Override
								public boolean evaluate(ShoppingListItemsVO object) {
									
									Meldelio.evaluateEvent(this, "evaluate", new Object[] { object });
									
									return object.getItemId().equalsIgnoreCase(itemId);
								}
							});
							
							if(voObject != null && object.getAisleBayInfo()!= null){
								voObject.getProductInfo().setAisleInfo(object.getAisleBayInfo().getAisle());
								voObject.getProductInfo().setBayInfo(object.getAisleBayInfo().getBay());
							}
						}
					}
				}
				// The list is redrawn once, after all skus have been applied.
				shoppingListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * displaySLSwipeCoachmark
	 */
	private void displaySLSwipeCoachmark() {
		
		Meldelio.evaluateEvent(this, "displaySLSwipeCoachmark", null);
		
		// Shown until the user dismisses it once. onClick then stores the preference, so the coach
		// mark never returns.
		if(!SharedPrefUtils.getBooleanPreference("shopping_list_swipe_coach_note", false)){
			swipeCoachmarkFrameRl.setVisibility(View.VISIBLE);
			swipeCoachmarkFrameRl.setOnClickListener(this);
			// The arrow drawable is rotated by -270 degrees into the arrow view.
			BitmapUtils.rotateImage(mContext, swipeCoachmarkArrowIv, R.drawable.cm_aro_large_left, -270);
		}
	}
	
	/**
	 * @param setSwipeListener
	 */
	private void setSwipeListener(boolean setSwipeListener) {

		Meldelio.evaluateEvent(this, "setSwipeListener", new Object[] { setSwipeListener });
		
		// Passing true attaches the swipe touch and scroll listeners, creating the gesture first
		// if needed. Passing false detaches them.
		if (setSwipeListener) {
			l.i(getClass().getSimpleName(), "==Setting Swipe Listener==");

			if (touchListener == null) {
				touchListener = new ShoppingListSwipeGesture(shoppingListView,
						new SwipedViewClickCallback(),
						ShoppingListActivity.this, shoppingListAdapter);
			}
			
			shoppingListView.setOnTouchListener(touchListener);

			shoppingListView.setOnScrollListener(touchListener.makeScrollListener());

		} else {
			l.i(getClass().getSimpleName(), "==Remove Swipe Listener==");
			// Clearing the touch, scroll and item click listeners stops rows from reacting to
			// gestures while select or compare mode is active.
			shoppingListView.setOnTouchListener(null);
			shoppingListView.setOnScrollListener(null);
			shoppingListView.setOnItemClickListener(null);
		}
	}
	
	/**
	 * insertIntoDB method to insert values in db
	 */
	private void insertIntoDB(ShoppingListProductsInfoVO shoppingListProductsInfoVO) {
		
		Meldelio.evaluateEvent(this, "insertIntoDB", new Object[] { shoppingListProductsInfoVO });
		
		// Wraps the product details in a new product row for the database. The caller has already
		// updated the in-memory list.
		ShoppingListItemsVO shoppingListItemVO = new ShoppingListItemsVO();
		shoppingListItemVO.setProduct(true);
		shoppingListItemVO.setProductInfo(shoppingListProductsInfoVO);
		shoppingListItemVO.setItemId(shoppingListProductsInfoVO
				.getItemId());
		// A failed insert is only logged, so the row stays on screen but may be missing after the
		// next reload.
		try {
			shoppingListItemVO.insert();
		} catch (Exception e) {
			l.e(getClass().getSimpleName(), "Failed to insert"
					+ e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * setListViewHeader
	 */
	private void setListViewHeader() {
		
		Meldelio.evaluateEvent(this, "setListViewHeader", null);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent. The header holds the free-form input, the scanner button and
		// the select-all strip.
		headerView = inflater.inflate(R.layout.shoppinglist_list_item_header, null);
		
		freeFormTextHeader = (RelativeLayout) headerView.findViewById(R.id.shoppingListFreeFormTextHeader);
		freeFormTextItemAddedToastLayout = (RelativeLayout) headerView.findViewById(R.id.shoppingListFreeFormToastTextLayout);
		freeFormText = (ImageView) headerView.findViewById(R.id.shoppinglist_freeformtext_imageview);
		// The add-text, scanner and select-all clicks are handled in onClick, and the keyboard
		// action is handled in onEditorAction.
		freeFormText.setOnClickListener(this);
		freeformEditText = (EditText) headerView.findViewById(R.id.shoppingListFreeFormEditText);
		freeformEditText.setOnEditorActionListener(this);
		shoppingListScanner = (ImageView) headerView.findViewById(R.id.shoppinglist_scanner_imageview);
		shoppingListScanner.setOnClickListener(this);
		
		// Added as a non-selectable header, so it takes list position 0 and shifts every row's
		// list position by one.
		shoppingListView.addHeaderView(headerView, null, false);
		
		divider = (View)headerView.findViewById(R.id.ab_divider_view1);

		selectAllLayout = (RelativeLayout) headerView.findViewById(R.id.shoppinglist_selectall_layout);
		shoppingListDefaultHeader = (RelativeLayout) headerView.findViewById(R.id.shoppinglist_default_header);
		selectAllCheckbox = (CheckBox) headerView.findViewById(R.id.select_all_checkbox);
		selectAllCheckbox.setOnClickListener(this);
	}

	/**
	 * initListViewFooterForTotalPrice
	 */
	private void initListViewFooterForTotalPrice() {
		
		Meldelio.evaluateEvent(this, "initListViewFooterForTotalPrice", null);
		
		// Sets the list divider again. It is also set right after setAdapter in initUI.
		setListViewdivider();	
		
		LayoutInflater inflaterFooter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflaterFooter.inflate(R.layout.shoppinglist_list_item_footer, null);
		
		totalPriceTextView = (TextView) footerView.findViewById(R.id.shoppinglist_sub_total_price);
		tvFooterNote = (TextView) footerView.findViewById(R.id.shoppinglist_footer_note);
	}
	
	/**
	 * addFooterViewForTotalPrice
	 */
	private void addFooterViewForTotalPrice() {
		
		Meldelio.evaluateEvent(this, "addFooterViewForTotalPrice", null);
		
		// Removing the footer before adding it keeps a single copy, however often this runs; it
		// runs on every parsed price.
		if (footerView != null) {
			shoppingListView.removeFooterView(footerView);
			shoppingListView.addFooterView(footerView);
		}

	}
	
	
	/**
	 * removeFooterViewForTotalPrice
	 */
	private void removeFooterViewForTotalPrice() {
		
		Meldelio.evaluateEvent(this, "removeFooterViewForTotalPrice", null);
		
		if (footerView != null) {
			shoppingListView.removeFooterView(footerView);
		}
	}
	

	/**
	 * setListViewdivider
	 */
	@SuppressWarnings("deprecation")
	private void setListViewdivider() {
		
		Meldelio.evaluateEvent(this, "setListViewdivider", null);
		
		// Sets the divider drawable and a height of one unit converted through
		// DeviceUtils.pixelToDip.
		shoppingListView.setDivider(getResources().getDrawable(R.drawable.listview_divider));
		shoppingListView.setDividerHeight(DeviceUtils.pixelToDip(this, 1));
	}


	
	/**
	 * getShoppingListItems
	 * 
	 * @return
	 */
	public Map<String, ShoppingListProductsInfoVO> getShoppingListItems() {
		
		Meldelio.evaluateEvent(this, "getShoppingListItems", null);
		
		// Returns the activity's own map, so callers see and change the same entries that the
		// running total uses.
		return shoppingListItems;
	}

	/**
	 * onClick
	 */
	@Override
	public void onClick(View view) {
		
		Meldelio.evaluateEvent(this, "onClick", new Object[] { view });
		
		// Dispatches by view id; any other id does nothing.
		switch (view.getId()) {
		case R.id.sl_swipe_coachmark_frame_rl:
			// The preference is saved before the coach mark is hidden, so it cannot show again.
			SharedPrefUtils.addPreference("shopping_list_swipe_coach_note", true);
			swipeCoachmarkFrameRl.setVisibility(View.GONE);
			
			// Child 1 is the first list row after the header; it is reset when the coach mark is
			// dismissed.
			if(shoppingListView.getChildAt(1) != null && 
					shoppingListView.getChildAt(1) instanceof ViewGroup){
				resetSwipedView((ViewGroup)shoppingListView.getChildAt(1), 1);
			}
			
			break;
		case R.id.shopping_list_header:
			// Tapping the header completes any pending swipe dismissal.
			touchListener.performPendingDismiss();
			break;
		case R.id.shoppinglist_freeformtext_imageview:
			// The add-text button toggles the free-form input row open and closed.
			if (freeFormTextHeader.getVisibility() == View.GONE) {
				freeFormTextHeader.setVisibility(View.VISIBLE);
				// Header dividers are turned off while the input row is open and turned back on
				// when it closes.
				shoppingListView.setHeaderDividersEnabled(false);
				freeFormText.setImageDrawable(getResources().getDrawable(
						R.drawable.shoppinglist_addtext_selected));	
				
				// Focus and the keyboard go to the input, so the user can type at once.
				freeformEditText.setFocusableInTouchMode(true);
				freeformEditText.requestFocus();	
				KeyboardUtils.showKeyboard(mContext,freeformEditText);
				
				// The empty-list image is hidden while the user types, even when the list is
				// empty.
				this.setCoachNoteVisibility(View.GONE);
				shoppingListCoastNoteImage.setVisibility(View.GONE);

			} else {
				freeFormTextHeader.setVisibility(View.GONE);
				shoppingListView.setHeaderDividersEnabled(true);
				freeFormText.setImageDrawable(getResources().getDrawable(
						R.drawable.shoppinglist_addtextbutton_state));	
				KeyboardUtils.hideKeyboard(mContext,freeformEditText);
				// Closing the input restores the empty-list image if the database holds no rows.
				updateShoppingListState();
			}
			// Runs after both the open and the close branches.
			touchListener.performPendingDismiss();
			break;
		case R.id.shoppinglist_scanner_imageview:
			
			// Asks for camera access with request code 103. onAllRequestedPermissionsGranted opens
			// a scanner for that code.
			List<com.garbetor.core.permission.RuntimePermission> permissions = new ArrayList<com.garbetor.core.permission.RuntimePermission>();
			permissions.add(new com.garbetor.core.permission.RuntimePermission("android.permission.CAMERA","Scanning needs to access your camera."));
			requestPermissions(permissions,103,this);
			break;
		case R.id.select_all_checkbox:
			
			// Ticking the box sets the flag and enables Share and Delete. Unticking clears the
			// flag and disables both.
			if (((CheckBox) view).isChecked()) {
				selectAllFlag = true;
				enableActionBarShareAndDelete(shoppingListAdapter.getSelectedPositions().size());
			} else {
				selectAllFlag = false;
				disableActionBarShareAndDelete();
			}
			// Individual picks are cleared in both cases, so select-all works through the flag
			// rather than through positions.
			shoppingListAdapter.resetSelectedPostions();
			shoppingListAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	/**
	 * onEditorAction
	 */
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		
		Meldelio.evaluateEvent(this, "onEditorAction", new Object[] { textView, actionId, event });
		
		// Six is EditorInfo.IME_ACTION_DONE; other editor actions are not handled here.
		if (actionId == EditorInfo.IME_ACTION_DONE) {  // IME action "done"
			l.e(getClass().getSimpleName(),"Calling plp request" + actionId);
			// Kept in a field because the search reply handler and the free-form paths read it
			// later.
			freeFormTextKeyword = textView.getText().toString();

			// Blank input collapses the free-form header through the same toggle as the add-text
			// button.
			if (!(freeFormTextKeyword.trim().length() > 0)) {
				freeFormText.performClick();
			} else {
				// Only numeric input is looked up as a product; any other text is stored as a
				// free-form list entry without a network call.
				if (StringUtils.isNumeric(freeFormTextKeyword)) {
					showProgressDialog();
					// Lets the in-store search fall back once to a wider search if it finds
					// nothing.
					isOutStoreSearchCompleted = false;
					
					// Passes 2 as the product type while in-store mode is active, and 0 otherwise.
					checkIfKeywordIsFreeFormText(freeFormTextKeyword,InstoreUtils.isInStoreModeActive()?2:0);
				} else {
					addItemToShoppingList(freeFormTextKeyword);
				}
			}
		}
		// Returning false leaves the action unconsumed, so the default handling also runs.
		return false;
	}
	
	/**
	 * @param keyword
	 * @param productType
	 */
	private void checkIfKeywordIsFreeFormText(String keyword , int productType) {
		
		Meldelio.evaluateEvent(this, "checkIfKeywordIsFreeFormText", new Object[] { keyword, productType });
		
		l.e(getClass().getSimpleName(),"Calling plp request");
		
		// The keyword after StringUtils.removeAmp is sent as the search term.
		String s = StringUtils.removeAmp(keyword);
		
		// Requests the first page with no refinements and no sort, for the session's current
		// store.
		int prodType = productType;
		int searchPage = 1;
		String refinements = "";
		String selectedSortMethod = "";
		HashMap<String, String> map = PLPUtils.getSearchParamsByKeyword(s, UserSession.getInstance().getCurrentStoreVO().recordId, refinements, selectedSortMethod, "", searchPage,prodType, "json");
		// The proxy setting chooses the external search endpoint. Both endpoints take the same
		// parameter map.
		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
				.create(PLPSearchWebInterface.class).getSearchResponseExternal(
					  map,
					  new PLPSearchWebCallback());
		} else {
			RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL)
				.create(PLPSearchWebInterface.class).getSearchResponse(
					  map,
					  new PLPSearchWebCallback());
		}
	}
	
	/**
	 * onEventMainThread
	 * @param e
	 */
	public void onEventMainThread(PLPSearchEvent e) {
		
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[] { e });
		
		// A failed search hides the progress dialog and adds nothing to the list.
		hideProgressDialog();
		
		if (e.isSuccess()) {
			l.e(getClass().getSimpleName(),"=====SUCCESS===");
			// More than one match means the number is not a single product, so it is kept as text.
			if (e.getSearchResponse().getSkus().size() > 1) {
				addItemToShoppingList(freeFormTextKeyword);
			} else if (e.getSearchResponse().getSkus().size() == 1) {
				// True only when every character is a digit. For text with any non-digit,
				// productType keeps its previous value.
				boolean isNummeric = !Pattern.compile(".*[^0-9].*").matcher(freeFormTextKeyword).matches();
				l.i(getClass().getSimpleName(), freeFormTextKeyword + " isNummeric ??" + isNummeric);
				if (isNummeric) {
					// Classifies a purely numeric keyword by length: 10 to 12 digits is a UPC
					// unless it is exactly 10 digits starting with "10000", which is treated as a
					// SKU; 7 to 9 digits is an OMSID; 6 or fewer is a SKU. For example
					// "1000012345" is SKU, "123456789012" is UPC, "1234567" is OMSID.
					if (freeFormTextKeyword.length() > 9 && freeFormTextKeyword.length() <= 12) {	
						if(freeFormTextKeyword.length() == 10 && freeFormTextKeyword.startsWith("10000")){
							productType = "SKU";
						} else {
							productType = "UPC";
						}
					} else if (freeFormTextKeyword.length() > 6) {
						productType = "OMSID";
					} else {
						productType = "SKU";
					}
				}
				
				
				// The typed text is kept before the keyword is overwritten with the resolved item
				// id, so the product can record what the user originally searched.
				orgFreeFormTextKeyword = freeFormTextKeyword;
				freeFormTextKeyword = e.getSearchResponse().getSkus().get(0).getItemId();
				// Fetches full details for the resolved id through the free-form branch of the
				// product info request.
				makeProductInfoRequestForShoppingListItems(freeFormTextKeyword, true);
			} else if (e.getSearchResponse().getSkus().size() == 0 && InstoreUtils.isInStoreModeActive() && !isOutStoreSearchCompleted){
				isOutStoreSearchCompleted = true; 	
				checkIfKeywordIsFreeFormText(freeFormTextKeyword, 0);
			} else {
				// Every other case, including an empty result from the retry, stores the keyword
				// as text.
				addItemToShoppingList(freeFormTextKeyword);
			}
		}
	}

	/**
	 * @param keyword
	 */
	private void addItemToShoppingList(String keyword) {
		
		Meldelio.evaluateEvent(this, "addItemToShoppingList", new Object[] { keyword });
		
		l.e(getClass().getSimpleName(),"=====inserting keyword===" + keyword);
		// A final copy of the keyword, for use inside the predicate.
		final String keyword1 = keyword;
		
		ShoppingListItemsVO tempShoppingListItem = CollectionUtils.find(listItems, new Predicate<ShoppingListItemsVO>() {
			
			@Override
			public boolean evaluate(ShoppingListItemsVO arg0) {
				
				Meldelio.evaluateEvent(this, "evaluate", new Object[] { arg0 });
				
				// Free-form text matches an existing row case-insensitively, so typing the same
				// words again moves that row to the top instead of adding a duplicate.
				return !arg0.isProduct() && (arg0.getKeyword()!=null &&  arg0.getKeyword().equalsIgnoreCase(keyword1));
			}
		});
		
		if (tempShoppingListItem == null) {
			// A blank or null keyword adds nothing and changes nothing on screen.
			if (keyword != null && keyword.trim().length() > 0) {
				shoppingListCoastNoteImage.setVisibility(View.GONE);
				ShoppingListItemsVO shoppingListItem = new ShoppingListItemsVO();
				shoppingListItem.setKeyword(keyword);
				shoppingListItem.setProduct(false);
				// New text rows go to the top of the list.
				listItems.add(0, shoppingListItem); //addfirst
				shoppingListAdapter.notifyDataSetChanged();
				freeformEditText.setText("");
				hideVirtualKeypad();
				// Shows the added-item banner, which the handler hides again after 3 seconds (3 *
				// 1000 ms).
				freeFormTextItemAddedToastLayout.setVisibility(View.VISIBLE);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Meldelio.evaluateEvent(this, "run", null);
						
						freeFormTextItemAddedToastLayout.setVisibility(View.GONE);
					}
				}, 3 * 1000);
				
				// A separate free-form row object is built and inserted for the database. A failed
				// insert is only printed.
				ShoppingListItemsVO shoppingListItemVO = new ShoppingListItemsVO();
				shoppingListItemVO.setProduct(false);
				shoppingListItemVO.setKeyword(keyword);
				try {
					shoppingListItemVO.insert();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} else {
			// An existing text row is moved to the top instead of being added twice.
			listItems.remove(tempShoppingListItem);
			listItems.add(0, tempShoppingListItem);
			freeformEditText.setText("");
			shoppingListAdapter.notifyDataSetChanged();

			// An update is issued for this keyword with an empty ContentValues, so no column value
			// is supplied.
			ShoppingListItemsVO shoppingListItemVO = new ShoppingListItemsVO();
			shoppingListItemVO.setProduct(false);
			shoppingListItemVO.setKeyword(keyword);
			
			ContentValues values = new ContentValues();
			try {
				shoppingListItemVO.update(values);
			} catch (Exception e1) {
				e1.printStackTrace();
				l.e("ShoppingListActivity","addItemToShoppingList :"+e1.getMessage());
			}
			
		}
		
		// The toolbar buttons follow the new row count in both branches.
		setActionbarLabelState(listItems.size());
	}
	
	/**
	 * setCoachNoteVisibility
	 * @param visibility
	 */
	private void setCoachNoteVisibility(int visibility) {
		
		Meldelio.evaluateEvent(this, "setCoachNoteVisibility", new Object[] { visibility });
	}
	
	/**
	 * Update Actionbar Label State
	 * @param itemsCount
	 */
	private void setActionbarLabelState(int itemsCount) {
		
		Meldelio.evaluateEvent(this, "setActionbarLabelState", new Object[] { itemsCount });
		
		// With rows present, Select/Share is enabled, Share All stays hidden, and Compare is
		// enabled only when there are two products. With no rows, every button is disabled.
		if(itemsCount > 0){
			setToolBarButtonProperties(toolbarLeftButton, View.VISIBLE, R.string.select_share, true);
			setToolBarButtonProperties(toolbarCenterButton, View.INVISIBLE, R.string.share_all, true);
			if(isListContiansMultipleProducts()){
				setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.compare, true);
			}else{
				setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.compare, false);
			}
		}else{
			setToolBarButtonProperties(toolbarLeftButton, View.VISIBLE, R.string.select_share, false);
			setToolBarButtonProperties(toolbarCenterButton, View.INVISIBLE, R.string.share_all, false);
			setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.compare, false);
		}
	}
	
	/**
	 * scrollToTop
	 */
	public void scrollToTop() {
		
		Meldelio.evaluateEvent(this, "scrollToTop", null);
		
		// Position 0 is the header, so this scrolls back to the input row.
		shoppingListView.smoothScrollToPosition(0);
	}

	/**
	 * onResume
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Data is reloaded unless the user is in select or compare mode; it is reloaded anyway
		// when the database row count differs from the list size, since leaving those modes
		// without a reload would show stale rows.
		if(!isShoppingListSelectMode() && !isShoppingListCompareMode() ||
				listItems.size() != ShoppingListItemsVO.getShoppingListItemsFromDB().size()){
			// Because the left operand short-circuits, the database count is read only while a
			// mode is active. A reload also clears select-all and hides its strip.
			refreshListViewData();
			setSelectAllCheckbox(false);
			selectAllLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * onOptionsItemSelected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Meldelio.evaluateEvent(this, "onOptionsItemSelected", new Object[] { item });
		
		int id = item.getItemId();
		
		switch (id) {
		// While a mode is active, the search toolbar item clicks whichever button currently reads
		// Cancel.
		case R.id.toolbar_search:
			
			if(isShoppingListSelectMode()){
				toolbarLeftButton.performClick();
			}else if(isShoppingListCompareMode()){
				toolbarRightButton.performClick();
			}
			break;
		default:
			break;
		}
		// The item is still passed on to the base class in every case.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * finish
	 */
	@Override
	public void finish() {
		
		Meldelio.evaluateEvent(this, "finish", null);
		
		// The exit animation is requested right after finishing.
		super.finish();
		finishActivityAnimation("slidedown");
	}

	/**
	 * onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// A half-swiped row is settled before the activity is hidden.
		touchListener.performPendingDismiss();
	}
	
	/**
	 * onDestroy
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		// Deletes the image files that were saved for product sharing during this activity's life.
		if(tempLocalImagePathList != null){
			for(String imagePathToDelete : tempLocalImagePathList){
				PIPShareUtils.clearPersistedImage(imagePathToDelete);
			}
		}
	}
	
	/**
	 * onActivityResult
	 */
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only successful results are handled here, apart from the comparison screen returning no
		// data.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 111 belongs to the scanner that onAllRequestedPermissionsGranted
			// starts.
			case 111: 
				{
					displaySLSwipeCoachmark();
					
					// The scanner returns the code and a flag saying whether it is free-form text.
					String barcodeData = data.getStringExtra("scannedItem");
					boolean isFreeFormText = data.getBooleanExtra("isFreeFormText", false);				
					l.e(getClass().getSimpleName(), " == Shopping list scanned item ==" + barcodeData);
					
					if(barcodeData != null){
						freeFormTextKeyword = barcodeData;
						
						// Text results become text rows. Codes are looked up as products, with no
						// search type recorded.
						if(isFreeFormText){
							addItemToShoppingList(barcodeData);
						}else{
							l.e(getClass().getSimpleName(), "== Inside Method2 ==" + freeFormTextKeyword);
							productType = null;
							// The scanned code is used as the item id for the lookup. If no
							// product data comes back, the reply handler keeps the code as text.
							makeProductInfoRequestForShoppingListItems(freeFormTextKeyword, true);
						}
					}
				}
				break;
			// Request code 110 belongs to the comparison screen. The item id it returns is removed
			// from the adapter's comparison.
			case 110:
				{
					l.i(getClass().getSimpleName(),"==requestCode=="+ requestCode);
					l.i(getClass().getSimpleName(),"==data=="+ data);
					if(data != null){ 
						l.i(getClass().getSimpleName(), "==ITEMID to remove=="+ data.getStringExtra("UNSELECTED_ITEM_ID"));
						shoppingListAdapter.removeSelectedItemToCompare(data.getStringExtra("UNSELECTED_ITEM_ID"));
					}
				}
				break;
			default:
				break;
			}
		}else if(requestCode == 110 && data == null){ 
			toolbarRightButton.performClick();
			shoppingListAdapter.resetSelectedPostions();
			shoppingListAdapter.resetSelectedItems();
		}
		
	}
	
	
	/**
	 * @param position
	 */
	private void addToCart(int position) {
		
		Meldelio.evaluateEvent(this, "addToCart", new Object[] { position });
		
		// Out-of-range positions are ignored, so a stale swipe position cannot throw.
		if (listItems != null && position >=0 && position < listItems.size()) {
			// The row's product details and their fulfilment options decide which cart path is
			// taken.
			ShoppingListProductsInfoVO productInfo = listItems.get(position).getProductInfo();
			
			FulFillmentOptions fulFillmentOptions = productInfo.getFulfillmentOptions();
			
			if (fulFillmentOptions == null) {
				showToast("Unable to add to cart since there is no Fulfillment options ", Toast.LENGTH_SHORT);
			} else if (productInfo.isLiveGoods() || productInfo.isDiscontinued()) {
				// Each error dialog uses a non-cancelable, one-button bundle, and its click
				// listener only dismisses it.
				Bundle dialogInfo = new Bundle();
				dialogInfo.putString("DIALOG TITLE", getString(R.string.add_to_cart_error));
				dialogInfo.putString("DIALOG_TEXT",getString(R.string.shoppinglist_generic_error));
				dialogInfo.putString("POSITIVE_BUTTON_TEXT",getString(R.string.ok));
				dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
				dialogInfo.putInt("DIALOG_IDENTIFIER", 79392);
				dialogInfo.putBoolean("IS_CANCELABLE", false);
				dialogInfo.putBoolean("DIALOG_STACKABLE", false);
	
				final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
				iDialog.show(getSupportFragmentManager(), "Cart Alert");
				iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
	
					@Override
					public void onDialogClicked(int which, Bundle bundle) {
						
						Meldelio.evaluateEvent(this, "onDialogClicked", new Object[] { which, bundle });
						
						iDialog.dismiss();					
					}
				});
			} else {
	
				// Reads the flags for pickup, ship to home, ship to store and delivery, plus
				// appliance, limited stock, not sold and two out-of-stock flags.
				boolean isBOPIS = fulFillmentOptions.isBOPIS();
				boolean isSTH = fulFillmentOptions.isSTH();
				boolean isBOSS = fulFillmentOptions.isBOSS();
				boolean isBODFS = fulFillmentOptions.isBODFS();
				
				boolean isAppliance = fulFillmentOptions.isAppliance();
				
				boolean isLimitedStock = fulFillmentOptions.isLimitedQuantity();
				boolean isNotSold = fulFillmentOptions.isNotSold();
				
				boolean isBopis_OOS = fulFillmentOptions.isBopis_OOS();
				boolean isBoss_OOS = fulFillmentOptions.isBOSS_OOS();
				
				// The requested quantity stored on the row.
				int quantity = productInfo.getProductQuantity();
	
				// For store pickup the checks run in order: not sold, limited stock, out of stock,
				// then requested quantity above available; limited stock and out of stock fall
				// back to ship to home when that is offered and quantity is positive.
				if (isBOPIS) {
					// For a product not sold at the store, the message ends with the localized
					// store's name and number. For example, name Main and id 12 append " Main
					// #12.".
					if (isNotSold) {
						String storeName = UserSession.getInstance().getLocalizedStoreVO().name;
						String storeNo = UserSession.getInstance().getLocalizedStoreVO().recordId;
						String msg = " " + storeName + " #" + storeNo + ".";
						Bundle dialogInfo = new Bundle();
						dialogInfo.putString("DIALOG TITLE", getString(R.string.add_to_cart_error));
						dialogInfo.putString("DIALOG_TEXT",getString(R.string.bopis_not_sold_error) + msg);
						dialogInfo.putString("POSITIVE_BUTTON_TEXT",getString(R.string.ok));
						dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
						dialogInfo.putInt("DIALOG_IDENTIFIER", 79392);
						dialogInfo.putBoolean("IS_CANCELABLE", false);
						dialogInfo.putBoolean("DIALOG_STACKABLE", false);
						final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
						iDialog.show(getSupportFragmentManager(), "Cart Alert");
						iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
	
							@Override
							public void onDialogClicked(int which, Bundle bundle) {
								
								Meldelio.evaluateEvent(this, "onDialogClicked", new Object[] { which, bundle });
								
								iDialog.dismiss();					
							}
						});
						return;
					}
					if (isLimitedStock) {
						// Limited stock falls back to ship to home when that is offered and the
						// quantity is positive. Otherwise the limited-stock dialog is shown.
						if (isSTH && quantity > 0) {
							doSTHAddToCart(quantity, isAppliance, productInfo);
							return;
						}
						Bundle dialogInfo = new Bundle();
						dialogInfo.putString("DIALOG TITLE",getString(R.string.add_to_cart_error));
						dialogInfo.putString("DIALOG_TEXT",getString(R.string.bopis_limited_stock_error));
						dialogInfo.putString("POSITIVE_BUTTON_TEXT",getString(R.string.ok));
						dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
						dialogInfo.putInt("DIALOG_IDENTIFIER", 79392);
						dialogInfo.putBoolean("IS_CANCELABLE", false);
						dialogInfo.putBoolean("DIALOG_STACKABLE", false);
	
						final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
						iDialog.show(getSupportFragmentManager(), "Cart Alert");
						iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
	
							@Override
							public void onDialogClicked(int which, Bundle bundle) {
								
								Meldelio.evaluateEvent(this, "onDialogClicked", new Object[] { which, bundle });
								
								iDialog.dismiss();
							}
						});
						return;
					}
					if (isBopis_OOS) {
						if (isSTH && quantity > 0) {
							doSTHAddToCart(quantity, isAppliance, productInfo);
							return;
						}
						String storeName = UserSession.getInstance().getLocalizedStoreVO().name;
						String storeNo = UserSession.getInstance().getLocalizedStoreVO().recordId;
						String msg = " " + storeName + " #" + storeNo + ".";
	
						Bundle dialogInfo = new Bundle();
						dialogInfo.putString("DIALOG TITLE",getString(R.string.add_to_cart_error)); 
						dialogInfo.putString("DIALOG_TEXT",getString(R.string.bopis_oos_error) + msg);
						dialogInfo.putString("POSITIVE_BUTTON_TEXT",getString(R.string.ok)); 
						dialogInfo.putString("NEGATIVE_BUTTON_TEXT", ""); 
						dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
						dialogInfo.putBoolean("IS_CANCELABLE", false); 
						dialogInfo.putBoolean("DIALOG_STACKABLE", false); 
	
						final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
						iDialog.show(getSupportFragmentManager(), "Cart Alert");
						iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
	
							@Override
							public void onDialogClicked(int which, Bundle bundle) {
								
								Meldelio.evaluateEvent(this, "onDialogClicked", new Object[] { which, bundle });
								
								iDialog.dismiss();
							}
						});
	
						return;
					}
					// For example, requesting 5 when 3 are available shows the exceeding-stock
					// dialog.
					if (quantity > productInfo.getProductFulfilmentQuantity()) {
						Bundle dialogInfo = new Bundle();
						dialogInfo.putString("DIALOG TITLE", getString(R.string.add_to_cart_error));
						dialogInfo.putString("DIALOG_TEXT",getString(R.string.bopis_exceeding_stock_error));
						dialogInfo.putString("POSITIVE_BUTTON_TEXT",getString(R.string.ok));
						dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
						dialogInfo.putInt("DIALOG_IDENTIFIER", 793452);
						dialogInfo.putBoolean("IS_CANCELABLE", false);
						dialogInfo.putBoolean("DIALOG_STACKABLE", false);
	
						final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
						iDialog.show(getSupportFragmentManager(), "Cart Alert");
						iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
	
							@Override
							public void onDialogClicked(int which, Bundle bundle) {
								
								Meldelio.evaluateEvent(this, "onDialogClicked", new Object[] { which, bundle });
								
								iDialog.dismiss();					
							}
						});
						return;
					}
					// A quantity of zero adds nothing to the cart and shows no message.
					if (productInfo.getProductQuantity() != 0) {
						// Pickup sends itemType BOPIS with the pickup shipment type, which selects
						// the server base URL and adds the store number.
						showProgressDialog("Adding product to cart");
						AnalyticsModel.productFulfillment = "pickup";
						makeWebRequestToAddToCart(quantity, "BOPIS", "isPickUpActive", productInfo);
					}
				} else {
					// Without pickup, the order of preference is ship to home, then delivery, then
					// ship to store, then an error dialog.
					if (isSTH) {
						l.i(getClass().getSimpleName(),
								"Add To Cart== Ship To Home==");
						doSTHAddToCart(quantity, isAppliance, productInfo);
	
					} else if (isBODFS) {
						// Delivery items are not added here. The product page opens with a flag
						// instead.
						Intent pipIntent = new Intent(this, PIPActivity.class);
						if (productInfo != null) {
							pipIntent.putExtra("productID",productInfo.getItemId());
							pipIntent.putExtra("PIP_IS_FROM_SHOPPING_LIST_BODFS", true);
							startActivity(pipIntent);
							startActivityAnimation("foldback");
	
						}
					} else if (isBOSS) {
	
						// Ship to store out of stock shows an error dialog. Otherwise a nonzero
						// quantity is sent as BOSS.
						if (isBoss_OOS) {
							Bundle dialogInfo = new Bundle();
							dialogInfo.putString("DIALOG TITLE", getString(R.string.add_to_cart_error));
							dialogInfo.putString("DIALOG_TEXT",getString(R.string.online_oos_error));
							dialogInfo.putString("POSITIVE_BUTTON_TEXT",getString(R.string.ok));
							dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
							dialogInfo.putInt("DIALOG_IDENTIFIER", 79392);
							dialogInfo.putBoolean("IS_CANCELABLE", false);
							dialogInfo.putBoolean("DIALOG_STACKABLE", false);
	
							final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
							iDialog.show(getSupportFragmentManager(), "Cart Alert");
							iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
	
								@Override
								public void onDialogClicked(int which, Bundle bundle) {
									
									Meldelio.evaluateEvent(this, "onDialogClicked", new Object[] { which, bundle });
									
									iDialog.dismiss();					
								}
							});
	
						} else if (quantity != 0) {
							
							showProgressDialog("Adding product to cart");
							AnalyticsModel.productFulfillment = "ship to store";
							
							makeWebRequestToAddToCart(quantity, "BOSS", "isPickUpActive", productInfo);
						}
					} else {
						Bundle dialogInfo = new Bundle();
						dialogInfo.putString("DIALOG TITLE", getString(R.string.add_to_cart_error));
						dialogInfo.putString("DIALOG_TEXT",getString(R.string.shoppinglist_generic_error));
						dialogInfo.putString("POSITIVE_BUTTON_TEXT",getString(R.string.ok));
						dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
						dialogInfo.putInt("DIALOG_IDENTIFIER", 79392);
						dialogInfo.putBoolean("IS_CANCELABLE", false);
						dialogInfo.putBoolean("DIALOG_STACKABLE", false);
	
						final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
						iDialog.show(getSupportFragmentManager(), "Cart Alert");
						iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
	
							@Override
							public void onDialogClicked(int which, Bundle bundle) {
								
								Meldelio.evaluateEvent(this, "onDialogClicked", new Object[] { which, bundle });
								
								iDialog.dismiss();					
							}
						});
						// Returns here so that no cart analytics is recorded.
						return;
					}
				}
				
				// Reached by every branch above that does not return, including ship to home,
				// delivery and ship to store.
				trackPriceAnalytics(position);
				
			}
		}
	}
	
	/**
	 * trackPriceAnalytics
	 * @param position
	 */
	private void trackPriceAnalytics(int position) {
		
		Meldelio.evaluateEvent(this, "trackPriceAnalytics", new Object[] { position });
		
		// With no pricing object, nothing is tracked, not even the cart event.
		Pricing pricing = listItems.get(position).getProductInfo().getPricing();
		
		if (pricing != null) { 

			// The MAP flag string decides the label. Any value other than true or false, ignoring
			// case, leaves priceType as it was.
			if (pricing.getMapAboveOriginalPrice() != null) {
				if (pricing.getMapAboveOriginalPrice().equalsIgnoreCase("true")) {
					AnalyticsModel.priceType = "MAP no strike through";
				} else if (pricing.getMapAboveOriginalPrice().equalsIgnoreCase("false")) {
					AnalyticsModel.priceType = "MAP strike through";
				}
			} else if (pricing.getSpecialBuyPrice() != null) {
				AnalyticsModel.priceType = "multiple strike through";
			} else {
				// Otherwise, a was-price entry in the price map means strike through. A null map
				// leaves priceType unchanged.
				Map<String,String> priceMap = listItems.get(position).getProductInfo().getPriceMap(); 
				if(priceMap != null){
					if(priceMap.get("KEY_WAS_PRICING") != null){
						AnalyticsModel.priceType = "strike through";
					}else {
						AnalyticsModel.priceType = "no strike through";
					}
				}
			}
			
			ShoppingListProductsInfoVO product = listItems.get(position).getProductInfo();
			// Fills the shared analytics fields, then sends the cart add event. Any exception is
			// only printed.
			try {
				AnalyticsModel.productID = product.getItemId();
				AnalyticsModel.prodUnits = ""+product.getProductQuantity();
				AnalyticsModel.prodPrice = product.getPrice();
				AnalyticsModel.storeFulfillmentID = UserSession.getInstance().getLocalizedStoreVO().recordId;
				AnalyticsDataLayer.trackEvent("cart add");
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		
	}

	/**
	 * @param quantity
	 * @param isAppliance
	 * @param productInfo
	 */
	private void doSTHAddToCart(int quantity, boolean isAppliance, ShoppingListProductsInfoVO productInfo) {
		
		Meldelio.evaluateEvent(this, "doSTHAddToCart", new Object[] { quantity, isAppliance, productInfo });
		
		// The fulfilment label is set even when the quantity is not positive and nothing gets
		// added.
		AnalyticsModel.productFulfillment = "ship to home";
		
		if (quantity > 0) {
			// Appliances go through the checkout page. For example, item 123 with quantity 2 opens
			// CartActivity with a URL carrying catEntryId=123&quantity=2, the store number and
			// DirectDelivery.
			if (isAppliance) {
				l.i(getClass().getSimpleName(),"Add To Cart == Ship To Home is an appliance==");
				
				String url = AddToCartWebInterface.BASE_URL + "OnlineCheckout/servlet/THDMobileOrderItemAdd?catEntryId="
						+ productInfo.getItemId()
						+ "&quantity=" + quantity
						+ "&Mobile_StoreNumber="
						+ UserSession.getInstance().getCurrentStoreVO().recordId
						+ "&addToCartConfirmation=true&addToCartCallback=ServiceResponse&itemType=DirectDelivery";
				
				Intent intent = new Intent(this,CartActivity.class);
				intent.putExtra("Cart_URL", url);
				startActivity(intent);
				startActivityAnimation("");
				
			} else {
				
				l.i(getClass().getSimpleName(),"Add To Cart == Ship To Home Not an appliance ==");
				showProgressDialog("Adding product to cart");
				// Other items are added by a request as DirectShip with the online shipment type,
				// which uses the default base URL.
				makeWebRequestToAddToCart(quantity, "DirectShip", "isOnlineActive", productInfo);
			}
		}

	}
	
	/**
	 * @param quantity
	 * @param itemType
	 * @param typeOfShipment
	 * @param productInfo
	 */
	private void makeWebRequestToAddToCart(int quantity, String itemType, String typeOfShipment, ShoppingListProductsInfoVO productInfo) {
		
		Meldelio.evaluateEvent(this, "makeWebRequestToAddToCart", new Object[] { quantity, itemType, typeOfShipment, productInfo });
		
		String url;
		// An exact, case-sensitive match selects the server base URL for pickup, whereas
		// constructAddToCartQueryParams compares the same string ignoring case.
		if ("isPickUpActive".equals(typeOfShipment)) {
			url = AddToCartWebInterface.SERVER_BASE_URL;
		} else {
			url = AddToCartWebInterface.BASE_URL;
		}
		// A custom converter built on Gson parses the reply, and AddToCartWebCallback receives it.
		RestAdapterFactory.getTHDCustomAdapter(url,new THDCustomJsonConverter(new Gson())).create(AddToCartWebInterface.class).addToCart(
				constructAddToCartQueryParams(quantity, itemType,
						typeOfShipment, productInfo), new AddToCartWebCallback());
	}
	
	/**
	 * @param quantity
	 * @param itemType
	 * @param typeOfShipment
	 * @param productInfo
	 * @return
	 */
	private Map<String, String> constructAddToCartQueryParams(int quantity, String itemType, String typeOfShipment, ShoppingListProductsInfoVO productInfo) {
		
		Meldelio.evaluateEvent(this, "constructAddToCartQueryParams", new Object[] { quantity, itemType, typeOfShipment, productInfo });
		
		// For example, quantity 2 for pickup gives catEntryId, quantity "2", Mobile_StoreNumber,
		// addToCartConfirmation "true", addToCartCallback "ServiceResponse", itemType "BOPIS" and
		// str_nbr. Both store values hold the current store id.
		HashMap<String, String> queryParams = new HashMap<String, String>();

		queryParams.put("catEntryId",
				productInfo.getItemId());
		queryParams.put("quantity", "" + quantity);
		queryParams.put("Mobile_StoreNumber",
				UserSession.getInstance().getCurrentStoreVO().recordId);
		queryParams.put("addToCartConfirmation",
				"true");
		queryParams.put("addToCartCallback",
				"ServiceResponse");
		queryParams.put("itemType", itemType);
		if ("isPickUpActive"
				.equalsIgnoreCase(typeOfShipment)) {
			queryParams.put(
					"str_nbr",
					UserSession.getInstance().getCurrentStoreVO().recordId);
		}

		// The "isBodfsActive" shipment type adds no extra parameters; only pickup adds the store
		// number.
		if (typeOfShipment.equalsIgnoreCase("isBodfsActive")) {
		}

		return queryParams;
	}
	
	/**
	 * @param event
	 */
	public void onEventMainThread(AddToCartReceivedEvent event) {
			
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[] { event });
		
		l.i(getClass().getSimpleName(),
				"== AddToCartReceivedEvent received =="
						+ event.getAddToCartData().getStatus());
		// The dialog is hidden before the status is examined, for success and failure alike.
		hideProgressDialog();
		
		// A null status is treated as a server error.
		if (event.getAddToCartData().getStatus() != null) {
			if (event.getAddToCartData().getStatus()
					.equalsIgnoreCase("SUCCESS")) {
				// Success updates the cart counter and shows a toast.
				updateCartCounter("SUCCESS"); // Updates cart
											// in actionbar
				Toast.makeText(this, "Product added to Cart", Toast.LENGTH_LONG)
						.show();
			} else {
				// Failure shows the server's message, or fallback text when no data came back.
				Toast.makeText(
						this,
						event.getAddToCartData() != null ? event
								.getAddToCartData().getMessage()
								: "Unable to add to cart.",
						Toast.LENGTH_LONG).show();

				// Display Reset Password Dialog if Auth Cookies expire
				if ("AUTH_ERR_103".equalsIgnoreCase(
						event.getAddToCartData().getErrorid())) {
					// The expired-auth error id clears the stored auth cookie data and records a
					// logon failure before offering a password reset.
					CookieUtils.resetPersistentCookieAuthCrumbs();
					THDAuthUtils.handleLogonFailure(null, false);
					Bundle dialogInfo = new Bundle();
					dialogInfo.putString(
							"DIALOG TITLE",
							getString(R.string.password_reset_generic));
					dialogInfo.putString("DIALOG_TEXT",
							getString(R.string.reset_pwd_msg));
					dialogInfo.putString(
							"POSITIVE_BUTTON_TEXT",
							getString(R.string.generic_reset_password));
					dialogInfo.putString(
							"NEGATIVE_BUTTON_TEXT",
							getString(R.string.cancel));
					dialogInfo.putInt("DIALOG_IDENTIFIER",
							19192);
					dialogInfo.putBoolean("IS_CANCELABLE",
							false);
					dialogInfo.putBoolean(
							"DIALOG_STACKABLE", true);

					final MaterialInfoDialog iDialog = MaterialInfoDialog
							.newInstance(dialogInfo);
					iDialog.show(getSupportFragmentManager(),
							"ResetPasswordDialog");
					l.d("ShoppingListActivity", "ResetPasswordDialog");

					iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

						@Override
						public void onDialogClicked(int which, Bundle bundle) {
							
							Meldelio.evaluateEvent(this, "onDialogClicked", new Object[] { which, bundle });
							
							// A which value of 1 opens the password reset screen. Every value
							// dismisses the dialog.
							if (which == 1) {
								launchResetPwdActivity();
							}
							iDialog.dismiss();
						}
					});
				}
			}
		} else {
			Toast.makeText(this, "Server error", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * launchResetPwdActivity
	 */
	private void launchResetPwdActivity() {
		
		Meldelio.evaluateEvent(this, "launchResetPwdActivity", null);
		
		// The reset screen is prefilled with the signed-in user's email from the session.
		Intent intent = new Intent(this, ForgotPasswordActivity.class);
		intent.putExtra("EMAIL",
				UserSession.getInstance().getUserDetails().emailId);
		startActivity(intent);
		startActivityAnimation("");
	}
	
	/**
	 * @param position
	 */
	public void launchPIP(int position) {
		
		Meldelio.evaluateEvent(this, "launchPIP", new Object[] { position });
		
		// Checks only the upper bound of position. The product page receives the item id and a
		// shopping list flag.
		if (listItems != null && position < listItems.size()) {
			Intent pipIntent = new Intent(this, PIPActivity.class);
			pipIntent.putExtra("productID", listItems
					.get(position).getProductInfo().getItemId());
			pipIntent.putExtra("PIP_IS_FROM_SHOPPING_LIST", true);
			startActivity(pipIntent);
			startActivityAnimation("");
		}
	}
	
	/**
	 * Launches PLP for free Text Search
	 * @param position
	 */
	public void launchPLP(int position) {
		
		Meldelio.evaluateEvent(this, "launchPLP", new Object[] { position });
		
		// The activity stops receiving events before leaving for the product search or the
		// scanner, so replies meant for those screens are not handled here.
		EventBus.getDefault().unregister(this);
		
		PLPParcelable plp = new PLPParcelable();
		// For example, a 75-character keyword passes all 75 characters as free-form text but only
		// the first 60 as the last search term.
		String keyword = listItems.get(position).getKeyword();
		plp.setShoppingListFreeFormText(listItems.get(position).getKeyword());
		// The search term is cut to its first 60 characters, while the full keyword is still
		// passed as the free-form text.
		if (keyword.length() > 60)
			keyword = keyword.substring(0,60);
		plp.setLastSearchTerm(keyword);
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("PLP_INPUT", plp);
		mBundle.putBoolean("IS_BACK_NEEDED", true);
		Intent i = new Intent(this, PLPActivity.class);
		i.putExtras(mBundle);
		startActivity(i);
		startActivityAnimation("");		
	}

	
	/**
	 * enableActionBarShareAndDelete
	 * @param selectedItemsCount
	 */
	public void enableActionBarShareAndDelete(int selectedItemsCount) {
		
		Meldelio.evaluateEvent(this, "enableActionBarShareAndDelete", new Object[] { selectedItemsCount });
		
		// This only enables the buttons. A count of zero with the flag off leaves them as they
		// were; disableActionBarShareAndDelete is what turns them off.
		if(selectedItemsCount > 0 || selectAllFlag){
			setToolBarButtonProperties(toolbarCenterButton, View.VISIBLE, R.string.share, true);
			setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.delete, true);
		}
	}
	
	/**
	 * compareProducts
	 * @param itemIds
	 */
	public void compareProducts(List<String> itemIds) {

		Meldelio.evaluateEvent(this, "compareProducts", new Object[] { itemIds });

		// Fewer than two ids does nothing.
		if (itemIds != null && itemIds.size() >= 2) {
			
			// The first two ids are parsed as integers and sent as positions, so a non-numeric id
			// throws NumberFormatException here.
			int[] selectedItemPositions = new int[]{Integer.parseInt(itemIds.get(0)),Integer.parseInt(itemIds.get(1))};

			Intent productComparisonIntent = new Intent(this,ProductComparisonActivity.class);
			// All ids are sent as a string list, and the first two are also sent as an int array.
			productComparisonIntent.putStringArrayListExtra("ItemIds", (ArrayList<String>) itemIds);
			productComparisonIntent.putExtra("COMPARING_ITEM_POSITIONS", selectedItemPositions);
			// Request code 110 matches the comparison handling in onActivityResult.
			startActivityForResult(productComparisonIntent, 110);
			startActivityAnimation("foldback");
		}

	}
	
	/**
	 * disableActionBarShareAndDelete
	 */
	public void disableActionBarShareAndDelete() {
		
		Meldelio.evaluateEvent(this, "disableActionBarShareAndDelete", null);
		
		// Both buttons stay visible but disabled, drawn faded.
		setToolBarButtonProperties(toolbarCenterButton, View.VISIBLE, R.string.share, false);
		setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.delete, false);
	}
	
	/**
	 * @param isChecked
	 */
	public void setSelectAllCheckbox(boolean isChecked) {
		
		Meldelio.evaluateEvent(this, "setSelectAllCheckbox", new Object[] { isChecked });
		
		// Sets the checkbox and selectAllFlag together.
		selectAllCheckbox.setChecked(isChecked);
		selectAllFlag = isChecked;
	}
	
	/**
	 * deleteSelectedItems
	 */
	public void deleteSelectedItems() {
		
		Meldelio.evaluateEvent(this, "deleteSelectedItems", null);
		
		// Select all deletes both shopping list tables and clears every in-memory collection
		// instead of deleting row by row; EMPTY then refreshes the footer without touching prices.
		if(selectAllFlag){
			// Empties both shopping list tables: the product table and the lookup table.
			SqliteUtils.getInstance(this).deleteAll("SHOPPING_LIST_ITEMS_PRODUCTS");
			SqliteUtils.getInstance(this).deleteAll("SHOPPING_LIST_ITEMS_LOOKUP");
			listItems.clear();
			shoppingListItems.clear();
			setSelectAllCheckbox(false);
			updateShoppingListState();
			// When everything is gone, EMPTY skips the arithmetic and finds no product details. It
			// then sets the total to 0, removes the footer and, with no rows left, shows the
			// empty-list image.
			totalPriceOFAllProducts = 0;			
			calculatePriceOFAllProducts(null,EMPTY);
		}else{
			List<ShoppingListItemsVO> itemsTobeDeleted = getItemsSelectedInShoppingList();
			// Items are gathered from the selected positions before any removal, because removing
			// from listItems while reading positions would shift the indexes.
			for(ShoppingListItemsVO item : itemsTobeDeleted){
				
				// Each row is removed from the database, the list and the product map. Only
				// products lower the total.
				item.delete();
				
				listItems.remove(item);
				shoppingListItems.remove(item.getItemId());
				
				if(item.isProduct()){
					calculatePriceOFAllProducts(item.getProductInfo(),DELETE);
				}
			}
		}
		l.i(TAG, "after delete - " + listItems.size());
		l.e(getClass().getSimpleName(), "Total Price of Products"+totalPriceOFAllProducts);

		
		// Leaves select mode: the toolbar follows the new count, the default header returns, the
		// selection is cleared and swiping is enabled again.
		divider.setVisibility(View.VISIBLE);
		setActionbarLabelState(listItems.size());
		
		selectAllLayout.setVisibility(View.GONE);
		shoppingListDefaultHeader.setVisibility(View.VISIBLE);
		shoppingListAdapter.resetSelectedPostions();
		shoppingListAdapter.notifyDataSetChanged();
		setSwipeListener(true);
	}
	
	/**
	 * updateShoppingListState
	 */
	public void updateShoppingListState() {
		
		Meldelio.evaluateEvent(this, "updateShoppingListState", null);
		
		// Reads the database rather than listItems, so a row shown on screen but never stored does
		// not count.
		if(ShoppingListItemsVO.getShoppingListItemsFromDB().size() == 0){
			shoppingListCoastNoteImage.setVisibility(View.VISIBLE);
		}else{
			shoppingListCoastNoteImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @param view
	 * @param visibleVisibility
	 * @param textRId
	 * @param isEnable
	 */
	public void setToolBarButtonProperties(Button view, int visibleVisibility, int textRId, boolean isEnable){

		Meldelio.evaluateEvent(this, "setToolBarButtonProperties", new Object[] { view, visibleVisibility, textRId, isEnable });
		
		// A null button is skipped.
		if(view!=null){
			view.setVisibility(visibleVisibility);
			// The label comes from the string resource id.
			view.setText(StringUtils.getStringFromRes(textRId));
			view.setEnabled(isEnable);
			// Disabled buttons stay visible but are drawn at 70% opacity.
			view.setAlpha(isEnable?1f:0.7f);
		}
	}
	
	/********************************************************************************************
	 * Share Button SHARE in SHOPPING LIST
	 *******************************************************************************************/
	
	/**
	 * LoadPIPShareContent
	 */
	private class LoadPIPShareContent extends AsyncTask<String, Void, String> {
		/**
		 * Runs off the main thread. It clears the image path, starts the short-link request for
		 * the row's web URL, and returns the local path saved for the row's image URL.
		 */
		@Override
		protected String doInBackground(final String... params) {
			
			Meldelio.evaluateEvent(this, "doInBackground", new Object[] { params });
			
			localImagePath = "";
			
			String productWebUrl = listItems.get(listItemPositionToShare).getProductInfo().getProductWeburl();					
			String productImage300 = listItems.get(listItemPositionToShare).getProductInfo().getProductImageurl300();

			// The short link comes back separately from this task's result.
			makeBitlyURLRequest(productWebUrl);
			
			// The saved path is passed to onPostExecute.
			return PIPShareUtils.getPersistedImagePath(productImage300);
		}

		@Override
		protected void onPreExecute() {
			
			Meldelio.evaluateEvent(this, "onPreExecute", null);
			
			super.onPreExecute();
			// Shown on the main thread before the background work begins.
			showProgressDialog();
		}

		@Override
		protected void onPostExecute(final String result) {
			
			Meldelio.evaluateEvent(this, "onPostExecute", new Object[] { result });
			
			// The progress dialog is dismissed by whichever of the image load and the short-link
			// reply finishes second, since each checks that the other's result is already set.
			if(!StringUtils.isEmpty(bitlyURL)){
				hideProgressDialog();
			}				
			
			// Stores the path and tries the dialog, which opens only if the short link is already
			// set.
			localImagePath = result;
			showPIPShareDialog();
			
			// Every saved path is kept, so onDestroy can delete the files.
			if(tempLocalImagePathList == null){
				tempLocalImagePathList = new ArrayList<String>();
			}			
			tempLocalImagePathList.add(result);	
		}
	}
	
	/**
	 * showPIPShareDialog
	 */
	private void showPIPShareDialog() {
		
		Meldelio.evaluateEvent(this, "showPIPShareDialog", null);
		
		// A Boolean wrapper from isProduct, unboxed in the tests below.
		Boolean isProduct = listItems.get(listItemPositionToShare).isProduct();
		
		// The product share dialog opens only once both the short link and the local image path
		// are set; it is attempted from both completion paths so whichever finishes last shows it.
		if (isProduct && !StringUtils.isEmpty(bitlyURL) && !StringUtils.isEmpty(localImagePath)) {
				
			DialogFragment dialogFragment = PIPShareDialogFragment.newInstance(getProductShareBundleData());
			dialogFragment.show(getSupportFragmentManager(),"PIPShareDialog");
		
		} else if(!isProduct) {
			
			// A free-form row shares only its keyword text.
			String text = listItems.get(listItemPositionToShare).getKeyword();
			DialogFragment dialogFragment = PIPShareDialogFragment.newInstance(getShoppingListFreeformData(text));
			dialogFragment.show(getSupportFragmentManager(),"PIPShareDialog");
		}
	}
	
	/**
	 * @param text
	 * @return
	 */
	private Bundle getShoppingListFreeformData(String text) {
		
		Meldelio.evaluateEvent(this, "getShoppingListFreeformData", new Object[] { text });
		
		Bundle b = new Bundle();
		// Marks the dialog as free-form text and carries the text itself.
		b.putBoolean("IS_SHOPPINGLIST_FREEFORM_TEXT", true);
		b.putString("FREEFORM_TEXT", text);
		
		return b;
	}
	
	/**
	 * getProductShareBundleData
	 * @return
	 */
	private Bundle getProductShareBundleData(){
			
			Meldelio.evaluateEvent(this, "getProductShareBundleData", null);
			
			// Builds the bundle for the product share dialog: an HTML summary with an estimated
			// total, the local image path, the short link and the product name.
			String pName =listItems.get(listItemPositionToShare).getProductInfo().getProductLabel();

			Bundle b = new Bundle();
			/** Add html content to bundle */
			String prod_as_html = PIPShareUtils.formatAllProductAsHtml(listItems.get(listItemPositionToShare));
			
			// The estimated total gets the MAP note when any selected row, or this row, has a MAP
			// price or is live goods. After a swipe share the selection may be empty, which leaves
			// only this row's check.
			boolean mapProductsExistsInSelectedItems = isMAPProductsExistsForSelectedItems(getItemsSelectedInShoppingList());
			boolean isCurrentItemLiveGoodOrMAP = isProductMapOrLiveGood(listItems.get(listItemPositionToShare).getProductInfo());
			// The total is this row's computePrice, which is 0 for MAP, live goods or discontinued
			// items.
			prod_as_html+= PIPShareUtils.getEstimatedTotalHtml(computePrice(listItems.get(listItemPositionToShare).getProductInfo()), mapProductsExistsInSelectedItems || isCurrentItemLiveGoodOrMAP);
			b.putString("PROD_AS_HTML", prod_as_html);
			/** Add local image path to bundle */
			b.putString("PROD_IMAGE_LOCAL_PATH", localImagePath);
			b.putString("TINY_URL", bitlyURL);
			b.putString("PROD_NAME", pName);

			return b;
	}
	
	/**
	 * makeBitlyURLRequest
	 * @param productWebUrl
	 */
	private void makeBitlyURLRequest(String productWebUrl) {
		
		Meldelio.evaluateEvent(this, "makeBitlyURLRequest", new Object[] { productWebUrl });
		
		// Cleared first, so the dialog waits for the new link rather than reusing the previous
		// one.
		bitlyURL="";
		
		l.i(TAG, "Bitly URL request");
		RestAdapterFactory.getDefaultAdapter(TinyUrlWebInterface.BASE_URL)
			.create(TinyUrlWebInterface.class)
			.getTinyURL(PIPShareUtils.constructTinyURLRequestParams(productWebUrl),
					new TinyUrlWebCallback());
		
		// The progress dialog covers the wait for the short link.
		showProgressDialog();
	}
	
	/** 
	 * TinyURL response from server
	 */
	public void onEventMainThread(TinyUrlResponseEvent event) {
		
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[] { event });
		
		// Hides the dialog only if the image is already saved; otherwise onPostExecute hides it.
		if(!StringUtils.isEmpty(localImagePath)) {
			hideProgressDialog();
		}							
		// A reply without a link leaves bitlyURL empty, so the product share dialog does not open.
		if(event.getTinyURL()!= null){
			bitlyURL = event.getTinyURL().getData().getUrl();
			showPIPShareDialog();
		}				
	}
	
	/********************************
	 * Prompt to Delete in SHOPPING LIST
	 ****************************************/
	
	public void showPromptOnDeletion() {
		
		Meldelio.evaluateEvent(this, "showPromptOnDeletion", null);
		
		// Themed with AlertDialogCustom and not cancelable, so the user has to pick a button.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
				this, R.style.AlertDialogCustom));
		// OK sits in the negative button slot and deletes. The cancel label sits in the positive
		// slot and only closes the dialog.
		builder.setMessage(getString(R.string.sl_delete_confirmation_delete))
				.setCancelable(false)
				.setNegativeButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									final DialogInterface dialog, final int id) {
								
								Meldelio.evaluateEvent(this, "onClick", new Object[] { dialog, id });
								
								deleteSelectedItems();

								dialog.cancel();
							}
						})
				.setPositiveButton(
						getString(R.string.generic_header_cancel_button),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									final DialogInterface dialog, final int id) {
								
								Meldelio.evaluateEvent(this, "onClick", new Object[] { dialog, id });
								
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * getItemsSelectedInShoppingList
	 * @return
	 */
	public List<ShoppingListItemsVO> getItemsSelectedInShoppingList(){
		
		Meldelio.evaluateEvent(this, "getItemsSelectedInShoppingList", null);
		
		// create data structure temp to hold SELECTED items from listItems;
		List<ShoppingListItemsVO> itemsSeleted = new ArrayList<ShoppingListItemsVO>();
		
		// Selected positions are read from a sparse mapping keyed by list index; each key is an
		// index into listItems.
		for (int i = 0; i < shoppingListAdapter.getSelectedPositions().size(); i++) {
			ShoppingListItemsVO item = listItems.get(shoppingListAdapter.getSelectedPositions().keyAt(i));
			itemsSeleted.add(item);
		}
		return itemsSeleted;
	}
	
	/**
	 * constructHtmlContentToShare
	 * @return
	 */
	public String constructHtmlContentToShare() {
		
		Meldelio.evaluateEvent(this, "constructHtmlContentToShare", null);
		
		List<ShoppingListItemsVO> itemsSeleted = getItemsSelectedInShoppingList();
		StringBuffer strHtmlContent = new StringBuffer();
		// Opening Tag
		strHtmlContent
				.append("<p>" + getString(R.string.friend_shared_link) + "</p>");
		// The sum of computePrice over the selected rows. For example, 10.00 times 2 plus 5.50
		// gives 25.5.
		double totalPrice = 0;
		for (int i = 0; i < itemsSeleted.size(); i++) {
			strHtmlContent.append(PIPShareUtils
					.formatAllProductAsHtml(itemsSeleted.get(i)));
			totalPrice = totalPrice + computePrice(itemsSeleted.get(i).getProductInfo());
		}
		l.i(TAG, "constructHtmlContentToShare-"
				+ (strHtmlContent.toString()));
		
		// Rebuilds the selection list to decide whether the total carries the MAP note.
		boolean mapProductsExistsInSelectedItems = isMAPProductsExistsForSelectedItems(getItemsSelectedInShoppingList());
		// The combined total is formatted to two decimals, e.g. 12.5 becomes "12.50".
		strHtmlContent.append(PIPShareUtils.getEstimatedTotalHtml(
				String.format("%.2f", totalPrice), mapProductsExistsInSelectedItems));
		return strHtmlContent.toString();
	}
	
	/**
	 * Gives one row's share price: the unit price parsed from the price text, times the quantity.
	 */
	private double computePrice(ShoppingListProductsInfoVO productInfo) {

		Meldelio.evaluateEvent(this, "computePrice", new Object[] { productInfo });
		
		// Stays 0 for null, MAP, live goods or discontinued items.
		double itemPrice = 0;
		if (productInfo != null && (!isProductMapOrLiveGood(productInfo) && !productInfo.isDiscontinued())) {
			String selectedItemPrice = productInfo.getPrice();

			if (!StringUtils.isEmpty(selectedItemPrice) && selectedItemPrice.indexOf("/") != -1) {
				// Assumes a price shaped like a one-character currency prefix followed by the
				// amount and a slash, e.g. "$1,299.00 /each" gives "1299.00". A price without "/"
				// is not parsed and counts as 0.
				String selItemPrice = selectedItemPrice.substring(1, selectedItemPrice.indexOf("/")).replaceAll(",", "").replaceAll(" ", "");
				if (selItemPrice.length() > 0)
					selItemPrice.trim();
				// Parsed as a float. For example, "$10.00 /each" with quantity 3 gives 30.0.
				itemPrice = Float.parseFloat(selItemPrice);

			}
			// A quantity of 0 yields 0 here, unlike the running total, which counts 0 as 1.
			return (itemPrice * productInfo.getProductQuantity());
		}

		return 0;
	}

	/********************************
	 * Swipe actions in SHOPPING LIST
	 ****************************************/
	
	/**
	 * Handles actions on swiped list rows.
	 */
	class SwipedViewClickCallback implements ShoppingListSwipeGesture.TouchCallbacks {
		
		/**
		 * The keyword captured when renaming starts. onRenameDone uses it to find the stored row.
		 */
		private String oldKeyWord = "";

		@Override
		public void onSwipeDeleteClicked(int position) {
			
			// Does nothing beyond reporting the call; rows are removed through onDelete.
			Meldelio.evaluateEvent(this, "onSwipeDeleteClicked", new Object[] { position });
			
		}
		
		@Override
		public void onSwipeShareCliked(int position) {
			
			Meldelio.evaluateEvent(this, "onSwipeShareCliked", new Object[] { position });
			
			// Resets both share results, so the dialog waits for this row's own link and image.
			listItemPositionToShare = position;
			localImagePath = "";
			bitlyURL = "" ;
			
			if(listItems.get(listItemPositionToShare).isProduct()){
				new LoadPIPShareContent().execute("");
			}else{
				showPIPShareDialog();
			}
		}

		@Override
		public void onSwipeCartClicked(int position) {
			
			Meldelio.evaluateEvent(this, "onSwipeCartClicked", new Object[] { position });
			
			// The position is used as an index into listItems when adding to the cart.
			addToCart(position);
		}

		@Override
		public void loadDataForScroll(int totalItemCount) {
			
			Meldelio.evaluateEvent(this, "loadDataForScroll", new Object[] { totalItemCount });
			
		}

		@Override
		public void onDelete(ListView listView, int[] reverseSortedPositions,int swipedPosition) {
			
			Meldelio.evaluateEvent(this, "onDelete", new Object[] { listView, reverseSortedPositions, swipedPosition });
			
			// Notify adapter about item deleted or swiped out
			for (int position : reverseSortedPositions) {
				l.i(getClass().getSimpleName(), "Removong position   "+ position);
				l.i(getClass().getSimpleName(),"Before delete  " + listItems.size());
				
				// Positions from the swipe gesture include the list header at index 0, so one is
				// subtracted to get the index into listItems.
				deletedItemPosition = position -1;
				
				// The adapter is told about the removal before the row leaves listItems.
				shoppingListAdapter.updateLocalData(deletedItemPosition);
				
				// Keeps the index of the row still shown as swiped consistent after a removal:
				// removing that row clears it, removing a row above it shifts it up by one.
				if(deletedItemPosition <= swipedPosition && swipedPosition!=0){ // this is because header should not be calculated
					
					if(deletedItemPosition == swipedPosition)
						swipedItemPosition = -1;
					else 
						swipedItemPosition = swipedPosition-1;
				} else {
					swipedItemPosition = swipedPosition;
				}
				
				l.i(getClass().getSimpleName(),"swipedItemPosition " + swipedItemPosition);
				
				// The item is removed from the list, the price map and the total before its
				// database row is deleted, so the footer updates even when the delete returns no
				// row.
				ShoppingListItemsVO deletedItemVO = listItems.remove(position - 1);
				
				// Free-form rows have no product details or price to remove.
				if(deletedItemVO.isProduct()){
					shoppingListItems.remove(deletedItemVO.getItemId());				
					calculatePriceOFAllProducts(deletedItemVO.getProductInfo(),DELETE);
				}
				
				// The deleted row id is only logged.
				long deletedRowId = deletedItemVO.delete();
				
				l.i(getClass().getSimpleName(), "deletedRowId  "+ deletedRowId);
			}
			l.i(getClass().getSimpleName(),"After delete  " + listItems.size());
			shoppingListAdapter.notifyDataSetChanged();
			// A static flag on the gesture class, set after every swipe deletion.
			ShoppingListSwipeGesture.isRefresh = true;
			l.i(getClass().getSimpleName(),"ShoppingListSwipeGesture.isRefresh " + ShoppingListSwipeGesture.isRefresh);
		}

		@Override
		public void onDeleteConfirmed(int position) {
			Meldelio.evaluateEvent(this, "onDeleteConfirmed", new Object[] { position });
			
			l.i(getClass().getSimpleName(),"ondelete confirmed at  " + position);
			
			// Here position indexes listItems directly, with no header offset. The row leaves
			// memory only; no database delete runs.
			ShoppingListItemsVO deletedItemVO = listItems.get(position);
			
			l.i(getClass().getSimpleName(),"Before delete  " + listItems.size());
			
			listItems.remove(deletedItemVO);
			
			l.i(getClass().getSimpleName(),"After delete  " + listItems.size());
			
			shoppingListAdapter.notifyDataSetChanged();
			
			// Reattaches the swipe listeners, building the gesture if none exists, then updates
			// the toolbar for the new count.
			if (touchListener == null) {
				touchListener = new ShoppingListSwipeGesture(shoppingListView,
						new SwipedViewClickCallback(),
						ShoppingListActivity.this, shoppingListAdapter);
			}
			shoppingListView.setOnTouchListener(touchListener);

			shoppingListView.setOnScrollListener(touchListener.makeScrollListener());
			
			setActionbarLabelState(listItems.size());
			
		}

		@Override
		public void onSwipeRenameClicked(int position,
				final ViewGroup mDownView_parent) {
			
			Meldelio.evaluateEvent(this, "onSwipeRenameClicked", new Object[] { position, mDownView_parent });
			
			// Shows the rename row inside the swiped row, filled with the current keyword, with
			// the cursor placed at its end.
			mDownView_parent.findViewById(R.id.rename_LL).setVisibility(View.VISIBLE);
			final EditText keywordEdtTxt = (EditText) mDownView_parent.findViewById(R.id.keyWordET);
			
			oldKeyWord = listItems.get(position).getKeyword();
			keywordEdtTxt.setText(oldKeyWord);
			keywordEdtTxt.setSelection(keywordEdtTxt.getText().length());
			keywordEdtTxt.requestFocus();
			// Opens the keyboard on the rename field, then scrolls to the top.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(keywordEdtTxt, InputMethodManager.SHOW_IMPLICIT);
			scrollToTop();
		}

		@Override
		public void onRenameDone(int position, String updatedKeyword) {
			
			Meldelio.evaluateEvent(this, "onRenameDone", new Object[] { position, updatedKeyword });
			
			l.i(getClass().getSimpleName() , "=updatedKeyword" + updatedKeyword);
			
			// The row is found in the database by its old keyword and given the new keyword,
			// trimmed.
			ShoppingListItemsVO shoppingListItemVO = new ShoppingListItemsVO();
			shoppingListItemVO.setProduct(false);
			shoppingListItemVO.setKeyword(oldKeyWord);
			
			ContentValues values = new ContentValues();
			values.put("keyword", updatedKeyword.trim());			
			
			try {
				
				long updatedRecord = shoppingListItemVO.update(values);
				
				l.i(getClass().getSimpleName(),"=updatedRecord ID==" + updatedRecord);
				
			} catch (Exception e) {
				l.e(getClass().getSimpleName(), "Failed to insert" + e.getMessage());
				e.printStackTrace();
			}			
	
			// In memory the untrimmed keyword is kept: " Nails " shows as typed while the stored
			// keyword is "Nails". The row then moves to the top.
			ShoppingListItemsVO tempVO = listItems.remove(position);
			tempVO.setKeyword(updatedKeyword);
			listItems.add(0, tempVO);
			shoppingListAdapter.notifyDataSetChanged();
			scrollToTop();
		}

		@Override
		public void onSwipeEnabled(int i) {
			
			Meldelio.evaluateEvent(this, "onSwipeEnabled", new Object[] { i });
			
			// Stored so that entering select or compare mode can reset it.
			swipeEnabledPosition = i;
		}
	}
	
	@Override
	public void enableSwipe(ViewGroup tmpDownView, int position) {
		Meldelio.evaluateEvent(this, "enableSwipe", new Object[] { tmpDownView, position });
		
		// Swipe is only enabled programmatically while the swipe coach mark is showing.
		if(swipeCoachmarkFrameRl.getVisibility() == View.VISIBLE)
			touchListener.enableSwipe(tmpDownView, position);
	}

	@Override
	public void resetSwipedView(ViewGroup tmpDownView, int position) {
		
		Meldelio.evaluateEvent(this, "resetSwipedView", new Object[] { tmpDownView, position });
		
			// Delegates to the gesture, which owns the swiped row's state.
			touchListener.resetSwipedView(tmpDownView, position);
	}
	
	/**
	 * Adjusts the running total for an ADD or DELETE of one product, rounds it, then sets the
	 * footer text and decides whether the footer is shown.
	 */
	public void calculatePriceOFAllProducts(ShoppingListProductsInfoVO product,String operation) {
		
		Meldelio.evaluateEvent(this, "calculatePriceOFAllProducts", new Object[]{product,operation});
		
		// Live goods and discontinued products never change the total; a null product is only
		// expected with the EMPTY operation, which skips the price arithmetic and just refreshes
		// the footer.
		if(product == null || (!product.isLiveGoods() && !product.isDiscontinued()))
		{
			if (!operation.equalsIgnoreCase(EMPTY)) {
				String price = product.getPrice();
				// A stored quantity of 0 is counted as 1, so an item added without a quantity
				// still contributes its unit price to the total.
				int quantity = (product.getProductQuantity() == 0) ? 1 : product.getProductQuantity();
				double productPrice = 0;
				try {
					// Both conditions test for the same slash. A price without one adds nothing
					// but still refreshes the footer text.
					if (price != null && price.contains("/")
							&& price.indexOf("/") != -1) {
						// Drops the first character and the commas, and parseDouble ignores the
						// space before the slash. For example, "$1,299.00 /each" with quantity 2
						// gives 2598.0.
						productPrice = Double.parseDouble(price.substring(1, price.indexOf("/")).replaceAll(",", ""));
						productPrice = productPrice * quantity;
						// The footer is re-added for each price that parses.
						addFooterViewForTotalPrice();
						switch (operation) {
						case ADD:
							// Products with a MAP flag, or with no pricing at all, are never added
							// to or subtracted from the total; ADD and DELETE check the same
							// condition so the running total stays balanced.
							if(product.getPricing() != null && product.getPricing().getMapAboveOriginalPrice() == null){
								totalPriceOFAllProducts += productPrice;
							}
							break;
						case DELETE:
							if(product.getPricing() != null && product.getPricing().getMapAboveOriginalPrice() == null){
								totalPriceOFAllProducts -= productPrice;
							}
							break;
						}
					}
				} catch (Exception e) {
					// A price that fails to parse is logged and leaves the total unchanged.
					l.e(getClass().getSimpleName(),
							"Failed to calculate the total price" + e.getMessage());
				}
			}
			
			
			// Rounds the running total to at most two decimals so repeated double additions and
			// subtractions do not drift, e.g. 10.1 + 20.2 = 30.299999... becomes 30.3.
			DecimalFormat df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
			totalPriceOFAllProducts = Double.valueOf(df.format(totalPriceOFAllProducts)); 
			
			l.e(getClass().getSimpleName(), "== Total Price of all products =="+ totalPriceOFAllProducts+"shoppingListItems Size:"+shoppingListItems.size()+"listitems"+listItems.size());
			// The footer text is set only while product details exist.
			if (shoppingListItems.size() > 0) {
				
				if(isMAPProductsExists()){
					// When any MAP product is present, the footer note shows and the total is
					// printed as it is, even below zero.
					tvFooterNote.setVisibility(View.VISIBLE);
					totalPriceTextView.setText("$"+String.format("%.2f", totalPriceOFAllProducts));
				}else{
					tvFooterNote.setVisibility(View.GONE);
					// A negative total means more was subtracted than added, so the footer is
					// hidden and the total reset to 0 rather than showing a negative sum.
					if(totalPriceOFAllProducts >= 0){
						totalPriceTextView.setText("$"+ String.format("%.2f", totalPriceOFAllProducts));
					}else{
						removeFooterViewForTotalPrice();
						updateShoppingListState();
						totalPriceOFAllProducts = 0;
					}
				}
			}else{
				totalPriceOFAllProducts = 0;
				removeFooterViewForTotalPrice();
			}

			// An empty list always ends with no footer, a zero total and a refreshed empty-state
			// image.
			if(listItems.size() == 0){
				removeFooterViewForTotalPrice();
				updateShoppingListState();
				totalPriceOFAllProducts = 0;
			}
		}
	}
	
	public boolean isMAPProductsExists() {
		
		Meldelio.evaluateEvent(this, "isMAPProductsExists", null);
		
		// Scans every product detail received so far, whether selected or not.
		ShoppingListProductsInfoVO object = CollectionUtils.find(shoppingListItems.values(), new Predicate<ShoppingListProductsInfoVO>() {

			@Override
			public boolean evaluate(ShoppingListProductsInfoVO object) {
				
				Meldelio.evaluateEvent(this, "evaluate", new Object[] { object });
				
				return object.getPricing() != null && object.getPricing().getMapAboveOriginalPrice() != null;
			}
		});
		
		return (object != null);
	}

	public boolean isMAPProductsExistsForSelectedItems(List<ShoppingListItemsVO> selectedItems) {
		
		Meldelio.evaluateEvent(this, "isMAPProductsExistsForSelectedItems", new Object[] { selectedItems });
		
		// Only product rows among the given items are checked.
		ShoppingListItemsVO object = CollectionUtils.find(selectedItems, new Predicate<ShoppingListItemsVO>() {
			
			@Override
			public boolean evaluate(ShoppingListItemsVO object) {
				
				Meldelio.evaluateEvent(this, "evaluate", new Object[] { object });
				
				return object.isProduct() && object.getProductInfo().getPricing() != null && object.getProductInfo().getPricing().getMapAboveOriginalPrice() != null;
			}
		});
		
		return (object != null);
	}
	
	@Override
	public void onRequestPermissionsPartiallyGranted(int requestCode, @NonNull String[] grantedPermissions, @NonNull boolean[] deniedPermissions){
		// A partial grant is only reported; no scanner opens.
		Meldelio.evaluateEvent(this, "onRequestPermissionsPartiallyGranted", new Object[] {Integer.valueOf(requestCode), grantedPermissions, deniedPermissions});
	}
	
	@Override
	public void onAllRequestedPermissionsGranted(int requestCode) {
		
		Meldelio.evaluateEvent(this, "onAllRequestedPermissionsGranted", new Object[] { requestCode });
		
		switch (requestCode) {
		case 103:
			 {
					// Stops receiving events before the scanner opens, as launchPLP also does.
					EventBus.getDefault().unregister(this);
					Intent intent ;
					
					// Environment.isFirstPhone selects RLScannerActivity; otherwise
					// BarcodeCaptureActivity is used.
					if(Environment.isFirstPhone()){
						intent = new Intent(this, RLScannerActivity.class);
					} else {
						intent = new Intent(this, BarcodeCaptureActivity.class);
					}
					
					intent.putExtra("IS_FROM_SHOPPINGLIST", true);
					// Request code 111 routes the scan result to onActivityResult.
					startActivityForResult(intent,111);
					startActivityAnimation("");
				}
				break;
		default:
			break;
		}
	}

	@Override
	public void onAllRequestedPermissionsDenied(int requestCode) {
		
		// A denial is only reported; nothing else happens.
		Meldelio.evaluateEvent(this, "onAllRequestedPermissionsDenied", new Object[] { requestCode });
		
	}
	
	/**
	 * @return
	 */
	public boolean isListContiansMultipleProducts(){
		
		Meldelio.evaluateEvent(this, "isListContiansMultipleProducts", null);
		
		int productsCount = 0 ;
		for(ShoppingListItemsVO item : listItems)
		{
			if(item.isProduct()){
				productsCount++;
			}
			// Stops counting at two products, since only two are needed to enable comparing.
			if(productsCount == 2) break;
		}

		return (productsCount == 2);
	}
	
	public boolean isShoppingListSelectMode(){
		
		Meldelio.evaluateEvent(this, "isShoppingListSelectMode", null);
		
		// Mode is read from the button label, so this depends on the displayed cancel text being
		// exactly "Cancel".
		return toolbarLeftButton.getText().equals("Cancel");
	}
	
	public boolean isShoppingListCompareMode(){
		
		Meldelio.evaluateEvent(this, "isShoppingListCompareMode", null);
		
		// Makes the same label check on the right button, which reads Cancel only in compare mode.
		return toolbarRightButton.getText().equals("Cancel");
	}

	
	private boolean isProductMapOrLiveGood(ShoppingListProductsInfoVO productInfo) {
		
		Meldelio.evaluateEvent(this, "isProductMapOrLiveGood", new Object[] { productInfo });
		
		// Any non-null MAP flag counts, whether it reads true or false.
		return productInfo.isLiveGoods() || (productInfo.getPricing() != null && productInfo.getPricing().getMapAboveOriginalPrice() != null);
	
	}

}
