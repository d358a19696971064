/*
 * Binds a shopping list's items to ListView rows of two kinds, product rows and free-form keyword
 * rows, and handles taps and quantity edits on them. getView inflates or reuses a row, fills a
 * ShoppingListItemHolder through the init methods, and wires listeners according to the activity's
 * select or compare mode. It then fills in price, stock, location or keyword text, and finally
 * resets or enables the row's swipe state. Click and editor callbacks read the row position from
 * view tags, update the shared item list, the selected positions and the expanded keyword list,
 * and call notifyDataSetChanged to rebind. State flows both ways with the activity: deleted and
 * swiped positions, mode flags and the per-line character count are read from it, and selection,
 * comparison and totals changes are reported back to it.
 */
package com.garbetor.shoppinglist.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog.DialogClickedCallBack;
import com.garbetor.core.pricelogic.PriceCalculator;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.KeyboardUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.product.adapters.ShoppingListSwipeGesture;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.shoppinglist.activities.ShoppingListActivity;
import com.garbetor.shoppinglist.model.ShoppingListItemsVO;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is its own click and editor-action listener, so onClick and onEditorAction tell
 * views apart by view id. They find the affected row through the position stored in each view's
 * tag by getView.
 */
public class ShoppingListAdapter extends BaseAdapter implements OnClickListener, OnEditorActionListener{
	
	/**
	 * Held as the concrete activity type because the adapter reads and writes its public fields,
	 * such as deletedItemPosition, swipedItemPosition, maxCharactersPerLine and selectAllFlag.
	 */
	private ShoppingListActivity activity;
	/**
	 * The list passed in is kept as is, not copied, so onEditorAction's reordering changes the
	 * caller's list too.
	 */
	private List<ShoppingListItemsVO> shoppingListItems = null;
	/**
	 * Keywords whose free-form text is shown in full. Expansion is tracked by keyword text, not
	 * position, so rows with equal keywords share one expanded state.
	 */
	private List<String> freeFormTextExpandedListKeywords;
	/**
	 * Holder of the row most recently bound by getView. onClick also reads it for the quantity and
	 * compare-layout cases.
	 */
	private ShoppingListItemHolder holder;
	LayoutInflater mInflater;
	boolean isInStoreModeActive = false, isSwipable = false, isSwipeCompleted = false;
	/**
	 * Keyword to truncated, styled text, written only by makeTextViewResizable's layout listener.
	 */
	Map<String, SpannableString> truncatedTextForFreeFormText;
	
	/**
	 * Row position to selected flag. A position is present only while selected, so size() is the
	 * selection count used by onCheckBoxClicked.
	 */
	SparseBooleanArray selectedPositions;
	/**
	 * Item ids in the order they were checked in compare mode. They are passed to the activity
	 * once two rows are selected.
	 */
	private List<String> selectedItemIdsToCompare =  new ArrayList<String>();
	/**
	 * Set once a layout listener from makeTextViewResizable has run.
	 */
	boolean isGlobalLayoutExecuted;
	/**
	 * Adapter copy of the activity's characters-per-line value. Zero means not yet known, and the
	 * free-form text is left unset until it becomes non-zero.
	 */
	int maxCharactersPerLine;
	/**
	 * Last non-null tag read from a row's first child in getView; it is only logged.
	 */
	String tag;
	
	/**
	 * Swipe hooks, with the same signatures as the enableSwipe and resetSwipedView methods that
	 * getView calls on the activity.
	 */
	public interface SwipeCallbacks {
		void enableSwipe(final ViewGroup rowView,final int position);
		void resetSwipedView(final ViewGroup rowView,final int position);
	}

	/**
	 * The cast throws ClassCastException if any other AbstractActivity is passed. The in-store
	 * flag is captured once here and not refreshed for the adapter's lifetime.
	 */
	public ShoppingListAdapter(AbstractActivity act, List<ShoppingListItemsVO> shoppingList) {
		activity = (ShoppingListActivity) act;
		shoppingListItems = shoppingList;
		isInStoreModeActive = InstoreUtils.isInStoreModeActive();
		// The list size is only an initial capacity hint; the array starts empty, so no row is
		// selected.
		selectedPositions = new SparseBooleanArray(shoppingList.size());
		freeFormTextExpandedListKeywords = new ArrayList<String>();
		truncatedTextForFreeFormText = new LinkedHashMap<String, SpannableString>();
		mInflater = LayoutInflater.from(act);
	}

	public int getCount() {
		return shoppingListItems.size();
	}

