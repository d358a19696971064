/*
 * Shows the items of one saved list in a ListView under a tappable name header, loading them one
 * page at a time. The list endpoint returns item ids, quantities and a subtotal, then product-info
 * and aisle/bay requests fill in the rows as their events arrive on the main thread. The shared
 * LAYOUT_MODE (default, select, compare, delete or swipe) decides what the three toolbar buttons
 * read and how row gestures from eventNotifier and adapter events from listenEvent are handled,
 * and the toolbar handlers dispatch on the button's current label. From the rows the user can
 * rename the list, share products, compare two, delete items, change quantities and add a product
 * to the cart through a fulfilment decision tree.
 */
package com.garbetor.user.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.cart.activities.CartActivity;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.PIPAisleBayEvent;
import com.garbetor.core.events.ShoppingListProductsReceivedEvent;
import com.garbetor.core.events.TinyUrlResponseEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.KeyboardUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.networking.converters.THDCustomJsonConverter;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.ViewGestureDetector;
import com.garbetor.core.views.ViewGestureListener;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.home.network.certona.response.Pricing;
import com.garbetor.product.activities.PIPActivity;
import com.garbetor.product.activities.ProductComparisonActivity;
import com.garbetor.product.cart.network.AddToCartWebCallback;
import com.garbetor.product.cart.network.AddToCartWebInterface;
import com.garbetor.product.fragments.PIPShareDialogFragment;
import com.garbetor.product.list.network.request.AddToListWebInterface;
import com.garbetor.product.list.network.response.AddItemWebCallback;
import com.garbetor.product.network.pip.PIPAisleBayWebCallback;
import com.garbetor.product.network.pip.PIPDataWebInterface;
import com.garbetor.product.network.pip.TinyUrlWebCallback;
import com.garbetor.product.network.pip.TinyUrlWebInterface;
import com.garbetor.product.pip.aislebin.StoreSku;
import com.garbetor.product.utils.PIPShareUtils;
import com.garbetor.shoppinglist.model.FulFillmentOptions;
import com.garbetor.shoppinglist.model.ShoppingListItemsVO;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;
import com.garbetor.shoppinglist.network.ShoppingListWebCallback;
import com.garbetor.shoppinglist.network.ShoppingListWebInterface;
import com.garbetor.user.adapters.MyListItemsAdapter;
import com.garbetor.user.adapters.MyListItemsAdapterEventListener;
import com.garbetor.user.auth.AuthenticationAwareInterface;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.EditListItemsEvent;
import com.garbetor.user.network.EditListItemsWebcallback;
import com.garbetor.user.network.FetchListItemsEvent;
import com.garbetor.user.network.FetchListItemsWebcallback;
import com.garbetor.user.network.RemoveItemsEvent;
import com.garbetor.user.network.RemoveItemsWebcallback;
import com.garbetor.user.network.response.list.Item;
import com.garbetor.user.network.response.list.ListItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

/**
 * This is activity class for the native Mylist Item Screen
 *
 */
