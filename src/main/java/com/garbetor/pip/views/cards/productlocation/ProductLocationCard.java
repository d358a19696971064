/*
 * Shows, on the product page, where a product sits in a chosen store and its stock state there.
 * Binding data resets the views and calls processData. If no aisle-bay response is cached,
 * processData sends a request tagged with this card's hashCode. The reply reaches
 * onEventMainThread, which stores it on the data and runs processData again. With a cached
 * response, processData builds the location list with the primary entry first, picks an
 * availability state, and lets setStoreLocationDetail show or hide views for it. Clicks open the
 * in-store map, a quote web page, the nearby-store list, the dialer or the additional-locations
 * list.
 */
package com.garbetor.pip.views.cards.productlocation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.events.PIPAisleBayEvent;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.webviews.ThdInAppWebView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.home.network.certona.response.AisleBinInfo;
import com.garbetor.maps.InStoreMapNativeActivity;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.product.activities.PIPPickupStoreListActivityNew;
import com.garbetor.product.model.ProductVO;
import com.garbetor.product.pip.aislebin.AisleBayHelper;
import com.garbetor.product.pip.aislebin.StoreSku;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.store.models.StoreVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The card is its own click listener for each clickable view wired in initViews, and onClick
 * dispatches on the view id.
 */
public class ProductLocationCard extends CardBaseView<ProductLocationItemData>
			implements
			View.OnClickListener {

	private static final String TAG = "ProductLocationCard";

	/**
	 * State codes returned by getAvailabilityStatus and switched on in setStoreLocationDetail.
	 * They run from 1 to 7, so a raw stock quantity in that range can match one of them.
	 */
	final int PICKUP = 1;
	final int LIMITED_QUANTITY = 2;
	final int OUT_OF_STOCK = 3;
	final int APPLIANCE_SHOWROOM = 4;
	final int BROWSE_ONLY = 5;
	final int CHECK_NEARBY_STORES = 6;
	final int BRIO = 7;
	/**
	 * Public and static, so the list built last by any card is visible to other code through the
	 * class, in the same primary-first order as the card's aisle-bin list.
	 */
	public static List<StoreSku> secondaryStoreSkus = new ArrayList<>();

	private TextView storeAddress;
	private TextView productInfoLocationText;
	private TextView productInfoLocationSubText;
	private TextView productQuantity;
	private RelativeLayout locationDetailsLayout;
	private ImageView markerIcon;
	private ImageView checkMarkIcon;
	private RelativeLayout primaryLocationMsgView;
	private ImageView primaryTickMarkIconMsg;
	private TextView primaryProductQuantityMsg;
	/**
	 * Replaced on each bind. onEventMainThread also writes the aisle-bay response into it, so the
	 * bound data carries the cache between passes of processData.
	 */
	private ProductLocationItemData data;
	private AbstractActivity activity;
	private View pipeDivider;
	private PIPAnalyticsLayer analyticsLayer;
	private RelativeLayout stockInfoLayout;
	private RelativeLayout storeDetailsLayout;
	private RelativeLayout inventoryDetailsLayout;
	private RelativeLayout checkNearByStoresLayout;
	private View layoutDivider;
	private RelativeLayout brioLayout;
	private TextView brioContact;
	private PIPActivity parentActivity;
	private TextView seeAdditionalLocations;
	/**
	 * Per-card snapshot of secondaryStoreSkus. It is kept because the static list is cleared
	 * whenever any card rebuilds it.
	 */
	private List<StoreSku> cardStoreSkus = new ArrayList<>();
	/**
	 * Record count from the last aisle-bay response's search report. A value above 1 lets
	 * setProductAvailType show the additional-locations link.
	 */
	int recordCount = 0;

	public ProductLocationCard(Context context) {
		super(context);
	}

	public ProductLocationCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductLocationCard(Context context, AttributeSet attrs,
														 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean getCardIsTransparent() {
		return false;
	}

	@Override
	public boolean getStickToBorders() {
		return true;
	}

	@Override
	public int getCardLayoutId() {
		return R.layout.card_pip_product_location;
	}

	@Override
	protected void onInit() {
		initViews();
	}

	/**
	 * A null bind logs and hides the card. Otherwise setupViews runs first to undo the visibility
	 * changes of a previous bind. The data is assigned before processData because processData
	 * reads only the field.
	 */
	@Override
	protected void onBindData(ProductLocationItemData cardData) {
		if (cardData == null) {
			AppLogger.e(this.getCardUniqueName(),
					" Invalid / empty card data passed, expected a class of type "
							+ ProductLocationItemData.class.getSimpleName());
			hideCard();
			return;
		}
		setupViews();
		data = cardData;
		processData();
	}

	/**
	 * The request in processData carries this.hashCode() and the event echoes it back. When
	 * several cards listen, each ignores replies meant for another card. A null event hides this
	 * card.
	 */
	public void onEventMainThread(PIPAisleBayEvent event) {
		if (event == null) {
			hideCard();
			return;
		}

		if (event.getHashcode() != hashCode()) {
			AppLogger.e(this.getCardUniqueName(), "AISLE BIN HASHCODES NOT EQUAL");
			return;
		}

		// Once the event is cached, the next processData takes the cached branch instead of
		// sending a second request.
		data.setCacheResponseData(event);
		processData();
	}

	/**
	 * The analytics layer is set here only when the host is a PIPActivity. The marker, stock info
	 * layout, nearby-stores layout, Brio contact, schedule-quote button and additional-locations
	 * link all route clicks to onClick.
	 */
	private void initViews() {
		activity = this.getContextAsAbstractActivity();
		if (activity instanceof PIPActivity) {
			parentActivity = (PIPActivity) activity;
			analyticsLayer = parentActivity.getAnalyticsLayer();
		}
		storeAddress = (TextView) findViewById(R.id.store_detail_store_address);

		productInfoLocationText = (TextView) this
				.findViewById(R.id.product_info_location_tv);

		productInfoLocationSubText = (TextView) this.findViewById(R.id.instore_map_tv);

		productQuantity = (TextView) this
				.findViewById(R.id.product_quantity_tv);

		locationDetailsLayout = (RelativeLayout) this
				.findViewById(R.id.location_details_LL);

		pipeDivider = this.findViewById(R.id.pipe_divider);

		markerIcon = (ImageView) findViewById(R.id.markerPinImage);
		markerIcon.setOnClickListener(this);

		checkMarkIcon = (ImageView) findViewById(R.id.tickmarkIcon);
		primaryLocationMsgView = (RelativeLayout) findViewById(R.id.product_location_primary_quantity_message);
		primaryTickMarkIconMsg = (ImageView) findViewById(R.id.primary_tickmarkIcon);
		primaryProductQuantityMsg = (TextView) findViewById(R.id.primary_product_quantity_tv);

		inventoryDetailsLayout = (RelativeLayout) this.findViewById(R.id.loc_btn_stock_details_RL);

		storeDetailsLayout = (RelativeLayout) this.findViewById(R.id.storeDetailsLayout);

		stockInfoLayout = (RelativeLayout)this.findViewById(R.id.product_location_layout);
		stockInfoLayout.setOnClickListener(this);

		checkNearByStoresLayout = (RelativeLayout) this.findViewById(R.id.check_nearby_stores);
		checkNearByStoresLayout.setOnClickListener(this);

		brioLayout = (RelativeLayout) this.findViewById(R.id.brioHeader);

		layoutDivider = this.findViewById(R.id.pip_product_location_footer_divider);

		brioContact = (TextView) this.findViewById(R.id.brioContact);
		brioContact.setOnClickListener(this);

		Button button = (Button)findViewById(R.id.scheduleQuoteButton);
		button.setOnClickListener(this);

		seeAdditionalLocations = (TextView) findViewById(R.id.additional_locations_tv);
		seeAdditionalLocations.setOnClickListener(this);

	}

	/**
	 * Puts the card into its default state before each bind. Store, stock and nearby-store
	 * sections are shown, and the location details, quantity, Brio header, pipe divider, check
	 * mark and additional-locations link are hidden. The quantity style returns to Bold16 because
	 * the out-of-stock case switches it to Bold14.
	 */
	private void setupViews() {
		productInfoLocationText.setText("");
		productInfoLocationSubText.setText("See In-Store Map");
		setViewVisible(productInfoLocationSubText, false);
		setViewVisible(productQuantity, false);
		productQuantity.setTextAppearance(getContext(), R.style.Bold16);
		brioContact.setText("");
		setViewVisible(locationDetailsLayout, false);
		setViewVisible(storeDetailsLayout, true);
		setViewVisible(stockInfoLayout, true);
		setViewVisible(checkNearByStoresLayout, true);
		setViewVisible(brioLayout, false);
		setViewVisible(pipeDivider, false);
		setViewVisible(layoutDivider, true);
		setViewVisible(markerIcon, true);
		setViewVisible(checkMarkIcon, false);
		setViewVisible(inventoryDetailsLayout, true);
		setViewVisible(seeAdditionalLocations, false);
	}

	private void processData() {
		String storeID = data.getStoreId();
		String storeName = data.getStoreName();
		// The header text is built from the store name and id even before any aisle data has
		// arrived.
		String storeDetail = activity.getString(R.string.pip_location_find_it_at, storeName, storeID);
		storeAddress.setText(storeDetail);
		if (data.getCacheResponseData() == null) {
			// The response is posted back as a PIPAisleBayEvent and handled in onEventMainThread,
			// which calls this method again with the cache filled.
			PIPNetworkUtils.makeAisleBinInfoRequest(data.getStoreSkuNumber(), data.getStoreId(), this.hashCode(), "false");
		} else {

			PIPAisleBayEvent mAisleBinEvent = (PIPAisleBayEvent) data.getCacheResponseData();
			// Requires at least one store SKU, with the first one carrying aisle-bay info.
			// Otherwise the earlier aisle-bin list and recordCount stay as they were, and the
			// status is still computed below.
			if (mAisleBinEvent.getPipAisleBin() != null && mAisleBinEvent.getPipAisleBin().getStoreSkus() != null && mAisleBinEvent.getPipAisleBin().getStoreSkus().size() > 0 && mAisleBinEvent.getPipAisleBin().getStoreSkus().get(0).getAisleBayInfo() != null) {
				AppLogger.e(getCardUniqueName(), mAisleBinEvent.getPipAisleBin().getStoreSkus().get(0).getAisleBayInfo().getAisle());
				AppLogger.e(getCardUniqueName(), mAisleBinEvent.getPipAisleBin().getStoreSkus().get(0).getAisleBayInfo().getBay());
				List<AisleBinInfo> aisleBinInfoList = new ArrayList<AisleBinInfo>();
				// This list is static, so every card instance shares it. It is cleared on each
				// rebuild, and a copy is kept on this card for the additional-locations click.
				secondaryStoreSkus.clear();

				// SKUs without aisle-bay info are skipped. A primary entry is inserted at index 0
				// and the others are appended, so [A, B primary, C] becomes [B, A, C]. With two
				// primaries, [P1, P2] becomes [P2, P1], so the later one ends up first. Both lists
				// are built in the same order.
				for (StoreSku mStoreSkus : mAisleBinEvent.getPipAisleBin().getStoreSkus()) {
					if (mStoreSkus.getAisleBayInfo() == null) {
						continue;
					}
					AisleBinInfo aisleBinInfo = new AisleBinInfo();
					aisleBinInfo.setAisle(mStoreSkus.getAisleBayInfo().getAisle());
					aisleBinInfo.setBin(mStoreSkus.getAisleBayInfo().getBay());
					aisleBinInfo.setName(mStoreSkus.getAisleBayInfo().getName());
					aisleBinInfo.setInvLocDescFriendly(mStoreSkus.getAisleBayInfo().getInvLocDescFriendly());
					aisleBinInfo.setPrimaryLocation(mStoreSkus.getAisleBayInfo().getPrimaryLocation());
					if (mStoreSkus.getAisleBayInfo().getPrimaryLocation()) {
					//if the aisle bin is primary, add it to the zeroth index
						aisleBinInfoList.add(0, aisleBinInfo);
						secondaryStoreSkus.add(0, mStoreSkus);
					} else {
						aisleBinInfoList.add( aisleBinInfo);
						secondaryStoreSkus.add( mStoreSkus);
					}
				}
				data.setAisleBinInfo(aisleBinInfoList);
				// The copy keeps this card's list intact when another card clears the shared
				// static list.
				cardStoreSkus = new ArrayList<>(secondaryStoreSkus);
				recordCount = mAisleBinEvent.getPipAisleBin().getSearchReport().getRecordCount();
			}
			setStoreLocationDetail(getAvailabilityStatus());
		}
		// Re-reads the analytics layer from the host on every pass. The host is cast to
		// PIPActivity here.
		analyticsLayer = ((PIPActivity) activity).getAnalyticsLayer();
	}

	/**
	 * Works out the availability state of the product at the store.
	 *
	 * @return the availability state, or the stock quantity when no state applies
	 */
	private int getAvailabilityStatus() {
		boolean isAppliance = data.getFulfillmentOptions().isAppliance();
		boolean isMajorAppliance = data.getFulfillmentOptions().isMajorAppliance();
		boolean isBOPIS = data.getFulfillmentOptions().isBOPIS();
		boolean isLimitedQuantity = data.getFulfillmentOptions()
				.isLimitedQuantity();
		boolean notSoldAtCurrentStore = data.getFulfillmentOptions()
				.isNotSoldAtCurrentStore();
		boolean isBopisOOS = data.getFulfillmentOptions().isBopis_OOS();
		boolean isBrowseOnly = data.getFulfillmentOptions().isBrowseOnly();
		int stockQuantity = data.getFulfillmentOptions().getStockQuantity();

		// The checks run in a fixed order: Brio, then browse-only, then appliance, then BOPIS. For
		// example, a BOPIS item marked limited with a stock of 10 returns LIMITED_QUANTITY,
		// because that flag is checked before stockQuantity > 0.
		if(data.getFulfillmentOptions().isBrio()){
			return BRIO;
		}
		else if (isBrowseOnly) {
			return BROWSE_ONLY;
		}
		// An appliance with no first aisle-bin entry hides the card, and control then falls to the
		// final return.
		if (isMajorAppliance || isAppliance) {
			if (data != null && !CollectionUtils.isEmpty(data.getAisleBinInfo()) && data.getAisleBinInfo().get(0) != null) {
				return APPLIANCE_SHOWROOM;
			} else {
				hideCard();
			}
		} else if (isBOPIS) {
			if (isLimitedQuantity) {
				return LIMITED_QUANTITY;
			} else if (notSoldAtCurrentStore) {
				return CHECK_NEARBY_STORES;
			} else if (isBopisOOS) {
				return OUT_OF_STOCK;
			} else if (stockQuantity > 0) {
				return PICKUP;
			}
		} else {
			hideCard();
		}
		// Falls back to the raw stock quantity when no state was chosen. For example, a BOPIS item
		// with no flags and a stock of 0 returns 0, which matches no case and reaches the default
		// branch that logs an error.
		return stockQuantity;
	}

	/**
	 * @param status the availability state
	 * @Description Set the store details based on the status of the availability.
	 */
	private void setStoreLocationDetail(int status) {
		// Aisle and bin come from the first list entry, which processData puts in front when it is
		// the primary location. With an empty list both stay null.
		String aisle = null;
		String bin = null;
		if (data != null && data.getAisleBinInfo().size() > 0 && data.getAisleBinInfo().get(0) != null) {
			aisle = data.getAisleBinInfo().get(0).getAisle();
			bin = data.getAisleBinInfo().get(0).getBin();
		}

		// Behind the EnableNearbyStores flag, a banner appears when the item is unavailable at the
		// home store. It names the out-of-stock store when one is known and otherwise refers to
		// all selected stores.
		if(Environment.isFeatureActive("EnableNearbyStores")) {
			if (!data.isAvailaleAtHomeStore()) {
				primaryLocationMsgView.setVisibility(View.VISIBLE);

				if (data.getOOSStore() != null) {
					primaryProductQuantityMsg.setText(StringUtils.fromHtml(activity.getResources().getString(R.string.pip_location_unavailable_at, data.getOOSStore().getStoreName(), data.getOOSStore().getStoreId())));
				}
				else{
					primaryProductQuantityMsg.setText(StringUtils.fromHtml(activity.getResources().getString(R.string.pip_location_unavailable_at_all_selected_stores)));
				}
			} else {
				primaryLocationMsgView.setVisibility(View.GONE);
			}
		}

		switch (status) {
			case PICKUP:
				setProductAvailType(productInfoLocationText, productInfoLocationSubText, aisle, bin, false);
				int stockQuantity = data.getFulfillmentOptions().getStockQuantity();
				// Groups the count in thousands, so 1234 is shown as "1,234" inside the in-stock
				// string.
				DecimalFormat formatter = new DecimalFormat("#,###,###");
				setViewVisible(checkMarkIcon, true);
				setViewVisible(productQuantity, true);
				setViewVisible(pipeDivider, true);
				setViewVisible(locationDetailsLayout, true);
				setViewVisible(storeAddress,true);
				checkMarkIcon
						.setImageDrawable(getResources().getDrawable(R.drawable.stock_icon_available));
				String stock = activity.getString(R.string.pip_location_in_stock, formatter.format(stockQuantity));
				productQuantity.setText(stock);
				productQuantity.setTextColor(getResources()
						.getColor(R.color.green_color));
				break;
			case LIMITED_QUANTITY:
				setProductAvailType(productInfoLocationText, productInfoLocationSubText, aisle, bin, false);
				setViewVisible(checkMarkIcon, true);
				setViewVisible(productQuantity, true);
				setViewVisible(pipeDivider, true);
				setViewVisible(locationDetailsLayout, true);
				setViewVisible(storeAddress,true);
				checkMarkIcon.setImageDrawable(getResources()
						.getDrawable(R.drawable.stock_icon_limited));
				String stockLimited = activity.getString(R.string.pip_location_limited_stock);
				productQuantity.setText(stockLimited);
				productQuantity.setTextColor(getResources().getColor(
						R.color.RGB51));
				productQuantity.setTextAppearance(getContext(),R.style.Bold16);
				break;
			case OUT_OF_STOCK:
				// The first pass shows the quantity and red check mark and hides the marker and
				// location details. When EnableNearbyStores is active, the second pass hides the
				// store details, address, quantity and check mark again, leaving the banner set
				// above to carry the message.
				boolean isPrimary  = true;
				setViewVisible(productQuantity, isPrimary);
				setViewVisible(pipeDivider, false);
				setViewVisible(markerIcon, !isPrimary);
				setViewVisible(locationDetailsLayout, !isPrimary);
				setViewVisible(checkMarkIcon, isPrimary);
				checkMarkIcon.setImageDrawable(getResources()
						.getDrawable(R.drawable.stock_icon_not_available));
				productQuantity.setText(activity.getResources().getString(R.string.pip_location_out_of_stock));
				productQuantity.setTextAppearance(getContext(), R.style.Bold14);
				productQuantity.setTextColor(getResources().getColor(
						R.color.RGB51));

				if(Environment.isFeatureActive("EnableNearbyStores")) {
					isPrimary = false;
				}
				setViewVisible(storeDetailsLayout, isPrimary);
				setViewVisible(storeAddress,isPrimary);
				setViewVisible(productQuantity,isPrimary);
				setViewVisible(checkMarkIcon,isPrimary);
				break;
			case APPLIANCE_SHOWROOM:
				// Passing isShowroom as true lets an "SR" aisle use the default friendly name.
				// Major appliances also hide the nearby-stores layout and the footer divider,
				// which is set INVISIBLE so that it keeps its space.
				setProductAvailType(productInfoLocationText, productInfoLocationSubText, aisle, bin, true);
				setViewVisible(locationDetailsLayout, true);
				setViewVisible(inventoryDetailsLayout, false);
				if (data.getFulfillmentOptions().isMajorAppliance()) {
					layoutDivider.setVisibility(View.INVISIBLE);
					setViewVisible(checkNearByStoresLayout, false);
				}
				break;

			case BROWSE_ONLY:
				setProductAvailType(productInfoLocationText, productInfoLocationSubText, aisle, bin, false);
				setViewVisible(locationDetailsLayout, true);
				setViewVisible(pipeDivider, false);
				setViewVisible(inventoryDetailsLayout, false);
				break;

			case CHECK_NEARBY_STORES:
				// Hides the store and stock sections and leaves the nearby-stores layout that
				// setupViews made visible.
				setViewVisible(storeDetailsLayout, false);
				setViewVisible(stockInfoLayout, false);
				break;

			case BRIO:
				// Replaces the location sections with the Brio header, whose call text carries the
				// installation phone number that callStore dials.
				setViewVisible(storeDetailsLayout, false);
				setViewVisible(locationDetailsLayout, false);
				setViewVisible(checkNearByStoresLayout, false);
				setViewVisible(layoutDivider, false);
				setViewVisible(brioLayout, true);
				String callText = activity.getString(R.string.pip_location_call,data.getInstallationNumber());
				brioContact.setText(callText);
				break;

			default:
				AppLogger.e(TAG, "Error in setting InStoreLocationDetail");
				break;
		}

	}


	/**
	 * Chooses the location text in this order: the plain "End of Aisle" label when the friendly
	 * aisle-bay flag is off, then the friendly name, then an aisle-bay string from PIPUtils, which
	 * also receives the sub-text view, and finally the see-an-associate string.
	 */
	private void setProductAvailType(TextView tv, TextView tvSubText, String aisle, String bin, boolean isShowroom) {
		List<AisleBinInfo> aisleBinInfoList = data.getAisleBinInfo();
		AisleBinInfo aisleBinInfo = null;
		String friendlyName = null;
		if (aisleBinInfoList != null && data.getAisleBinInfo().size() > 0) {
			aisleBinInfo = data.getAisleBinInfo().get(0);
			String name = aisleBinInfo.getName();
			String friendlyDescription = aisleBinInfo.getInvLocDescFriendly();
			boolean shouldUseDefault = isShowroom && aisle.equalsIgnoreCase("SR");
			friendlyName = AisleBayHelper.Companion.getFriendlyName(name, friendlyDescription, shouldUseDefault);
		}

		//Set aisle and bay information
		tv.setText(Html.fromHtml(PIPUtils.getProductLocation(aisle, bin)));
		String mappedNumber = "";

		// A mapped number is computed only when a first aisle-bin entry exists. Otherwise the "End
		// of Aisle" text has an empty suffix.
		if(aisleBinInfo != null){
			mappedNumber = PIPUtils.getMappedNumber(aisle, bin);
		}
		AppLogger.i(TAG, "==mappedNumber== ?" + mappedNumber);

		// Tests the text just rendered by getProductLocation, so the override depends on what that
		// helper produced for this aisle and bin.
		if (tv.getText().toString().contains("End of Aisle") && !Environment.isFeatureActive("EnableFriendlyAisleBay")) {
			tv.setText(Html.fromHtml("<B>End of Aisle " + mappedNumber + "</B>"));
		}
		else if(friendlyName !=null){
			tv.setText(friendlyName);
		}
		else if (StringUtils.areNotEmpty(aisle, bin)) {
			tv.setText(Html.fromHtml(PIPUtils.getAisleBayLocation(aisle, bin, tvSubText)));
		} else {
			tv.setText(getResources().getString(R.string.see_an_associate));
		}

		// Only ever shows the link. setupViews hides it again at the start of each bind.
		if (recordCount > 1 && Environment.isFeatureActive("EnableSecondaryLocation")) {
			setViewVisible(seeAdditionalLocations, true);
		}
	}

	/*
	 * @Description. Launch InStore Map Activity.
	 */
	private void launchInStoreMap() {
		String productBrand = data.getBrandName();
		String productLabel = data.getProductLabel();
		boolean isAppliance = data.getFulfillmentOptions().isAppliance();
		boolean isLimitedQuantity = data.getFulfillmentOptions().isLimitedQuantity();
		boolean isBrowseOnly = data.getFulfillmentOptions().isBrowseOnly();

		String name = "";
		String friendlyDescription = "";
		String aisle = "";
		String bin = "";
		if (data != null && !CollectionUtils.isEmpty(data.getAisleBinInfo())) {
			// Takes the entry flagged as primary. If several are flagged, the last one wins. If
			// none is flagged, aisle, bin and names stay empty strings.
			for (AisleBinInfo aisleBinInfo : data.getAisleBinInfo()) {
				if (aisleBinInfo.getPrimaryLocation()) {
					aisle = aisleBinInfo.getAisle();
					bin = aisleBinInfo.getBin();
					name = aisleBinInfo.getName();
					friendlyDescription = aisleBinInfo.getInvLocDescFriendly();
				}
			}
		}

		String stockQuantity = String.valueOf(data.getFulfillmentOptions().getStockQuantity());
		// Quantity is empty for appliance or browse-only items, "-1" for limited quantity, and
		// otherwise the stock count as text, for example 12 becomes "12".
		String quantity = (isAppliance || isBrowseOnly) ? "" : isLimitedQuantity ? "-1"
				: stockQuantity;

		String productName;
		if (TextUtils.isEmpty(productBrand)) {
			productName = "" + productLabel;
		} else {
			// Wraps the brand in '#' and doubles any '#' inside it. Brand "A#B" with label "Drill"
			// gives "#A##B# Drill".
			productName = "#" + productBrand.replaceAll("#", "##") + "# "
					+ productLabel;
		}
		// Uses only the appliance flag, not the major-appliance flag, to pick the default friendly
		// name for an "SR" aisle.
		boolean shouldUseDefault = isAppliance && aisle.equalsIgnoreCase("SR");
		String friendlyName = AisleBayHelper.Companion.getFriendlyName(name, friendlyDescription, shouldUseDefault);
		ProductVO productVO = new ProductVO(productName, aisle, bin, quantity,
				null, data.getItemId(), friendlyName, name);

		launchInStoreMapActivity(productVO);
	}

	private void launchInStoreMapActivity(ProductVO productVO) {
		StoreVO storeDetails = data
				.getFulfillableStoreVO();
		Intent resultIntent = new Intent(activity,
				InStoreMapNativeActivity.class);
		// IS_FROM_INSTORE mirrors whether in-store mode is active.
		if (InstoreUtils.isInStoreModeActive()) {
			resultIntent.putExtra("IS_FROM_INSTORE", true);
		} else {
			resultIntent.putExtra("IS_FROM_INSTORE", false);
		}

		resultIntent.putExtra("INSTORE_MAP_PARCELABLE_DATA",
				new InStoreMapParcelable(storeDetails, productVO,
						data.getPrimaryImageUrl()));
		resultIntent.putExtra("IS_FROM_PIP", true);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing map activity in the task is brought forward
		// and the activities above it are finished.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		resultIntent.putExtra("productID", data.getItemId());
		resultIntent.putExtra("PIP_IS_BOPIS", data.getFulfillmentOptions().isBOPIS());
		resultIntent.putExtra("PIP_IS_BOSS", data.getFulfillmentOptions().isBOSS());
		resultIntent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID", data.getStoreId());
		resultIntent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_NAME", data.getStoreName());
		resultIntent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ADDRESS", data.getStoreAddress());
		activity.startActivity(resultIntent);
	}


	private void constructIntentDataForNearByStores() {
		// The intent is not started here. It is handed to PIPActivity.onCheckNearByStoresClicked,
		// which decides how to open the store list, and an analytics event is sent afterwards.
		Intent intent = new Intent(this.getContext() , PIPPickupStoreListActivityNew.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("productID", data.getItemId());
		intent.putExtra("PIP_IS_BOPIS", data.getFulfillmentOptions().isBOPIS());
		intent.putExtra("PIP_IS_BOSS", data.getFulfillmentOptions().isBOSS());
		intent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID", data.getStoreId());
		// Quantity and price come from the host PIPActivity, not from the card data.
		intent.putExtra("quantity", ((PIPActivity) getContext()).getQuantity());
		intent.putExtra("price", ((PIPActivity) getContext()).getPrice());
		((PIPActivity) getContext()).onCheckNearByStoresClicked(intent);
		analyticsLayer.trackEvent("bss overlay");
	}

	private void launchBRIO(){
		Uri.Builder builder = new Uri.Builder();
		// The path includes the installation category, and the query carries the item id and page
		// type. The result opens in an in-app web view instead of an external browser.
		builder.scheme("https")
				.authority("services.shop.example")
				.appendPath("services")
				.appendPath("brio")
				.appendPath(data.getInstallationCategory())
				.appendPath("")
				.appendQueryParameter("internet_id", data.getItemId())
				.appendQueryParameter("pageType", "PIP#");

		String url = builder.build().toString();
		new ThdInAppWebView(activity).loadUrl(url);
	}

	private void callStore(){
		// ACTION_DIAL opens the dialer with the installation number filled in but does not place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", data.getInstallationNumber(), null));
		activity.startActivity(intent);
		((AbstractActivity) getContext()).startActivityAnimation("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.markerPinImage:
				 // The map opens only for BOPIS, limited-quantity, appliance or browse-only
				 // products. Any other product continues into the schedule-quote case below.
				 if (data.getFulfillmentOptions().isBOPIS() || data.getFulfillmentOptions().isLimitedQuantity() || data.getFulfillmentOptions().isAppliance() || data.getFulfillmentOptions().isBrowseOnly()) {
					launchInStoreMap();
					break;
				}
				// any other product falls through to the quote page
			case R.id.scheduleQuoteButton:
				launchBRIO();
				break;
			case R.id.check_nearby_stores:
				constructIntentDataForNearByStores();
				break;
			case R.id.brioContact:
				callStore();
				break;
			case R.id.additional_locations_tv:
				// This passes this card's copy of the list built in processData, with the primary
				// location first.
				parentActivity.launchShowAdditionalLocations(cardStoreSkus);
				break;
		}
	}
}