	/**
	 * Rows are read from shoppingListItems by position inside the adapter, not through this
	 * method.
	 */
	public Object getItem(int index) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two row layouts let the ListView keep separate recycle pools, so a reused view normally
		// has the layout of its own kind.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Type 0 is a product row and type 1 is a free-form keyword row. getView uses these same
		// numbers to choose the layout and the init method.
		return shoppingListItems.get(position).isProduct() ? 0 : 1;
	}

	/**
	 * Builds or reuses the row, wires listeners for the current mode, fills product or keyword
	 * content, syncs the compare checkbox, then settles swipe state. Every visible element is set
	 * or hidden on each call, because a recycled row still carries the visibility and text of the
	 * item it showed before.
	 */
	public View getView(final int position, View view, ViewGroup rowView) {
		int viewType = getItemViewType(position);
		View row = view;
		// A new row gets a fresh holder filled only with the views of its own layout. The holder
		// is stored as the row's tag for later reuse.
		if(row == null) { 
			l.e(getClass().getSimpleName(), " new View at =="+position);
			holder = new ShoppingListItemHolder();
			if(viewType == 0) {
				row = mInflater.inflate(R.layout.shopping_list_item_product_info, null);
				initProductInfoViews(row);
			} else {
				row = mInflater.inflate(R.layout.shopping_list_item_free_form, null);	
				initFreeFormTextViews(row);
			}
			row.setTag(holder);
		} else {
			l.i(getClass().getSimpleName(),"deletedItemPosition ? "+activity.deletedItemPosition);
			// When a refresh is in progress and this is the row just deleted, the recycled view is
			// discarded and a new row and holder are built. isSwipable is set for this case.
			if(ShoppingListSwipeGesture.isRefresh && position == activity.deletedItemPosition) {
				isSwipable = true;
				holder = new ShoppingListItemHolder();
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.shoppinglist_list_item, null);
				initHolderViews(row);
				if(viewType == 0) {
					row =  inflater.inflate(R.layout.shopping_list_item_product_info, null);
					initProductInfoViews(row);
				} else {
					row =  inflater.inflate(R.layout.shopping_list_item_free_form, null);
					initFreeFormTextViews(row);
				}
				row.setTag(holder);
			} else {
				// Normal reuse: take the holder stored when the row was created.
				holder = (ShoppingListItemHolder) row.getTag();
			}
		}
		
		if(viewType == 0) {
			// A holder without the product layout cannot be bound as a product row, so the row is
			// returned unfilled.
			if(holder.shoppingListProductInfoLayout == null)
				return row;
			// Each clickable view carries its row position in its tag. onClick, onEditorAction and
			// launchPLP read the position back from there.
			holder.shoppingListProductInfoLayout.setTag(position);
			holder.shoppingListAvailabilityLayout.setTag(position);
			holder.shoppingListAisleBayLayout.setTag(position);
			holder.quantity.setTag(position);
			
			holder.shoppingListQuantityLayout.setOnClickListener(this);
			holder.quantity.setOnEditorActionListener(this);
			holder.quantity.setOnClickListener(this);
		} else {
			// Same guard for free-form rows whose holder lacks the free-form layout.
			if(holder.shoppingListFreeFormTextLayout == null)
				return row;
			holder.shoppingListFreeFormTextLayout.setTag(position);
			holder.searchLayout.setTag(position);
			holder.freeformTextView.setTag(position);
		}
		
		
		// In select or compare mode, taps on the product area go to the compare toggle, and swipe
		// touches are detached. Free-form rows toggle only in select mode, and their search tap is
		// disabled.
		if(activity.isShoppingListSelectMode() || activity.isShoppingListCompareMode()){
			if(viewType == 0) {
				holder.shoppingListProductInfoLayout.setOnTouchListener(null);
				holder.shoppingListProductLayout.setOnClickListener(ShoppingListAdapter.this);
			} else {
				holder.shoppingListFreeFormTextLayout.setOnClickListener(null);
				holder.shoppingListFreeFormTextLayout.setClickable(false);
				holder.searchLayout.setOnClickListener(null);
				holder.searchLayout.setClickable(false);
				
				if(activity.isShoppingListSelectMode()) {
					holder.shoppingListFreeFormTextLayout.setOnClickListener(ShoppingListAdapter.this);
				}
			}
			holder.compareLayout.setOnClickListener(ShoppingListAdapter.this);
			holder.compareCheckBox.setOnClickListener(this);
		} else {
			// Outside those modes, the availability, location, product and compare areas are made
			// non-clickable. Touches on the product info area are forwarded to the activity's
			// swipe touch listener, and the free-form search area launches a search.
			if(viewType == 0){		
				holder.shoppingListAvailabilityLayout.setClickable(false);
				holder.shoppingListAisleBayLayout.setOnClickListener(null);
				holder.shoppingListAisleBayLayout.setClickable(false);
				holder.shoppingListProductLayout.setOnClickListener(null);
				holder.shoppingListProductLayout.setClickable(false);
				holder.shoppingListProductInfoLayout.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						activity.touchListener.onTouch(view, event);
						// Returning false leaves the touch unconsumed, so the row's own handling
						// still runs after the activity sees the event.
						return false;
					}
				});
			} else {
				holder.shoppingListFreeFormTextLayout.setOnClickListener(null);
				holder.shoppingListFreeFormTextLayout.setClickable(false);
				holder.searchLayout.setOnClickListener(ShoppingListAdapter.this);
			}
			holder.compareLayout.setOnClickListener(null);
			holder.compareLayout.setClickable(false);
			holder.compareCheckBox.setOnClickListener(null);
			holder.compareCheckBox.setClickable(false);
		}
		if(shoppingListItems.get(position).isProduct()){
			holder.shoppingListProductLayout.setVisibility(View.VISIBLE);
			final ShoppingListProductsInfoVO product = shoppingListItems.get(position).getProductInfo();
			// The image is loaded at 75x75, with a fixed placeholder on load failure.
			Picasso.with(activity).load(product.getProductImageurl()).resize(75,75).error(R.drawable.imagesunavailable).into(holder.productImage);	
			// Regular pricing runs only for products that have a price and are neither live goods
			// nor discontinued. Live goods show a fixed message instead. All other products keep
			// the price view's space but hide it.
			if (product.getPrice() != null && !product.isLiveGoods() && !product.isDiscontinued()) {

				// The calculator also receives the multi-price layout, and the resulting map is
				// stored on the product.
				final Map<String,String> priceMap = PriceCalculator.calculatePrice(PriceType.MYLIST, product.getPricing(), holder.mstPricingLayout);
				if (priceMap != null) {
					product.setPriceMap(priceMap);
					// Under the normal strategy, the part of the price before the first "/" is
					// enlarged 1.5 times and bolded. For example, "$5.98/each" renders "$5.98"
					// large and "/each" at normal size. Any other strategy shows the multi-price
					// layout instead of the single price.
					if (priceMap.get("KEY_PRICING_STRATEGY").equalsIgnoreCase("NORMAL_PRICING_STRATEGY")) {
						holder.mstPricingLayout.setVisibility(View.GONE);
						holder.productPrice.setVisibility(View.VISIBLE);
						final String[] priceSplittedValues = product.getPrice().split("/");
						final SpannableString spannedPrice = new SpannableString(product.getPrice());
						spannedPrice.setSpan(new RelativeSizeSpan(1.5f),  0, priceSplittedValues[0].length(), 0);
						spannedPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, priceSplittedValues[0].length(), 0);
						holder.productPrice.setText(spannedPrice);
					} else {
						holder.mstPricingLayout.setVisibility(View.VISIBLE);
						holder.productPrice.setVisibility(View.GONE);
					}				
				}				   
			} else if(product.isLiveGoods()){
				holder.mstPricingLayout.setVisibility(View.GONE);
				holder.productPrice.setVisibility(View.VISIBLE);
				holder.productPrice.setText(R.string.live_goods_price_msg);			
			} else {
				holder.mstPricingLayout.setVisibility(View.GONE);
				holder.productPrice.setVisibility(View.INVISIBLE);	
			}
			holder.productLabel.setText(Html.fromHtml(PIPUtils.getHtmlString(product.getBrandName(), product.getProductLabel())));
			// The SKU line depends on the in-store flag captured in the constructor. The Visit
			// Store branch below queries InstoreUtils at bind time instead.
			if(isInStoreModeActive && product.getSkuNumber() != null) {
				holder.skuNumber.setText("SKU# " + product.getSkuNumber());
				holder.skuNumber.setVisibility(View.VISIBLE);
			} else {
				holder.skuNumber.setVisibility(View.GONE);
			}

			// -1 and 0 both hide the badge. Larger counts are capped for display, so 150 shows
			// "99+" and 42 shows "42".
			if (!(product.getProductFulfilmentQuantity() == -1 || product.getProductFulfilmentQuantity() == 0)) {
				holder.productFulfilmentQuantity.setVisibility(View.VISIBLE);
				if (product.getProductFulfilmentQuantity() > 99) {
					holder.productFulfilmentQuantity.setText("99+");
				} else {
					holder.productFulfilmentQuantity.setText(product.getProductFulfilmentQuantity() + "");
				}

			} else {
				holder.productFulfilmentQuantity.setVisibility(View.GONE);

			}

			// The quantity field is always reset from the model. This is also how onEditorAction
			// restores the shown value after rejecting a quantity.
			holder.quantity.setText(Integer.toString(product.getProductQuantity()));

			// Discontinued products show an empty availability message and never get the
			// out-of-stock icon. Both checks compare the message text case-insensitively.
			if (product.isDiscontinued()) {
				holder.productAvailabilityMessage.setText("");				
			} else {
				holder.productAvailabilityMessage.setText(product.getProductAvailabilityMessage());
			}

			if (product.getProductAvailabilityMessage() != null&& product.getProductAvailabilityMessage().equalsIgnoreCase("Out of Stock")
					&& !product.isDiscontinued()) {
				holder.outOfStockImageView.setVisibility(View.VISIBLE);
			} else {
				holder.outOfStockImageView.setVisibility(View.GONE);

			}
			// These three lines undo the single-line, 200 dp settings that the major-appliance
			// branch below may have left on a recycled row.
			holder.productAvailabilityMessage.setSingleLine(false);
			setWidthOfAvailabilityLayout(holder.shoppingListAvailabilityLayout,WindowManager.LayoutParams.WRAP_CONTENT);
			holder.productAvailabilityMessage.setMaxWidth(DeviceUtils.pixelToDip(activity,100));
			
			// Online-only products hide aisle, bay and separator as INVISIBLE, so they keep their
			// space in the layout.
			if (product.getProductAvailabilityMessage() != null&& (product.getProductAvailabilityMessage().equalsIgnoreCase("Online Only")
				|| product.getProductAvailabilityMessage().equalsIgnoreCase("Available Online"))) {
				holder.aisleInfo.setVisibility(View.INVISIBLE);
				holder.bayInfo.setVisibility(View.INVISIBLE);
				holder.seperator2.setVisibility(View.INVISIBLE);

			} else {
				if (product.getAisleInfo() != null && product.getBayInfo() != null) {
					// Aisle values starting with "E" get a single combined text from PIPUtils, and
					// the bay view is hidden.
					if (product.getAisleInfo().startsWith("E")) {
						holder.aisleInfo.setText(PIPUtils.calculateAisleInfo(product.getAisleInfo(),product.getBayInfo()));
						holder.aisleInfo.setVisibility(View.VISIBLE);
						holder.bayInfo.setVisibility(View.INVISIBLE);
						holder.seperator2.setVisibility(View.VISIBLE);

					} else if (!"Visit Store".equalsIgnoreCase(product.getProductAvailabilityMessage())) {
						String aisleNumber = PIPUtils.decodeProductLocation(product.getAisleInfo(),product.getBayInfo());
						if  (aisleNumber.contains("Aisle ")) {
							holder.aisleInfo.setText("Aisle: "+ product.getAisleInfo());
							holder.bayInfo.setText(" Bay: "+ product.getBayInfo());
							holder.aisleInfo.setVisibility(View.VISIBLE);
							holder.bayInfo.setVisibility(View.VISIBLE);
							holder.seperator2.setVisibility(View.VISIBLE);
						}else {
							if(product.getFulfillmentOptions() != null && product.getFulfillmentOptions().isMajorAppliance() && aisleNumber.equalsIgnoreCase("Showroom")) {
								holder.aisleInfo.setText("Appliance "+aisleNumber);
								holder.aisleInfo.setVisibility(View.VISIBLE);
								holder.bayInfo.setVisibility(View.GONE);
								holder.seperator2.setVisibility(View.VISIBLE);

							} else {
								holder.aisleInfo.setText(aisleNumber);
								holder.aisleInfo.setVisibility(View.VISIBLE);
								holder.bayInfo.setVisibility(View.INVISIBLE);
								holder.seperator2.setVisibility(View.VISIBLE);
							}							
						}
					} else {
						// Visit Store
						if(InstoreUtils.isInStoreModeActive()){
							holder.aisleInfo.setText("Aisle: "+ product.getAisleInfo());
							holder.bayInfo.setText(" Bay: " + product.getBayInfo());
							holder.aisleInfo.setVisibility(View.VISIBLE); 
							holder.bayInfo.setVisibility(View.VISIBLE);
						}else {
							holder.aisleInfo.setText("Aisle: " + product.getAisleInfo());
							holder.aisleInfo.setVisibility(View.VISIBLE);
							holder.bayInfo.setVisibility(View.GONE);
						}
						holder.seperator2.setVisibility(View.VISIBLE);
					}
				} else if(product.getFulfillmentOptions() != null && product.getFulfillmentOptions().isMajorAppliance()){
					holder.productAvailabilityMessage.setSingleLine(true);
					holder.productAvailabilityMessage.setMaxWidth(DeviceUtils.pixelToDip(activity,120));
					setWidthOfAvailabilityLayout(holder.shoppingListAvailabilityLayout,200);
					holder.aisleInfo.setVisibility(View.GONE);
					holder.bayInfo.setVisibility(View.GONE);
					holder.seperator2.setVisibility(View.GONE);
				} else {
					holder.aisleInfo.setVisibility(View.INVISIBLE);
					holder.bayInfo.setVisibility(View.INVISIBLE);
					holder.seperator2.setVisibility(View.INVISIBLE);
				}
			} 
			// The "Added with" line shows only when the product records a search type, next to the
			// original search key.
			if(!StringUtils.isEmpty(product.getProductSearchType())){
				holder.productAddedWithType.setVisibility(View.VISIBLE);
				holder.addedWithProductType.setText("Added with "+product.getProductSearchType()+"#:");
				holder.addedWithProductTypeValue.setText(product.getOriginalSearchKey());
			} else {
				holder.productAddedWithType.setVisibility(View.GONE);
			}
		} else {
			// The characters-per-line value is measured once, from the first free-form row bound,
			// and stored on the activity. Later adapters copy it instead of measuring again.
			if(activity.maxCharactersPerLine == 0){
				// calculate per line characters size
				calclulateMaxCharactersPerLine(holder.freeformTextView);
			}else if(maxCharactersPerLine == 0){
				maxCharactersPerLine = activity.maxCharactersPerLine;
			}
			
			if(maxCharactersPerLine != 0 ) {
				String keyword = shoppingListItems.get(position).getKeyword();
				if(StringUtils.isEmpty(keyword)) {
					keyword = "";
				}
				// Keywords shorter than three lines' worth of characters are shown whole, with no
				// last-line view and no More/Less button. For example, with 40 characters per
				// line, a 119-character keyword is shown whole and a 120-character one is split.
				if(keyword.length() < (maxCharactersPerLine * 3)){
					holder.freeformTextView.setText(keyword);
					holder.freeformTextView_lastline.setVisibility(View.GONE);
					holder.expandedTextButton.setVisibility(View.GONE);
				}else {
					String displayTxt = "";
					String lastLineStr = "";
					// The keyword is cut into fixed slices of maxCharactersPerLine characters. For
					// example, with 10 per line and a 35-character keyword, lines is 3 and
					// remainingCharacters is 5.
					int lines = keyword.length() / maxCharactersPerLine;
					int remainingCharacters = keyword.length() % maxCharactersPerLine;
					if(freeFormTextExpandedListKeywords.contains(keyword)){
						// The expanded form joins all full slices into the main view, and the
						// last view shows only the leftover characters.
						for(int i=0; i<lines;i++){
							// For the 35-character example, this joins characters 0 to 29 into the
							// main view.
							displayTxt += keyword.substring(maxCharactersPerLine*i, maxCharactersPerLine * (i + 1));
						}
						
						if(remainingCharacters != 0) {
							// The leftover characters are the tail of the keyword, here characters
							// 30 to 34. When the length divides exactly, the last-line view is
							// shown empty.
							lastLineStr = keyword.substring( keyword.length() - remainingCharacters, keyword.length() );
						}
						// The main view is capped at lines lines, matching the slices joined
						// above.
						holder.freeformTextView.setMaxLines(lines);
						holder.freeformTextView.setText(displayTxt);
						holder.freeformTextView_lastline.setEllipsize(null);
						holder.freeformTextView_lastline.setText(lastLineStr);
						holder.freeformTextView_lastline.setVisibility(View.VISIBLE);
						holder.expandedTextButton.setVisibility(View.VISIBLE);
						holder.expandedTextButton.setText("Less");

					} else {
						// The collapsed form puts the first two slices in the main view, capped at
						// two lines. The third slice goes in the last-line view with an end
						// ellipsis. This branch is reached only when the keyword holds at least
						// three slices, so the third substring stays in range.
						for(int i=0;i<2;i++){
							int lastIndex = keyword.length() > ((maxCharactersPerLine*(i+1)) -1 ) ? ((maxCharactersPerLine*(i+1))-1): (keyword.length() -1);
							displayTxt += keyword.substring(maxCharactersPerLine*i, lastIndex);
						}
						lastLineStr = keyword.substring(maxCharactersPerLine*2, (maxCharactersPerLine*3)-1);
						holder.freeformTextView.setMaxLines(2);
						holder.freeformTextView.setText(displayTxt);
						holder.freeformTextView_lastline.setEllipsize(TextUtils.TruncateAt.END);
						holder.freeformTextView_lastline.setText(lastLineStr);
						holder.freeformTextView_lastline.setVisibility(View.VISIBLE);
						holder.expandedTextButton.setVisibility(View.VISIBLE);
						holder.expandedTextButton.setText("More");
					}
				}
			}
		}
		// The compare column shows for every row in select mode, but only for product rows in
		// compare mode.
		if(activity.isShoppingListSelectMode() || (activity.isShoppingListCompareMode() && shoppingListItems.get(position).isProduct())){
			holder.compareLayout.setVisibility(View.VISIBLE);
		} else {
			holder.compareLayout.setVisibility(View.GONE);
		}
		
		holder.compareLayout.setTag(position);
		// The checkbox state comes from selectedPositions rather than the recycled view, so reused
		// rows do not keep another item's check.
		holder.compareCheckBox.setChecked(selectedPositions.get(position, false));
		holder.compareCheckBox.setTag(position);
		
		// Entering either mode clears any swipe already open on the row.
		if(activity.isShoppingListSelectMode() || activity.isShoppingListCompareMode()) {
			activity.resetSwipedView((ViewGroup)row, position);
		}
		
		// During a refresh, the swiped row is reopened. Every other row has its swipe animation
		// reset.
		if(ShoppingListSwipeGesture.isRefresh && position == activity.swipedItemPosition) {
			isSwipable = false;
			activity.enableSwipe((ViewGroup)row, position);
		} else {
			if (((ViewGroup) row).getChildAt(0).getTag() != null) {
				tag = ((ViewGroup) row).getChildAt(0).getTag().toString();
			}
			l.i(getClass().getSimpleName(),"==tag=="+tag);

			resetListItem((ViewGroup)row, position);
		}
		// Until the coach-note preference is set, the first row, if it is a product, is opened as
		// a swipe demo on every bind. isSwipeCompleted records that this happened.
		boolean isCoachmarkDisplayed = SharedPrefUtils.getBooleanPreference("shopping_list_swipe_coach_note", false);
		if(shoppingListItems.get(position).isProduct() && position == 0 && !isCoachmarkDisplayed) {
			activity.enableSwipe((ViewGroup)row, position);
			isSwipeCompleted = true;
		}
		
		return row;
	}


	/**
	 * Takes the longest of the first three laid-out lines as the per-line character count. For
	 * example, line ends 38, 80 and 119 give sizes 38, 42 and 39, so 42 is stored on the activity.
	 * With fewer than three lines, the activity value is left unchanged.
	 */
	private void calclulateMaxCharactersPerLine(final TextView textView){
		if(textView.getLineCount() >=3){
			// The holder's free-form view is the same view getView passes in, so both references
			// read one layout.
			int line1Size = holder.freeformTextView.getLayout().getLineEnd(0);
			int line2Size = (holder.freeformTextView.getLayout().getLineEnd(1) - textView.getLayout().getLineEnd(0));
			int line3Size = (holder.freeformTextView.getLayout().getLineEnd(2) - textView.getLayout().getLineEnd(1));

			if(line1Size >= line2Size) {
				if(line1Size >= line3Size)
					activity.maxCharactersPerLine = line1Size;
				else 
					activity.maxCharactersPerLine = line3Size;
			} else {
				if(line2Size >= line3Size)
					activity.maxCharactersPerLine = line2Size;
				else 
					activity.maxCharactersPerLine = line3Size;
			}
			
			l.e(getClass().getSimpleName(), "**** Before Displaying More Text,  MaxLines == " + textView.getLineCount() +"Max characters"+ line1Size+"::"+line2Size+"::"+line3Size+"::"+activity.maxCharactersPerLine);
		}
		
		// If nothing was ever measured, the adapter falls back to 45 characters per line but
		// leaves the activity value at zero, so a later bind measures again.
		if(activity.maxCharactersPerLine == 0) {
			maxCharactersPerLine = 45;
		} else {
			maxCharactersPerLine = activity.maxCharactersPerLine;
		}
		l.e(getClass().getSimpleName(), "== Max Characters=="+activity.maxCharactersPerLine+"::"+maxCharactersPerLine);
	}
	/**
	 * Fills only the free-form-row fields of the current holder. Product fields stay null, which
	 * lets getView detect a mismatched holder.
	 */
	private void initFreeFormTextViews(View row) {
		holder.shoppingListFreeFormTextLayout = (RelativeLayout) row.findViewById(R.id.shoppinglist_freeformtext_layout);
		holder.freeformTextView = (TextView) row.findViewById(R.id.shoppinglist_freeformtext_textview);
		holder.freeformTextView_lastline = (TextView) row.findViewById(R.id.shoppinglist_freeformtext_textview_lastline);
		
		holder.searchLayout = (RelativeLayout) row.findViewById(R.id.shoppinglist_freeformtext_search_layout);
		holder.seperator1 =  row.findViewById(R.id.shoppinglist_seperator1);
		holder.seperator2 =  row.findViewById(R.id.shoppinglist_seperator2);
		holder.compareLayout =  (RelativeLayout) row.findViewById(R.id.shoppinglist_compare);
		holder.compareCheckBox = (CheckBox) row.findViewById(R.id.shoplist_select_checkbox);
		holder.undoDeleteView  = row.findViewById(R.id.deletedItem_LL);
		holder.expandedTextButton = (TextView) row.findViewById(R.id.expandedtext_button);
	}

	/**
	 * Fills only the product-row fields of the current holder. The free-form layout and search
	 * fields stay null.
	 */
	private void initProductInfoViews(View row) {
		holder.shoppingListProductLayout = (RelativeLayout) row.findViewById(R.id.shoppinglist_product_layout);
		holder.shoppingListProductInfoLayout = (RelativeLayout) row.findViewById(R.id.shoppinglist_product_info_layout);
		holder.shoppingListAvailabilityLayout = (LinearLayout) row.findViewById(R.id.shoppinglist_availability_layout);
		holder.shoppingListAisleBayLayout = (LinearLayout) row.findViewById(R.id.shoppinglist_aislebay_info_layout);
		holder.shoppingListQuantityLayout = (LinearLayout) row.findViewById(R.id.shoppinglist_quantity_layout);
		holder.quantity = (EditText) row.findViewById(R.id.shoppinglist_quantity_edittext);
		holder.productImage = (ImageView) row.findViewById(R.id.shoppinglist_productImage);
		holder.productLabel = (TextView) row.findViewById(R.id.shoppinglist_product_brand);
		holder.productPrice = (TextView) row.findViewById(R.id.shoppinglist_product_price);
		holder.skuNumber = (TextView) row.findViewById(R.id.shoppinglist_sku_number);
		holder.productFulfilmentQuantity = (TextView) row.findViewById(R.id.shoppinglist_quantity_status_textview);
		holder.productAvailabilityMessage = (TextView) row.findViewById(R.id.shoppinglist_stock_status_textview);
		holder.aisleInfo = (TextView) row.findViewById(R.id.shoppinglist_aisle_textview);
		holder.bayInfo = (TextView) row.findViewById(R.id.shoppinglist_bay_textview);
		holder.productAddedWithType =  row.findViewById(R.id.added_with_LL);
		holder.addedWithProductType =  (TextView) row.findViewById(R.id.added_with_type_TV);
		holder.addedWithProductTypeValue =  (TextView) row.findViewById(R.id.added_with_value_TV);
		holder.outOfStockImageView = (ImageView) row.findViewById(R.id.shoppinglist_out_of_stock);
		holder.compareLayout =  (RelativeLayout) row.findViewById(R.id.shoppinglist_compare);
		holder.compareCheckBox = (CheckBox) row.findViewById(R.id.shoplist_select_checkbox);
		holder.undoDeleteView  = row.findViewById(R.id.deletedItem_LL);
		holder.seperator1 =  row.findViewById(R.id.shoppinglist_seperator1);
		holder.seperator2 =  row.findViewById(R.id.shoppinglist_seperator2);
		holder.mstPricingLayout = row.findViewById(R.id.mst_price_layout);
	}
	

	/**
	 * Defers truncation until the view has been laid out, because line ends are known only then.
	 * The listener removes itself on its first call, so it runs once per call to this method.
	 */
	public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final String keyword) {
		final ViewTreeObserver vto = tv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = tv.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				isGlobalLayoutExecuted = true;
				String text;
				int lineEndIndex;
				if (maxLine <= 0) {
					lineEndIndex = tv.getLayout().getLineEnd(0);
					// With maxLine of zero or less, the text is cut to fit the first line, minus
					// room for the expand text and one more character, and the expand text is
					// appended.
					text = tv.getText().subSequence(0, lineEndIndex - (expandText.length() + 1)) + expandText;
					tv.setText(text, BufferType.SPANNABLE);
				} else if (tv.getLineCount() >= maxLine) {
					lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
					text = tv.getText().subSequence(0, lineEndIndex - (expandText.length() + 1)) + expandText;
					SpannableString spannedText = new SpannableString(text);
					// The spans start four characters into the appended expand text, so only its
					// tail is enlarged 1.25 times and colored. indexOf finds the first occurrence,
					// which is in the kept text if the keyword already contains the expand text.
					spannedText.setSpan(new RelativeSizeSpan(1.25f),  text.indexOf(expandText)+4 , text.length(), 0);
					spannedText.setSpan(new StyleSpan(Typeface.NORMAL), text.indexOf(expandText)+4, text.length(), 0);
					spannedText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.Org)), text.indexOf(expandText)+4, text.length(), 0);
					tv.setText(spannedText, BufferType.SPANNABLE);
					
					// The cut is repeated on the re-laid-out text, and only this second result is
					// cached under the keyword.
					if (maxLine <= 0) {
						lineEndIndex = tv.getLayout().getLineEnd(0);
						text = tv.getText().subSequence(0, lineEndIndex - (expandText.length() + 1)) + expandText;
						tv.setText(text, BufferType.SPANNABLE);
					} else if (tv.getLineCount() >= maxLine) {
						lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
						text = tv.getText().subSequence(0, lineEndIndex - (expandText.length() + 1)) + expandText;
						 spannedText = new SpannableString(text);
						spannedText.setSpan(new RelativeSizeSpan(1.25f),  text.indexOf(expandText)+4 , text.length(), 0);
						spannedText.setSpan(new StyleSpan(Typeface.NORMAL), text.indexOf(expandText)+4, text.length(), 0);
						spannedText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.Org)), text.indexOf(expandText)+4, text.length(), 0);
						truncatedTextForFreeFormText.put(keyword, spannedText);
						tv.setText(spannedText, BufferType.SPANNABLE);
					}
				}
			}
		});
	}

	/**
	 * Looks up every holder field, product and free-form, in one combined row layout and stores
	 * the holder as that row's tag. getView then replaces the row and refills the fields of its
	 * row type.
	 */
	private void initHolderViews(View row) {
		holder.shoppingListProductLayout = (RelativeLayout) row.findViewById(R.id.shoppinglist_product_layout);
		holder.shoppingListProductInfoLayout = (RelativeLayout) row.findViewById(R.id.shoppinglist_product_info_layout);
		holder.shoppingListAvailabilityLayout = (LinearLayout) row.findViewById(R.id.shoppinglist_availability_layout);
		holder.shoppingListAisleBayLayout = (LinearLayout) row.findViewById(R.id.shoppinglist_aislebay_info_layout);
		holder.shoppingListQuantityLayout = (LinearLayout) row.findViewById(R.id.shoppinglist_quantity_layout);
		holder.shoppingListFreeFormTextLayout = (RelativeLayout) row.findViewById(R.id.shoppinglist_freeformtext_layout);
		
		holder.quantity = (EditText) row.findViewById(R.id.shoppinglist_quantity_edittext);
		holder.productImage = (ImageView) row.findViewById(R.id.shoppinglist_productImage);
		holder.productLabel = (TextView) row.findViewById(R.id.shoppinglist_product_brand);
		holder.productPrice = (TextView) row.findViewById(R.id.shoppinglist_product_price);
		holder.skuNumber = (TextView) row.findViewById(R.id.shoppinglist_sku_number);
		holder.productFulfilmentQuantity = (TextView) row.findViewById(R.id.shoppinglist_quantity_status_textview);
		holder.productAvailabilityMessage = (TextView) row.findViewById(R.id.shoppinglist_stock_status_textview);
		holder.aisleInfo = (TextView) row.findViewById(R.id.shoppinglist_aisle_textview);
		holder.bayInfo = (TextView) row.findViewById(R.id.shoppinglist_bay_textview);
		holder.freeformTextView = (TextView) row.findViewById(R.id.shoppinglist_freeformtext_textview);
		
		holder.freeformTextView_lastline = (TextView) row.findViewById(R.id.shoppinglist_freeformtext_textview_lastline);
		
		holder.seperator1 =  row.findViewById(R.id.shoppinglist_seperator1);
		holder.seperator2 =  row.findViewById(R.id.shoppinglist_seperator2);
		holder.productAddedWithType =  row.findViewById(R.id.added_with_LL);
		holder.addedWithProductType =  (TextView) row.findViewById(R.id.added_with_type_TV);
		holder.addedWithProductTypeValue =  (TextView) row.findViewById(R.id.added_with_value_TV);
		holder.outOfStockImageView = (ImageView) row.findViewById(R.id.shoppinglist_out_of_stock);
		holder.undoDeleteView  = row.findViewById(R.id.deletedItem_LL);
		holder.searchLayout = (RelativeLayout) row.findViewById(R.id.shoppinglist_freeformtext_search_layout);
		holder.expandedTextButton = (TextView) row.findViewById(R.id.expandedtext_button);
		holder.mstPricingLayout = row.findViewById(R.id.mst_price_layout);
		holder.compareLayout =  (RelativeLayout) row.findViewById(R.id.shoppinglist_compare);
		holder.compareCheckBox = (CheckBox) row.findViewById(R.id.shoplist_select_checkbox);
		row.setTag(holder);
	}
	
	/**
	 * Caches the row's child views so a recycled row is not searched with findViewById again.
	 * Product and free-form rows fill different subsets of fields, and the rest stay null.
	 */
	class ShoppingListItemHolder {
		RelativeLayout shoppingListProductLayout;
		RelativeLayout shoppingListProductInfoLayout;
		RelativeLayout shoppingListFreeFormTextLayout;
		RelativeLayout compareLayout;
		RelativeLayout searchLayout;
		LinearLayout shoppingListAvailabilityLayout;
		LinearLayout shoppingListAisleBayLayout;
		LinearLayout shoppingListQuantityLayout;
		ImageView productImage;
		TextView productLabel;
		TextView productPrice;
		TextView skuNumber;
		EditText quantity;
		TextView productFulfilmentQuantity;
		TextView productAvailabilityMessage;
		TextView aisleInfo;
		TextView bayInfo;
		TextView freeformTextView;
		TextView freeformTextView_lastline;
		TextView expandedTextButton;
		View seperator1;
		View seperator2;
		View productAddedWithType;
		TextView addedWithProductType;
		TextView addedWithProductTypeValue;	
		ImageView outOfStockImageView;
		View undoDeleteView;	
		View mstPricingLayout;
		CheckBox compareCheckBox;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		
		l.i(getClass().getSimpleName(), "CLicked Item Id "+v.getId());
		l.i(getClass().getSimpleName(), "CLicked Item Tag "+v.getTag());
		switch (v.getId()) {
		// A tap on the quantity area focuses it and clicks the field, which reaches the case below
		// and shows the keyboard.
		case R.id.shoppinglist_quantity_layout:
			l.e(getClass().getSimpleName(), "Edit text Layoutclicked");
			v.requestFocus();
			v.findViewById(R.id.shoppinglist_quantity_edittext).performClick();
			break;
		case R.id.shoppinglist_quantity_edittext:
			// The keyboard is shown for the quantity field of the most recently bound holder.
			KeyboardUtils.showKeyboard(activity, holder.quantity);
			l.e(getClass().getSimpleName(), "Edit text clicked"+v.getTag());
			break;
		// In select mode, a tap on free-form text is turned into a tap on the same row's compare
		// area, which flips the checkbox and updates the selection.
		case R.id.shoppinglist_freeformtext_layout:
			((View)(v.getParent())).findViewById(R.id.shoppinglist_compare).performClick();
			break;
			
		case R.id.shoppinglist_freeformtext_search_layout:
			// The row position from the tag is passed to the activity's product search.
			activity.launchPLP((Integer) v.getTag());
			break;

		case R.id.shoppinglist_freeformtext_textview:
			l.e(getClass().getSimpleName(), "FreeFormText text Layoutclicked");
			// Toggles the row's keyword in the expanded list and rebinds, so getView switches
			// between the collapsed and full layouts.
			if (freeFormTextExpandedListKeywords.contains(shoppingListItems.get((Integer) v.getTag()).getKeyword())) {
				freeFormTextExpandedListKeywords.remove(shoppingListItems.get((Integer) v.getTag()).getKeyword());
				notifyDataSetChanged();
			} else {
				freeFormTextExpandedListKeywords.add(shoppingListItems.get((Integer) v.getTag()).getKeyword());
				notifyDataSetChanged();
			}
			break;

		// In select or compare mode, availability and aisle taps click the compare area of the
		// last bound holder.
		case R.id.shoppinglist_availability_layout:
			if(activity.isShoppingListSelectMode() || activity.isShoppingListCompareMode())
				holder.compareLayout.performClick();
			break;
		
		case R.id.shoppinglist_aislebay_info_layout : 
			if(activity.isShoppingListSelectMode() || activity.isShoppingListCompareMode())
				holder.compareLayout.performClick();
			break;
			
		case R.id.shoppinglist_product_layout : 
			if(activity.isShoppingListSelectMode() || activity.isShoppingListCompareMode()) {
				((View)(v.getParent())).findViewById(R.id.shoppinglist_compare).performClick();
			}
			break;
			
		case R.id.shoplist_select_checkbox:
			onCheckBoxClicked((CheckBox)v);
			break;
			
		case R.id.shoppinglist_compare:
			// The compare area flips its own checkbox before reporting, because onCheckBoxClicked
			// reads the new checked state.
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.shoplist_select_checkbox);
			if(checkBox.isChecked()) {
				checkBox.setChecked(false);
			} else {
				checkBox.setChecked(true);
			}
			onCheckBoxClicked(checkBox);
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles expansion only when the row shows a More/Less button; otherwise the tap opens a
	 * search for that row's keyword. After a toggle, only the visible child that is the clicked
	 * row is rebound in place, by calling getView with it, rather than refreshing the whole list.
	 */
	public void onFreeFormTextClicked(final int position,final TextView freeFormTextView,final View clickedRowView) {
		TextView moreButton = (TextView) clickedRowView.findViewById(R.id.expandedtext_button);
		if(moreButton.getVisibility() == View.VISIBLE) {
			if (freeFormTextExpandedListKeywords.contains(shoppingListItems.get(position).getKeyword())) {
				l.e(getClass().getSimpleName(), "**** Before Displaying--list contains expanded text.. so show more");
				freeFormTextExpandedListKeywords.remove(shoppingListItems.get(position).getKeyword());
			} else {
				l.e(getClass().getSimpleName(), "**** Before Displaying-- list  doesntcontains expanded text.. so show less");
				freeFormTextExpandedListKeywords.add(shoppingListItems.get(position).getKeyword());
			}
			ListView list = activity.shoppingListView;
			int start = list.getFirstVisiblePosition();
			int j = list.getLastVisiblePosition();
			for (int i = start; i <= j; i++)
					if(clickedRowView == list.getChildAt(i-start)){
					View view = list.getChildAt(i-start);
					list.getAdapter().getView(i,view, list);
					return;

			}
		} else {
			activity.launchPLP(position);
		}
	}
	
	@Override
	public boolean onEditorAction(final TextView edittext, int actionId, KeyEvent event) {
		
		// Only the Done action is handled. Returning false in every case leaves the editor event
		// unconsumed.
		if(actionId == EditorInfo.IME_ACTION_DONE){
			final int position = (Integer) edittext.getTag();
			if(edittext.getText().toString().trim().length() > 0){
				int quantity = Integer.parseInt(edittext.getText().toString());
				// Zero or negative quantities open a non-cancelable alert whose button only
				// dismisses it. Rebinding puts the stored quantity back into the field, because
				// the model was not changed.
				if(quantity <= 0 ){
					Bundle dialogInfo = new Bundle();
					dialogInfo.putString("DIALOG TITLE", activity.getString(R.string.my_list_generic));
					dialogInfo.putString("DIALOG_TEXT", activity.getResources().getString(R.string.native_mylist_invalid_quantity));
					dialogInfo.putString("POSITIVE_BUTTON_TEXT", activity.getResources().getString(R.string.ok));
					dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
					dialogInfo.putInt("DIALOG_IDENTIFIER", 72392 );
					dialogInfo.putBoolean("IS_CANCELABLE" ,false);
					dialogInfo.putBoolean("DIALOG_STACKABLE",false );
					final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
					iDialog.show(activity.getSupportFragmentManager(), "MyList Alert");
					iDialog.setDialogClickListener(new DialogClickedCallBack() {
						@Override
						public void onDialogClicked(int identifier, Bundle data) {
							iDialog.dismiss();
						}
					});
					this.notifyDataSetChanged();
                } else {
					l.e(getClass().getSimpleName(), "Edit text clickedAction Down"+edittext.getTag());
					// The new quantity is saved through a new VO carrying only the product flag
					// and item id. If saving throws, the error is logged and the in-memory list is
					// still updated.
					final ShoppingListItemsVO shoppingListItemVO = new ShoppingListItemsVO();
					shoppingListItemVO.setProduct(true);
					shoppingListItemVO.setItemId(shoppingListItems.get(position).getProductInfo().getItemId());
					final ContentValues values = new ContentValues();
					values.put("productQuantity", quantity);
					try {
						shoppingListItemVO.update(values);				
					} catch (Exception e) {
						l.e(getClass().getSimpleName(), "Failed to insert"+e.getMessage());
						e.printStackTrace();
					}
					// The edited item moves to the top of the list. The activity's totals are
					// given the product with its old quantity as DELETE, then with the new
					// quantity as ADD, so this call order must be kept.
					ShoppingListItemsVO tempShoppingListItem = shoppingListItems.get(position);
					shoppingListItems.remove(position);
					activity.calculatePriceOFAllProducts(tempShoppingListItem.getProductInfo(), "DELETE");
					tempShoppingListItem.getProductInfo().setProductQuantity(quantity);
					shoppingListItems.add(0, tempShoppingListItem);
					activity.calculatePriceOFAllProducts(tempShoppingListItem.getProductInfo(), "ADD");		
					this.notifyDataSetChanged();
					activity.scrollToTop();
				}
			}else {
				// An empty or blank field keeps the old quantity and only shows a toast.
				Toast.makeText(activity, "Please enter quantity", Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	/**
	 * Removes a row's keyword from the expanded set before that row is deleted. Out-of-range
	 * positions are ignored.
	 */
	public void updateLocalData(int deletedFreeFromTextItemPosition) {
		if(deletedFreeFromTextItemPosition >= 0 && deletedFreeFromTextItemPosition < shoppingListItems.size()) {
			String key = shoppingListItems.get(deletedFreeFromTextItemPosition).getKeyword();
			if(freeFormTextExpandedListKeywords.contains(key))
				freeFormTextExpandedListKeywords.remove(key);
		}
	}
	
	public SparseBooleanArray getSelectedPositions() {
		return selectedPositions;
	}
	
	/**
	 * Clears the selection. When the activity's select-all flag is set, it then marks every
	 * current position as selected.
	 */
	public void resetSelectedPostions() {
		selectedPositions.clear();
		if(activity.selectAllFlag) {
			for(int i=0; i<shoppingListItems.size(); i++) {
				selectedPositions.put(i, true);
			}
		}
	}
	
	public void resetSelectedItems() {
		selectedItemIdsToCompare.clear();
	}
	
	/**
	 * Records a checkbox change and reports it to the activity. Checked positions are added. An
	 * uncheck removes the position and its compare id. The activity's select-all box is on exactly
	 * when every row is selected.
	 */
	public void onCheckBoxClicked(CheckBox checkBox) {
		if(checkBox.isChecked()) {	
			selectedPositions.put((Integer) checkBox.getTag(), true);
		} else if(!checkBox.isChecked() && selectedPositions.size() > 0) {
			selectedPositions.delete((Integer) checkBox.getTag());
			if(selectedItemIdsToCompare.size() > 0) {
				selectedItemIdsToCompare.remove(shoppingListItems.get((Integer) checkBox.getTag()).getItemId());
			}
			
			l.i("positions after delete",""+selectedPositions);
		}
		
		if(selectedPositions.size() == shoppingListItems.size()) {
			activity.setSelectAllCheckbox(true);
		} else {
			activity.setSelectAllCheckbox(false);
		}
		
		if(!activity.isShoppingListSelectMode() && activity.isShoppingListCompareMode()) {
			if(checkBox.isChecked() && selectedPositions.size() > 0) {
				selectedItemIdsToCompare.add(shoppingListItems.get((Integer) checkBox.getTag()).getItemId());
			}
			// In compare mode, reaching exactly two selected rows starts the comparison with the
			// ids collected so far.
			if ((selectedPositions.size()) == 2) {
				activity.compareProducts(selectedItemIdsToCompare);
			}
		}
		
		// In select mode, any selection enables share and delete with the count. Clearing the last
		// one disables them and turns select-all off.
		if(activity.isShoppingListSelectMode() && !activity.isShoppingListCompareMode()) {
			if(selectedPositions.size() > 0) {
				activity.enableActionBarShareAndDelete(selectedPositions.size());
			} else if(selectedPositions.size() == 0) {
				activity.disableActionBarShareAndDelete();
				if(activity.selectAllFlag) {
					activity.setSelectAllCheckbox(false);
				}
			}
		}
	}

	/**
	 * Deselects the item with this id. When the id is not found, the index is -1, which is not a
	 * key, so only the id list changes. The list is then rebound so the checkbox clears.
	 */
	public void removeSelectedItemToCompare(String itemId) {
		selectedPositions.delete(getIndexOfShoppingListItems(itemId));
		selectedItemIdsToCompare.remove(itemId);
		l.e(getClass().getName(), ">>> selected positions = "+selectedPositions.size());
		l.e(getClass().getName(), ">>> selected Items to comapre = "+selectedItemIdsToCompare.size());
		notifyDataSetChanged();
	}
	
	//Generic Method to get the Index from Itemarray List of shopping list Items
	private int getIndexOfShoppingListItems(String itemID) {
		
		// The index is advanced before the checks, so it matches the list position even when null
		// entries or entries with empty ids are skipped. Ids are compared case-insensitively, and
		// the first match wins.
		int objIndex = -1;
		boolean isIndexFound = false;
		for (ShoppingListItemsVO objTmp : shoppingListItems) {
			objIndex = objIndex + 1;
			if(objTmp != null){
				if (!StringUtils.isEmpty(objTmp.getItemId())) {
					if(objTmp != null){
						if (objTmp.getItemId().equalsIgnoreCase(itemID)) {
							isIndexFound = true;
							break;
						}
					}
				}
			}

		}
		if (isIndexFound) {
			return objIndex;
		} else {
			return -1;
		}
	}
	@SuppressLint("NewApi")
	private void resetListItem(final ViewGroup rowView, final int position) {
		final ViewGroup tempView = rowView;

		if(tempView != null){
			int count = tempView.getChildCount();
			View view = null;
			if(count>2){
				view = tempView.getChildAt(1);
			}else {
				view = tempView.getChildAt(0);
			}
			if (view.getTag() != null) {
				l.i("ShoppingListAdapter", "resetting child TAG  is " + view.getTag().toString());
			}
			view.animate().translationX(0)
			.alpha(1)
			.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					l.i("ShoppingListAdapter","resetting AnimationEND ");
				}

				/**
				 * Called when an animation is started on
				 * this item.
				 */
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					// When the animation starts, any row other than the swiped one drops its first
					// child with id 111111. This is done only when the row has more than two
					// children.
					if(position==activity.swipedItemPosition){

						l.e("ShoppingListAdapter","Same position ");
					}else{
						int count =tempView.getChildCount();
						if(count>2){
							for(int i=0; i <count; i++ ){
								View V  = tempView.getChildAt(i);
								l.i("ShoppingListAdapter","removing child is " + String.valueOf(V.getClass()) + " ID "  + V.getId());
								if(V.getId() == 111111){
									tempView.removeView(V);
									break;
								}
							}
						}
					}

				}
			});
		}
	}
	
	/**
	 * Width is given in dp and converted to pixels; WRAP_CONTENT (-2) is kept as is. The params
	 * object is changed in place, and no requestLayout is called here.
	 */
	private void setWidthOfAvailabilityLayout(View availabilityView, int width){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) availabilityView.getLayoutParams();
		// For example, 200 on a screen with density 2.0 becomes 400 pixels.
		int dps = width > 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, activity.getResources().getDisplayMetrics()) : width;
		params.width = dps;
	}


}