public class MyListItemsNativeActivity extends AbstractActivity implements AuthenticationAwareInterface,
View.OnClickListener, MyListItemsAdapterEventListener,
ViewGestureListener {

	/**
	 * Current interaction mode, read through getLayoutMode. Because it is static, one value is
	 * shared by every instance of this activity. Mode changes here are paired with toolbar updates
	 * or adapter refreshes so the rows redraw for the new mode.
	 */
	public static int LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
	/**
	 * Rows gathered across all loaded pages, in the order of the list response. onResume replaces
	 * it unless a comparison result is pending, and trackPriceAnalytics indexes it by adapter
	 * position.
	 */
	List<ShoppingListItemsVO> listItems;
	/**
	 * Sent as the page size with pageNumber on every fetchListItems call.
	 */
	private static final String PAGE_SIZE = "10";

	/**
	 * listId is the list's numeric id from the intent, turned into text; a missing extra gives
	 * "0".
	 */
	private String listName, listId;

	private Button toolbarLeftButton, toolbarCenterButton, toolbarRightButton;
	private View headerView;
	private RelativeLayout selectAllLayout;
	private CheckBox selectAllCheckbox;
	private boolean isEditLayoutVisible = false;
	private EditText etListName;
	private TextView tvListNameSave, tvListName;
	private ImageView ivListNameDelete;
	/**
	 * ListView position under the last gesture seen by eventNotifier. It counts the header row, so
	 * getListItemPosition subtracts one to get the adapter index.
	 */
	private int listItemPosition;
	/**
	 * Subtotal text as sent by the server, for example "$1,234.50". updatePrice parses it and
	 * writes it back in the form "$1234.50", with no thousands separators.
	 */
	private String subTotal;
	private MyListItemsAdapter listAdapter;
	private ListView listView;
	private RelativeLayout flDeleteLayout;
	/**
	 * Number of remove responses received for the current batch of deletions, counted against
	 * totalItemsToDelete.
	 */
	private int totalItemsDeleted;
	/**
	 * Number of remove requests sent by the last deleteListItems call. Both counters return to 0
	 * once every response has arrived.
	 */
	private int totalItemsToDelete;
	/**
	 * Set after eventNotifier commits a swipe deletion. The next gesture either uses it once to
	 * shift listItemPosition, or an event of type 4 clears it.
	 */
	private boolean isEventAfterDelete;
	/**
	 * Adapter position passed with EVENT_DELETE_LIST_ITEM. It is set to -1 once it has been used
	 * or cleared.
	 */
	private int deletedListItemPosition;
	/**
	 * Short product URL for the single-item share dialog. It is empty until the tiny-URL response
	 * arrives.
	 */
	private String bitlyURL;
	/**
	 * Local image file for the single-item share dialog, filled by LoadPIPShareContent. The dialog
	 * opens only when both this and bitlyURL are non-empty.
	 */
	private String localImagePath;
	/**
	 * Store SKUs gathered from every aisle/bay response for the current page. It is reset when
	 * each page's list response arrives.
	 */
	private List<StoreSku> aisleBayStoreSkusList;
	/**
	 * Maps store SKU id to list item id, merged from each product-info response.
	 * populateAisleBayInfo uses it to find the row that an aisle/bay entry belongs to.
	 */
	private Map<String, String> storeSkusMap;
	/**
	 * Adapter index of the one selected item being shared, taken from the first selected position.
	 */
	private int listItemPositionToShare;
	/**
	 * True after ProductComparisonActivity returns RESULT_OK with data. While it is set, onResume
	 * keeps the paging state and ifAuthenticatedUser skips initUI, so the loaded rows survive the
	 * return.
	 */
	private boolean isComparisonStillActive;
	/**
	 * When set, the next single-MotionEvent event of type 1 is swallowed by eventNotifier. It is
	 * set when a gesture lands on the row that is currently marked for deletion.
	 */
	private boolean ignoreTap;
	/**
	 * Names of the user's lists from the intent. saveListName rejects any of these as a new name.
	 */
	private ArrayList<String> listNames;
	/**
	 * One-based page index. onResume sets it to 1, EVENT_LOAD_MORE_ITEMS increments it, and
	 * populateListData builds a new adapter only on page 1.
	 */
	private int pageNumber;
	/**
	 * Item count from the intent. Zero makes initUI show the empty layout without calling the
	 * server; the value is also handed to the adapter.
	 */
	private int listItemsCount;
	/**
	 * Item ids and quantities from the most recent page of the list response. populateListData
	 * matches product info against these ids.
	 */
	private List<Item> totalitemIds;

	@Override
	public void ifGuestUser(Bundle bundle) {
		// do nothing

	}

	@Override
	public void ifAuthenticatedUser(Bundle bundle) {
		// When a comparison result is pending, the existing header and rows are kept. Otherwise
		// the header is rebuilt and page pageNumber is fetched again.
		if (!isComparisonStillActive) {
			initUI();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native_mylist_listitem);
		// The long extra defaults to 0, so a missing id becomes the string "0".
		listId = Long.toString(getIntent().getLongExtra("MY_LIST_LIST_ITEM_ID", 0));
		listName = getIntent().getStringExtra("MY_LIST_LIST_ITEM_NAME");
		// A missing count defaults to 0, which sends initUI straight to the empty layout.
		listItemsCount = getIntent().getIntExtra("MY_LIST_LIST_ITEM_COUNT", 0);
		listNames = getIntent().getStringArrayListExtra("MY_LIST_ITEMS_NAMES");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paging restarts on every resume unless a comparison result keeps the current list.
		// listItems is replaced here, and populateListData builds a new adapter only when
		// pageNumber is 1.
		if (!isComparisonStillActive) {
			pageNumber = 1;
			listItems = new ArrayList<>();
		}
	}

	private void initUI() {
		toolbarLeftButton = (Button) findViewById(R.id.shopping_list_left_button);
		toolbarCenterButton = (Button) findViewById(R.id.shopping_list_center_button);
		toolbarRightButton = (Button) findViewById(R.id.shopping_list_right_button);
		prepareHeader();
		// Only a list that reported items is fetched; an empty list never reaches the server.
		if (listItemsCount > 0) {
			fetchListItems();
		}
		else {
			showEmptyListLayout();
		}

	}

	/**
	 * This method is used to create and add list header
	 */
	private void prepareHeader() {
		listView = (ListView) findViewById(R.id.mylist_items_native_lv);
		// Row clicks come through itemClickeListener, while touch gestures go through
		// ViewGestureDetector, which reports them to eventNotifier.
		listView.setOnItemClickListener(itemClickeListener);
		listView.setOnTouchListener(new ViewGestureDetector(this, this).getOnTouchListener());
		// Drops any header added by an earlier call, so repeated initUI calls keep a single header
		// at ListView position 0.
		listView.removeHeaderView(headerView);
		// Inflated with no parent; addHeaderView places it as ListView position 0, which is why
		// item positions are offset by one throughout.
		headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mylist_native_list_header,
				null);
		listView.addHeaderView(headerView);
		tvListName = (TextView) headerView.findViewById(R.id.mylist_native_header_name);
		tvListName.setText(listName);
		tvListName.setOnClickListener(this);

		// The add control in the shared header layout is not used on this screen.
		headerView.findViewById(R.id.mylist_native_header_add).setVisibility(View.GONE);
		selectAllLayout = (RelativeLayout) headerView.findViewById(R.id.mylist_selectall_layout);
		selectAllCheckbox = (CheckBox) headerView.findViewById(R.id.mylist_select_all_checkbox);
		selectAllCheckbox.setOnClickListener(this);
		showDefaultHeader();
	}

	/**
	 * This method is used to initialize the Default header
	 */
	private void showDefaultHeader() {

		setToolBarButtonProperties(toolbarLeftButton, View.VISIBLE, R.string.select_share, true);
		// Compare appears only when at least two rows are loaded, matching the two-item minimum in
		// compareProducts.
		if (listAdapter != null && listAdapter.getItemCount() > 1) {
			setToolBarButtonProperties(toolbarCenterButton, View.VISIBLE, R.string.compare, true);
		}
		else {
			setToolBarButtonProperties(toolbarCenterButton, View.INVISIBLE, R.string.compare, true);
		}
		setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.switchlist, true);

		// Returning to default mode also closes the select-all row and clears every selection in
		// the adapter.
		LAYOUT_MODE = LAYOUT_DEFAULT_MODE;

		if (selectAllLayout != null) {
			selectAllCheckbox.setChecked(false);
			selectAllLayout.setVisibility(View.GONE);

		}
		resetAdapterSelections();
	}

	/**
	 * This method is shoppingListshare mode with Cancel and Share buttons
	 */
	private void showShareLayout() {

		// Share and Delete start disabled. listenEvent and selectAllCheckboxClicked enable them
		// once the adapter reports a selection.
		setToolBarButtonProperties(toolbarLeftButton, View.VISIBLE, R.string.cancel, true);
		setToolBarButtonProperties(toolbarCenterButton, View.VISIBLE, R.string.share, false);
		setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.delete, false);

		LAYOUT_MODE = LAYOUT_SELECT_MODE;
	}

	/**
	 * This method checks if item is selected for deletion and performs deletion
	 */
	private void checkForDeleteAction() {
		// EVENT_DELETE_LIST_ITEM only marks a row. The deletion is sent here, before a toolbar
		// action or leaving the screen, and the mode goes back to default.
		if (LAYOUT_MODE == LAYOUT_DELETE_MODE) {
			l.i(getClass().getSimpleName(), "Items marked for deletion, delete them first");
			listAdapter.deleteSelectedItems();
			deleteListItems(listAdapter.getSelectedItems());
			LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
			// Removing the last row switches to the empty layout.
			if (listAdapter.getCount() == 0) {
				showEmptyListLayout();
			}

		}
	}

	/**
	 * This method is used to handle the clicks performed on the modified ActionBar buttons
	 *
	 * @param v
	 */
	public void onToolBarLeftButtonClick(View v) {
		// The pending delete is committed before the label is read, so the action works on the
		// updated rows.
		checkForDeleteAction();
		// Dispatch is on the label text, compared case-insensitively with the string resources.
		// The setToolBarButtonProperties calls elsewhere therefore decide which action the next
		// press runs.
		String labelName = ((TextView) v.findViewById(R.id.shopping_list_left_button)).getText().toString();

		if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.select_share))) {
			// Any selection left from an earlier mode is cleared before entering select mode.
			resetAdapterSelections();
			KeyboardUtils.hideKeyboard(this);
			showShareLayout();
			if (selectAllLayout != null) {
				// The select-all row is shown only in select mode; showDefaultHeader hides it
				// again.
				selectAllLayout.setVisibility(View.VISIBLE);
			}
		}
		else if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.cancel))) {
			showDefaultHeader();
		}

		// Any toolbar press also closes the rename editor if it is open.
		if (isEditLayoutVisible) {
			hideEditLayout();
		}
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * This method is used to handle the clicks performed on the modified ActionBar buttons
	 *
	 * @param v
	 */
	public void onToolBarCenterButtonClick(View v) {
		checkForDeleteAction();
		String labelName = ((TextView) v.findViewById(R.id.shopping_list_center_button)).getText().toString();

		if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.share))) {
			shareContent();
			// After sharing, the select-all box is unticked, but the individual selections in the
			// adapter stay.
			selectAllCheckbox.setChecked(false);
		}
		else if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.compare))) {
			// Compare mode hides Select/Share and the centre button and turns the right button
			// into Cancel. onToolBarRightButtonClick maps that Cancel back to showDefaultHeader.
			LAYOUT_MODE = LAYOUT_COMPARE_MODE;
			setToolBarButtonProperties(toolbarLeftButton, View.INVISIBLE, R.string.cancel, true);
			setToolBarButtonProperties(toolbarCenterButton, View.INVISIBLE, R.string.share, false);
			setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.cancel, true);
			listAdapter.notifyDataSetChanged();
		}

		if (isEditLayoutVisible) {
			hideEditLayout();
		}

	}

	/**
	 * This method is used to deselect items selected in the Adapter i.e ListView Items
	 */
	private void resetAdapterSelections() {
		// Both the selected item ids and the selected positions are cleared, so neither share nor
		// delete sees stale choices.
		if (listAdapter != null) {
			listAdapter.resetSelectedItems();
			listAdapter.resetSelectedPostions();
		}

	}

	/**
	 * This method is used to share contents of product/s In Shopping List
	 */
	private void shareContent() {

		// Two or more selected items are sent together as one HTML email. Exactly one item goes
		// through LoadPIPShareContent, which fetches a short URL and a local image for the share
		// dialog. With none selected, nothing happens.
		int numItems = getItemsSelectedInShoppingList().size();
		if (numItems > 1) {
			startActivity(PIPShareUtils.getMultiShareEmailIntent(constructHtmlContentToShare()));
		}
		else if (numItems == 1) {
			// The first key of the adapter's selected positions is an adapter index, later used by
			// getProductShareBundleData and LoadPIPShareContent.
			listItemPositionToShare = listAdapter.getSelectedPositions().keyAt(0);
			l.i(getClass().getSimpleName(), "selected ITem to share -" + listItemPositionToShare);
			new LoadPIPShareContent().execute("");
		}
	}

	/**
	 * This method is used to handle the clicks performed on the modified ActionBar buttons
	 *
	 * @param v
	 */
	public void onToolBarRightButtonClick(View v) {

		checkForDeleteAction();
		String labelName = ((TextView) v.findViewById(R.id.shopping_list_right_button)).getText().toString();

		if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.switchlist))) {
			// Switch list closes this screen through onBackPressed, which also sends any pending
			// delete.
			onBackPressed();
		}
		else if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.delete))) {

			// Delete asks for confirmation first; showPromptOnDeletion performs the removal only
			// when the user confirms.
			showPromptOnDeletion();

		}

		else if (labelName.equalsIgnoreCase(StringUtils.getStringFromRes(R.string.cancel))) {

			// In compare mode the right button reads Cancel, and this branch leaves compare mode.
			showDefaultHeader();
			listAdapter.notifyDataSetChanged();

		}
		if (isEditLayoutVisible) {
			hideEditLayout();
		}

	}

	/***
	 * This method is used to request short url (bitly)using full URL
	 *
	 * @param productWebUrl
	 */
	private void makeBitlyURLRequest(String productWebUrl) {
		// bitlyURL is cleared first, so showPIPShareDialog waits for the new short URL and never
		// reuses one from an earlier share.
		bitlyURL = "";
		l.i(this.getClass().getSimpleName(), "Bitly URL request");

		RestAdapterFactory.getDefaultAdapter(TinyUrlWebInterface.BASE_URL).create(TinyUrlWebInterface.class)
		.getTinyURL(PIPShareUtils.constructTinyURLRequestParams(productWebUrl), new TinyUrlWebCallback());

		showProgressDialog();

	}

	/**
	 * This method is used to handle the bitly(TinyURL) event
	 *
	 * @param event
	 */
	public void onEventMainThread(TinyUrlResponseEvent event) {

		// A response without a short URL leaves bitlyURL empty, so no share dialog opens for this
		// request.
		if (event.getTinyURL() != null) {
			bitlyURL = event.getTinyURL().getData().getUrl();
		}
		// The short URL and the image path arrive independently. Whichever comes second opens the
		// dialog: this handler when the image is already there, otherwise onPostExecute in
		// LoadPIPShareContent.
		if (!StringUtils.isEmpty(localImagePath)) {
			hideProgressDialog();
			showPIPShareDialog();
		}
	}

	/**
	 * This method is used to show the Sharing dialog with product info
	 *
	 */
	private void showPIPShareDialog() {
		// Without a short URL the dialog is skipped and nothing else is shown.
		if (!StringUtils.isEmpty(bitlyURL)) {
			DialogFragment dialogFragment = PIPShareDialogFragment.newInstance(getProductShareBundleData());
			dialogFragment.show(getSupportFragmentManager(), "PIPShareDialog");
		}
	}

	/**
	 * This method is used to provide bundle data for PIPShareDialog
	 *
	 * @return Bundle
	 */
	private Bundle getProductShareBundleData() {
		// Everything is read from the adapter row at listItemPositionToShare, which shareContent
		// set from the single selection.
		String pName = listAdapter.getItem(listItemPositionToShare).getProductInfo().getProductLabel();
		Bundle bundle = new Bundle();
		boolean isCurrentItemLiveGood = listAdapter.getItem(listItemPositionToShare).getProductInfo().isLiveGoods();
		// The HTML is the product block followed by an estimated total from computePrice. The MAP
		// flag is raised when a selected item has MAP pricing or this item is a live good.
		bundle.putString("PROD_AS_HTML",
				PIPShareUtils.formatAllProductAsHtml(listAdapter.getItem(listItemPositionToShare)) +
				PIPShareUtils.getEstimatedTotalHtml(computePrice(listAdapter.getItem(listItemPositionToShare).getProductInfo()), isMAPProductsExisting(getItemsSelectedInShoppingList())|| isCurrentItemLiveGood));
		bundle.putString("PROD_IMAGE_LOCAL_PATH", localImagePath);
		bundle.putString("TINY_URL", bitlyURL);
		bundle.putString("PROD_NAME", pName);
		return bundle;

	}

	/**
	 * This method is used to return Selected Items in the Adapter/ListView
	 *
	 * @return List-ShoppingListItemsVO
	 */
	public List<ShoppingListItemsVO> getItemsSelectedInShoppingList() {
		List<ShoppingListItemsVO> itemsSeleted = new ArrayList<ShoppingListItemsVO>();
		// The selected-position keys are adapter indexes, so each selected row is fetched from the
		// adapter in key order.
		for (int i = 0; i < listAdapter.getSelectedPositions().size(); i++) {
			ShoppingListItemsVO item = listAdapter.getItem(listAdapter.getSelectedPositions().keyAt(i));
			itemsSeleted.add(item);
		}

		return itemsSeleted;
	}

	/**
	 * This method is used to construct the Content with all the properties of the products in the List
	 *
	 * @return
	 */
	public String constructHtmlContentToShare() {

		List<ShoppingListItemsVO> itemsSeleted = getItemsSelectedInShoppingList();
		StringBuffer strHtmlContent = new StringBuffer();
		// The email starts with a shared-link paragraph, then one HTML block per selected product,
		// then the estimated total.
		strHtmlContent.append("<p>" + getString(R.string.friend_shared_link) + "</p>");
		double totalPrice = 0;
		for (int i = 0; i < itemsSeleted.size(); i++) {
			strHtmlContent.append(PIPShareUtils.formatAllProductAsHtml(itemsSeleted.get(i)));
			// MAP-priced items contribute 0 here (see computePrice). For example, 2 x $3.50 plus 1
			// x $10.00 gives 17.00.
			totalPrice += computePrice(itemsSeleted.get(i).getProductInfo());
		}
		l.i(getClass().getSimpleName(), "constructHtmlContentToShare-" + strHtmlContent.toString());
		// String.format without a locale uses the device's default locale, so the decimal
		// separator follows it.
		strHtmlContent.append(PIPShareUtils.getEstimatedTotalHtml(String.format("%.2f", totalPrice),
				isMAPProductsExisting(getItemsSelectedInShoppingList())));
		return strHtmlContent.toString();

	}

	/**
	 * This method is used to calculate(Quantity*price) price for each Product
	 *
	 * @param productInfo
	 * @return double
	 */
	private double computePrice(ShoppingListProductsInfoVO productInfo) {

		double linePrice = 0;
		// Returns 0 for a missing product, for missing pricing, and for any item whose MAP flag is
		// set. Such items never add to an estimated total, and isMAPProductsExisting reports them
		// instead.
		if (!(productInfo != null && productInfo.getPricing() != null && productInfo.getPricing()
				.getMapAboveOriginalPrice() == null)) {
			return linePrice;
		}

		String selectedItemPrice = productInfo.getPrice();

		double itemPrice = 0;

		if (!StringUtils.isEmpty(selectedItemPrice)) {
			// Takes the text between the first character and the first "/", then strips commas and
			// spaces. For example, "$1,299.00 /each" becomes "1299.00", which parses to 1299.0.
			itemPrice = Float.parseFloat(selectedItemPrice.substring(1, selectedItemPrice.indexOf("/")).replaceAll(",", "")
					.replaceAll(" ", "").trim());
		}
		// Quantity times unit price: 2 x 1299.0 gives 2598.0.
		linePrice = productInfo.getProductQuantity() * itemPrice;
		return linePrice;
	}

	/**
	 * Add or subtract Products Price to Total price display at bottom of the List
	 *
	 * @param price
	 * @param addPrice
	 */
	private void updatePrice(float price, boolean addPrice) {
		// Strips "$", commas and spaces before parsing. For example, "$1,234.50" plus 10.25 gives
		// 1244.75, written back as "$1244.75".
		float subtotal = Float.parseFloat(subTotal.replaceAll("\\$", "").replaceAll(",", "").replaceAll(" ", "").trim());
		if (addPrice) {
			subtotal = subtotal + price;
		}
		else {
			subtotal = subtotal - price;
		}
		subTotal = "$" + String.format(Locale.US, "%.2f", subtotal);
		listAdapter.setSubTotal(subTotal);
		// The adapter's pending deduction is zeroed after use, so the next deleteListItems does
		// not subtract the same amount again.
		listAdapter.setTotalToSubtract(0);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * This method is used to delete item from the List on Server
	 *
	 * @param selectedItems
	 */
	private void deleteListItems(List<String> selectedItems) {
		// Joins the ids with commas and then trims the last comma. For example, ["101", "202"]
		// becomes "101,202,", then "101,202".
		String itemsToDelete = "";
		for (String temp : selectedItems) {
			itemsToDelete = itemsToDelete + temp + ",";
		}
		if (itemsToDelete != null && itemsToDelete.length() > 0) {
			if (itemsToDelete.endsWith(",")) {
				itemsToDelete = itemsToDelete.substring(0, itemsToDelete.length() - 1);
			}

			String[] items;

			// The joined string is split back into single ids. totalItemsToDelete becomes the
			// number of remove requests, and onEventMainThread(RemoveItemsEvent) counts the
			// responses against it.
			if (itemsToDelete.contains(",")) {
				items = itemsToDelete.split(",");
				totalItemsToDelete = items.length;
			}
			else {
				items = new String[1];
				items[0] = itemsToDelete;
				totalItemsToDelete = 1;
			}
			totalItemsDeleted = 0;
			// The server is sent one remove request per item, all at once, without waiting for
			// earlier responses.
			for (int i = 0; i < totalItemsToDelete; i++) {
				RestAdapterFactory.getDefaultAdapter(AddToListWebInterface.ADD_TO_LIST_BASE_URL)
				.create(AddToListWebInterface.class).removeItemFromList(listId, items[i],
						UserSession.getInstance().getAuthToken(), "json", new RemoveItemsWebcallback());
			}
		}
		// The adapter's pending total is subtracted from the subtotal at once, even when the id
		// list was empty, without waiting for the server.
		updatePrice(listAdapter.getTotalToSubtract(), false);

	}

	/**
	 * This method is used to handle the Delete Items request from server
	 *
	 * @param re
	 */
	public void onEventMainThread(RemoveItemsEvent re) {
		if (re.isItemDeleted) {
			// do nothing
		}
		// Each response counts whether or not the item was deleted. When the count reaches the
		// number sent, both counters go back to 0 for the next batch.
		totalItemsDeleted++;
		if (totalItemsDeleted == totalItemsToDelete) {
			totalItemsToDelete = 0;
			totalItemsDeleted = 0;
		}

	}

	/**
	 * This method is used to initiate List items request from Server using List ID
	 */
	private void fetchListItems() {
		// The progress dialog is hidden by the failure branch of
		// onEventMainThread(FetchListItemsEvent) or, on success, by the product-info handler.
		showProgressDialog();

		RestAdapterFactory.getDefaultAdapter(AddToListWebInterface.ADD_TO_LIST_BASE_URL)
		.create(AddToListWebInterface.class)
		.fetchMyListItems(listId, UserSession.getInstance().getAuthToken(), "json", PAGE_SIZE, Integer.toString(pageNumber), new FetchListItemsWebcallback());
	}

	/**
	 * This method is used to handle the EditList request from server
	 *
	 * @param e
	 */
	public void onEventMainThread(EditListItemsEvent e) {
		// On success the server's name becomes the list name, and hideEditLayout copies it into
		// the header.
		if (e.isSuccess) {
			listName = e.list.listName;
			hideEditLayout();
		} else {
			final Bundle dialogInfo = new Bundle();
			dialogInfo.putString("DIALOG TITLE", "");
			dialogInfo.putString("DIALOG_TEXT", e.errorMsg);
			dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
			dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
			dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
			dialogInfo.putBoolean("IS_CANCELABLE", true);
			dialogInfo.putBoolean("DIALOG_STACKABLE", false);
			MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
			iDialog.show(getSupportFragmentManager(), "Alert");
			iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
				@Override
				public void onDialogClicked(int type, Bundle data) {
					iDialog.dismiss();
				}
			});
		}

		// The keyboard and progress dialog are dismissed on both outcomes.
		hideVirtualKeypad();
		hideProgressDialog();

	}

	/**
	 * This method is used to handle the Items list request from the server
	 *
	 * @param e
	 */
	public void onEventMainThread(FetchListItemsEvent e) {
		if (e.isListReceived) {
			ListItems li = (ListItems) e.data;
			if (listAdapter != null && li != null) {
				// The server's total item count is passed to the adapter, which appends later
				// pages to the rows already loaded.
				listAdapter.setTotalItemsCount(StringUtils.safeParseInt(li.getList().getNoOfItems()));
			}
			int count = 0;
			int size = li.getList().getItems().getItem().size();
			l.d(MyListItemsNativeActivity.class.getSimpleName(), "Lazy Loading : List Items downloaded = " + size);
			// Only the current page's ids are kept; populateListData matches each product-info
			// response against them.
			totalitemIds = li.getList().getItems().getItem();
			// The subtotal covers the whole list as reported by the server; updatePrice later
			// adjusts this copy locally.
			subTotal = li.getList().getListSubTotal();
			if (listAdapter != null) {
				listAdapter.setSubTotal(subTotal);
			}
			List<String> itemIdsList = new ArrayList<String>();
			String tempString = "";
			// Item ids are sent in batches of at most 25 per product info request
			for (int i = 0; i < size; i++) {
				// Builds comma-joined batches of at most 25 ids. For example, 60 ids make batches
				// of 25, 25 and 10, each ending with a comma.
				if (count <= 24) {
					count++;
				} else {
					itemIdsList.add(tempString);
					count = 1;
					tempString = "";
				}
				tempString += totalitemIds.get(i).getCatEntryId()+",";
			}
			if (tempString != "") {
				itemIdsList.add(tempString);
			}

			// The aisle/bay state is reset for each page before the product-info requests that
			// fill it are sent.
			aisleBayStoreSkusList = new ArrayList<StoreSku>();
			storeSkusMap = new LinkedHashMap<String, String>();
			for (String items : itemIdsList) {
				l.e(this.getClass().getSimpleName(), "== ShoppingList making product info request =="
						+ items.split(",").length);
				// Each batch is a separate product-info request. Each response arrives as a
				// ShoppingListProductsReceivedEvent and adds only its own products.
				makeProductInfoRequestForShoppingListItems(items, false);
			}
		} else {
			// The "PAGE_ERR_102" reply is treated as the end of the list: the adapter is told
			// through endOfItemsReached and the loaded rows stay.
			if (e.data != null && (e.data instanceof String) && e.data.toString().equalsIgnoreCase("PAGE_ERR_102") ) {
				if (listAdapter != null) {
					listAdapter.endOfItemsReached();
				}
			} else if (e.data instanceof ListItems && ((ListItems)e.data).getErrors() != null) {
				// An error object in the list response shows the empty layout, but only if no rows
				// are loaded.
				showEmptyListLayout();
			} else {
				showToast("Failed to fetch list at this moment", Toast.LENGTH_SHORT);
			}
			hideProgressDialog();
		}

	}

	/**
	 * This method is used to show the List Empty Layout
	 */
	private void showEmptyListLayout() {
		// Acts only when no rows are loaded. Select/Share and Compare are disabled, while Switch
		// list stays usable.
		if (listAdapter == null || listAdapter.getItemCount() <= 0) {

			listView.setAdapter(null);
			setToolBarButtonProperties(toolbarLeftButton, View.VISIBLE, R.string.select_share, false);
			setToolBarButtonProperties(toolbarCenterButton, View.VISIBLE, R.string.compare, false);
			setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.switchlist, true);
			if (selectAllLayout != null) {
				selectAllCheckbox.setChecked(false);
				selectAllLayout.setVisibility(View.GONE);

			}
			// The empty-list panel sits over the list area and is hidden again by
			// hideEmptyListLayout.
			findViewById(R.id.mylist_items_native_ll).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * This method is to hide the List Empty Layout when the List has items
	 */
	private void hideEmptyListLayout() {
		setToolBarButtonProperties(toolbarLeftButton, View.VISIBLE, R.string.select_share, true);
		setToolBarButtonProperties(toolbarCenterButton, View.VISIBLE, R.string.compare, true);
		findViewById(R.id.mylist_items_native_ll).setVisibility(View.GONE);

	}

	/**
	 * This method is used to send ProductInfo request for the ShoppingList items
	 *
	 * @param itemIds
	 * @param isFreeFormText
	 */
	private void makeProductInfoRequestForShoppingListItems(String itemIds, boolean isFreeFormText) {
		showProgressDialog();
		// Product info is priced and stocked for the store id saved in shared preferences.
		String storeId = SharedPrefUtils.getStringPreference("USER_LOCALIZED_STORE_ID");
		// The app config chooses between the proxy endpoint and the direct one; both request the
		// same field groups for the same ids.
		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
			RestAdapterFactory.getDefaultAdapter(ShoppingListWebInterface.BASE_URL)
			.create(ShoppingListWebInterface.class)
			.getPIPResponseExternal(storeId, itemIds, "json", "info,media,pricing,itemAvailability,inventory,aisleBinInfo,storeAvailability",
					new ShoppingListWebCallback(isFreeFormText));
		}
		else {
			RestAdapterFactory.getDefaultAdapter(ShoppingListWebInterface.BASE_URL)
			.create(ShoppingListWebInterface.class)
			.getShoppingListProductsResponse(storeId, itemIds, "json", "info,media,pricing,itemAvailability,inventory,aisleBinInfo,storeAvailability",
					new ShoppingListWebCallback(isFreeFormText));
		}
	}

	/**
	 * This method is used to handle ShoppingProductsInfo request from Server
	 *
	 * @param responseEvent
	 */
	public void onEventMainThread(ShoppingListProductsReceivedEvent responseEvent) {
		// Each batch's response hides the progress dialog, even if other batches are still
		// pending.
		hideProgressDialog();
		if (responseEvent.getProductsInfo() != null) {
			l.i(getClass().getSimpleName(), "== ShoppingList products size ==" + responseEvent.getProductsInfo().size());
			populateListData(responseEvent);

			// Aisle/bay info is requested only when this response carried store SKUs.
			if (responseEvent.getStoreSkuIdsMap() != null && responseEvent.getStoreSkuIdsMap().size() > 0) {
				makeRequestForAisleBayInfo(responseEvent.getStoreSkuIdsMap());
			}
		}
		else {
			Toast.makeText(this, "Not able to fetch Product Info at the moment", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * This method is used to populate ListAdpater with the List Items fetched from Server.
	 *
	 * @param responseEvent
	 */
	private void populateListData(ShoppingListProductsReceivedEvent responseEvent) {
		// Rows are added in the order of the list response, not the order of the product-info map.
		if (totalitemIds != null && totalitemIds.size() > 0) {
			for (Item item : totalitemIds) {
				// Ids missing from this response are skipped. With several batches, each response
				// adds only the ids it contains.
				if (responseEvent.getProductsInfo().containsKey(item.getCatEntryId())) {
					ShoppingListItemsVO voObj = new ShoppingListItemsVO();
					voObj.setItemId(item.getCatEntryId());
					voObj.setProduct(true);
					// The list's quantity is written into the product info before it is wrapped. A
					// non-numeric quantity makes Integer.parseInt throw NumberFormatException.
					responseEvent.getProductsInfo().get(item.getCatEntryId()).setProductQuantity(Integer.parseInt(item.getQty()));
					voObj.setProductInfo(responseEvent.getProductsInfo().get(item.getCatEntryId()));
					listItems.add(voObj);
				}
			}
			l.d(MyListItemsNativeActivity.class.getSimpleName(), "Lazy Loading : After product info call, list items = " + listItems.size());
			l.d(MyListItemsNativeActivity.class.getSimpleName(), "Lazy Loading : totalitemIds = " + totalitemIds.size() + ", list items = " + listItems.size());
			if (listItems.size() > 0) {

				// Page 1 builds and attaches a new adapter and hides the empty panel. Later pages
				// only refresh the existing adapter after rows were appended to listItems.
				if (pageNumber == 1) {
					hideEmptyListLayout();
					listAdapter = new MyListItemsAdapter(this, listItems, this, listItemsCount);
					listView.setAdapter(listAdapter);
					listAdapter.setSubTotal(subTotal);
				} else {
					listAdapter.notifyDataSetChanged();
				}
				LAYOUT_MODE = LAYOUT_DEFAULT_MODE;

				// If select-all is ticked, it is applied again so newly loaded rows are selected
				// as well; otherwise the default toolbar is restored.
				if (selectAllCheckbox.isChecked()) {
					selectAllCheckboxClicked();
				} else {
					showDefaultHeader();
					listAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	/**
	 * This method is used to request aisle/bay info for the given store SKUs
	 *
	 * @param storeSkuIdsMap
	 */
	private void makeRequestForAisleBayInfo(Map<String, String> storeSkuIdsMap) {

		// Store SKUs are merged into the shared map, which links each SKU to its list item id for
		// populateAisleBayInfo.
		storeSkusMap.putAll(storeSkuIdsMap);
		String tempStoreSkus = "";
		// The SKU ids are joined with a trailing comma. For example, keys A and B give "A,B,".
		for (String storeSku : storeSkuIdsMap.keySet()) {
			tempStoreSkus += storeSku + ",";
		}
		l.e(this.getClass().getSimpleName(), "==List of Store Skus==" + tempStoreSkus);
		Map<String, String> params = new HashMap<String, String>();
		params.put("storeSkuid", tempStoreSkus);
		// The aisle/bay lookup uses the current store's record id, while product info used the
		// stored localized store id.
		params.put("storeid", UserSession.getInstance().getCurrentStoreVO().recordId);
		params.put("type", "json");

		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
			// The callback is tagged with this activity's hashCode, and
			// onEventMainThread(PIPAisleBayEvent) drops responses carrying another tag.
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class)
			.getAisleBayResponseExternalForV3(params, new PIPAisleBayWebCallback(this.hashCode()));
		}
		else {
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class)
			.getAisleBayResponseForV3(params, new PIPAisleBayWebCallback(this.hashCode()));
		}
	}

	/**
	 * This method is used to handle AisleBay event from Server
	 *
	 * @param event
	 */
	public void onEventMainThread(PIPAisleBayEvent event) {

		// Aisle/bay events whose hash tag does not match this instance are logged and ignored.
		if (event.getHashcode() != this.hashCode()) {
			l.e(this.getClass().getSimpleName(), "AISLE BIN HASHCODES NOT EQUAL");
			return;
		}

		l.e(this.getClass().getSimpleName(), "== PIPAisleBinEvent Received ==");
		populateAisleBayInfo(event);
	}

	/**
	 * This method is used to build the AisleBay info with the ListItems
	 *
	 * @param event
	 */
	private void populateAisleBayInfo(PIPAisleBayEvent event) {
		if (event.getPipAisleBin() != null && event.getPipAisleBin() != null && event.getPipAisleBin().getStoreSkus() != null && event
				.getPipAisleBin().getStoreSkus().size() > 0 ) {
			// SKUs from every response are collected, and the whole collection is walked again
			// each time, so rows matched earlier are written again with the same values.
			aisleBayStoreSkusList.addAll(event.getPipAisleBin().getStoreSkus());
			for (final StoreSku object : aisleBayStoreSkusList) {
				if (object.getAisleBayInfo() != null) {
					// SKUs that are not in storeSkusMap have no list item and are skipped.
					final String itemId = storeSkusMap.get(object.getStoreSkuId());
					if(itemId!=null){
						// CollectionUtils.find returns the first row whose item id matches without
						// regard to case, or null when none does.
						ShoppingListItemsVO voObject = (ShoppingListItemsVO) CollectionUtils.find(listItems,
								new Predicate() {
									@Override
									public boolean evaluate(Object input) {
										return ((ShoppingListItemsVO)input).getItemId().equalsIgnoreCase(itemId);
									}
								});
						if(voObject!= null && object.getAisleBayInfo() != null){
							voObject.getProductInfo().setAisleInfo(object.getAisleBayInfo().getAisle());
							voObject.getProductInfo().setBayInfo(object.getAisleBayInfo().getBay());
						}
					}
				}

			}
			// A single refresh after all matches shows the new aisle and bay text.
			listAdapter.notifyDataSetChanged();
		}
	}

	private AdapterView.OnItemClickListener itemClickeListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the header, so tapping it opens the rename editor; other positions are
			// shifted by one into adapter indexes.
			if (position == 0) {
				showEditLayout();
			}
			else if((position-1)>=0 && listAdapter.getCount() > position-1){
				launchPIP(listAdapter.getItem(position - 1).getItemId());
			}
		}
	};

	/**
	 * This method launches the PIP (product Info Page)
	 *
	 * @param itemId
	 */
	public void launchPIP(String itemId) {

		Intent pipIntent = new Intent(this, PIPActivity.class);
		pipIntent.putExtra("productID", itemId);
		// The extra tells the product page that this launch did not come from the shopping-list
		// flow.
		pipIntent.putExtra("PIP_IS_FROM_SHOPPING_LIST", false);
		startActivity(pipIntent);
		startActivityAnimation("foldback");

	}

	/**
	 * This method is used to show Edit Layout
	 */
	private void showEditLayout() {
		// The editor views are looked up again on every call. hideEditLayout depends on
		// flDeleteLayout, which is assigned here.
		etListName = (EditText) headerView.findViewById(R.id.mylist_native_header_edit);
		tvListNameSave = (TextView) headerView.findViewById(R.id.mylist_native_header_save);
		ivListNameDelete = (ImageView) headerView.findViewById(R.id.mylist_native_header_edit_delete);
		flDeleteLayout = (RelativeLayout) headerView.findViewById(R.id.mylist_native_header_newlist_layout);

		tvListName.setVisibility(View.GONE);
		headerView.findViewById(R.id.mylist_native_header_separator).setVisibility(View.GONE);
		flDeleteLayout.setVisibility(View.VISIBLE);
		etListName.setText(listName);
		ivListNameDelete.setOnClickListener(this);
		// The save control is relabelled Update, and its click goes through onClick to
		// saveListName.
		tvListNameSave.setText("Update");
		tvListNameSave.setOnClickListener(this);
		isEditLayoutVisible = true;
		// The field takes focus and the keyboard opens so the user can type at once.
		etListName.requestFocus();
		KeyboardUtils.showKeyboard(this, etListName);
	}

	/**
	 * This method is used to hide Edit Layout
	 */
	private void hideEditLayout() {
		// Requires showEditLayout to have run first for flDeleteLayout. Callers check
		// isEditLayoutVisible, or reach it only after an Update press.
		flDeleteLayout.setVisibility(View.GONE);
		tvListName.setVisibility(View.VISIBLE);
		tvListName.setText(listName);
		headerView.findViewById(R.id.mylist_native_header_separator).setVisibility(View.VISIBLE);
		isEditLayoutVisible = false;
		hideVirtualKeypad();
	}

	/**
	 * This method is used to call update list request to Server
	 *
	 * @param listName
	 */
	private void saveListName(String listName) {
		Bundle dialogInfo = new Bundle();
		// The update is sent only when the name is valid and not already used by another list.
		if (HelpUtils.isListNameIsValid(listName) && !listNames.contains(listName)) {
			showProgressDialog();
			com.garbetor.user.network.request.List list = new com.garbetor.user.network.request.List();
			list.listName = listName;
			RestAdapterFactory.getXmlAdapter(AddToListWebInterface.ADD_TO_LIST_BASE_URL).create(AddToListWebInterface.class)
			.editListName(listId, UserSession.getInstance().getAuthToken(), "xml", list, new EditListItemsWebcallback());
		} else {
			// When a name is both invalid and already used, the duplicate message is written
			// second and so replaces the invalid-name message.
			if (!HelpUtils.isListNameIsValid(listName)) {
				dialogInfo.putString("DIALOG_TEXT", getString(R.string.native_mylist_invalid_list_name_error));
			}
			if (listNames.contains(listName)) {
				dialogInfo.putString("DIALOG_TEXT", getString(R.string.native_mylist_duplicate_list_name_error));
			}
			dialogInfo.putString("DIALOG TITLE", "");
			dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
			dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
			// Each alert in this class passes a fixed integer identifier to MaterialInfoDialog
			// together with its button texts and flags.
			dialogInfo.putInt("DIALOG_IDENTIFIER", 793392);
			dialogInfo.putBoolean("IS_CANCELABLE", true);
			dialogInfo.putBoolean("DIALOG_STACKABLE", false);
			MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
			iDialog.show(getSupportFragmentManager(), "Alert");
			iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
				@Override
				public void onDialogClicked(int type, Bundle data) {
					iDialog.dismiss();
					// After the alert closes, focus returns to the Update control while the editor
					// stays open.
					tvListNameSave.requestFocus();

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mylist_native_header_name:
			// Renaming from the name header is allowed only in default mode, so it cannot
			// interrupt selection, comparison or a pending delete.
			if (LAYOUT_MODE == LAYOUT_DEFAULT_MODE) {
				showEditLayout();
			}
			break;
		case R.id.mylist_native_header_save:
			// The raw text is passed on; saveListName checks it for validity and uniqueness before
			// any request is sent.
			saveListName(etListName.getText().toString());
			break;
		case R.id.mylist_native_header_edit_delete:
			// The clear icon empties the field but leaves the list name unchanged until Update is
			// pressed.
			etListName.setText("");
			break;
		case R.id.mylist_select_all_checkbox:
			selectAllCheckboxClicked();
			break;
		}

	}

	/**
	 * This method is used to select All productsList items
	 */
	private void selectAllCheckboxClicked() {
		// The adapter is refreshed before the selection changes, and the selectAll or reset calls
		// then update its state.
		listAdapter.notifyDataSetChanged();

		if (selectAllCheckbox.isChecked()) {
			// Ticking select-all enables Share and Delete and selects every row. Unticking
			// disables both and clears all selections.
			setToolBarButtonProperties(toolbarCenterButton, View.VISIBLE, R.string.share, true);
			setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.delete, true);
			listAdapter.selectAll(selectAllCheckbox.isChecked());
		}

		else {
			setToolBarButtonProperties(toolbarCenterButton, View.VISIBLE, R.string.share, false);
			setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.delete, false);
			listAdapter.resetSelectedItems();
			listAdapter.resetSelectedPostions();
		}

	}

	/***
	 * This method is to start ProductComparision Screen
	 *
	 * @param itemIds
	 */
	private void compareProducts(ArrayList<String> itemIds) {

		// At least two ids are required. The first two are parsed as integers, so a non-numeric id
		// throws NumberFormatException.
		if (itemIds != null && itemIds.size() >= 2) {
			int[] selectedItemPositions = new int[] { Integer.parseInt(itemIds.get(0)), Integer.parseInt(itemIds.get(1)) };
			Intent productComparisonIntent = new Intent(this, ProductComparisonActivity.class);
			productComparisonIntent.putStringArrayListExtra("ItemIds", itemIds);
			productComparisonIntent.putExtra("COMPARING_ITEM_POSITIONS", selectedItemPositions);
			// Request code 110 ties this launch to the comparison branch in onActivityResult.
			startActivityForResult(productComparisonIntent, 110);
			startActivityAnimation("foldback");
		}

	}

	@Override
	public void listenEvent(int eventType, Object eventData) {
		switch (eventType) {

		// The adapter turns Delete and Share on or off as the selection changes between empty and
		// non-empty.
		case ACTIONBAR_SHOW_DELETE:
			setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.delete, true);
			break;

		case ACTIONBAR_DISABLE_DELETE:
			setToolBarButtonProperties(toolbarRightButton, View.VISIBLE, R.string.delete, false);
			break;

		case ACTIONBAR_SHOW_SHARE:
			setToolBarButtonProperties(toolbarCenterButton, View.VISIBLE, R.string.share, true);
			break;

		case ACTIONBAR_DISABLE_SHARE:
			setToolBarButtonProperties(toolbarCenterButton, View.VISIBLE, R.string.share, false);
			break;

		case EVENT_LIST_ON_ITEM_CLICK:
			if (eventData instanceof Integer) {
				// The event carries an adapter index. While the rename editor is open, the press
				// closes the editor instead of opening the product.
				int position = (Integer) eventData;
				if (isEditLayoutVisible) {
					hideEditLayout();
				} else {
					// The position is an adapter index, so the item is looked up in the adapter.
					launchPIP(listAdapter.getItem(position).getItemId());
				}
			}
			// also shares any items currently selected
			shareContent();
			break;

		case EVENT_COMPARE_PRODUCTS:
			if (eventData instanceof ArrayList<?>) {
				// The adapter's list of selected item ids is handed to compareProducts.
				ArrayList<String> selectedItems = (ArrayList<String>) eventData;
				compareProducts(selectedItems);
			}
			break;
		case EVENT_DELETE_LIST_ITEM:
			// A row is only marked for deletion here. It is sent by checkForDeleteAction or on the
			// next gesture in eventNotifier.
			LAYOUT_MODE = LAYOUT_DELETE_MODE;
			deletedListItemPosition = (Integer) eventData;
			listAdapter.notifyDataSetChanged();
			break;
		case EVENT_SHARE_LIST_ITEM:
			shareContent();
			break;
		case EVENT_ADD_TO_CART_LIST_ITEM:
			// Adds to the cart the row under the last gesture, converted from ListView position to
			// adapter index.
			addToCart(getListItemPosition());
			break;
		case EVENT_DELETE_LIST_ITEM_IN_BACKGROUND:
			// The adapter supplies the item ids to remove at once, without entering delete mode.
			deleteListItems((List<String>) eventData);
			break;
		case EVENT_UPDATE_ITEM_QUANTITY:
			// The array holds quantity, adapter position, price change and an add flag. For
			// example, {3, 2, 4.99, 1} sends quantity 3 for the row at index 2 and adds 4.99 to
			// the subtotal; a flag other than 1 subtracts.
			float[] ints = (float[]) eventData;
			l.d("MyList", "MyList : ints = " + ints.toString());
			addItemToMyList((int) ints[0], (int)ints[1]);
			updatePrice(ints[2], ints[3]==1);
			break;
		case ACTIONBAR_SELECT_ALL_BUTTON_STATUS:
			// Keeps the select-all box in step with the adapter's selection, for example unticking
			// it when one row is deselected.
			if ((boolean) eventData) {
				selectAllCheckbox.setChecked(true);
			} else {
				selectAllCheckbox.setChecked(false);
			}
			break;
		case EVENT_LOAD_MORE_ITEMS:
			// The next page is requested; its rows are appended by populateListData.
			pageNumber++;
			fetchListItems();
			break;
		}
	}

	@Override
	public int getLayoutMode() {
		return LAYOUT_MODE;
	}

	/**
	 * This method is used to go back to the Home screen
	 */

	public void goShoppingClick(View v) {
		// This screen is closed first. FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP brings an existing
		// HomeActivity forward and removes the activities above it.
		finish();
		Intent menuIntent = new Intent(this, HomeActivity.class);
		menuIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(menuIntent);
		overridePendingTransition(R.anim.foldin, R.anim.slide_down);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After RESULT_OK from the comparison, the returned item is removed from the adapter's
		// comparison set. isComparisonStillActive then keeps onResume from reloading the list.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 110:
				l.i(getClass().getSimpleName(), "==requestCode==" + requestCode);
				l.i(getClass().getSimpleName(), "==data==" + data);
				if (data != null && listAdapter != null) {
					l.i(getClass().getSimpleName(), "==ITEMID to remove==" + data.getStringExtra("UNSELECTED_ITEM_ID"));
					listAdapter.removeSelectedItemToCompare(data.getStringExtra("UNSELECTED_ITEM_ID"));
					isComparisonStillActive = true;
				}
			default:
				break;
			}
		}
		else if (requestCode == 110) {
			// On any other result the comparison is over. Without data, pressing the right button
			// (Cancel in compare mode) restores the default toolbar, and both selection sets are
			// cleared.
			isComparisonStillActive = false;
			if (data == null && listAdapter != null && toolbarRightButton != null) {
				toolbarRightButton.performClick();
				listAdapter.resetSelectedPostions();
				listAdapter.resetSelectedItems();
			}
			isComparisonStillActive = false;
			l.i(getClass().getSimpleName(), "=isComparisonStillActive??" + isComparisonStillActive);
		}

	}

	@Override
	public int getListItemPosition() {
		// Converts the ListView position to an adapter index by removing the header row. For
		// example, position 3 gives index 2, and the header itself gives -1.
		return listItemPosition - 1;
	}

	@Override
	public boolean eventNotifier(int eventType, Object[] eventData) {
		if (eventData != null && eventData.length > 0) {
			if (eventData[0] instanceof MotionEvent) {
				MotionEvent e1 = (MotionEvent) eventData[0];
				// pointToPosition returns -1 when the point is over no row, and such events are
				// consumed without further handling.
				if (listView.pointToPosition((int) e1.getX(), (int) e1.getY()) < 0) {
					l.i(getClass().getSimpleName(), "Ignore action on list header");
					return true;
				}
				listItemPosition = listView.pointToPosition((int) e1.getX(), (int) e1.getY());
				l.i(getClass().getSimpleName(), "listItemPosition = " + listItemPosition + "Action = " + eventType);

				// A gesture in delete mode first leaves that mode. Touching the marked row cancels
				// the delete and swallows the next event of type 1. Touching any other row sends
				// the deletion and updates the toolbar for the remaining row count.
				if (LAYOUT_MODE == LAYOUT_DELETE_MODE) {
					LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
					if (deletedListItemPosition == getListItemPosition()) {
						ignoreTap = true;
						listAdapter.notifyDataSetChanged();
						return true;
					}
					listAdapter.deleteSelectedItems();
					deleteListItems(listAdapter.getSelectedItems());
					isEventAfterDelete = true;
					if (listAdapter != null && listAdapter.getItemCount() == 1) {
						setToolBarButtonProperties(toolbarCenterButton, View.INVISIBLE, R.string.compare, true);
					} else if (listAdapter != null && listAdapter.getItemCount() == 0) {
						showEmptyListLayout();
					}
					return true;
				}
				else if (isEventAfterDelete && deletedListItemPosition <= listItemPosition) {
					deletedListItemPosition = -1;
					listItemPosition -= 1;
				}

				// Any gesture on a row closes the rename editor first.
				if (isEditLayoutVisible) {
					hideEditLayout();
				}
			}
		}
		// The branches below are chosen by the event type passed in from ViewGestureDetector;
		// types 1, 4, 5, 8 and 9 are consumed, and all others return false.
		switch (eventType) {

		case 1:
			// Type 1 with one MotionEvent either toggles the row's checkbox in compare or select
			// mode, or opens the product page for the row in the other modes.
			if (eventData != null && eventData.length == 1 && eventData[0] instanceof MotionEvent) {
				if (ignoreTap) {
					ignoreTap = false;
					return true;
				}

				if (LAYOUT_MODE == LAYOUT_COMPARE_MODE || LAYOUT_MODE == LAYOUT_SELECT_MODE) {

					if (listAdapter != null) {
						listAdapter.performCheckboxClick();
						return true;
					}
					else {
						return true;
					}

				}
				else {
					LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
					// A negative index (the header) goes to showEmptyListLayout, which changes
					// nothing while rows are loaded.
					if (getListItemPosition() >= 0) {
						if (listAdapter.getItemCount() > getListItemPosition()) {
							launchPIP(listAdapter.getItem(getListItemPosition()).getItemId());
						}

					}
					else {
						showEmptyListLayout();

					}

				}
				return true;
			}
			break;

		case 4:
			// Type 4 with four arguments is ignored in compare and select mode. Otherwise it
			// enters LAYOUT_SWIPE_MODE, clears any post-delete shift and redraws the rows.
			if (eventData != null && eventData.length == 4 && eventData[0] instanceof MotionEvent) {

				if (LAYOUT_MODE == LAYOUT_COMPARE_MODE || LAYOUT_MODE == LAYOUT_SELECT_MODE) {
					return true;
				}
				else {
					LAYOUT_MODE = LAYOUT_SWIPE_MODE;

					if (isEventAfterDelete) {
						isEventAfterDelete = false;
						deletedListItemPosition = -1;
					}
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
						return true;
					}
				}
				return true;
			}
			break;

		// Type 8 leaves swipe mode for default mode and redraws; in compare and select mode it is
		// consumed with no change.
		case 8:
			if (LAYOUT_MODE == LAYOUT_COMPARE_MODE || LAYOUT_MODE == LAYOUT_SELECT_MODE) {
				return true;
			}

			else if (LAYOUT_MODE == LAYOUT_SWIPE_MODE) {
				LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
					return true;
				}

			}
			return true;
		// Types 5 and 9 are consumed with no action.
		case 5:
		case 9:
			return true;

		}

		return false;
	}

	/**
	 * This method is used to Handle the CustomBlind products in the List
	 */
	private void handleCustomBlindProduct(final String webURL) {
		final Bundle dialogInfo = new Bundle();
		// The dialog cannot be dismissed by tapping outside it; only its two buttons close it.
		dialogInfo.putString("DIALOG TITLE", getString(R.string.app_force_exit_title));
		dialogInfo.putString("DIALOG_TEXT", getString(R.string.custom_blind_navigation_message));
		dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.view_on_web));
		dialogInfo.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.cancel));
		dialogInfo.putInt("DIALOG_IDENTIFIER", 34497);
		dialogInfo.putBoolean("IS_CANCELABLE", false);
		dialogInfo.putBoolean("DIALOG_STACKABLE", true);

		final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
		iDialog.show(getSupportFragmentManager(), "BlindsDialog");

		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

			@Override
			public void onDialogClicked(int clicked, Bundle data) {

				// A click of type 1 opens the given URL in a browser through ACTION_VIEW; either
				// button closes the dialog.
				if (clicked == 1) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webURL));
					startActivity(browserIntent);
				}
				iDialog.dismiss();
			}
		});

	}

	/**
	 * This is the AddTocart flow for List Items
	 *
	 * @param position
	 */
	private void addToCart(int position) {
		// position is an adapter index, here taken from getListItemPosition.
		ShoppingListItemsVO selectedItem = listAdapter.getItem(position);
		ShoppingListProductsInfoVO productInfo = selectedItem.getProductInfo();

		// Custom blind products are not added here. The user is offered the mobile web login page
		// instead.
		if (productInfo.isCustomBlindProduct()) {
			handleCustomBlindProduct(Environment.getInstance().getActualUrl("mobileWebLogin"));
		}
		else {
			FulFillmentOptions fulFillmentOptions = productInfo.getFulfillmentOptions();
			// Without fulfilment options no flag can be checked, so the user only sees a toast.
			if (fulFillmentOptions == null) {
				showToast("Unable to add to cart since there is no Fulfillment options ", Toast.LENGTH_SHORT);
			}
			else if (productInfo.isLiveGoods() || productInfo.isDiscontinued()) {
				Bundle dialogInfo = new Bundle();
                dialogInfo.putString("DIALOG TITLE", getString(R.string.shopping_list_generic));
				dialogInfo.putString("DIALOG_TEXT", getString(R.string.shoppinglist_generic_error));
				dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
				dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
				dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
				dialogInfo.putBoolean("IS_CANCELABLE", true);
				dialogInfo.putBoolean("DIALOG_STACKABLE", false);
				MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
				iDialog.show(getSupportFragmentManager(), "Shopping List Alert");
				iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
					@Override
					public void onDialogClicked(int type, Bundle data) {
						iDialog.dismiss();
					}
				});
			}
			else {
				// The flags are read once. The branches below check pickup first, then ship to
				// home, BODFS and BOSS, so a product offering both pickup and shipping goes to
				// pickup unless pickup is blocked.
				boolean isBOPIS = fulFillmentOptions.isBOPIS();
				boolean isSTH = fulFillmentOptions.isSTH();
				boolean isBOSS = fulFillmentOptions.isBOSS();
				boolean isBODFS = fulFillmentOptions.isBODFS();
				boolean isAppliance = fulFillmentOptions.isAppliance();
				boolean isLimitedStock = fulFillmentOptions.isLimitedQuantity();
				boolean isNotSold = fulFillmentOptions.isNotSold();
				boolean isBopis_OOS = fulFillmentOptions.isBopis_OOS();
				boolean isBoss_OOS = fulFillmentOptions.isBOSS_OOS();

				int quantity = productInfo.getProductQuantity();

				if (isBOPIS) {

					// A product not sold at the localized store is refused with the not-sold
					// dialog.
					if (isNotSold) {
						String storeName = UserSession.getInstance().getLocalizedStoreVO().name;
						String storeNo = UserSession.getInstance().getLocalizedStoreVO().recordId;
						String storeAddress = " " + storeName + " #" + storeNo + ".";
						Bundle dialogInfo = new Bundle();
						dialogInfo.putString("DIALOG TITLE", getString(R.string.add_to_cart));
						dialogInfo.putString("DIALOG_TEXT", getString(R.string.bopis_not_sold_error) );
						dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
						dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
						dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
						dialogInfo.putBoolean("IS_CANCELABLE", true);
						dialogInfo.putBoolean("DIALOG_STACKABLE", false);
						MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
						iDialog.show(getSupportFragmentManager(), "Shopping List Alert");
						iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
							@Override
							public void onDialogClicked(int type, Bundle data) {
								iDialog.dismiss();
							}
						});
						return;
					}

					// With limited pickup stock, the item falls back to ship to home when that is
					// offered and the quantity is positive; otherwise the limited-stock dialog is
					// shown.
					if (isLimitedStock) {
						if (isSTH && quantity > 0) {
							doSTHAddToCart(quantity, isAppliance, productInfo);
							return;
						}
						Bundle dialogInfo = new Bundle();
						dialogInfo.putString("DIALOG TITLE", getString(R.string.add_to_cart));
						dialogInfo.putString("DIALOG_TEXT", getString(R.string.bopis_limited_stock_error) );
						dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
						dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
						dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
						dialogInfo.putBoolean("IS_CANCELABLE", true);
						dialogInfo.putBoolean("DIALOG_STACKABLE", false);
						MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
						iDialog.show(getSupportFragmentManager(), "Shopping List Alert");
						iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
							@Override
							public void onDialogClicked(int type, Bundle data) {
								iDialog.dismiss();
							}
						});
						return;
					}

					// When pickup is out of stock, the same ship-to-home fallback applies before
					// the out-of-stock dialog.
					if (isBopis_OOS) {
						if (isSTH && quantity > 0) {
							doSTHAddToCart(quantity, isAppliance, productInfo);
							return;
						}
						String storeName = UserSession.getInstance().getLocalizedStoreVO().name;
						String storeNo = UserSession.getInstance().getLocalizedStoreVO().recordId;
						String storeAddress = " " + storeName + " #" + storeNo + ".";
						Bundle dialogInfo = new Bundle();
						dialogInfo.putString("DIALOG TITLE", getString(R.string.add_to_cart));
						dialogInfo.putString("DIALOG_TEXT", getString(R.string.bopis_oos_error) );
						dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
						dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
						dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
						dialogInfo.putBoolean("IS_CANCELABLE", true);
						dialogInfo.putBoolean("DIALOG_STACKABLE", false);
						MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
						iDialog.show(getSupportFragmentManager(), "Shopping List Alert");
						iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
							@Override
							public void onDialogClicked(int type, Bundle data) {
								iDialog.dismiss();
							}
						});
						return;
					}

					else if (quantity > productInfo.getProductFulfilmentQuantity()) {
						// A quantity above the product's fulfilment quantity is refused with the
						// exceeding-stock dialog.
						Bundle dialogInfo = new Bundle();
						dialogInfo.putString("DIALOG TITLE", getString(R.string.add_to_cart));
						dialogInfo.putString("DIALOG_TEXT", getString(R.string.bopis_exceeding_stock_error) );
						dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
						dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
						dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
						dialogInfo.putBoolean("IS_CANCELABLE", true);
						dialogInfo.putBoolean("DIALOG_STACKABLE", false);
						MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
						iDialog.show(getSupportFragmentManager(), "Shopping List Alert");
						iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
							@Override
							public void onDialogClicked(int type, Bundle data) {
								iDialog.dismiss();
							}
						});
						return;
					}
					else if (productInfo.getProductQuantity() != 0) {
						// Quantity is non-zero here, so the pickup request is sent with item type
						// BOPIS and the store number added by constructAddToCartQueryParams.
						showProgressDialog("Adding product to cart");
						AnalyticsModel.productFulfillment = "pickup";
						makeWebRequestToAddToCart(quantity, "BOPIS", "isPickUpActive", productInfo);

					}
				}
				else if (isSTH) {
					// Ship to home, either directly or through doSTHAddToCart's appliance path.
					l.i(getClass().getSimpleName(), "Add To Cart== Ship To Home==");
					doSTHAddToCart(quantity, isAppliance, productInfo);
				}
				else if (isBODFS) {
					// BODFS items are not added here; the product page opens with the BODFS
					// shopping-list flag so the user can finish there.
					Intent pipIntent = new Intent(this, PIPActivity.class);
					if (productInfo != null) {
						pipIntent.putExtra("productID", productInfo.getItemId());
						pipIntent.putExtra("PIP_IS_FROM_SHOPPING_LIST_BODFS", true);
						startActivity(pipIntent);
						startActivityAnimation("foldback");
					}
				}
				else if (isBOSS) {
					// BOSS out of stock shows the online out-of-stock dialog. Otherwise a non-zero
					// quantity is sent with item type BOSS and the pickup store number.
					if (isBoss_OOS) {
						Bundle dialogInfo = new Bundle();
						dialogInfo.putString("DIALOG TITLE", getString(R.string.add_to_cart));
						dialogInfo.putString("DIALOG_TEXT", getString(R.string.online_oos_error) );
						dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
						dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
						dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
						dialogInfo.putBoolean("IS_CANCELABLE", true);
						dialogInfo.putBoolean("DIALOG_STACKABLE", false);
						MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
						iDialog.show(getSupportFragmentManager(), "Shopping List Alert");
						iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
							@Override
							public void onDialogClicked(int type, Bundle data) {
								iDialog.dismiss();
							}
						});
					}
					else if (quantity != 0) {
						showProgressDialog("Adding product to cart");
						AnalyticsModel.productFulfillment = "ship to store";
						makeWebRequestToAddToCart(quantity, "BOSS", "isPickUpActive", productInfo);
					}

				}
				else {
					// A product offering none of the four options gets the generic error dialog
					// and no analytics.
					Bundle dialogInfo = new Bundle();
					dialogInfo.putString("DIALOG TITLE", getString(R.string.add_to_cart));
					dialogInfo.putString("DIALOG_TEXT", getString(R.string.shoppinglist_generic_error));
					dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
					dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
					dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
					dialogInfo.putBoolean("IS_CANCELABLE", true);
					dialogInfo.putBoolean("DIALOG_STACKABLE", false);
					MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
					iDialog.show(getSupportFragmentManager(), "Shopping List Alert");
					iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
						@Override
						public void onDialogClicked(int type, Bundle data) {
							iDialog.dismiss();
						}
					});
					return;
				}
				// The BOPIS dialogs, the limited-stock and out-of-stock ship-to-home hand-offs and
				// the final generic dialog return before this point; every other path records
				// price analytics.
				trackPriceAnalytics(position);
			}
		}
	}

	private void trackPriceAnalytics(int position) {
		// Uses the same index as the adapter lookup in addToCart, reading the row from listItems.
		Pricing pricing = listItems.get(position).getProductInfo().getPricing();
		if (pricing != null) {
			// The MAP flag takes priority: "true" records no strike-through and "false" records a
			// strike-through. After that, a special-buy price records multiple strike-through, and
			// otherwise a was-price entry in the price map decides.
			if (pricing.getMapAboveOriginalPrice() != null) {
				if (pricing.getMapAboveOriginalPrice().equalsIgnoreCase("true")) {
					AnalyticsModel.priceType = "MAP no strike through";
				} else if (pricing.getMapAboveOriginalPrice().equalsIgnoreCase("false")) {
					AnalyticsModel.priceType = "MAP strike through";
				}
			} else if (pricing.getSpecialBuyPrice() != null) {
				AnalyticsModel.priceType = "multiple strike through";
			} else {
				Map<String, String> priceMap = listItems.get(position).getProductInfo().getPriceMap();
				if (priceMap != null) {
					if (priceMap.get("KEY_WAS_PRICING") != null) {
						AnalyticsModel.priceType = "strike through";
					} else {
						AnalyticsModel.priceType = "no strike through";
					}
				}
			}
			ShoppingListProductsInfoVO product = listItems.get(position).getProductInfo();
			// Any exception while filling the analytics fields or tracking is printed and ignored,
			// so the cart flow continues.
			try {
				AnalyticsModel.productID = product.getItemId();
				AnalyticsModel.prodUnits = product.getProductQuantity()+"";
				AnalyticsModel.prodPrice = product.getPrice();
				AnalyticsModel.storeFulfillmentID = UserSession.getInstance().getLocalizedStoreVO().recordId;
				AnalyticsDataLayer.trackEvent("cart add");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method is used to call Add to Cart Ship To Home Flow
	 *
	 * @param quantity
	 * @param isAppliance
	 * @param productInfo
	 */
	private void doSTHAddToCart(int quantity, boolean isAppliance, ShoppingListProductsInfoVO productInfo) {
		// The fulfilment label is set even when the quantity is 0 and no request follows.
		AnalyticsModel.productFulfillment = "ship to home";
		if (quantity > 0) {
			if (isAppliance) {
				l.i(getClass().getSimpleName(), "Add To Cart == Ship To Home is an appliance==");

				// Appliances bypass the REST call and load a hand-built checkout URL in
				// CartActivity. For example, item 123, quantity 2 and store 456 give
				// "...catEntryId=123&quantity=2&Mobile_StoreNumber=456&...&itemType=DirectDelivery".
				String url = AddToCartWebInterface.BASE_URL + "OnlineCheckout/servlet/THDMobileOrderItemAdd?" + "catEntryId="
						+ productInfo.getItemId() + "&" + "quantity=" + quantity + "&" + "Mobile_StoreNumber="
						+ UserSession.getInstance().getCurrentStoreVO().recordId + "&" + "addToCartConfirmation=true"
						+ "&addToCartCallback=ServiceResponse" + "&" + "itemType=" + "DirectDelivery";

				Intent intent = new Intent(this, CartActivity.class);
				intent.putExtra("Cart_URL", url);
				startActivity(intent);
				startActivityAnimation("");

			}
			else {
				l.i(getClass().getSimpleName(), "Add To Cart == Ship To Home Not an appliance ==");
				showProgressDialog("Adding product to cart");

				// Other ship-to-home items use the REST request with item type DirectShip, which
				// makeWebRequestToAddToCart sends to BASE_URL.
				makeWebRequestToAddToCart(quantity, "DirectShip", "isOnlineActive", productInfo);
			}
		}
	}

	/**
	 * This method is used to send add to cart request to Server
	 *
	 * @param quantity
	 * @param itemType
	 * @param typeOfShipment
	 * @param productInfo
	 */
	private void makeWebRequestToAddToCart(int quantity, String itemType, String typeOfShipment, ShoppingListProductsInfoVO productInfo) {
		String url;
		// Pickup-style requests (BOPIS and BOSS both pass "isPickUpActive") go to SERVER_BASE_URL,
		// and all others to BASE_URL.
		if ("isPickUpActive".equals(typeOfShipment)) {
			url = AddToCartWebInterface.SERVER_BASE_URL;
		} else {
			url = AddToCartWebInterface.BASE_URL;
		}

		// The adapter uses a Gson-backed custom converter. The response is handled in
		// onEventMainThread(AddToCartReceivedEvent).
		RestAdapterFactory.getTHDCustomAdapter(url, new THDCustomJsonConverter(new Gson()))
		.create(AddToCartWebInterface.class)
		.addToCart(constructAddToCartQueryParams(quantity, itemType, typeOfShipment, productInfo), new AddToCartWebCallback());
	}

	/**
	 * This method is used to construct Add to cart Query params
	 *
	 * @param quantity
	 * @param itemType
	 * @param typeOfShipment
	 * @param productInfo
	 * @return
	 */
	private Map<String, String> constructAddToCartQueryParams(int quantity, String itemType, String typeOfShipment,
			ShoppingListProductsInfoVO productInfo) {
		HashMap<String, String> queryParams = new HashMap<String, String>();

		// For example, quantity 2 with BOSS gives catEntryId, quantity "2", the current store
		// number, both confirmation flags, itemType "BOSS" and, for pickup, str_nbr with the same
		// store number.
		queryParams.put("catEntryId", productInfo.getItemId());
		queryParams.put("quantity", quantity+"");
		queryParams.put("Mobile_StoreNumber", UserSession.getInstance().getCurrentStoreVO().recordId);
		queryParams.put("addToCartConfirmation", "true");
		queryParams.put("addToCartCallback", "ServiceResponse");
		queryParams.put("itemType", itemType);
		if ("isPickUpActive".equalsIgnoreCase(typeOfShipment)) {
			queryParams.put("str_nbr", UserSession.getInstance().getCurrentStoreVO().recordId);
		}
		if (typeOfShipment.equalsIgnoreCase("isBodfsActive")) {
		}
		return queryParams;

	}

	/**
	 * This method is used to handle the AddToCart request response from server
	 *
	 * @param event
	 */
	public void onEventMainThread(AddToCartReceivedEvent event) {
		l.i(getClass().getSimpleName(),
				"== AddToCartReceivedEvent received ==" + event.getAddToCartData().getStatus());
		hideProgressDialog();
		// Whatever the result, the screen returns to default mode and the rows redraw.
		LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
		listAdapter.notifyDataSetChanged();
		if (event.getAddToCartData().getStatus() != null) {
			// Only an exact "SUCCESS", ignoring case, counts as added and updates the cart
			// counter.
			if (event.getAddToCartData().getStatus().equalsIgnoreCase("SUCCESS")) {
				updateCartCounter("SUCCESS");
			}
			else {
				Toast.makeText(this, event.getAddToCartData() != null ? event.getAddToCartData().getMessage()
						: "Unable to add to cart.", Toast.LENGTH_LONG).show();



				// This error code clears the stored auth cookie crumbs, runs the logon-failure
				// handling and offers a password reset.
				if ("AUTH_ERR_103".equalsIgnoreCase(event.getAddToCartData().getErrorid())) {
					CookieUtils.resetPersistentCookieAuthCrumbs();
					THDAuthUtils.handleLogonFailure(null, false);
					Bundle dialogInfo = new Bundle();
					dialogInfo.putString("DIALOG TITLE", getString(R.string.password_reset_generic));
					dialogInfo.putString("DIALOG_TEXT", getString(R.string.reset_pwd_msg) );
					dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.generic_reset_password));
					dialogInfo.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.cancel));
					dialogInfo.putInt("DIALOG_IDENTIFIER", 19192);
					dialogInfo.putBoolean("IS_CANCELABLE", false);
					dialogInfo.putBoolean("DIALOG_STACKABLE", true);
					final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
					iDialog.show(getSupportFragmentManager(), "ResetPasswordDialog");
					l.d(getClass().getSimpleName(), "ResetPasswordDialog");
					iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
						@Override
						public void onDialogClicked(int clicked, Bundle data) {
							// A click of type 1 opens ForgotPasswordActivity with the signed-in
							// user's email filled in.
							if (clicked == 1) {
								launchResetPwdActivity();
							}
							iDialog.dismiss();
						}
					});
				}
			}
		}
		else {
			showToast("Server error", Toast.LENGTH_LONG);
		}

	}

	private void launchResetPwdActivity() {
		Intent intent = new Intent(this, ForgotPasswordActivity.class);
		intent.putExtra("EMAIL", UserSession.getInstance().getUserDetails().emailId);
		startActivity(intent);
		startActivityAnimation("");
	}

	/**
	 * This method is used to show Delete prompt to delete ListItems
	 */
	public void showPromptOnDeletion() {
		Bundle dialogInfo = new Bundle();
		dialogInfo.putString("DIALOG TITLE", getString(R.string.are_you_sure));
		dialogInfo.putString("DIALOG_TEXT", getString(R.string.mylist_delete_confirmation_delete));
		dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
		dialogInfo.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.cancel));
		dialogInfo.putInt("DIALOG_IDENTIFIER", 79192);
		dialogInfo.putBoolean("IS_CANCELABLE", true);
		dialogInfo.putBoolean("DIALOG_STACKABLE", false);
		MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
		iDialog.show(getSupportFragmentManager(), "Shopping List Alert");
		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

			@Override
			public void onDialogClicked(int clicked, Bundle data) {
				// On confirmation the adapter drops its selected rows, and their ids go to the
				// server. The empty layout appears only if no rows remain.
				if (clicked == 1) {

					listAdapter.deleteSelectedItems();
					deleteListItems(listAdapter.getSelectedItems());
					showEmptyListLayout();
				}
				iDialog.dismiss();

			}
		});

	}

	/**
	 * This method is used to update an item's quantity in the list on Server
	 *
	 * @param quantity
	 * @param position
	 */
	private void addItemToMyList(int quantity, int position) {
		// The XML body holds one item with the new quantity, built by itemWithListName from the
		// adapter row.
		RestAdapterFactory.getXmlAdapter(AddToListWebInterface.ADD_TO_LIST_BASE_URL).create(AddToListWebInterface.class)
		.updateQuantiyInList(listId, UserSession.getInstance().getAuthToken(), "xml", itemWithListName(quantity, position), new AddItemWebCallback());

	}

	/**
	 * This method is used to update/handle UpdateQuantity request
	 *
	 * @param addToListStatus
	 */
	public void onEventMainThread(String addToListStatus) {
		l.i(getClass().getSimpleName(), "addToListStatus ==>" + addToListStatus);
		// Empty status strings are ignored; other values are only logged.
		if(StringUtils.isEmpty(addToListStatus)){
			return;
		}

		if (addToListStatus.equalsIgnoreCase("SUCCESS")) {
		}
		else if (addToListStatus.equalsIgnoreCase("FAILED")){
		}
	}

	/**
	 * This method is used to notify the server for the quantity update for Each ListItem
	 *
	 * @param quantity
	 * @param pos
	 * @return List
	 */
	private com.garbetor.product.list.network.request.List itemWithListName(int quantity, int pos) {
		com.garbetor.product.list.network.request.List itemsList = new com.garbetor.product.list.network.request.List();

		// The list name is sent with the single item, and the item id is taken from the adapter
		// row at pos, so pos must be a valid adapter index.
		itemsList.setListName(listName);
		com.garbetor.product.list.network.request.List.Items items = itemsList.getItems();
		com.garbetor.product.list.network.request.List.Items.Item item = new com.garbetor.product.list.network.request.List.Items.Item();
		item.setCatEntryId(listAdapter.getItem(pos).getItemId());
		item.setQty(Integer.toString(quantity));
		items.setItem(item);

		itemsList.setItems(items);

		return itemsList;

	}

	/**
	 * This method pass selected update for AddToList from SelectList
	 *
	 * @param quantity
	 * @return Items
	 */
	private com.garbetor.product.list.network.request.List.Items itemWithSelectedList(String quantity) {
		com.garbetor.product.list.network.request.List.Items items = new com.garbetor.product.list.network.request.List.Items();
		com.garbetor.product.list.network.request.List.Items.Item item = new com.garbetor.product.list.network.request.List.Items.Item();
		// The id is looked up in totalitemIds, which holds only the most recent page, using the
		// adapter index from the last gesture.
		item.setCatEntryId(totalitemIds.get(getListItemPosition()).getCatEntryId());
		item.setQty(quantity);
		items.setItem(item);
		return items;
	}

	@Override
	public void onBackPressed() {
		// When checkAndCloseDrawer returns true, the back press ends there. Otherwise any pending
		// delete is sent before the screen closes.
		if (checkAndCloseDrawer()) {
		}
		else {
			checkForDeleteAction();
			finish();
			finishActivityAnimation("");
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's home button behaves like the back key, including sending a pending
		// delete.
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This method to check at least one product has the MAP Pricing or not
	 *
	 * @param listItems
	 * @return
	 */
	public boolean isMAPProductsExisting(List<ShoppingListItemsVO> listItems) {
		// CollectionUtils.find stops at the first item whose pricing carries a MAP flag. A null
		// result means none does, and an empty list gives false.
		ShoppingListItemsVO	object = (ShoppingListItemsVO) CollectionUtils.find(listItems,
				new Predicate() {
					@Override
					public boolean evaluate(Object input) {
						ShoppingListItemsVO output = (ShoppingListItemsVO) input;
						return (output.getProductInfo().getPricing() != null && output.getProductInfo().getPricing().getMapAboveOriginalPrice()!=null);
					}
				});

		return object != null;
	}

	/**
	 * This method is used to Set Properties for the ActionBar buttons
	 * @param view
	 * @param visible
	 * @param labelName
	 * @param isEnable
	 */
	public void setToolBarButtonProperties(Button view, int visible, int labelName, boolean isEnable) {
		// A null button is skipped. Disabled buttons are dimmed to 70% opacity, so the look
		// follows the enabled state.
		if (view != null) {
			view.setVisibility(visible);
			view.setText(StringUtils.getStringFromRes(labelName));
			view.setEnabled(isEnable);
			view.setAlpha(isEnable ? 1.0f : 0.7f);
		}
	}

	/**
	 * Prepares the single-item share. The background step clears the image path, sends the
	 * tiny-URL request and loads the product image to a local file. onPostExecute stores that path
	 * and opens the dialog if the short URL is already in.
	 */
	private class LoadPIPShareContent extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			localImagePath = "";
			// Reads the product web URL and its 300-size image URL from the row chosen in
			// shareContent.
			String productWebUrl = listAdapter.getItem(listItemPositionToShare).getProductInfo().getProductWeburl();
			String productImage300 = listAdapter.getItem(listItemPositionToShare).getProductInfo().getProductImageurl300();
			makeBitlyURLRequest(productWebUrl);
			return PIPShareUtils.getPersistedImagePath(productImage300);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog stays up until the short URL and the image path are both in.
			showProgressDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			// If the short URL is still missing, onEventMainThread(TinyUrlResponseEvent) opens the
			// dialog when it arrives.
			localImagePath = result;
			if (!StringUtils.isEmpty(bitlyURL)) {
				hideProgressDialog();
				showPIPShareDialog();
			}
		}
	}

}
