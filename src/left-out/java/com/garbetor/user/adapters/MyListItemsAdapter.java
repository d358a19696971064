/*
 * Backs a ListView of shopping-list items. Each product row shows the image, price, availability,
 * aisle and bay, an editable quantity and a hidden cart/share/delete layout that appears when the
 * row is swiped. In non-selection modes one extra last row shows lazy-loading status or the
 * subtotal. The layout mode and the current row position are read from the event listener on every
 * bind and click, and user actions are reported back through its listenEvent. Two selection
 * stores, row positions in selectedPositions and item ids in selectedItemIdsToCompare, are updated
 * together by the checkbox handlers, swipe buttons, selectAll and performCheckboxClick;
 * deleteSelectedItems removes selected rows and adds their cost to totalToSubtract.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.pricelogic.PriceCalculator;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.views.ViewGestureDetector;
import com.garbetor.home.network.certona.response.Pricing;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.shoppinglist.model.ShoppingListItemsVO;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

/**
 * The adapter is its own click, editor-action and focus listener for every row view. It finds
 * which item a callback refers to from the row position stored in the view's tag, or from the
 * listener's current position for the swipe buttons.
 */
public class MyListItemsAdapter extends BaseAdapter implements View.OnClickListener, TextView.OnEditorActionListener,
		View.OnFocusChangeListener {

	/**
	 * Caches view lookups for one row. Product-row fields are filled by initProductInfoViews and
	 * initCartDeleteLayout, and the lazy-loading fields by the footer branch of getView.
	 */
	class MyListItemHolder {
		RelativeLayout shoppingListProductLayout;
		RelativeLayout shoppingListProductInfoLayout;
		/**
		 * Passed to PriceCalculator.calculatePrice and shown in place of productPrice whenever the
		 * returned strategy is not the normal one.
		 */
		View mstPricingLayout;
		LinearLayout shoppingListItemLayout;
		LinearLayout shoppingListAvailabilityLayout;
		LinearLayout shoppingListAisleBayLayout;
		LinearLayout shoppingListQuantityLayout;

		EditText quantity;
		ImageView productImage;
		TextView productLabel;
		TextView productPrice;
		TextView skuNumber;
		TextView productFulfilmentQuantity;
		TextView productAvailabilityMessage;
		TextView aisleInfo;
		TextView bayInfo;
		View seperator1;
		View seperator2;
		RelativeLayout compareLayout;
		CheckBox compareCheckBox;
		View productAddedWithType;
		TextView addedWithProductType;
		TextView addedWithProductTypeValue;
		ImageView outOfStockImageView;
		/**
		 * Shown in place of the item layout on the row whose delete button was pressed, while the
		 * listener is in delete mode.
		 */
		LinearLayout llUndoLayout;

		/* Lazy Loading Views */
		TextView loadingMoreTV;
		TextView noMoreTV;
		WebView gifWebView;
		RelativeLayout rlSubtotal;
		TextView tvSubtotal;
		TextView tvFooterNote;

		LinearLayout layoutHolder; // All buttons
		ImageView ivCart;
		ImageView ivShare;
		ImageView ivDelete;
	}

	/**
	 * Position must be below getItemCount; the footer position has no item behind it, and List.get
	 * throws for it.
	 */
	@Override
	public Object getItem(int position) {
		return getListItem(position);
	}

	/**
	 * Kept by reference, not copied, so deleteSelectedItems removes entries from the caller's own
	 * list.
	 */
	private List<ShoppingListItemsVO> shoppingListItems;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Keys are selected row positions and each present value is true; indexOfKey and keyAt rely on
	 * the keys staying sorted ascending.
	 */
	private SparseBooleanArray selectedPositions;
	/**
	 * Supplies the layout mode and the current list item position, and receives every event this
	 * adapter raises.
	 */
	private MyListItemsAdapterEventListener eventListener;
	/**
	 * While this differs from getItemCount and is at least 11, binding the footer requests more
	 * items; endOfItemsReached and deleteSelectedItems set it to the current size to stop that.
	 */
	private int totalItemsCount;

	/**
	 * Read once in the constructor, so SKU visibility does not follow later mode changes, while
	 * the Visit Store aisle branch in getView reads InstoreUtils again on each bind.
	 */
	boolean isInStoreModeActive = false;
	/**
	 * Quantity before an edit; onEditorAction reloads it from the product before computing the
	 * difference.
	 */
	private int prodCurrQty;
	private List<String> selectedItemIdsToCompare = new ArrayList<String>();
	/**
	 * Running sum of quantity times unit price over rows removed by deleteSelectedItems; only
	 * setTotalToSubtract brings it back down.
	 */
	private float totalToSubtract;
	/**
	 * Preformatted text shown in the footer only when it is non-empty.
	 */
	private String subTotal;
	/**
	 * Reassigned by getView for each product row; initProductInfoViews, initCartDeleteLayout and
	 * some onClick cases write to or read from whichever holder it currently points at.
	 */
	private MyListItemHolder holder;

	/**
	 * shoppingListItems must be non-null here because its size seeds the selection array, even
	 * though getItemCount itself tolerates null.
	 */
	public MyListItemsAdapter(Context context, List<ShoppingListItemsVO> shoppingListItems,
			MyListItemsAdapterEventListener eventListener, int totalItemsCount) {
		super();
		this.context = context;
		this.shoppingListItems = shoppingListItems;
		this.selectedPositions = new SparseBooleanArray(shoppingListItems.size());
		this.mInflater = LayoutInflater.from(context);
		this.isInStoreModeActive = InstoreUtils.isInStoreModeActive();
		this.eventListener = eventListener;
		this.totalItemsCount = totalItemsCount;
	}

	/**
	 * Outside the compare and select modes, a non-empty list gets one footer row at position
	 * getItemCount; for example, 5 items in default mode give 6 rows, and the last one is the
	 * footer.
	 */
	@Override
	public int getCount() {
		// Compare modes (1 and 2) show no footer row
		if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_COMPARE_MODE
				|| eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_SELECT_MODE
				|| getItemCount() == 0) {
			return getItemCount();
		} else {
			return getItemCount() + 1;
		}
	}

	public ShoppingListItemsVO getListItem(int position) {
		return shoppingListItems.get(position);
	}

	/**
	 * Null-safe count of loaded items, unlike getCount it never includes the footer.
	 */
	public int getItemCount() {
		return shoppingListItems != null ? shoppingListItems.size() : 0;
	}

	public int getTotalItemsCount() {
		return totalItemsCount;
	}

	public void setTotalItemsCount(int totalItemsCount) {
		this.totalItemsCount = totalItemsCount;
	}

	/**
	 * Ids are plain positions, so they shift when rows are deleted.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two types are declared but every position reports type 0, so footer and product views share
	 * one recycling pool; getView copes with a recycled footer through its null-tag check.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * True only for the footer position; for example, with 5 items in default mode position 5 is
	 * true and positions 0 to 4 are false.
	 */
	public boolean showLoadMoreAnimation(int position) {
		return eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_COMPARE_MODE
				|| eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_SELECT_MODE ? false
				: position >= getItemCount();
	}

	/**
	 * Making the total equal the loaded count makes the footer condition in getView fail, so the
	 * footer shows the subtotal instead of requesting another page.
	 */
	public void endOfItemsReached() {
		totalItemsCount = getItemCount();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Footer row: a fresh view is inflated on every call and never tagged, so it is not reused
		// as a product row.
		if (showLoadMoreAnimation(position)) {
			vi = mInflater.inflate(R.layout.pip_review_loading_more, null);
			holder.loadingMoreTV = (TextView) vi.findViewById(R.id.loading_more_tv);
			holder.noMoreTV = (TextView) vi.findViewById(R.id.no_more_tv);
			holder.gifWebView = (WebView) vi.findViewById(R.id.loading_more_webview);
			holder.rlSubtotal = (RelativeLayout) vi.findViewById(R.id.mylist_sub_total_rl);
			holder.tvSubtotal = (TextView) vi.findViewById(R.id.mylist_sub_total_price);
			holder.tvFooterNote = (TextView) vi.findViewById(R.id.mylist_footer_note);
			l.d(MyListItemsAdapter.class.getSimpleName(), "Lazy Loading : getView() : itemsCount = "
					+ getItemCount() + ", totalItems = " + totalItemsCount + " getCount(): " + getCount());

			// For example, 10 loaded of 25 fires EVENT_LOAD_MORE_ITEMS each time the footer is
			// bound, while 10 of 10, or 8 of 9 below the threshold of 11, take the subtotal
			// branch.
			if (totalItemsCount != getItemCount() && totalItemsCount >= 11) {
				holder.loadingMoreTV.setText("Loading Products...");
				// The base URL points the WebView at the app's assets so the relative loader.gif
				// resolves there.
				holder.gifWebView.loadDataWithBaseURL("file:///android_asset/", "<img src='loader.gif' />",
						"text/html", "utf-8", null);
				holder.noMoreTV.setVisibility(View.GONE);
				eventListener.listenEvent(MyListItemsAdapterEventListener.EVENT_LOAD_MORE_ITEMS, null);
			} else {
				holder.loadingMoreTV.setVisibility(View.GONE);
				holder.gifWebView.setVisibility(View.GONE);
				holder.noMoreTV.setVisibility(View.GONE);
				// The footer note appears only when isMAPProductsExisting finds at least one item
				// whose pricing has a MAP-above-original price.
				if (getSubTotal() != null && getSubTotal().length() > 0) {
					holder.rlSubtotal.setVisibility(View.VISIBLE);
					holder.tvSubtotal.setText(getSubTotal());
					if (isMAPProductsExisting(shoppingListItems)) {
						holder.tvFooterNote.setVisibility(View.VISIBLE);
					} else {
						holder.tvFooterNote.setVisibility(View.GONE);
					}
				}
			}
			return vi;
		}

		// holder is assigned before the init helpers run because they write into the holder field,
		// not into a parameter.
		if (vi == null) {
			holder = new MyListItemHolder();
			vi = mInflater.inflate(R.layout.mylist_list_item_product_info, null);
			initProductInfoViews(vi);
			initCartDeleteLayout(vi); // Inits delete/cart/share layout for swiped effect
			vi.setTag(holder);
		} else {
			// A recycled view may carry no holder tag (e.g. the footer row)
			holder = (MyListItemHolder) vi.getTag();
			if (holder == null) {
				holder = new MyListItemHolder();
				vi = mInflater.inflate(R.layout.mylist_list_item_product_info, null);
				initProductInfoViews(vi);
				initCartDeleteLayout(vi);
				vi.setTag(holder);
			}
		}

		// Binding is skipped when the inflated layout lacks the product info layout.
		if (holder.shoppingListProductInfoLayout != null) {
			holder.shoppingListProductInfoLayout.setTag(position);
			holder.shoppingListAvailabilityLayout.setTag(position);
			holder.shoppingListAisleBayLayout.setTag(position);
			// The position tag on the quantity field is how onEditorAction finds the item being
			// edited.
			holder.quantity.setTag(position);

			holder.quantity.setOnEditorActionListener(this);
			holder.quantity.setOnFocusChangeListener(this);

			// These listeners are attached only in select or compare mode; once attached, a
			// recycled view keeps them in other modes.
			if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_SELECT_MODE
					|| eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_COMPARE_MODE) { // Compare clicked
				holder.compareLayout.setOnClickListener(this);
				holder.compareCheckBox.setOnClickListener(this);
			}

			holder.shoppingListProductLayout.setTag(position);
			holder.shoppingListProductLayout.setVisibility(View.VISIBLE);
			ShoppingListProductsInfoVO product = shoppingListItems.get(position).getProductInfo();

			// Picasso loads the product image resized to 75 by 75 pixels and shows the
			// imagesunavailable drawable if loading fails.
			Picasso.with(context).load(product.getProductImageurl()).resize(75, 75).error(R.drawable.imagesunavailable)
					.into(holder.productImage);

			// Priced display is used only for a product that has a price and is not live goods,
			// custom blind or discontinued.
			if (product.getPrice() != null
					&& !product.isLiveGoods() && !product.isCustomBlindProduct() && !product.isDiscontinued()) {
				// The computed map is stored on the product. When the map is null, neither price
				// view's visibility is changed for this bind.
				Map<String, String> map = PriceCalculator.calculatePrice(PriceType.MYLIST, product.getPricing(),
						holder.mstPricingLayout);
				if (map != null) {
					product.setPriceMap(map);
					if (map.get("KEY_PRICING_STRATEGY").equalsIgnoreCase(
							"NORMAL_PRICING_STRATEGY")) {
						holder.mstPricingLayout.setVisibility(View.GONE);
						holder.productPrice.setVisibility(View.VISIBLE);

						String price = product.getPrice();
						// Only the text before the first slash is enlarged 1.5 times and made
						// bold; for example, "$5.00/each" styles the first 5 characters. A price
						// with no slash gets the whole string styled.
						String[] arr = price.split("/");
						SpannableString ss1 = new SpannableString(product.getPrice());
						ss1.setSpan(new RelativeSizeSpan(1.5F), 0, arr[0].length(),
								0); // set size
						ss1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, arr[0].length(), 0); // set bold
						holder.productPrice.setText(ss1);
					} else {
						holder.mstPricingLayout.setVisibility(View.VISIBLE);
						holder.productPrice.setVisibility(View.GONE);
					}
				}

			} else {

				// Live goods show a fixed message. Other unpriced products hide the price as
				// INVISIBLE, so its space in the row is kept.
				if (product.isLiveGoods()) {
					holder.productPrice.setText(R.string.live_goods_price_msg);
					holder.productPrice.setVisibility(View.VISIBLE);
					holder.mstPricingLayout.setVisibility(View.GONE);
				} else {
					holder.productPrice.setVisibility(View.INVISIBLE);
					holder.mstPricingLayout.setVisibility(View.GONE);
				}
			}

			holder.productLabel.setText(Html.fromHtml(PIPUtils.getHtmlString(product.getBrandName(),
					product.getProductLabel())));

			if (isInStoreModeActive && (product.getSkuNumber() != null)) {
				holder.skuNumber.setText("SKU# " + product.getSkuNumber());
				holder.skuNumber.setVisibility(View.VISIBLE);
			} else {
				holder.skuNumber.setVisibility(View.GONE);
			}

			// Hidden for -1 or 0 and capped for display; for example, 150 shows "99+" and 42 shows
			// "42".
			if (product.getProductFulfilmentQuantity() == -1 || product.getProductFulfilmentQuantity() == 0) {
				holder.productFulfilmentQuantity.setVisibility(View.GONE);
			} else {
				holder.productFulfilmentQuantity.setVisibility(View.VISIBLE);
				if (product.getProductFulfilmentQuantity() > 99) {
					holder.productFulfilmentQuantity.setText("99+");
				} else {
					holder.productFulfilmentQuantity.setText(product.getProductFulfilmentQuantity() + "");
				}
			}

			// Reset on every bind so a recycled row never shows a quantity typed into another
			// item.
			holder.quantity.setText(Integer.toString(product.getProductQuantity()));
			// Discontinued products show no availability text, and the out-of-stock icon below is
			// suppressed for them too.
			if (product.isDiscontinued()) {
				holder.productAvailabilityMessage
						.setText("");
			} else {
				holder.productAvailabilityMessage.setText(product.getProductAvailabilityMessage());
			}
			if (product.getProductAvailabilityMessage() != null
					&& product.getProductAvailabilityMessage().equalsIgnoreCase("Out of Stock")
					&& !product.isDiscontinued()) {
				holder.outOfStockImageView.setVisibility(View.VISIBLE);
			} else {
				holder.outOfStockImageView.setVisibility(View.GONE);
			}

			// Adjusting width of the availability layout
			holder.productAvailabilityMessage.setSingleLine(false);
			setWidthOfAvailabilityLayout(holder.shoppingListAvailabilityLayout, -2);
			holder.productAvailabilityMessage.setMaxWidth(DeviceUtils.pixelToDip(context,
					100));
			// The order of checks matters: online-only messages hide location even if aisle data
			// exists; then a row with both aisle and bay shows location; then a major appliance
			// without location widens the message; otherwise location stays hidden but keeps its
			// space.
			if (product.getProductAvailabilityMessage() != null
					&& (product.getProductAvailabilityMessage().equalsIgnoreCase("Online Only") || product
							.getProductAvailabilityMessage().equalsIgnoreCase("Available Online"))) {
				holder.aisleInfo.setVisibility(View.INVISIBLE);
				holder.bayInfo.setVisibility(View.INVISIBLE);
				holder.seperator2.setVisibility(View.INVISIBLE);
			} else if (product.getAisleInfo() != null && product.getBayInfo() != null) {
				// An aisle starting with "E" is shown through calculateAisleInfo, and the bay view
				// is hidden.
				if (product.getAisleInfo().startsWith("E")) {
					holder.aisleInfo.setText(PIPUtils.calculateAisleInfo(product.getAisleInfo(), product.getBayInfo()));
					holder.aisleInfo.setVisibility(View.VISIBLE);
					holder.bayInfo.setVisibility(View.INVISIBLE);
					holder.seperator2.setVisibility(View.VISIBLE);
				} else if (!"Visit Store".equalsIgnoreCase(product.getProductAvailabilityMessage())) {
					String aisleText = PIPUtils.decodeProductLocation(product.getAisleInfo(),
							product.getBayInfo());
					// Decoded text containing "Aisle " shows the raw aisle and bay values. A major
					// appliance decoding to "Showroom" shows "Appliance Showroom". Any other
					// decoded text is shown alone.
					if (aisleText.contains("Aisle ")) {
						holder.aisleInfo.setText("Aisle: " + product.getAisleInfo());
						holder.bayInfo.setText(" " + "Bay: " + product.getBayInfo());
						holder.aisleInfo.setVisibility(View.VISIBLE);
						holder.bayInfo.setVisibility(View.VISIBLE);
						holder.seperator2.setVisibility(View.VISIBLE);
					} else if (product.getFulfillmentOptions() != null
							&& product.getFulfillmentOptions().isMajorAppliance()
							&& aisleText.equalsIgnoreCase("Showroom")) {
						holder.aisleInfo.setText("Appliance " + aisleText);
						holder.aisleInfo.setVisibility(View.VISIBLE);
						holder.bayInfo.setVisibility(View.GONE);
						holder.seperator2.setVisibility(View.VISIBLE);
					} else {
						holder.aisleInfo.setText(aisleText);
						holder.aisleInfo.setVisibility(View.VISIBLE);
						holder.bayInfo.setVisibility(View.GONE);
						holder.seperator2.setVisibility(View.VISIBLE);
					}
				} else {
					// For "Visit Store", the bay is shown only while in-store mode is currently
					// active.
					if (InstoreUtils.isInStoreModeActive()) {
						holder.aisleInfo.setText("Aisle: " + product.getAisleInfo());
						holder.bayInfo.setText(" " + "Bay: " + product.getBayInfo());
						holder.aisleInfo.setVisibility(View.VISIBLE);
						holder.bayInfo.setVisibility(View.VISIBLE);
					} else {
						holder.aisleInfo.setText("Aisle: " + product.getAisleInfo());
						holder.aisleInfo.setVisibility(View.VISIBLE);
						holder.bayInfo.setVisibility(View.GONE);
					}
					holder.seperator2.setVisibility(View.VISIBLE);
				}
			} else if (product.getFulfillmentOptions() != null && product.getFulfillmentOptions().isMajorAppliance()) {
				holder.productAvailabilityMessage.setSingleLine(true);
				holder.productAvailabilityMessage.setMaxWidth(DeviceUtils.pixelToDip(context,
						120));
				setWidthOfAvailabilityLayout(holder.shoppingListAvailabilityLayout,
						200);
				holder.aisleInfo.setVisibility(View.GONE);
				holder.bayInfo.setVisibility(View.GONE);
				holder.seperator2.setVisibility(View.GONE);
			} else {
				holder.aisleInfo.setVisibility(View.INVISIBLE);
				holder.bayInfo.setVisibility(View.INVISIBLE);
				holder.seperator2.setVisibility(View.INVISIBLE);
			}

			// A non-empty search type shows the label "Added with <type>#:" followed by the
			// original search key.
			if (!StringUtils.isEmpty(product.getProductSearchType())) {
				holder.productAddedWithType.setVisibility(View.VISIBLE);
				holder.addedWithProductType.setText("Added with " + product.getProductSearchType()
						+ "#:");
				holder.addedWithProductTypeValue.setText(product.getOriginalSearchKey());
			} else {
				holder.productAddedWithType.setVisibility(View.GONE);
			}

			// Setting the swipe layout visible first means any resetAnimation call below starts
			// its animation for this row.
			holder.layoutHolder.setVisibility(View.VISIBLE);
			// The checkbox state and tag come from selectedPositions and the position, so recycled
			// views show this row's own selection.
			holder.compareCheckBox.setChecked(selectedPositions.get(position, false));
			holder.compareCheckBox.setTag(position);
			holder.compareLayout.setVisibility(View.GONE);

			if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_SELECT_MODE
					|| eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_COMPARE_MODE) {
				holder.compareLayout.setVisibility(View.VISIBLE);
				resetAnimation(holder);
				// return Animations to default size and visibility of swipe layout
			} else if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_SWIPE_MODE) { // Swipe mode
				// In swipe mode only the listener's current row shows the buttons; every other row
				// is reset.
				if (position == eventListener.getListItemPosition()) {
					l.i(MyListItemsAdapter.class.getSimpleName(),
							"Yes swiping at position " + eventListener.getListItemPosition());
					holder.layoutHolder.setVisibility(View.VISIBLE);
					holder.llUndoLayout.setVisibility(View.GONE);

					// The button layout is aligned to the right, with its height taken from
					// getHeightOnReset, while the item layout runs the ViewGestureDetector
					// animation.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, getHeightOnReset(holder.layoutHolder));
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					holder.layoutHolder.setLayoutParams(lp);

					holder.shoppingListItemLayout.startAnimation(ViewGestureDetector.getAnimation(false, 0.48f));
				} else {
					resetAnimation(holder);
				}
			} else if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_DEFAULT_MODE) { // Default mode
				l.i(MyListItemsAdapter.class.getSimpleName(), "Default mode");
				// return Animations to default size and visibility of swipe layout
				resetAnimation(holder);
				// Undo
				if (holder.llUndoLayout.getVisibility() == View.VISIBLE) {
					holder.llUndoLayout.setVisibility(View.GONE);
					holder.shoppingListItemLayout.setVisibility(View.VISIBLE);
				} else {
					resetDefaultLayoutVisibility(holder); // Normal visibility of shopping list item
				}
			} else if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_DELETE_MODE) { // Delete pressed
				// The deleted row hides its item and buttons and shows undo; other rows return to
				// default visibility.
				if (position == eventListener.getListItemPosition()) {
					l.i(MyListItemsAdapter.class.getSimpleName(),
							"Clicked on DELETE Button. Show UNDO layout "
									+ eventListener.getListItemPosition());

					// return Animations to default size and visibility of swipe layout
					resetAnimation(holder);
					holder.shoppingListItemLayout.setVisibility(View.GONE);
					holder.llUndoLayout.setVisibility(View.VISIBLE);
					holder.layoutHolder.setVisibility(View.GONE);
				} else {
					resetDefaultLayoutVisibility(holder); // in case of other rows
				}

			}
		}
		return vi;
	}

	/**
	 * Returns the larger of the parent's measured height and the view's current height; for
	 * example, parent 120 and view 96 give 120. The view must already have a ViewGroup parent.
	 */
	private int getHeightOnReset(View view) {
		view.measure(0, 0);
		int heightToReturn = 0;
		ViewGroup parentView = ((ViewGroup) view.getParent());
		heightToReturn = parentView.getMeasuredHeight();
		if (heightToReturn < view.getHeight()) {
			heightToReturn = view.getHeight();
		}
		return heightToReturn;
	}

	/**
	 * Shows the item content and hides undo and buttons without any animation.
	 */
	private void resetDefaultLayoutVisibility(MyListItemHolder holder2) {
		holder2.shoppingListItemLayout.setVisibility(View.VISIBLE);
		holder2.llUndoLayout.setVisibility(View.GONE);
		holder2.layoutHolder.setVisibility(View.GONE);
	}

	// Animates the row back and hides the swipe and undo layouts
	private void resetAnimation(MyListItemHolder holder2) {
		// The return animation plays only when the buttons were visible.
		if (holder2.layoutHolder.getVisibility() == View.VISIBLE) {
			holder2.shoppingListItemLayout.startAnimation(ViewGestureDetector.getAnimation(true, 0.45f));
		}
		holder2.llUndoLayout.setVisibility(View.GONE);
		holder2.layoutHolder.setVisibility(View.GONE);
	}

	/**
	 * Each icon and its wrapping layout both reach the same onClick case, so a tap on either
	 * works.
	 */
	private void initCartDeleteLayout(View vi) {
		holder.layoutHolder = (LinearLayout) vi.findViewById(R.id.mylist_list_item_below_layout);
		holder.ivCart = (ImageView) vi.findViewById(R.id.swipeCartBtn);
		holder.ivShare = (ImageView) vi.findViewById(R.id.swipeShareBtn);
		holder.ivDelete = (ImageView) vi.findViewById(R.id.swipeDeleteBtn);
		holder.ivCart.setOnClickListener(this);
		holder.ivDelete.setOnClickListener(this);
		holder.ivShare.setOnClickListener(this);
		vi.findViewById(R.id.swipeCartBtnLL).setOnClickListener(this);
		vi.findViewById(R.id.swipeShareBtnLL).setOnClickListener(this);
		vi.findViewById(R.id.swipeDeleteBtnLL).setOnClickListener(this);
	}

	/**
	 * Only looks up views and sets no listeners; it must run after holder points at the new
	 * holder.
	 */
	private void initProductInfoViews(View vi) {
		holder.shoppingListProductLayout = (RelativeLayout) vi.findViewById(R.id.shoppinglist_product_layout);
		holder.shoppingListProductInfoLayout = (RelativeLayout) vi.findViewById(R.id.shoppinglist_product_info_layout);
		holder.shoppingListItemLayout = (LinearLayout) vi.findViewById(R.id.shopping_list_swipe_parent_LL);
		holder.shoppingListAvailabilityLayout = (LinearLayout) vi.findViewById(R.id.shoppinglist_availability_layout);
		holder.shoppingListAisleBayLayout = (LinearLayout) vi.findViewById(R.id.shoppinglist_aislebay_info_layout);
		holder.shoppingListQuantityLayout = (LinearLayout) vi.findViewById(R.id.shoppinglist_quantity_layout);
		holder.quantity = (EditText) vi.findViewById(R.id.shoppinglist_quantity_edittext);
		holder.productImage = (ImageView) vi.findViewById(R.id.shoppinglist_productImage);
		holder.productLabel = (TextView) vi.findViewById(R.id.shoppinglist_product_brand);
		holder.productPrice = (TextView) vi.findViewById(R.id.shoppinglist_product_price);
		holder.skuNumber = (TextView) vi.findViewById(R.id.shoppinglist_sku_number);
		holder.productFulfilmentQuantity = (TextView) vi.findViewById(R.id.shoppinglist_quantity_status_textview);
		holder.productAvailabilityMessage = (TextView) vi.findViewById(R.id.shoppinglist_stock_status_textview);
		holder.aisleInfo = (TextView) vi.findViewById(R.id.shoppinglist_aisle_textview);
		holder.bayInfo = (TextView) vi.findViewById(R.id.shoppinglist_bay_textview);
		holder.productAddedWithType = vi.findViewById(R.id.added_with_LL);
		holder.addedWithProductType = (TextView) vi.findViewById(R.id.added_with_type_TV);
		holder.addedWithProductTypeValue = (TextView) vi.findViewById(R.id.added_with_value_TV);
		holder.outOfStockImageView = (ImageView) vi.findViewById(R.id.shoppinglist_out_of_stock);
		holder.compareLayout = (RelativeLayout) vi.findViewById(R.id.shoppinglist_compare);
		holder.compareCheckBox = (CheckBox) vi.findViewById(R.id.shoplist_select_checkbox);
		holder.seperator1 = vi.findViewById(R.id.shoppinglist_seperator1);
		holder.seperator2 = vi.findViewById(R.id.shoppinglist_seperator2);
		holder.llUndoLayout = (LinearLayout) vi.findViewById(R.id.deletedItem_LL);
		holder.mstPricingLayout = vi.findViewById(R.id.mst_price_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the compare row toggles its checkbox by hand and then joins the
			// direct-checkbox path.
			case R.id.shoppinglist_compare:
				CheckBox checkbox = (CheckBox) v.findViewById(R.id.shoplist_select_checkbox);
				if (checkbox.isChecked()) {
					checkbox.setChecked(false);
				} else {
					checkbox.setChecked(true);
				}
				onCheckBoxClicked(checkbox);
				break;

			// A CheckBox has already toggled itself before onClick runs, so isChecked is the new
			// state.
			case R.id.shoplist_select_checkbox:
				onCheckBoxClicked((CheckBox) v);
				break;

			case R.id.shoppinglist_product_layout:
				if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_SELECT_MODE
						|| eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_COMPARE_MODE) {
					((View) v.getParent()).findViewById(R.id.shoppinglist_compare).performClick();
				} else {
					eventListener.listenEvent(MyListItemsAdapterEventListener.EVENT_LIST_ON_ITEM_CLICK, v.getTag());
				}
				break;

			case R.id.swipeCartBtnLL:
			case R.id.swipeCartBtn: {
				// Clears the selected positions but not the id list before reporting add-to-cart.
				resetSelectedPostions();
				eventListener.listenEvent(MyListItemsAdapterEventListener.EVENT_ADD_TO_CART_LIST_ITEM,
						eventListener.getListItemPosition());
			}
				break;
			case R.id.swipeShareBtnLL:
			case R.id.swipeShareBtn: {
				resetSelectedPostions(); // To reset previously selected items;
				// The selection becomes just the swiped row.
				selectedPositions.put(eventListener.getListItemPosition(), true);
				eventListener
						.listenEvent(MyListItemsAdapterEventListener.EVENT_SHARE_LIST_ITEM,
								eventListener.getListItemPosition());
			}
				break;

			case R.id.swipeDeleteBtnLL:
			case R.id.swipeDeleteBtn: {
				resetSelectedPostions(); // To reset previously selected items;
				// The row's position and id are recorded so a later deleteSelectedItems removes
				// exactly this row.
				selectedPositions.put(eventListener.getListItemPosition(), true);
				selectedItemIdsToCompare.add(shoppingListItems.get(eventListener.getListItemPosition())
						.getItemId());
				eventListener.listenEvent(MyListItemsAdapterEventListener.EVENT_DELETE_LIST_ITEM,
						eventListener.getListItemPosition());
			}
				break;

			case R.id.shoppinglist_quantity_layout:
				if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_DEFAULT_MODE) {
					l.e(getClass().getSimpleName(), "Edit text Layoutclicked");
					prodCurrQty = Integer.parseInt(((EditText) v).getText().toString());
					v.requestFocus();
					v.findViewById(R.id.shoppinglist_quantity_edittext).performClick();
				}

				break;

			case R.id.shoppinglist_availability_layout:
			case R.id.shoppinglist_aislebay_info_layout:
				if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_SELECT_MODE
						|| eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_COMPARE_MODE) {
					holder.compareLayout.performClick();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Only items with pricing and no MAP-above-original price count. The first character is
	 * dropped, the text is cut at the first slash or the end, and commas and spaces are removed.
	 * For example, "$1,299.00 /each" with quantity 2 adds 2 × 1299.00 = 2598. Unparseable text
	 * throws NumberFormatException.
	 */
	private void computeAmountToSubtract(int selectedPosition) {

		if (getListItem(selectedPosition).getProductInfo().getPricing() != null) {

			if (!(getListItem(selectedPosition).getProductInfo().getPricing() != null && getListItem(
					selectedPosition).getProductInfo().getPricing().getMapAboveOriginalPrice() != null)) {
				String selectedItemDisplayPrice = getListItem(selectedPosition).getProductInfo().getPrice();
				if (!StringUtils.isEmpty(selectedItemDisplayPrice)) {
					int slashIndex = selectedItemDisplayPrice.indexOf("/");
					selectedItemDisplayPrice = selectedItemDisplayPrice.substring(1,
							slashIndex < 0 ? selectedItemDisplayPrice.length() : slashIndex)
							.replaceAll(",", "").replaceAll(" ", "").trim();
					totalToSubtract += getListItem(selectedPosition).getProductInfo().getProductQuantity()
							* Float.parseFloat(selectedItemDisplayPrice);
				}
			}
		}
	}

	/**
	 * Callers read the accumulated amount after deletions and reset it through setTotalToSubtract.
	 */
	public float getTotalToSubtract() {
		return totalToSubtract;
	}

	public void setTotalToSubtract(float totalToSubtract) {
		this.totalToSubtract = totalToSubtract;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// The position comes from the tag set on the quantity field in getView.
			int selectedPosition = (Integer) v.getTag();
			int diff;
			String price;
			if (v.getText().toString().trim().length() > 0) {

				// Non-numeric text makes parseInt throw NumberFormatException.
				int quantity = Integer.parseInt(v.getText().toString());
				if (quantity <= 0) {
					// Zero or a negative quantity just rebinds, and getView writes the stored
					// quantity back into the field.
					notifyDataSetChanged();
				} else {
					price = getListItem(selectedPosition).getProductInfo().getPrice();
					prodCurrQty = getListItem(selectedPosition).getProductInfo().getProductQuantity();
					l.d("MyList", "MyList : price = " + price);
					float fCurrPrice = 0;
					if (!StringUtils.isEmpty(price)) {
						// The price must contain a slash here, because indexOf returning -1 makes
						// substring throw; an empty price leaves the unit price at 0.
						fCurrPrice = Float.parseFloat(price.substring(1, price.indexOf("/")).replaceAll(",",
								"").trim());
					}

					Pricing pricing = getListItem(selectedPosition).getProductInfo().getPricing();
					// A MAP-above-original price zeroes the unit price, so netPrice is 0.
					if (pricing != null && pricing.getMapAboveOriginalPrice() != null) {
						fCurrPrice = 0;
					}

					l.d("MyList", "MyList : fCurrPrice = " + fCurrPrice);
					// diff is the absolute change, and ints[3] records the direction. For example,
					// a change from 2 to 5 at 3.50 gives diff 3, net 10.5 and flag 1; a change
					// from 5 to 2 gives the same diff with flag 0; no change gives diff 0 and flag
					// 0.
					if (quantity - prodCurrQty > 0) {
						diff = quantity - prodCurrQty;
					} else {
						diff = prodCurrQty - quantity;
					}
					l.d("MyList", "MyList : diff = " + diff);

					float netPrice = diff * fCurrPrice;
					float[] ints = new float[4];
					ints[0] = quantity;
					ints[1] = selectedPosition;
					ints[2] = netPrice;
					ints[3] = (quantity - prodCurrQty > 0) ? 1 : 0;
					l.d("MyList", "MyList : ints = " + ints.toString());
					eventListener.listenEvent(MyListItemsAdapterEventListener.EVENT_UPDATE_ITEM_QUANTITY, ints);// Passing quantity as well
					// The product's quantity is updated only after the event is sent, so the
					// listener still sees the old value on the product.
					getListItem(selectedPosition).getProductInfo().setProductQuantity(quantity);
				}
			} else {
				Toast.makeText(context, "Please enter quantity", Toast.LENGTH_SHORT).show();
			}

		}
		return false;
	}

	/**
	 * Returns the live array, so changes by the caller affect this adapter's selection.
	 */
	public SparseBooleanArray getSelectedPositions() {
		return selectedPositions;
	}

	/**
	 * Clears positions only; the id list is left as is.
	 */
	public void resetSelectedPostions() {
		selectedPositions.clear();
	}

	/**
	 * Both stores are cleared first. Passing true then adds every position and id in list order,
	 * while false leaves both empty. No rebind is triggered here.
	 */
	public void selectAll(boolean isSelect) {
		selectedPositions.clear();
		selectedItemIdsToCompare.clear();
		for (int i = 0; i < shoppingListItems.size(); i++) {
			if (isSelect) {
				selectedPositions.put(i, true);
				selectedItemIdsToCompare.add(shoppingListItems.get(i).getItemId());
			}
		}
	}

	public List<String> getSelectedItems() {
		return selectedItemIdsToCompare;
	}

	public void resetSelectedItems() {
		selectedItemIdsToCompare.clear();
	}

	/**
	 * The checkbox tag holds the row position set in getView.
	 */
	public void onCheckBoxClicked(CheckBox checkbox) {

		if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_COMPARE_MODE) {

			if (checkbox.isChecked()) {
				selectedPositions.put((Integer) checkbox.getTag(), true);
			} else if (!checkbox.isChecked() && selectedPositions.size() > 0) {
				selectedPositions.delete((Integer) checkbox.getTag());
				selectedItemIdsToCompare.remove(shoppingListItems.get((Integer) checkbox.getTag()).getItemId());
			}
			// In mode 1 the item id is added when checked and removed when unchecked; event 9
			// fires when exactly two positions are selected.
			if (checkbox.isChecked()) {
				selectedItemIdsToCompare.add(shoppingListItems.get((Integer) checkbox.getTag()).getItemId());
			}
			if (selectedPositions.size() == 2) {
				eventListener
						.listenEvent(MyListItemsAdapterEventListener.EVENT_COMPARE_PRODUCTS, selectedItemIdsToCompare);
			}

		} else if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_SELECT_MODE) {

			if (checkbox.isChecked()) {
				selectedPositions.put((Integer) checkbox.getTag(), true);
				selectedItemIdsToCompare.add(shoppingListItems.get((Integer) checkbox.getTag()).getItemId());

				eventListener.listenEvent(MyListItemsAdapterEventListener.ACTIONBAR_SHOW_SHARE, null);
				eventListener.listenEvent(MyListItemsAdapterEventListener.ACTIONBAR_SHOW_DELETE, null);
			} else if (!checkbox.isChecked() && selectedPositions.size() > 0) {
				selectedPositions.delete((Integer) checkbox.getTag());
				selectedItemIdsToCompare.remove(shoppingListItems.get((Integer) checkbox.getTag()).getItemId());
			}
			if (selectedPositions.size() == 0) {
				eventListener.listenEvent(MyListItemsAdapterEventListener.ACTIONBAR_DISABLE_SHARE, null);
				eventListener.listenEvent(MyListItemsAdapterEventListener.ACTIONBAR_DISABLE_DELETE, null);
				selectedItemIdsToCompare.clear();
			}
		}
		// The Select All state is refreshed after either mode's update.
		toggleSelectAllButton();
	}

	/**
	 * An unknown id yields -1, which is never a key, so only the id list changes. The list is then
	 * rebound.
	 */
	public void removeSelectedItemToCompare(String itemId) {
		selectedPositions.delete(getIndexOfShoppingListItems(itemId));
		selectedItemIdsToCompare.remove(itemId);
		l.e(getClass().getName(), ">>> selected positions = " + selectedPositions.size());
		l.e(getClass().getName(), ">>> selected Items to comapre = " + selectedItemIdsToCompare.size());
		notifyDataSetChanged();
	}

	/**
	 * Matching ignores case. Null items and items with empty ids are skipped but still counted, so
	 * the result is the list index; for example, in [null, "A", "b"] the id "B" gives 2. Returns
	 * -1 when nothing matches.
	 */
	private int getIndexOfShoppingListItems(String itemId) {
		int count = -1;
		boolean anyItemFound = false;
		for (ShoppingListItemsVO item : shoppingListItems) {
			count = count + 1;
			if (item != null && !StringUtils.isEmpty(item.getItemId()) && item != null
					&& item.getItemId().equalsIgnoreCase(itemId)) {
				anyItemFound = true;
				break;
			}
		}
		if (!anyItemFound) {
			count = -1;
		}
		return count;
	}

	public void deleteSelectedItems() {
		int selSize = getSelectedPositions().size();
		// Keys come out of the array ascending, so walking from the last key removes higher
		// indexes first and lower ones stay valid; selection {1, 3} removes 3 and then 1. The cost
		// is computed before each removal because it reads the item by position.
		for (int i = selSize - 1; i > -1; i--) {
			computeAmountToSubtract(selectedPositions.keyAt(i));
			// keyAt returns an int, so this is List.remove by index.
			shoppingListItems.remove(selectedPositions.keyAt(i));
			// Setting the total to the new size stops the footer from requesting more items.
			totalItemsCount = shoppingListItems.size();
		}
		selectedPositions.clear();
		notifyDataSetChanged();
	}

	/**
	 * Toggles the selection of the item at the listener's current position and notifies the listener
	 * according to the active layout mode.
	 */
	public void performCheckboxClick() {
		// A negative index means the current position is not selected, so it is added; the bounds
		// check guards only that add.
		final int check = selectedPositions.indexOfKey(eventListener.getListItemPosition());
		l.i(getClass().getSimpleName(), "indexOfKey = " + check);
		l.i(getClass().getSimpleName(), "indexOfKey = " + check);
		if (check < 0) {
			if (shoppingListItems != null
					&& (eventListener.getListItemPosition() < shoppingListItems.size())
					&& eventListener.getListItemPosition() >= 0) {
				selectedPositions.put(eventListener.getListItemPosition(), true);
				selectedItemIdsToCompare.add(shoppingListItems.get(eventListener.getListItemPosition())
						.getItemId());
			}
		} else {
			int key = selectedPositions.keyAt(check);
			selectedPositions.delete(key);
			selectedItemIdsToCompare.remove(shoppingListItems.get(eventListener.getListItemPosition())
					.getItemId());
		}
		toggleSelectAllButton();
		notifyDataSetChanged();

		// After the toggle, compare mode fires only at exactly two selections, while select mode
		// enables or disables share and delete.
		if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_COMPARE_MODE
				&& selectedPositions.size() == 2) {
			eventListener.listenEvent(MyListItemsAdapterEventListener.EVENT_COMPARE_PRODUCTS, selectedItemIdsToCompare);
		} else if (eventListener.getLayoutMode() == MyListItemsAdapterEventListener.LAYOUT_SELECT_MODE) {
			if (selectedPositions.size() > 0) {
				eventListener.listenEvent(MyListItemsAdapterEventListener.ACTIONBAR_SHOW_SHARE, null);
				eventListener.listenEvent(MyListItemsAdapterEventListener.ACTIONBAR_SHOW_DELETE, null);
			} else if (selectedPositions.size() == 0) {
				eventListener.listenEvent(MyListItemsAdapterEventListener.ACTIONBAR_DISABLE_SHARE, null);
				eventListener.listenEvent(MyListItemsAdapterEventListener.ACTIONBAR_DISABLE_DELETE, null);
			}
		}
	}

	/**
	 * Compares against getCount, which in the selection modes equals the item count; for example,
	 * 4 of 4 selected sets the state to true. An empty selection also clears both stores.
	 */
	private void toggleSelectAllButton() {

		// If all rows are selected, then check 'Select All', otherwise unselect 'Select All' checkbox
		if (selectedPositions.size() == (getCount())) {
			eventListener.listenEvent(MyListItemsAdapterEventListener.ACTIONBAR_SELECT_ALL_BUTTON_STATUS,
					true);
		} else {
			eventListener.listenEvent(MyListItemsAdapterEventListener.ACTIONBAR_SELECT_ALL_BUTTON_STATUS,
					false);
			// resets
			if (selectedPositions.size() == 0) {
				resetSelectedItems();
				resetSelectedPostions();
			}

		}
	}

	@Override
	public void onFocusChange(View currFocusView, boolean hasFocus) {
	}

	/**
	 * The view's params must be LinearLayout.LayoutParams or the cast throws; the params object is
	 * changed in place.
	 */
	private void setWidthOfAvailabilityLayout(View view, int width) {
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) view.getLayoutParams();
		// The width is given in dp and converted to pixels; -2 is kept as is and read as
		// WRAP_CONTENT, for example 200 dp becomes 600 px at density 3.
		if (width > 0) {
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources()
					.getDisplayMetrics());
		}
		layoutParam.width = width;

	}

	public String getSubTotal() {
		return subTotal;
	}

	/**
	 * Shown only when the footer is next bound.
	 */
	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}

	/**
	 * CollectionUtils.find returns the first item matching the predicate, or null if none. Every
	 * item checked needs non-null product info.
	 */
	public boolean isMAPProductsExisting(List<ShoppingListItemsVO> shoppingListItemsVOs) {
		ShoppingListItemsVO vo = (ShoppingListItemsVO) CollectionUtils.find(shoppingListItemsVOs,
				new Predicate<ShoppingListItemsVO>() {
					@Override
					public boolean evaluate(ShoppingListItemsVO object) {
						if (object.getProductInfo()
								.getPricing() != null
								&& object.getProductInfo().getPricing()
										.getMapAboveOriginalPrice() != null) {
							return true;
						} else {
							return false;
						}
					}
				});

		if (vo != null) {
			return true;
		}
		return false;
	}

}
