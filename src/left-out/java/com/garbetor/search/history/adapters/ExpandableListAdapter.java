/*
 * Backs an expandable list of history entries grouped under header strings, where `groups` fixes
 * group order and `historyData` maps each header to its rows. `getChildType` sorts each row into
 * one of five view types by `history_type`, and for POD rows also by `history_source`;
 * `getChildView` uses that type to pick a layout once per recycled view and then to pick how the
 * row is bound. Store and product rows are parsed from JSON in `history_data` when they are bound.
 * Older stored formats are rewritten back to storage through `HistoryUtils.updateHistoryData`
 * during binding, so showing a row can change the saved history.
 */
package com.garbetor.search.history.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.utils.logging.l;
import com.garbetor.search.history.utils.HistoryItem;
import com.garbetor.search.history.utils.HistoryPIPData;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.utils.StoreUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Used for string and color lookups during classification and binding, and as the context of
	 * the empty placeholder view.
	 */
	private Activity context;
	/**
	 * Every name in `groups` must have a list here; `getChild` and `getChildrenCount` look the
	 * list up by name and call it directly.
	 */
	private Map<String, List<HistoryItem>> historyData;
	/**
	 * The index in this list is the group position the list view asks about, and it is also the
	 * group id.
	 */
	private List<String> groups;
	private static String TAG = "ExpandableListAdapter";
	/**
	 * Created once from the context in the constructor and reused for every group and child
	 * inflation.
	 */
	private LayoutInflater factory;

	public ExpandableListAdapter(Activity context, List<String> groups,
			Map<String, List<HistoryItem>> historyData) {
		this.context = context;
		this.historyData = historyData;
		this.groups = groups;
		factory = LayoutInflater.from(context);
	}

	/**
	 * Caches the child views found in a row so a recycled row is bound without another
	 * `findViewById`. Only the fields for that row's layout are set: keyword and URL rows fill the
	 * source fields, store rows the three store fields, and product rows the pricing and rating
	 * fields.
	 */
	public static class ViewHolder {
		public TextView prodNameTxt;

		public ImageView plpImage;

		public TextView skuTxt;
		public TextView modelTxt;
		public TextView priceTxt;
		public TextView sqfootpricingTV;
		public TextView beforePriceTxt;
		public TextView savePriceTxt;
		public TextView uomTxt;

		public TextView wasPriceTxt;

		public TextView ratingnumber;
		public ImageView star1Img;
		public ImageView star2Img;
		public ImageView star3Img;
		public ImageView star4Img;
		public ImageView star5Img;
		public ImageView noReviewIV;
		public LinearLayout ratingLL;

		public View listSpacer;
		public View seperator;
		public RelativeLayout plpLayout;
		public RelativeLayout beforeLayout;
		public TextView clearHistoryTV;
		private ImageView historySourceImg;
		private TextView historySourceName;
		private TextView storeName, storeAddress1, storeAddress2;

	}

	@Override
	public int getChildTypeCount() {
		// Must stay equal to the number of distinct values `getChildType` can return, 0 through 4,
		// or the list view's recycler can hand a row a view of the wrong type.
		return 5;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// A position past the end of the group maps to type 0, the unbound placeholder, instead of
		// indexing past the list.
		if (childPosition < this.getChildrenCount(groupPosition)) {
			// Comparisons are case-insensitive. A POD row whose source is neither the store view
			// nor the product view falls through to type 0, as does any unknown `history_type`.
			if (getChild(groupPosition, childPosition).history_type.equalsIgnoreCase("KEYWORD")
					|| getChild(groupPosition, childPosition).history_type.equalsIgnoreCase("TYPEAHEAD")) {
				return 1;
			} else if (getChild(groupPosition, childPosition).history_type.equalsIgnoreCase("POD")
					&& (getChild(groupPosition, childPosition).history_source
							.equalsIgnoreCase(context.getString(R.string.source_store_view)))) {
				return 2;
			} else if (getChild(groupPosition, childPosition).history_type.equalsIgnoreCase("POD")
					&& (getChild(groupPosition, childPosition).history_source
							.equalsIgnoreCase(context.getString(R.string.source_pip_view)))) {
				return 3;
			} else if (getChild(groupPosition, childPosition).history_type.equalsIgnoreCase("URL")) {
				return 4;
			} else
				return 0;
		} else
			return 0;

	}

	@Override
	public HistoryItem getChild(int groupPosition, int childPosition) {
		// Looks up the group's list by its header string, then indexes into it.
		return historyData.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's position within its own group, so rows in different groups can
		// share an id.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return historyData.get(groups.get(groupPosition)).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String group = getGroup(groupPosition);
		// The header layout is inflated only when no recycled view is given; the styling below is
		// applied on every call because a recycled header may carry the other expand state.
		if (convertView == null) {
			convertView = factory.inflate(R.layout.history_group_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.group_name_tv);
		ToggleButton tButton = (ToggleButton) convertView.findViewById(R.id.group_toggleButton);
		tv.setText(group);
		// An expanded header gets an orange background with bold white text and a checked toggle,
		// and a collapsed header gets a white background with normal `c2` text and an unchecked
		// toggle.
		if (isExpanded) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.Orange));
			tv.setTextColor(context.getResources().getColor(R.color.White));
			tButton.setChecked(true);
			tv.setTypeface(null, Typeface.BOLD);

		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.White));
			tv.setTextColor(context.getResources().getColor(R.color.c2));
			tButton.setChecked(false);
			tv.setTypeface(null, Typeface.NORMAL);

		}
		return convertView;
	}

	/**
	 * Builds a child row. A view is inflated only when none is recycled, and the framework hands
	 * back only views of the same type from getChildType. Type 0 gets an empty view and is never
	 * bound.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		// Past-the-end positions skip both inflation and binding and return `convertView` as
		// given.
		if (childPosition < this.getChildrenCount(groupPosition)) {
			int viewtype = getChildType(groupPosition, childPosition);
			if (convertView == null) {
				holder = new ViewHolder();
				switch (viewtype) {
				case 1:
					convertView = factory.inflate(R.layout.history_item_keyword, null);
					holder.historySourceImg = (ImageView) convertView.findViewById(R.id.history_source_logo_IV);
					holder.historySourceName = (TextView) convertView.findViewById(R.id.history_source_name);
					convertView.setTag(holder);
					break;

				case 2:
					// `getChildType` only returns 2 for store-view sources, so this check holds
					// for every row that reaches this case.
					if (getChild(groupPosition, childPosition).history_source
							.equalsIgnoreCase(context.getString(R.string.source_store_view))) {
						convertView = factory.inflate(R.layout.history_item_store_pod, null);
						holder.storeName = (TextView) convertView.findViewById(R.id.store_list_item_store);
						holder.storeAddress1 = (TextView) convertView.findViewById(R.id.store_list_item_address);
						holder.storeAddress2 = (TextView) convertView.findViewById(R.id.store_list_item_citystatepin);
						convertView.setTag(holder);
					}
					break;
				case 3:
					if (getChild(groupPosition, childPosition).history_source
							.equalsIgnoreCase(context.getString(R.string.source_pip_view))) {
						convertView = factory.inflate(R.layout.plp_list_item, null);
						convertView.findViewById(R.id.plp_ll_compare).setVisibility(View.GONE);
						holder.plpLayout = (RelativeLayout) convertView.findViewById(R.id.plp_list_item_LL);
						holder.plpImage = (ImageView) convertView.findViewById(R.id.plp_list_item_product_image_IV);
						holder.prodNameTxt = (TextView) convertView
								.findViewById(R.id.plp_list_item_brand_product_name_TV);
						holder.priceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_price_TV);
						holder.beforePriceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_before_price_TV);
						holder.sqfootpricingTV = (TextView) convertView.findViewById(R.id.pip_sqfootprice_tv);
						holder.uomTxt = (TextView) convertView.findViewById(R.id.plp_list_item_EA_Each_TV);
						holder.ratingnumber = (TextView) convertView.findViewById(R.id.review_count_TV);
						holder.star1Img = (ImageView) convertView.findViewById(R.id.plp_starReivewImg1);
						holder.star2Img = (ImageView) convertView.findViewById(R.id.plp_starReivewImg2);
						holder.star3Img = (ImageView) convertView.findViewById(R.id.plp_starReivewImg3);
						holder.star4Img = (ImageView) convertView.findViewById(R.id.plp_starReivewImg4);
						holder.star5Img = (ImageView) convertView.findViewById(R.id.plp_starReivewImg5);
						holder.noReviewIV = (ImageView) convertView.findViewById(R.id.plp_no_review_IV);
						holder.ratingLL = (LinearLayout) convertView
								.findViewById(R.id.PLP_review_detail_list_item_ratingLH);
						holder.seperator = (View) convertView.findViewById(R.id.plp_list_item_separtor);
						holder.listSpacer = (View) convertView.findViewById(R.id.plp_list_item_bottom_spacer);
						holder.savePriceTxt = (TextView) convertView.findViewById(R.id.pip_savePrize);
						holder.wasPriceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_before_priceWAS);
						holder.beforeLayout = (RelativeLayout) convertView.findViewById(R.id.beforeLayout);
						convertView.setTag(holder);
					}
					break;
				case 4:
					// URL rows reuse the keyword layout and fill the same two holder fields as
					// type 1.
					convertView = factory.inflate(R.layout.history_item_keyword, null);
					holder.historySourceImg = (ImageView) convertView.findViewById(R.id.history_source_logo_IV);
					holder.historySourceName = (TextView) convertView.findViewById(R.id.history_source_name);
					convertView.setTag(holder);
					break;
				default:
					// Type 0 rows get a bare view with no tag, so the binding switch below must
					// not touch the holder for them.
					convertView = new View(context);
					break;
				}
			} else {
				// The recycled view is of the same type, so its tag is the holder filled in for
				// that layout.
				holder = (ViewHolder) convertView.getTag();
			}
			switch (viewtype) {
			case 1:
				// The icon follows the source: keyword, voice or scan search. The text is always
				// the raw `history_data`.
				if (getChild(groupPosition, childPosition).history_source
						.equalsIgnoreCase(context.getString(R.string.source_keyword_search))) {
					holder.historySourceImg
							.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_module_search_g));
				} else if (getChild(groupPosition, childPosition).history_source
						.equalsIgnoreCase(context.getString(R.string.source_voice_search))) {
					holder.historySourceImg
							.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_module_voice_tap));
				} else if (getChild(groupPosition, childPosition).history_source
						.equalsIgnoreCase(context.getString(R.string.source_scan_search))) {
					holder.historySourceImg
							.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_module_scan_g));
				}
				holder.historySourceName.setText(getChild(groupPosition, childPosition).history_data);
				break;
			case 2:
				if (getChild(groupPosition, childPosition).history_source
						.equalsIgnoreCase(context.getString(R.string.source_store_view))) {
					try {
						l.i(TAG, childPosition + " "
								+ getChild(groupPosition, childPosition).history_data.toString());
						// Store rows are stored as JSON and mapped onto `StoreVO` by Gson.
						Gson gson = new GsonBuilder().create();
						StoreVO store = gson.fromJson(getChild(groupPosition, childPosition).history_data.toString(),
								StoreVO.class);
						// A null name after Gson parsing marks a row in an older store format. It
						// is reparsed by `StoreUtils`, and the result, with its distance reset, is
						// written back under the row's id, so later binds of that row take the
						// direct Gson path.
						if (store.name == null) {
							store = StoreUtils
									.parseOldStoreObject(getChild(groupPosition, childPosition).history_data.toString());
							HistoryUtils.updateHistoryData(getChild(groupPosition, childPosition).id,
									gson.toJson(HistoryUtils.resetStoreDistance(store), StoreVO.class));
						}
						populateTheStorePOD(store, holder);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 3:
				if (getChild(groupPosition, childPosition).history_source
						.equalsIgnoreCase(context.getString(R.string.source_pip_view)))
					try {
						// Product rows are parsed by `HistoryUtils.parseProduct` into the object
						// that `PopulatePlpPod` reads every price, rating and image field from.
						HistoryPIPData plpdata = HistoryUtils
								.parseProduct(getChild(groupPosition, childPosition).history_data);
						// Raw JSON containing this key is treated as needing conversion. The unit
						// of measure gains a leading slash, for example "each" becomes "/each",
						// and the re-serialized product replaces the stored record before the row
						// is shown.
						if (getChild(groupPosition, childPosition).history_data.contains("buyOnlinePickupInStoreEligible")) {
							String id = this.getChild(groupPosition, childPosition).id;
							Gson gson = new GsonBuilder().create();
							plpdata.setUom("/" + plpdata.getUom());
							HistoryUtils.updateHistoryData(id, gson.toJson(plpdata, HistoryPIPData.class));
						}
						PopulatePlpPod(plpdata, holder);
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;

			case 4:
				// URL rows are bound only when their source is scan search; other URL rows keep
				// whatever the holder views last showed.
				if (getChild(groupPosition, childPosition).history_source
						.equalsIgnoreCase(context.getString(R.string.source_scan_search))) {
					holder.historySourceImg
							.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_module_scan_g));
					holder.historySourceName.setText(getChild(groupPosition, childPosition).history_data.toString());
				}
				break;
			default:
				break;

			}
		}
		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void PopulatePlpPod(final HistoryPIPData product, final ViewHolder holder) {

		String brandName = product.getBrandName();
		String prodName = product.getProductLabel();
		String beforePrice = product.getSpecialPrice();
		// A special price that is missing or cannot be parsed is formatted as "0.00" here.
		Double beforePriceDouble = 0.0;
		try {
			beforePriceDouble = Double.parseDouble(beforePrice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String beforePriceString = String.format(Locale.US, "%.2f", beforePriceDouble);
		SpannableString beforePriceSpan = new SpannableString("$" + beforePriceString);
		beforePriceSpan.setSpan(new StrikethroughSpan(), 0, beforePriceSpan.length(), 0);
		try {
			holder.priceTxt.setVisibility(View.VISIBLE);
			holder.uomTxt.setVisibility(View.VISIBLE);
			// With both brand and label present, the brand is bold and followed by the label, for
			// example "<b>Acme</b> Drill". A brand alone is shown bold, and a label alone is shown
			// as plain text.
			if ((brandName == null || brandName.equals(null)) && (prodName == null || prodName.equals(null))) {
				holder.prodNameTxt.setText("");
			} else {
				if (brandName != null && !brandName.equals(null)) {
					if (prodName != null && !prodName.equals(null))
						holder.prodNameTxt.setText(Html.fromHtml("<b>" + brandName + "</b> " + prodName));
					else
						holder.prodNameTxt.setText(Html.fromHtml("<b>" + brandName + "</b>"));
				} else {
					holder.prodNameTxt.setText(prodName);
				}

			}
			// A null or blank unit falls back to the `prod_price_unit` string; otherwise it is
			// trimmed and appended after prices.
			String Uom = "";
			if (product.getUom() == null || (product.getUom().trim().equals("")))
				Uom = this.context.getString(R.string.prod_price_unit);
			else
				Uom = product.getUom().trim();
			String unitsaleprice = product.getUnitSpecialPrice();
			String unitorignialprice = product.getUnitOriginalPrice();

			// ORing the flag in keeps the strike-through set no matter how many times a recycled
			// view is bound.
			holder.sqfootpricingTV.setPaintFlags(holder.sqfootpricingTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			if (unitsaleprice != null && unitorignialprice != null && !unitsaleprice.equals("")
					&& !unitorignialprice.equals("")) { // Initial parsing check.
				// These parses are not guarded locally, so a non-numeric unit price goes to the
				// outer catch and skips the rating and image steps below.
				if (Double.parseDouble(unitsaleprice) < Double.parseDouble(unitorignialprice)) {

					holder.sqfootpricingTV.setVisibility(View.VISIBLE);
					holder.beforePriceTxt.setVisibility(View.VISIBLE);
					holder.priceTxt.setText("$" + unitsaleprice);
					holder.uomTxt.setText("/Sq.Ft."); // Fixed Sq.Ft. for the
					// secondary line of
					// pricing.
					holder.uomTxt.setText("/Sq.Ft.");
					holder.sqfootpricingTV.setVisibility(View.GONE);
					// When the special price is above the original, the before-price line shows
					// the special price plus unit in `c1` and the before layout is hidden. When
					// the two are equal, neither branch runs.
					if (Double.parseDouble(product.getSpecialPrice()) > Double
							.parseDouble(product.getOriginalPrice())) {
						holder.beforeLayout.setVisibility(View.GONE);
						holder.beforePriceTxt.setTextColor(context.getResources().getColor(R.color.c1));

						holder.beforePriceTxt.setText("$" + product.getSpecialPrice() + Uom);

					}

					else if (Double.parseDouble(product.getSpecialPrice()) < Double
							.parseDouble(product.getOriginalPrice())) {
						// The struck-through before price is the unit original price, not the item
						// price.
						holder.beforeLayout.setVisibility(View.VISIBLE);
						holder.wasPriceTxt.setVisibility(View.VISIBLE);

						SpannableString content = new SpannableString("$" + unitorignialprice);
						content.setSpan(new StrikethroughSpan(), 0, content.length(), 0);
						holder.beforePriceTxt.setText(content);

						holder.savePriceTxt.setVisibility(View.VISIBLE);

						// Saving is (unit original minus unit sale) divided by unit original,
						// times 100. For example, 2.00 and 1.50 give 0.5 / 2 * 100 = 25, shown as
						// "Save 25%". Values under 1 clear the text, and DecimalFormat "#" rounds
						// to a whole number.
						Double save = Double.parseDouble(unitorignialprice) - Double.parseDouble(unitsaleprice);
						save = ((save / Double.parseDouble(unitorignialprice)) * 100);
						if (save >= 1) {
							holder.savePriceTxt.setText("Save " + (new DecimalFormat("#").format(save) + "%"));
						}

						else {
							holder.savePriceTxt.setText("");
						}
					}
				} else { // Unit sale price not lower: show the unit original price
					// The unit sale price is not lower, so the unit original price is shown per
					// square foot and the before layout is hidden.
					holder.priceTxt.setText("$" + unitorignialprice);
					holder.uomTxt.setText("/Sq.Ft.");
					holder.sqfootpricingTV.setTextColor(context.getResources().getColor(R.color.c1));
					holder.sqfootpricingTV.setVisibility(View.GONE);
					holder.beforeLayout.setVisibility(View.GONE);

				}

			} else {

				// Without both unit prices there is no square-foot line, and the before price is
				// made invisible so it still keeps its space.
				holder.sqfootpricingTV.setVisibility(View.GONE);
				holder.beforePriceTxt.setVisibility(View.INVISIBLE);

			}
			// The spacer and separator are hidden on every history product row.
			holder.listSpacer.setVisibility(View.GONE);
			holder.seperator.setVisibility(View.GONE);
			String priceStr1; // convert to two decimal digits.
			String priceStr2; // convert to two decimal digits.

			// This block runs only when there is no unit sale price, and it prices the item using
			// the special and original prices.
			if (unitsaleprice == null || unitsaleprice.equals(""))
				try {
					// A special price above the original is shown alone, formatted to two decimals
					// with the unit; for example, 12.5 becomes "$12.50" followed by the unit.
					if (Double.parseDouble(product.getSpecialPrice()) > Double
							.parseDouble(product.getOriginalPrice())) {
						holder.beforePriceTxt.setVisibility(View.INVISIBLE);
						try {
							priceStr1 = String.format(Locale.US, "%.2f",
									Double.parseDouble(product.getSpecialPrice())); // Convert
							// to
							// two
							// decimal
							// digits.

						} catch (Exception e) {
							e.printStackTrace();
							priceStr1 = product.getSpecialPrice(); // Set as default
						}
						if (unitsaleprice == null || unitsaleprice.equals("")) {
							holder.priceTxt.setText("$" + priceStr1);
							holder.uomTxt.setText(Uom);
						} else {
							holder.sqfootpricingTV.setText("$" + priceStr1 + Uom);

						}
						} else if (Double.parseDouble(product.getSpecialPrice()) < Double
							.parseDouble(product.getOriginalPrice())) {

						String beforepriceStr;
						try {
							priceStr1 = String.format(Locale.US, "%.2f",
									Double.parseDouble(product.getSpecialPrice()));
							beforepriceStr = String.format(Locale.US, "%.2f",
									Double.parseDouble(product.getOriginalPrice()));
							holder.savePriceTxt.setVisibility(View.VISIBLE);
							String orignalprice = product.getOriginalPrice();
							// `unitsaleprice` is reused here to hold the special price; the saving
							// below and the check at the end of this branch both read that value.
							unitsaleprice = product.getSpecialPrice();
							if (priceStr1 == null || priceStr1.trim().equals("")) {
								holder.beforeLayout.setVisibility(View.GONE);
								holder.priceTxt.setText("$" + orignalprice);

							} else {
								holder.priceTxt.setText("$" + priceStr1);
							}
							// For example, original 10 and special 7.5 give priceStr1 "7.50", a
							// before price of "$10.00" struck through, and (10 - 7.5) / 10 * 100 =
							// 25, shown as "Save 25%".
							Double save = Double.parseDouble(orignalprice) - Double.parseDouble(unitsaleprice);
							save = ((save / Double.parseDouble(orignalprice)) * 100);

							if (save >= 1) {
								holder.savePriceTxt.setText("Save " + (new DecimalFormat("#").format(save) + "%"));
							} else {
								holder.savePriceTxt.setText("");
							}

						} catch (Exception e) {
							e.printStackTrace();
							priceStr1 = product.getSpecialPrice();
							beforepriceStr = product.getOriginalPrice();
						}

						// A blank before price hides the whole before-price group, including the
						// saving. Otherwise the group is shown with the struck original.
						if (beforepriceStr == null || beforepriceStr.trim().equals("")) {
							holder.beforeLayout.setVisibility(View.GONE);
							holder.wasPriceTxt.setVisibility(View.GONE);
							holder.beforePriceTxt.setVisibility(View.GONE);
							holder.savePriceTxt.setVisibility(View.GONE);
						} else {
							SpannableString content = new SpannableString("$" + beforepriceStr);
							content.setSpan(new StrikethroughSpan(), 0, content.length(), 0);
							holder.beforeLayout.setVisibility(View.VISIBLE);
							holder.wasPriceTxt.setVisibility(View.VISIBLE);
							holder.beforePriceTxt.setVisibility(View.VISIBLE);
							holder.beforePriceTxt.setText(content);

						}
						// This reads `unitsaleprice` as set inside the try above, so once the
						// special price has been stored there, the text goes to the square-foot
						// view.
						if (unitsaleprice == null || unitsaleprice.equals(""))
						{
							holder.priceTxt.setText("$" + priceStr1);
							holder.uomTxt.setText(Uom);
						} else {
							holder.sqfootpricingTV.setText("$" + priceStr1 + Uom);

						}
					} else {

						// Equal prices show only the original price, with no before price or
						// saving.
						holder.beforeLayout.setVisibility(View.GONE);
						try {
							priceStr2 = String.format(Locale.US, "%.2f",
									Double.parseDouble(product.getOriginalPrice()));

						} catch (Exception e) {
							e.printStackTrace();
							priceStr2 = product.getOriginalPrice(); // set as default
						}
						if (unitsaleprice == null || unitsaleprice.equals(""))
						{
							holder.priceTxt.setText("$" + priceStr2);
							holder.uomTxt.setText(Uom);
						} else {
							holder.sqfootpricingTV.setText("$" + priceStr2 + Uom);
						}
					}
				} catch (Exception e) {
					// A parse failure here hides every price view for the row.
					e.printStackTrace();
					holder.priceTxt.setVisibility(View.GONE);
					holder.uomTxt.setVisibility(View.GONE);
					holder.sqfootpricingTV.setVisibility(View.GONE);
				}

			// Rating and image are set only when pricing did not throw into the outer catch.
			setProductRating(product, holder);

			// Picasso loads the image from `getImage300Url` into the row's image view.
			Picasso.get().load(product.getImage300Url()).into(holder.plpImage);

		} catch (Exception e) {
			// Any failure in naming or unit pricing hides the price, unit and before-price views
			// for the row but keeps their space.
			e.printStackTrace();
			holder.beforePriceTxt.setVisibility(View.INVISIBLE);
			holder.uomTxt.setVisibility(View.INVISIBLE);
			holder.priceTxt.setVisibility(View.INVISIBLE);
		}

	}

	private void setProductRating(final HistoryPIPData product, final ViewHolder holder) {
		String averageRating = null;
		if (product != null) {
			averageRating = product.getAverageRating();
		}
		Boolean reviewFlag = false;
		// Reviews are shown only for a rating that is not blank, "0" or "0.0" and whose digits,
		// taken alone, form a positive integer. For example, "4.5" gives "45", which counts, while
		// "0.00" gives "000", which is 0 and does not count. A value with no digits fails to parse
		// and is treated as having no reviews.
		if ((averageRating != null) && (!averageRating.trim().equals("")) && (!averageRating.equalsIgnoreCase("0"))
				&& (!averageRating.equalsIgnoreCase("0.0"))) {
			int avgrating = 0;
			try {
				avgrating = Integer.parseInt(averageRating.trim().replaceAll("\\D", ""));
				if (avgrating > 0)
					reviewFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// `product` is checked again because a null product leaves the flag false and goes to the
		// no-reviews branch.
		if (product != null && reviewFlag == true) {
			if (product.getAverageRating() != null) {
				holder.noReviewIV.setVisibility(View.GONE);
				holder.ratingLL.setVisibility(View.VISIBLE);
				holder.ratingnumber.setVisibility(View.VISIBLE);
				// The review count is shown as given by `getTotalReviews`, with no formatting.
				holder.ratingnumber.setText(product.getTotalReviews());
				double averageratings = 0;
				if (!product.getAverageRating().equals(""))
					averageratings = Double.parseDouble(product.getAverageRating());
				// A rating of exactly 0 hides every star.
				if (averageratings == 0) {
					holder.star1Img.setVisibility(View.GONE);
					holder.star2Img.setVisibility(View.GONE);
					holder.star3Img.setVisibility(View.GONE);
					holder.star4Img.setVisibility(View.GONE);
					holder.star5Img.setVisibility(View.GONE);
				} else {
					// From 1.0 upward, star 1 is whole and the other four start grey; the
					// threshold checks below then upgrade them in order, each later check
					// overwriting an earlier one.
					if (averageratings >= 1.0) {
						holder.ratingnumber.setVisibility(View.VISIBLE);
						holder.star1Img.setVisibility(View.VISIBLE);
						holder.star2Img.setVisibility(View.VISIBLE);
						holder.star3Img.setVisibility(View.VISIBLE);
						holder.star4Img.setVisibility(View.VISIBLE);
						holder.star5Img.setVisibility(View.VISIBLE);
						holder.star1Img.setImageResource(R.drawable.ico_stars_whole_18_org);
						holder.star2Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
						holder.star3Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
						holder.star4Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
						holder.star5Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
					}

					// Each star after the first turns half at n - 0.75 and whole at n - 0.25. For
					// example, 3.4 gives stars 1–3 whole, star 4 half and star 5 grey.
					if (averageratings >= 1.25) {
						holder.star2Img.setImageResource(R.drawable.ico_stars_half_18);
					}

					if (averageratings >= 1.75) {
						holder.star2Img.setImageResource(R.drawable.ico_stars_whole_18_org);
					}

					if (averageratings >= 2.25) {
						holder.star3Img.setImageResource(R.drawable.ico_stars_half_18);
					}

					if (averageratings >= 2.75) {
						holder.star3Img.setImageResource(R.drawable.ico_stars_whole_18_org);
					}

					if (averageratings >= 3.25) {
						holder.star4Img.setImageResource(R.drawable.ico_stars_half_18);
					}

					if (averageratings >= 3.75) {
						holder.star4Img.setImageResource(R.drawable.ico_stars_whole_18_org);
					}

					if (averageratings >= 4.25) {
						holder.star5Img.setImageResource(R.drawable.ico_stars_half_18);
					}

					if (averageratings >= 4.75) {
						holder.star5Img.setImageResource(R.drawable.ico_stars_whole_18_org);
					}
				}
			}
		} else { // no usable rating: show the no-reviews image and hide the rating section
			// All five stars are reset to grey so a recycled row shows no stale rating.
			holder.noReviewIV.setVisibility(View.VISIBLE);
			holder.ratingnumber.setVisibility(View.GONE);
			holder.ratingLL.setVisibility(View.GONE);
			holder.star1Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
			holder.star2Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
			holder.star3Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
			holder.star4Img.setImageResource(R.drawable.ico_stars_whole_18_gry);
			holder.star5Img.setImageResource(R.drawable.ico_stars_whole_18_gry);

		}
	}

	public void populateTheStorePOD(StoreVO store, ViewHolder holder) {
		// The store name is shown as name, " #" and record id. The second address line is city, a
		// comma, state or province, and postal code.
		holder.storeName.setText(store.name + " #" + store.recordId);
		holder.storeAddress1.setText(store.address);
		holder.storeAddress2.setText(store.city + ", " + store.stateProvince + " " + store.postalCode);
	}

}
