/*
 * Renders the top block of a product page inside a PIPActivity host: a title with brand and a
 * discontinued badge, a model or SKU line, a star rating, the price and savings badge, an in-store
 * availability and aisle row, shipping options, a live chat button, super-SKU selectors and a
 * questions-and-answers count. onCreateView pulls the product and its view object from the
 * activity, derives the local store SKU, pricing and first promotion, inflates the layout and
 * looks up views. It then renders rating and price at once and starts a Q&A request and an
 * aisle-bay request. Their results arrive as EventBus main-thread events; the aisle-bay handler
 * merges aisle data into the local store SKU before computing an availability status code that
 * drives the location row. Computed prices go back to the host through OnPriceCalculationCallback.
 */
package com.garbetor.product.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.constants.BVConstants;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.BVQuestionAndAnswersFetchFailedEvent;
import com.garbetor.core.events.BVQuestionsReceivedEvent;
import com.garbetor.core.events.PIPAisleBayEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.pricelogic.PriceCalculator;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.LiveChatUtils;
import com.garbetor.core.utils.SerializationUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.home.network.certona.response.AisleBinInfo;
import com.garbetor.home.network.certona.response.Pricing;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.PromotionEntry;
import com.garbetor.home.network.certona.response.Promotions;
import com.garbetor.home.network.certona.response.Sku;
import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.product.activities.PIPActivity;
import com.garbetor.product.model.ProductVO;
import com.garbetor.product.network.pip.PIPAisleBayWebCallback;
import com.garbetor.product.network.pip.PIPDataWebInterface;
import com.garbetor.product.pip.model.PIPProductVO;
import com.garbetor.product.pip.model.PIPSSKUVO;
import com.garbetor.product.pip.ssku.fragments.PIPSuperSKUFragment;
import com.garbetor.product.questionanswer.network.request.v2.BVQuestionAndAnswersServicesInterface;
import com.garbetor.product.questionanswer.network.request.v2.BVQuestionsServicesWebcallback;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.store.models.GetTHDStoreKioskMap.Message.StoreMapData.Objects.Rack;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The host activity must be a PIPActivity that also implements OnPriceCalculationCallback:
 * onAttach casts it to the callback, and onCreateView, the click listeners and the pricing code
 * cast it to PIPActivity, so any other host fails with a ClassCastException.
 */
@SuppressLint("DefaultLocale")
public class PIPBasicInfoFragment extends AbstractFragment implements LiveChatUtils.OnAgentStatusChanged{
	/**
	 * Root of the inflated layout; every findViewById in this class goes through it, so it stays
	 * null until onCreateView inflates, which is why the event handlers check it.
	 */
	private View layoutView;
	private RelativeLayout pricingLayout;
	TextView productNameTV;
	private TextView productModelTV;
	private TextView productPriceTextView;
	private TextView productPriceUnitTextView;
	private TextView productCasePricingTextView;
	private TextView strikeOffProductOriginalPrice;
	private TextView offerUptoPriceTxt;
	private TextView savePriceTxt;
	LinearLayout uptoLayout;
	LinearLayout beforeLayout;
	private ImageView pricingImage;
	private RelativeLayout inStoreStockLayout;
	/**
	 * Product view object from the host; its BOPIS, BOSS, ship-to-home and BODFS eligibility flags
	 * drive the availability status and the location row's click behaviour.
	 */
	private PIPProductVO pipVO;
	/**
	 * Set to true only inside setStoreLocationDetail and never reset; once set, tapping the
	 * location row opens the in-store map, and launchInstoreMap reports a quantity of "0".
	 */
	private boolean isBrowseOnly;
	private boolean isMajorAppliance_ShowRoom;
	private View productInfoLayout;
	private TextView productInfoQuantity;
	private TextView productInfoStockStatus;
	private LinearLayout locBtnLocationDetailsLL;
	private TextView productInfoLocationText;
	private ImageView markerIcon;
	private View locBtnPipeDivider;
	private Product pipProduct;
	private Activity mActivity;
	private TextView wasPriceTV;
	private View regularPriceLayout;
	private RelativeLayout discontinuedBarLayout;
	private TextView rebatePriceDetails;
	private TextView rebateDescription;
	/**
	 * Store SKU for the current store; PIPAisleBayEvent replaces its aisle-bin list,
	 * setLocalstoreSKU can swap it, and availability, quantity and location are all read from it.
	 */
	StoreSku localstoreSKU;
	/**
	 * Local store pricing, or online store pricing when the local SKU has none (see
	 * setPriceAndAvailability).
	 */
	Pricing pricing;
	private View rebateLayout;
	/**
	 * Result of PriceCalculator keyed by strings such as KEY_PRICING_STRATEGY,
	 * KEY_PER_UNIT_PRICING and KEY_WAS_PRICING; filled by setProductPricing.
	 */
	public Map<String, String> priceMap;
	/**
	 * Alternate price layout passed to PriceCalculator and shown instead of regularPriceLayout
	 * when the strategy is MST or MAP.
	 */
	private View mstPriceLayout;
	private FrameLayout superSkuFrame;
	private RelativeLayout shippingOptionsLayout;
	private ImageView prodAvailCoachmarkIV;
	/**
	 * Kiosk rack data, loaded in setProductAvailType only when the first aisle starts with "E" and
	 * kept in the field for later calls.
	 */
	private ArrayList<Rack> rackInfoList;
	/**
	 * Status codes returned by getAvailabilityStatus and switched on in setStoreLocationDetail;
	 * getAvailabilityStatus also returns -1 when the availability type is empty, which reaches the
	 * switch's default branch.
	 */
	final int ONLINE_ONLY = 1;
	final int PICKUP = 2;
	final int LIMITED_QUANTITY = 3;
	final int OUT_OF_STOCK = 4;
	final int NOT_APPLICABLE = 5;
	final int BROWSE_ONLY = 6;
	final int MAJOR_APPLIANCE = 7;
	final int MAJOR_APPLIANCE_SHOWROOM = 8;
	String productAvailabilityType;

	/**
	 * First Promotions entry of the SKU, captured in onCreateView and used for the "Valid Through"
	 * line in setProductPricing.
	 */
	Promotions promotions;
	private View mLiveChatView;

	/**
	 * PRICE CALCULATION CALLBACK
	 */
	public interface OnPriceCalculationCallback {
		/**
		 * Receives the displayed per-unit price with its unit, and the case or square-foot price
		 * text, which is null when there is none.
		 */
		public void onPriceCalculationCompleted(String productFinalPrice, String productSquareFtPrice);
	}
	OnPriceCalculationCallback priceCalculatedCallback;

	private TextView tvQuestionAnswers;
	private final String TAG = "PIPBasicInfoFragment";

	/**
	 * The arguments bundle is empty; all product data is read from the host PIPActivity in
	 * onCreateView instead.
	 */
	public static PIPBasicInfoFragment newInstance() {
		PIPBasicInfoFragment f = new PIPBasicInfoFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		// Cast here so setProductPricing can report prices without another lookup; a host that
		// does not implement the interface fails at attach time.
		priceCalculatedCallback = (OnPriceCalculationCallback) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container there is nothing to attach to, so neither the view setup nor the two
		// network requests run.
		if (container == null) {
			return null;
		}
		
		pipProduct = ((PIPActivity)mActivity).getPipProduct();
		pipVO = ((PIPActivity)mActivity).getPipProductVO();

		// These fields must be filled before inflating, because initViews and
		// setPriceAndAvailability read localstoreSKU, pricing and promotions.
		if(pipVO!=null){
			localstoreSKU = pipVO.getLocalStoreSku();
			if(localstoreSKU!=null){
			pricing = localstoreSKU.getPricing(); }
			if(pipProduct!=null && pipProduct.getSkus() != null && pipProduct.getSkus().getSku()!=null && pipProduct.getSkus().getSku().getPromotions().size()>0 && pipProduct.getSkus().getSku().getPromotions().get(0)!=null){
				  promotions = pipProduct.getSkus().getSku().getPromotions().get(0);
			}
		
		}
	
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		layoutView = inflater.inflate(R.layout.pip_product_info_top, container,
				false);

		// Must precede the render calls below, which write into the views that initViews looks up.
		initViews();

		// Rating and price render synchronously; the Q&A count and the location row are filled
		// later by the event handlers.
		if (pipProduct != null) {
			setProductRating();
			setPriceAndAvailability();
			
			if (pipProduct.getSkus() != null && pipProduct.getSkus().getSku() != null) {
				
				if (pipProduct.getSkus().getSku().getItemId() != null) {
					makeQuestionsAndAnswersRequest(pipProduct.getSkus().getSku().getItemId());
				} 
				
					// If the store SKU number is null no aisle request is made, so
					// setStoreLocationDetail never runs and the location row keeps its inflated
					// state; an empty number is handled inside makeAisleBinInfoRequest.
					if (pipProduct.getSkus().getSku().getInfo() != null &&  
						pipProduct.getSkus().getSku().getInfo().getStoreSkuNumber() != null) {
					makeAisleBinInfoRequest(pipProduct.getSkus().getSku().getInfo().getStoreSkuNumber());
					}	
				
			}
		}

		return layoutView;

	}

	/**
	 * Looks up every view, then decides shipping-options and live-chat visibility, wires the
	 * location-row click, and adds the super-SKU selector when both view objects allow it.
	 */
	private void initViews() {
		productNameTV = (TextView) layoutView.findViewById(R.id.pip_product_name_tv);
		productModelTV = (TextView) layoutView.findViewById(R.id.pip_product_model_tv);
		pricingImage = (ImageView) layoutView.findViewById(R.id.pipVideoImage);
		wasPriceTV = (TextView) layoutView.findViewById(R.id.pip_before_priceWAS);
		pricingLayout = (RelativeLayout) layoutView.findViewById(R.id.pip_product_pricing_RL);
		productPriceTextView = (TextView) layoutView.findViewById(R.id.pip_price_tv_number);
		productPriceUnitTextView = (TextView) layoutView.findViewById(R.id.pip_price_tv_text);
		productCasePricingTextView = (TextView) layoutView.findViewById(R.id.pip_sqfootprice_tv);
		strikeOffProductOriginalPrice = (TextView) layoutView.findViewById(R.id.pip_old_price_tv);
		offerUptoPriceTxt = (TextView) layoutView.findViewById(R.id.pip_validupto);
		savePriceTxt = (TextView) layoutView.findViewById(R.id.pip_savePrize);
		uptoLayout = (LinearLayout) layoutView.findViewById(R.id.pip_validLayout);
		beforeLayout = (LinearLayout) layoutView.findViewById(R.id.pip_beforeLayout);
		productInfoLayout = layoutView.findViewById(R.id.pip_instore_location_view);
		productInfoQuantity = (TextView) layoutView.findViewById(R.id.loc_btn_quantity_status_tv);
		productInfoStockStatus = (TextView) layoutView.findViewById(R.id.loc_btn_stockstatus_tv);
		productInfoLocationText = (TextView) layoutView.findViewById(R.id.loc_btn_location_tv);
		locBtnLocationDetailsLL = (LinearLayout) layoutView.findViewById(R.id.loc_btn_location_details_LL);
		markerIcon = (ImageView) layoutView.findViewById(R.id.markerPin);
		locBtnPipeDivider = layoutView.findViewById(R.id.pipe_divider);
		inStoreStockLayout = (RelativeLayout) layoutView.findViewById(R.id.loc_btn_stock_details_RL);
		mstPriceLayout = layoutView.findViewById(R.id.mst_price_layout);
		regularPriceLayout = layoutView.findViewById(R.id.regular_price_layout);
		rebateLayout = layoutView.findViewById(R.id.pip_rebate_layout);
		rebatePriceDetails = (TextView) layoutView.findViewById(R.id.pip_rebate_Price);
		rebateDescription = (TextView) layoutView.findViewById(R.id.pip_rebate_description);
		tvQuestionAnswers = (TextView) layoutView.findViewById(R.id.pip_q_a_info_label_tv);
		discontinuedBarLayout = (RelativeLayout) layoutView.findViewById(R.id.pip_discontinued_price_box_TV);
		superSkuFrame = (FrameLayout) layoutView.findViewById(R.id.supersku_selector_container);
		shippingOptionsLayout = (RelativeLayout) layoutView.findViewById(R.id.pip_shipping_options_RL);
		
		
		if(checkShippingOptionsAvailability())
		{
			shippingOptionsLayout.setVisibility(View.VISIBLE);
		}else{
			shippingOptionsLayout.setVisibility(View.GONE);
		}
		mLiveChatView=layoutView.findViewById(R.id.pip_chat_now_RL);
		
		// When live chat is disabled or missing, the chat view keeps its inflated visibility;
		// onAgentEnabledChanged can still toggle it later.
		if(pipVO != null && pipVO.getLiveChat() != null && pipVO.getLiveChat().isLiveChatEnabled())
		{

			mLiveChatView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					onChatButtonClick(v);
				}
			});


			LiveChatUtils liveChat = LiveChatUtils.getDefault();

			// Availability is checked for the product's matched skill; when an agent is available
			// the ProductID custom variable is attached to the chat session before the user can
			// tap.
			boolean isAgentAvailable = LiveChatUtils.isChatAgentAvailable(pipVO.getLiveChat().getMatchedSkill());
			l.i(TAG, "==is Agent Available for SKILL=="+pipVO.getLiveChat().getMatchedSkill() +" ? "+isAgentAvailable);
			if(isAgentAvailable){
			    HashMap<String, Object> pipMap = new HashMap<String, Object>();
			    pipMap.put("ProductID", getProductID());
                mLiveChatView.setVisibility(View.VISIBLE);
				liveChat.setPIPCustomVariables(pipMap);
			}else{
				mLiveChatView.setVisibility(View.GONE);
			}
		}

		// Tap routing: pickup eligible locally but not nearby opens the store map; only
		// nearby-eligible hands over to the activity's alternative-store flow; otherwise
		// browse-only or showroom products open the map, and any other state ignores the tap.
		productInfoLayout.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(pipVO!=null){
					if(pipVO.isBOPISEligible() && !pipVO.isBOPISEligible_CheckNearByStores()){
						launchInstoreMap();
					} else if(!pipVO.isBOPISEligible() && pipVO.isBOPISEligible_CheckNearByStores()){

						((PIPActivity)getActivity()).onAlternativeStoreClick(null);

					}else if(isBrowseOnly || isMajorAppliance_ShowRoom)

					{
						launchInstoreMap();
					}

				}

			}
		});
		

		// Super-SKU selectors appear only when the product VO and the super-SKU VO both report
		// availability and the lookup list is non-empty.
		PIPSSKUVO pipsskuvo = ((PIPActivity) mActivity).getPipSSKUVO();
		if(pipVO!=null && pipVO.isSuperSkuAvailable() && pipsskuvo.isSuperSkuAvailable() && (pipsskuvo.getSkuLookupList()!=null && pipsskuvo.getSkuLookupList().size()>0)){
			initSuperSkuSelectors();
		}

	}

	/**
	 * A new LiveChatUtils is built per tap with this fragment, which implements
	 * OnAgentStatusChanged, and the session uses the matched skill from the product VO.
	 */
	private void onChatButtonClick(View v) {
		LiveChatUtils liveChatUtils = new LiveChatUtils(this);	
		liveChatUtils.setChatSkill(pipVO.getLiveChat().getMatchedSkill());
		liveChatUtils.beginChat(pipVO.getLiveChat().getMatchedSkill(), this.getActivity());

		l.i(TAG, "== Launch Chat Window for Product SKILL= "+pipVO.getLiveChat().getMatchedSkill());
	}

	/**
	 * Prefers the SKU's item id and falls back to the store SKU number from the VO's product;
	 * returns an empty string when either the product or the VO is null.
	 */
	private String getProductID() 
	{
		String productId = "";
		if(pipProduct != null && pipVO != null)
		{
			if(!StringUtils.isEmpty(pipProduct.getSkus().getSku().getItemId()))
			productId = pipProduct.getSkus().getSku().getItemId();
			else
			productId = pipVO.getProduct().getSkus().getSku().getInfo().getStoreSkuNumber();
							
		}

		return productId;
	}

	/**
	 * replace() puts the selector in supersku_selector_container under the tag
	 * "pipSuperSkuFragment"; the frame is hidden only if the new child reports hidden right after
	 * the commit call.
	 */
	private void initSuperSkuSelectors() {

		PIPSuperSKUFragment pipSuperSkuFragment = PIPSuperSKUFragment.initFragment();
		getChildFragmentManager()
		.beginTransaction()
		.replace(R.id.supersku_selector_container, pipSuperSkuFragment,
				"pipSuperSkuFragment").commit();

		if(pipSuperSkuFragment.isHidden()){
			superSkuFrame.setVisibility(View.GONE);	
		}

	}

	/**
	 * Builds the ProductVO for the in-store map from the displayed title text (including the
	 * discontinued label when shown), the first aisle-bin entry, and a quantity string.
	 */
	private void launchInstoreMap() {
		String aisle = "";
		String bay = "";
		String prodDescription = productNameTV.getText().toString();
		String qty;
		// First-phone builds count stock with getFirstPhoneQuantity; other builds use the in-stock
		// quantity, which depends on pickup eligibility.
		if(Environment.isFirstPhone()){
		  qty = String.valueOf(PIPUtils.getFirstPhoneQuantity(localstoreSKU));
		} else {
		  qty = String.valueOf(PIPUtils.getInStockQuantity(localstoreSKU, pipVO.isBOPISEligible()));
		}

		// Without aisle-bin data the map receives empty aisle and bay strings.
		if(localstoreSKU!=null && !CollectionUtils.isEmpty(localstoreSKU.getAisleBinInfo()) && localstoreSKU.getAisleBinInfo().get(0)!=null)
		{
			aisle = localstoreSKU.getAisleBinInfo().get(0).getAisle();
			bay = localstoreSKU.getAisleBinInfo().get(0).getBin();
		}

		if(isBrowseOnly){
			qty = "0";
		}

		ProductVO productvO = new ProductVO(prodDescription, aisle, bay, qty,null);
		((PIPActivity) getActivity()).launchInstoreMapActivity(productvO);
	}

	/**
	 * Despite its name this renders price, title and model line; availability is rendered later by
	 * setStoreLocationDetail after the aisle-bay response.
	 */
	private void setPriceAndAvailability()
	{
		if(pricing == null) {
			pricing = pipVO.getOnlineStoreSku()!=null?pipVO.getOnlineStoreSku().getPricing():null;
		}

		// The price block is hidden when no pricing exists or the activity marks the product
		// discontinued, so a discontinued product shows only the badge and title.
		if (pricing != null && getActivity() instanceof PIPActivity && ((PIPActivity) getActivity()).isDiscontinued() == false)
		{
			setProductPricing(pricing);
		} else {
			pricingLayout.setVisibility(View.GONE);
		}

		
		String brandName = pipProduct.getSkus().getSku().getInfo().getBrandName();
		String prodName = pipProduct.getSkus().getSku().getInfo().getProductLabel();
		String modelName = pipProduct.getSkus().getSku().getInfo().getModelNumber();
		String productSKUNumber = pipProduct.getSkus().getSku().getInfo().getStoreSkuNumber();

		// Title layout, e.g. brand "Acme" and label "Drill" give "Acme Drill"; when discontinued,
		// the label text is padded with one space on each side and followed by two more spaces
		// ahead of the brand.
		String finalString = "",discontinued="";

		if (((PIPActivity) getActivity()).isDiscontinued())
		{
			discontinued = " "+getResources().getString(R.string.discontinued)+" ";
			finalString += discontinued + "  ";

			discontinuedBarLayout.setVisibility(View.VISIBLE);

		}else
		{
			discontinuedBarLayout.setVisibility(View.GONE);
		}

		

		if (!StringUtils.isEmpty(brandName)) {
			finalString += brandName + " ";
		}
		if (!StringUtils.isEmpty(prodName)) {
			finalString += prodName;
		}

		Spannable sb = new SpannableString(finalString);
		sb.setSpan(new StyleSpan(Typeface.BOLD), finalString.indexOf(discontinued), discontinued.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.White)), finalString.indexOf(discontinued), finalString.indexOf(discontinued)+discontinued.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Draws a rounded coloured box behind the discontinued label; see
		// DiscontinuedBackgroundSpan.
		sb.setSpan(new DiscontinuedBackgroundSpan(getContext()),
				finalString.indexOf(discontinued),
				finalString.indexOf(discontinued) + discontinued.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



		// Span ranges come from indexOf, so they mark the first occurrence of the brand or product
		// name in the assembled title.
		if (!StringUtils.isEmpty(brandName)) {
			// bold italic and color for brand name
			sb.setSpan(
					new StyleSpan(Typeface.BOLD_ITALIC),
					finalString.indexOf(brandName),
					finalString.indexOf(brandName)
					+ brandName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.RGB119)),
					finalString.indexOf(brandName),
					finalString.indexOf(brandName)
					+ brandName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (!StringUtils.isEmpty(prodName)) {
			// bold for product name
			sb.setSpan(new StyleSpan(Typeface.BOLD),
					finalString.indexOf(prodName),
					finalString.indexOf(prodName)
					+ prodName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		productNameTV.setText(sb);

		
		// Normal mode shows "Model# A1 SKU# 123" for model "A1" and SKU "123"; the SKU part is
		// dropped when the SKU number or availability type is empty or the type is "Online", and a
		// null model hides the line. In-store mode or first-phone builds show only "SKU# 123",
		// hidden when empty.
		if(!InstoreUtils.isInStoreModeActive() && !Environment.isFirstPhone()){
			if (modelName != null) {
				modelName = "Model# " + modelName;
				String availabilityType = pipProduct.getSkus().getSku().getAvailabilityType();
				if (StringUtils.isEmpty(productSKUNumber) || StringUtils.isEmpty(availabilityType) || availabilityType
						.equalsIgnoreCase("Online")) {
					productSKUNumber = "";
				} else {
					productSKUNumber = " SKU# " + productSKUNumber;
				}
				productModelTV.setText(modelName + productSKUNumber);
			} else {
				productModelTV.setVisibility(View.GONE);
			}
		}else{
			if (!StringUtils.isEmpty(productSKUNumber)){
				productModelTV.setText("SKU# " + productSKUNumber);
			} else {
				productModelTV.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Maps a status code from getAvailabilityStatus onto the location row: visibility, quantity,
	 * stock label and aisle text. Aisle and bin stay null when the local SKU has no aisle-bin
	 * entry.
	 */
	private void setStoreLocationDetail(int status) {
		

		String aisle = null;
		String bin = null;

		if(localstoreSKU!=null && localstoreSKU.getAisleBinInfo().size()>0 && localstoreSKU.getAisleBinInfo().get(0)!=null)
		{
			aisle = localstoreSKU.getAisleBinInfo().get(0).getAisle();
			bin = localstoreSKU.getAisleBinInfo().get(0).getBin();
		}

		switch (status) {
		case ONLINE_ONLY:
			productInfoLayout.setVisibility(View.GONE);
			break;

		case PICKUP:

			productInfoLayout.setVisibility(View.VISIBLE);

			int onHandQuantity ;
			if(Environment.isFirstPhone()){
				onHandQuantity = PIPUtils.getFirstPhoneQuantity(localstoreSKU);
			} else {
				onHandQuantity = PIPUtils.getInStockQuantity(localstoreSKU, pipVO.isBOPISEligible());
			}

			// Quantity is capped for display: 150 shows "99+", 42 shows "42".
			if (onHandQuantity > 99) {
				productInfoQuantity.setText("99+");
			} else {
				productInfoQuantity.setText(String.valueOf(onHandQuantity));
			}
			productInfoStockStatus.setText(Environment.isFirstPhone()? "On Hand" : "In Stock");

			// setProductAvailType first tries the end-of-aisle mapping and returns true only when
			// it wrote that text; otherwise the plain aisle and bay text replaces whatever it set.
			if(!setProductAvailType(productInfoLocationText,aisle,bin))
			productInfoLocationText.setText(Html.fromHtml(PIPUtils.getAisleBayLocation(aisle, bin)));

			break;

		// First-phone builds still show the on-hand count here; other builds hide the count and
		// show "Limited Quantity".
		case LIMITED_QUANTITY:
			productInfoLayout.setVisibility(View.VISIBLE);
			productInfoQuantity.setVisibility(View.GONE);
			
			
			if(Environment.isFirstPhone()){
			  
			  productInfoQuantity.setVisibility(View.VISIBLE);
              int firstPhoneQuantity = PIPUtils.getFirstPhoneQuantity(localstoreSKU);
              productInfoQuantity.setText(firstPhoneQuantity+"");
              productInfoStockStatus.setText("On Hand");
			} else {
              productInfoQuantity.setVisibility(View.GONE);
              productInfoStockStatus.setText("Limited Quantity");
			}
			
			if(!setProductAvailType(productInfoLocationText,aisle,bin)){
			productInfoLocationText.setText(Html.fromHtml(PIPUtils.getAisleBayLocation(aisle, bin)));
			}

			break;

		case OUT_OF_STOCK:

			productInfoLayout.setVisibility(View.VISIBLE);

			// Pickup eligible here but not nearby shows an alert icon and "Out Of Stock" with the
			// aisle; eligible only nearby hides location, marker, count and divider for "Check
			// nearby Stores"; any other combination leaves the visible row's contents untouched.
			if(pipVO.isBOPISEligible() && !pipVO.isBOPISEligible_CheckNearByStores()){
				productInfoQuantity.setVisibility(View.GONE);
				productInfoStockStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_alert, 0, 0, 0);
				productInfoStockStatus.setText("Out Of Stock");
				productInfoLocationText.setText(Html.fromHtml(PIPUtils.getAisleBayLocation(aisle, bin)));

			} else if(!pipVO.isBOPISEligible() && pipVO.isBOPISEligible_CheckNearByStores()) {
				locBtnLocationDetailsLL.setVisibility(View.GONE);
				markerIcon.setVisibility(View.GONE);
				productInfoQuantity.setVisibility(View.GONE);
				locBtnPipeDivider.setVisibility(View.GONE);
				productInfoStockStatus.setText("Check nearby Stores");

			}
			break;

		case NOT_APPLICABLE:
			productInfoLayout.setVisibility(View.GONE);
			break;

		// The flag is set whether or not an aisle exists; with an aisle the stock part is hidden
		// and the divider loses its margins so the location text takes the row, and without one
		// the row is hidden.
		case BROWSE_ONLY:
			isBrowseOnly = true;
			if(aisle!=null){
				inStoreStockLayout.setVisibility(View.GONE);
				locBtnPipeDivider.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)locBtnPipeDivider.getLayoutParams();
				params.leftMargin = 0;
				params.rightMargin = 0;
				productInfoLocationText.setText(Html.fromHtml(PIPUtils.getAisleBayLocation(aisle, bin)));

			} else {
				productInfoLayout.setVisibility(View.GONE);
			}

			break;

		case MAJOR_APPLIANCE:
			productInfoLayout.setVisibility(View.GONE);
			break;
		// Showroom items show a fixed bold "Find it Appliance Showroom" in place of aisle data and
		// hide the stock part like browse-only.
		case MAJOR_APPLIANCE_SHOWROOM:
			isMajorAppliance_ShowRoom = true;
			inStoreStockLayout.setVisibility(View.GONE);
			locBtnPipeDivider.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)locBtnPipeDivider.getLayoutParams();
			params.leftMargin = 0;
			params.rightMargin = 0;
			String aisleInfo = "Appliance Showroom";
			String location = "Find it <B>"+ aisleInfo +"</B>";
			productInfoLocationText.setText(Html.fromHtml(location));
			break;

		// Reached by the -1 status from an empty availability type; the row keeps its previous
		// state.
		default:
			l.e(TAG, "Error in setting InStoreLocationDetail");
			break;
		}

	}

	/**
	 * Runs PriceCalculator and renders one of two layouts: MST and MAP strategies use
	 * mstPriceLayout, every other strategy fills the regular price views. Both paths report the
	 * displayed price through priceCalculatedCallback, set an analytics price-type label on the
	 * activity, and end with setSavingsImage.
	 */
	public void setProductPricing(final Pricing localPricing)
	{
		 priceMap = PriceCalculator.calculatePrice(PriceType.PIP, localPricing, mstPriceLayout);
		if(priceMap != null)
		{
			if(priceMap.get("KEY_PRICING_STRATEGY").equalsIgnoreCase("MST_PRICING_STRATEGY")||priceMap.get("KEY_PRICING_STRATEGY").equalsIgnoreCase("MAP_PRICING_STRATEGY"))
			{
				//retrieving the view once again for rendering MST price
				mstPriceLayout.setVisibility(View.VISIBLE);
				regularPriceLayout.setVisibility(View.GONE);

				// pricingImage is repointed to the image inside mstPriceLayout so setSavingsImage
				// badges the visible layout instead of the hidden regular one.
				pricingImage = (ImageView) mstPriceLayout.findViewById(R.id.pipVideoImage);

				TextView tempCaseTextView = (TextView) mstPriceLayout.findViewById(R.id.case_pricing_text_view);
				// The case price is read back from the MST layout's text view, the view passed to
				// PriceCalculator above.
				String tempCasePricing = tempCaseTextView.getText().toString();

				String tempPrice = priceMap.get("KEY_PER_UNIT_PRICING") + priceMap.get("KEY_PER_UNIT_PRICE_UNIT");
				// An empty case text is sent as null so the callback sees the same "no case price"
				// convention as the regular branch.
				if (StringUtils.isEmpty(tempCasePricing)) 
				{
					tempCasePricing = null;
				}
				priceCalculatedCallback.onPriceCalculationCompleted(tempPrice,tempCasePricing);

				// Analytics labels: MST gives "multiple strike through"; MAP gives "MAP no strike
				// through" when mapAboveOriginalPrice is "true" and "MAP strike through" when
				// "false"; any other value sets no label.
				if(priceMap.get("KEY_PRICING_STRATEGY").equalsIgnoreCase
						("MST_PRICING_STRATEGY")){
					
					((PIPActivity) mActivity).setPriceTypeForAnalytics("multiple strike through");
				}

					
				else if(localPricing != null && localPricing.getMapAboveOriginalPrice() != null)
				{
					if(localPricing.getMapAboveOriginalPrice().equalsIgnoreCase("true"))
					{
						((PIPActivity) mActivity).setPriceTypeForAnalytics("MAP no strike through");
					}else if(localPricing.getMapAboveOriginalPrice().equalsIgnoreCase("false"))
					{
						((PIPActivity) mActivity).setPriceTypeForAnalytics("MAP strike through");
					}
				}
			}else
				{
					mstPriceLayout.setVisibility(View.GONE);
					regularPriceLayout.setVisibility(View.VISIBLE);

					String perUnitPriceUnit = priceMap.get("KEY_PER_UNIT_PRICE_UNIT");
					String perUnitPricing = priceMap.get("KEY_PER_UNIT_PRICING");
					String casePricing = priceMap.get("KEY_CASE_PRICING");
					String caseUnit = priceMap.get("KEY_CASE_UNIT");
					String wasPricing = priceMap.get("KEY_WAS_PRICING");
					String savePricePercentage = priceMap.get("KEY_SAVE_PERCENTAGE");
					boolean isRebateAvailable = false;

					// An instant rebate applies only when the store promotion's short description
					// matches the INSTANT_REBATES string, ignoring case.
					if(localstoreSKU != null && localstoreSKU.getStorePromotion() != null && localstoreSKU.getStorePromotion().getShortDescription() != null && localstoreSKU.getStorePromotion().getShortDescription().equalsIgnoreCase(getString(R.string.INSTANT_REBATES))){
						isRebateAvailable = true;
					}

					// With no per-unit price the regular price views keep their inflated text, and
					// the final price reported at the end is still read from them.
					if (!StringUtils.isEmpty(perUnitPricing))
					{
						productPriceTextView.setText(perUnitPricing);
						productPriceUnitTextView.setText(perUnitPriceUnit);

						if (!StringUtils.isEmpty(casePricing)) 
						{
							productCasePricingTextView.setText(casePricing + caseUnit);
							productCasePricingTextView.setVisibility(View.VISIBLE);
						} else {
							productCasePricingTextView.setVisibility(View.GONE);
						}

						//----regular price----

						if (!StringUtils.isEmpty(wasPricing)){
							strikeOffProductOriginalPrice.setText(wasPricing);
							strikeOffProductOriginalPrice.setTextColor(getResources().getColor(R.color.c3));
							strikeOffProductOriginalPrice.setVisibility(View.VISIBLE);
							strikeOffProductOriginalPrice.setPaintFlags(strikeOffProductOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							beforeLayout.setVisibility(View.VISIBLE);
							wasPriceTV.setVisibility(View.VISIBLE);
							((PIPActivity) mActivity).setPriceTypeForAnalytics("strike through");
						} else {
							strikeOffProductOriginalPrice.setVisibility(View.GONE);
							beforeLayout.setVisibility(View.GONE);
							wasPriceTV.setVisibility(View.GONE);
							((PIPActivity) mActivity).setPriceTypeForAnalytics("no strike through");
						}

						// A rebate replaces the save-percentage text. Dollar-off "10" shows "After
						// $10 Instant Rebate"; "0", an empty value, or an unparsable value such as
						// "abc" (caught below) hides the rebate block.
						if(isRebateAvailable){
							savePriceTxt.setVisibility(View.GONE);
							try{

								if(!StringUtils.isEmpty(localPricing.getDollarOff()) && Double.parseDouble(localPricing.getDollarOff()) > 0){
									rebateLayout.setVisibility(View.VISIBLE);
									rebatePriceDetails.setText("After $"+localPricing.getDollarOff()+" Instant Rebate");

									if(!StringUtils.isEmpty(localstoreSKU.getStorePromotion().getLongDescription())){
										rebateDescription.setVisibility(View.VISIBLE);
										rebateDescription.setText(getString(R.string.rebate_provided_by)+" "+localstoreSKU.getStorePromotion().getLongDescription());
									}else{
										rebateDescription.setVisibility(View.GONE);
									}
								}else{
									rebateLayout.setVisibility(View.GONE);
								}

							}catch(Exception e)
							{
								rebateLayout.setVisibility(View.GONE);
							}

						}else{
							rebateLayout.setVisibility(View.GONE);
							if(!StringUtils.isEmpty(savePricePercentage)){
								savePriceTxt.setText(savePricePercentage);
								savePriceTxt.setVisibility(View.VISIBLE);
							}else{
								savePriceTxt.setVisibility(View.GONE);
							}
						}

					}
					// The "Valid Through" line appears only when the first promotion entry has a
					// non-empty discount start date; its text shows the entry's end date.
					if(promotions != null)
					{
						if(promotions!=null && promotions.getPromotionEntry()!=null
								&& promotions.getPromotionEntry().size()>0 && promotions.getPromotionEntry().get(0)!= null && promotions.getPromotionEntry().get(0)!= null && !StringUtils.isEmpty(promotions.getPromotionEntry().get(0).getDiscountStartDate()))
						{
							uptoLayout.setVisibility(View.VISIBLE);
							offerUptoPriceTxt.setText("Valid Through "+promotions.getPromotionEntry().get(0).getDiscountEndDate());
						}
					}
					// The final price is taken from the rendered views rather than from priceMap,
					// so the host receives exactly what is shown; the case price is included only
					// when its view is visible.
					String productSquareFtPrice = null;
					String productFinalPrice = productPriceTextView.getText().toString() + productPriceUnitTextView.getText().toString();
					if(productCasePricingTextView.getVisibility()==View.VISIBLE)
					{
						productSquareFtPrice = productCasePricingTextView.getText().toString();
					}
					priceCalculatedCallback.onPriceCalculationCompleted(productFinalPrice,productSquareFtPrice);
				}
		       setSavingsImage();
		}
	}
	/**
	 * Starts from the SKU's savings-center value; any promotion entry whose lowercased description
	 * contains the SBOTD string switches it to special buys. A recognised value picks its badge,
	 * an unrecognised non-empty value leaves the image visible with its current drawable, and an
	 * empty value hides it.
	 */
	private void setSavingsImage() {
		String savingCenter = pipProduct.getSkus().getSku().getInfo().getSavingsCenter();
		List<Promotions> promotionsList = pipProduct.getSkus().getSku().getPromotions();
		for (int i=0;promotionsList != null && i < promotionsList.size();i++) {
			Promotions promotions = promotionsList.get(i);
			for(int j = 0;promotions != null && promotions.getPromotionEntry() != null && j < promotions.getPromotionEntry().size();j++) {
				PromotionEntry pe = promotions.getPromotionEntry().get(j);
				if (pe != null && pe.getPromoDescription() != null) {
					String promoDescription = pe.getPromoDescription().toLowerCase();
					if (promoDescription.contains(getString(R.string.SBOTD))) {
						savingCenter = getString(R.string.special_buys);
					}
				}
			}
		}
		if (!StringUtils.isEmpty(savingCenter)) {
			pricingImage.setVisibility(View.VISIBLE);
			if (savingCenter.equals(getString(R.string.overstock))) {
				pricingImage.setImageResource(R.drawable.pricing_badges_os);
			} else if (savingCenter.equals(getString(R.string.special_buys))) {
				pricingImage.setImageResource(R.drawable.pricing_badges_sbotd);
			} else if (savingCenter.equals(getString(R.string.new_lower_prices))) {
				pricingImage.setImageResource(R.drawable.pricing_badges_nlp);
			}
		} else {
			pricingImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Tells the host to dismiss its prefetched basic-info view before the normal activity-created
	 * handling.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// dismiss the prefetched basic info
		((PIPActivity)getActivity()).dismissPrefetchedBasicInfo();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(BVQuestionsReceivedEvent.class);
		EventBus.getDefault().unregister(BVQuestionAndAnswersFetchFailedEvent.class);
	}

	/**
	 * Holds the rating views; a new holder is built on each createratingInfoHolder call rather
	 * than being cached.
	 */
	static class RatingViewholder{
		TextView reviewstext;
		TextView ratingnumber;
		LinearLayout ratingLayout;
		ImageView prodImageChevron;
		ImageView star1Img;
		ImageView star2Img;
		ImageView star3Img;
		ImageView star4Img;
		ImageView star5Img;
	}

	public RatingViewholder createratingInfoHolder() {
		RatingViewholder ratingViewholder = new RatingViewholder();
		ratingViewholder.ratingLayout = (LinearLayout) layoutView.findViewById(R.id.pip_review_detail_list_item_ratingLH);
		ratingViewholder.reviewstext = (TextView) layoutView.findViewById(R.id.pip_reviews_label_tv);
		ratingViewholder.ratingnumber = (TextView) layoutView.findViewById(R.id.pip_rating_count);
		ratingViewholder.prodImageChevron = (ImageView) layoutView.findViewById(R.id.imageView3);
		ratingViewholder.star1Img = (ImageView) layoutView.findViewById(R.id.pip_review_detail_rating_star_1_img);
		ratingViewholder.star2Img = (ImageView) layoutView.findViewById(R.id.pip_review_detail_rating_star_2_img);
		ratingViewholder.star3Img = (ImageView) layoutView.findViewById(R.id.pip_review_detail_rating_star_3_img);
		ratingViewholder.star4Img = (ImageView) layoutView.findViewById(R.id.pip_review_detail_rating_star_4_img);
		ratingViewholder.star5Img = (ImageView) layoutView.findViewById(R.id.pip_review_detail_rating_star_5_img);
		return ratingViewholder;
	}


	/**
	 * Decision order matters, as earlier rules win: empty availability type gives -1; major
	 * appliances with an "SR" first aisle give showroom, and with no aisle data give
	 * MAJOR_APPLIANCE, while other aisles fall through. No fulfilment route gives BROWSE_ONLY.
	 * Online and Shared rules come next, then pickup eligibility; a pickup-eligible item ends with
	 * the stock count.
	 */
	private int getAvailabilityStatus() 
	{
		final int status;

		productAvailabilityType = pipProduct.getSkus().getSku().getAvailabilityType();
		l.i(TAG, "productAvailabilityType"+productAvailabilityType);
		AisleBinInfo aisleBinInfo = null;
		if (StringUtils.isEmpty(productAvailabilityType)) {

			status = -1;

		} else {
			if (pipProduct.getSkus().getSku().getItemType() != null &&  pipProduct.getSkus().getSku().getItemType().equalsIgnoreCase("MAJOR_APPLIANCE")){
				// A major appliance with aisle data whose aisle is not "SR" continues into the
				// general rules below rather than returning MAJOR_APPLIANCE.
				if(localstoreSKU != null && !CollectionUtils.isEmpty(localstoreSKU.getAisleBinInfo()) && localstoreSKU.getAisleBinInfo().get(0)!=null){

					aisleBinInfo = localstoreSKU.getAisleBinInfo().get(0);
					if(aisleBinInfo.getAisle().equalsIgnoreCase("SR")){
						return MAJOR_APPLIANCE_SHOWROOM;}
				}						
				else{
					return MAJOR_APPLIANCE;
				}
			}


			boolean isAppliance = false;
			if(pipProduct.getSkus().getSku().getInfo() != null && pipProduct.getSkus().getSku().getInfo().isIsAppliance()) 
			{
				isAppliance = true;
			}

			// BODFS counts as a fulfilment route only when the app config enables it and the
			// product VO is eligible.
			boolean isBODFSEligible = false;
			if(ApplicationConfig.getInstance().getAppConfigData().getFullfilmentOptionsAvailable().isBodfsEnabled() && pipVO.isBODFSEligible())
			{
				isBODFSEligible = true;
			}

			// Appliances are never browse-only under this rule, even with no ship, pickup or
			// delivery route.
			if (!pipVO.isShipToHomeEligible() && !pipVO.isBOPIS() && !pipVO.isBOSS() && !isBODFSEligible && !isAppliance) {
				// No Ways to receive-->Browse only
				status = BROWSE_ONLY;
			} else if (productAvailabilityType.equalsIgnoreCase("Browse Only") && !pipVO.isBOPISEligible() && pipVO.isBOSSEligible()) {
				status = NOT_APPLICABLE;
			}
			else {
				boolean isFullFillable = false;
				if(localstoreSKU!=null && localstoreSKU.getFulfillmentOptions() != null && localstoreSKU.getFulfillmentOptions().isFulfillable()){
					isFullFillable = true;
				}
				// Online rules: not ship-to-home eligible or not fulfillable at the local store
				// gives NOT_APPLICABLE, ship-to-home plus BOSS eligible also gives NOT_APPLICABLE,
				// and plain ship-to-home gives ONLINE_ONLY. Note "Shared" below is compared
				// case-sensitively, unlike "Online".
				if (productAvailabilityType.equalsIgnoreCase("Online") && (!pipVO.isShipToHomeEligible() || !isFullFillable)) {

					status = NOT_APPLICABLE;

				} else if (productAvailabilityType.equalsIgnoreCase("Online") && pipVO.isShipToHomeEligible() && pipVO.isBOSSEligible()) {

					status = NOT_APPLICABLE;


				} else if (productAvailabilityType.equalsIgnoreCase("Online") && pipVO.isShipToHomeEligible()) {

					status = ONLINE_ONLY;

				} else if (productAvailabilityType.equals("Shared") && !pipVO.isBOPISEligible() && !pipVO.isBOSSEligible() && pipVO.isShipToHomeEligible() && !PIPUtils.isSoldAtSetStore(localstoreSKU, pipVO.isBOPISEligible(), pipVO.isBOPISEligible_CheckNearByStores(), pipVO.isBOSSEligible(), pipVO.isBOSSEligible_CheckNearByStores())) {

					status = ONLINE_ONLY;

				}	else if (!pipVO.isBOPISEligible() && !pipVO.isBOPISEligible_CheckNearByStores()) {
					status = NOT_APPLICABLE;
				} else if (!pipVO.isBOPISEligible() && pipVO.isBOPISEligible_CheckNearByStores()) {
					// show check nearby stores tag
					status = OUT_OF_STOCK;
				} else {

					// An inventory of -1 counts as out of stock. Otherwise 5 gives PICKUP, and 0
					// gives LIMITED_QUANTITY if isLimitedStock is true and OUT_OF_STOCK if not.
					int inv = PIPUtils.getInStockQuantity(localstoreSKU,pipVO.isBOPISEligible());
					final boolean invIsNull = (inv == -1) ? true :false;

					if (!invIsNull) {

						Boolean inStockBoolean = false;

						Boolean isLimited = PIPUtils.isLimitedStock(localstoreSKU);

						if (inv > 0) {
							status = PICKUP;
						} else if (isLimited) {
							status = LIMITED_QUANTITY;
						} else {
							status = OUT_OF_STOCK;
						}
					} else {
						status = OUT_OF_STOCK;
					}
				}
			}
		}
		return status;

	}

	/**
	 * Writes the decoded location text, then tries to turn an end-of-aisle location into the real
	 * aisle number using kiosk rack data. Returns true only when it wrote "Find it End of Aisle
	 * N". Reads aisle data from pipVO.getLocalStoreSku(), not from the localstoreSKU field.
	 */
	private boolean setProductAvailType(TextView productInfoLocationText2,String aisle,String bin) {
		String mappedNumber = "";
		AisleBinInfo aisleBinInfo = null;
		if(pipVO.getLocalStoreSku().getAisleBinInfo() != null && pipVO.getLocalStoreSku().getAisleBinInfo().size() > 0){
			aisleBinInfo = pipVO.getLocalStoreSku().getAisleBinInfo().get(0);
		}
		// Rack data is reloaded only for aisles starting with "E"; for other aisles a list loaded
		// on an earlier call is reused.
		if(aisleBinInfo != null && aisleBinInfo.getAisle().startsWith("E")){
			rackInfoList = SerializationUtils.deSerializeInStoreKiosk(UserSession.getInstance().getLocalizedStoreVO().recordId);

		}
		String loc = PIPUtils.decodeProductLocation(aisle, bin);
		String code = loc.equals("Aisle "+aisle)? "Aisle "+aisle : loc;
		productInfoLocationText2.setText(code);

		if(rackInfoList != null && rackInfoList.size()>0 ){
			// Example: first aisle "E12", bin "3"; a rack with an endcap numbered "E12" having 3
			// bays and aisles ending in "14" yields mappedNumber "14". The bin must parse as a
			// byte (-128 to 127). The break leaves only the endcap loop, so a later matching rack
			// overwrites the number.
			for(Rack rack : rackInfoList){

				if(rack.getEndcap() != null){
					for(Rack.Endcap endcap : rack.getEndcap())
					{
						if(endcap.getNumber().equalsIgnoreCase(aisleBinInfo.getAisle()) && endcap.getBays() == Byte.parseByte(aisleBinInfo.getBin()))
						{
							if(rack.getAisle().size()>0){
								mappedNumber = rack.getAisle().get(rack.getAisle().size()-1).getNumber(); 

							}break;
						}
					}
				}
			}

			l.i(TAG, "==mappedNumber== ?"+mappedNumber);

			// The replacement happens only when the decoded text mentions "End of Aisle";
			// otherwise the method returns false and the caller writes the plain aisle and bay
			// text.
			if(productInfoLocationText2.getText().toString().contains("End of Aisle")){

				String location = "Find it <B>"+ "End of Aisle "+mappedNumber +"</B>";
				productInfoLocationText2.setText(Html.fromHtml(location));

				return true;
			}

		}

		return false;
	}


	/**
	 * Reviews count as present when the total is non-empty and not "0"; otherwise the "Write The
	 * First Review" prompt replaces the count and stars.
	 */
	private void setProductRating() {
		String totalReviewCount = pipProduct.getSkus().getSku().getRatingsReviews().getTotalReviews();
		String avgRating = pipProduct.getSkus().getSku().getRatingsReviews().getAverageRating();

		boolean isProductRatingAvail = false;

		if (!StringUtils.isEmpty(totalReviewCount) && !totalReviewCount.equalsIgnoreCase("0")) {
			isProductRatingAvail = true;
		}

		RatingViewholder holder = createratingInfoHolder();

		if (isProductRatingAvail) {

			holder.prodImageChevron.setVisibility(View.VISIBLE);
			holder.reviewstext.setText("Reviews ");

			holder.ratingnumber.setText(totalReviewCount);

			// An empty average counts as 0 and hides all stars. A value of at least 1 shows one
			// orange star and four grey ones; each later star turns half above n.25 and whole
			// above n.75, so 3.4 gives three whole, a half fourth and a grey fifth. Values between
			// 0 and 1 change no star.
			if (avgRating != null) {
				double rating=0;
				if(!avgRating.equals(""))
				{
					rating = Double.parseDouble(avgRating);
				}
				if(rating == 0)
				{
					holder.star1Img.setVisibility(View.GONE);
					holder.star2Img.setVisibility(View.GONE);
					holder.star3Img.setVisibility(View.GONE);
					holder.star4Img.setVisibility(View.GONE);
					holder.star5Img.setVisibility(View.GONE);
				}else {
					if(rating >= 1)
					{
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
					if(rating>1.25)
						holder.star2Img.setImageResource(R.drawable.ico_stars_half_18);
					if(rating >1.75)
						holder.star2Img.setImageResource(R.drawable.ico_stars_whole_18_org);

					if(rating>2.25)
						holder.star3Img.setImageResource(R.drawable.ico_stars_half_18);
					if(rating >2.75)
						holder.star3Img.setImageResource(R.drawable.ico_stars_whole_18_org);

					if(rating>3.25)
						holder.star4Img.setImageResource(R.drawable.ico_stars_half_18);
					if(rating >3.75)
						holder.star4Img.setImageResource(R.drawable.ico_stars_whole_18_org);

					if(rating>4.25)
						holder.star5Img.setImageResource(R.drawable.ico_stars_half_18);
					if(rating >4.75)
						holder.star5Img.setImageResource(R.drawable.ico_stars_whole_18_org);
				}}

		} else {
			holder.reviewstext.setText("Write The First Review");
			holder.ratingnumber.setVisibility(View.GONE);
			holder.ratingLayout.setVisibility(View.GONE);
		}


	}

	@Override
	public void onAgentEnabledChanged(boolean isEnabled)
	{
		l.i(TAG, "==OnAgent Status Changed Callback "+isEnabled);
		if(mLiveChatView != null)
		{
			if(isEnabled)
			{
				mLiveChatView.setVisibility(View.VISIBLE);
			}
			else
			{
				mLiveChatView.setVisibility(View.GONE);
			}
		}
	}       

	/**
	 * Asks Bazaarvoice for questions filtered by this item id; Limit 1 keeps the response small
	 * because the event handler reads only the total result count.
	 */
	private void makeQuestionsAndAnswersRequest(String itemId) {
		Map<String, String> options = new HashMap<String, String>();
		options.clear();
		options.put("Passkey", BVConstants.BAZAARVOICE_API_PASSKEY_VALUE);
		options.put("filter", "ProductId:" + itemId);
		options.put("Limit", "1");
		
		RestAdapterFactory.getXmlAdapter(BVConstants.BAZAARVOICE_API_DISPLAY_REVIEWS_BASE_URL).create(BVQuestionAndAnswersServicesInterface.class).
		getProductQuestionsV2Response(options, new BVQuestionsServicesWebcallback());
	}

	/**
	 * An empty store SKU number skips the network call and renders availability at once from the
	 * existing aisle data. Otherwise the request goes through the API proxy or the direct endpoint
	 * per app config, and the callback carries this fragment's hashCode for the event handler to
	 * compare.
	 */
	private void makeAisleBinInfoRequest(String storeSkuNumber) {
		if (StringUtils.isEmpty(storeSkuNumber)) {
			final int status = getAvailabilityStatus();
		    setStoreLocationDetail(status);
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();

		params.put("storeSkuid", storeSkuNumber);
		params.put("storeid", UserSession.getInstance().getCurrentStoreVO().recordId);
		params.put("type", "json");

		if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class).
					getAisleBayResponseExternalForV3(params, new PIPAisleBayWebCallback(hashCode()));
		} else {
			RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class).
					getAisleBayResponseForV3(params, new PIPAisleBayWebCallback(hashCode()));
		}
	}

	/**
	 * Pushes the total to the activity, hides the progress bar and labels the row "(N)" or with
	 * the first-question prompt. It then unregisters this event type so later posts are ignored,
	 * and records Q&A as present for the "pip view" analytics event.
	 */
	public void onEventMainThread(BVQuestionsReceivedEvent qare) {
		int totalResults = qare.getTotalResults();
		if (getActivity() != null) {
			((PIPActivity) getActivity()).setTotalResults(totalResults);
		}
		l.e(TAG, "Total Questions & Answers = " + totalResults);
		
		if (layoutView != null) {
			layoutView.findViewById(R.id.pip_q_a_progress_bar).setVisibility(View.GONE);
		}
		
		if (tvQuestionAnswers != null) {
			if (totalResults > 0) {
				tvQuestionAnswers.setText(getResources().getString(R.string.pip_question_ans) + " ( " + totalResults + " )");
			} else {
				tvQuestionAnswers.setText(getActivity().getString(R.string.pip_question_ans_first_question));
			}
		}
		EventBus.getDefault().unregister(this, BVQuestionsReceivedEvent.class);
		
		AnalyticsModel.qandA = "1";
		
		l.v(TAG, "event received for " + this);
		AnalyticsDataLayer.trackEvent("pip view");
	}
	
	/**
	 * On failure the whole Q&A row and its divider are hidden, this event type is unregistered,
	 * and the "pip view" analytics event is sent with Q&A marked absent.
	 */
	public void onEventMainThread(BVQuestionAndAnswersFetchFailedEvent qafe) {
		if (layoutView != null) {
			layoutView.findViewById(R.id.pip_q_a_horizontal_divider).setVisibility(View.GONE);
			layoutView.findViewById(R.id.pip_q_a_info_RL).setVisibility(View.GONE);
		}
		EventBus.getDefault().unregister(this, BVQuestionAndAnswersFetchFailedEvent.class);
		
		AnalyticsModel.qandA = "";
		
		AnalyticsDataLayer.trackEvent("pip view");
	}

	public void onEventMainThread(PIPAisleBayEvent event) {

		// An event whose hash code differs from this fragment's hides this fragment's location row
		// instead of rendering it.
		if (event.getHashcode() != hashCode()) {
			l.e(getClass().getSimpleName(), "AISLE BIN HASHCODES NOT EQUAL");
			productInfoLayout.setVisibility(View.GONE);
		} else {
			// The first returned store SKU's aisle and bay become the sole aisle-bin entry of the
			// local SKU, replacing any earlier list; the status is recomputed even when the
			// response carries no aisle data.
			if(event.getPipAisleBin() != null && event.getPipAisleBin() != null && event.getPipAisleBin().getStoreSkus() != null && event.getPipAisleBin().getStoreSkus().size()>0 &&
					event.getPipAisleBin().getStoreSkus().get(0).getAisleBayInfo() != null){
				AisleBinInfo aisleBinInfo =  new  AisleBinInfo();
				aisleBinInfo.setAisle(event.getPipAisleBin().getStoreSkus().get(0).getAisleBayInfo().getAisle());
				aisleBinInfo.setBin(event.getPipAisleBin().getStoreSkus().get(0).getAisleBayInfo().getBay());

				List<AisleBinInfo> aisleBinInfoList =  new ArrayList<AisleBinInfo>();
				aisleBinInfoList.add(aisleBinInfo);

				if (localstoreSKU != null) {
					localstoreSKU.setAisleBinInfo(aisleBinInfoList);
				}

			}

			int availableStatus = getAvailabilityStatus();
			setStoreLocationDetail(availableStatus);
		}
	}

	/**
	 * Shipping options show only when the app config enables them and the product is ship-to-home
	 * eligible, not an appliance, and not backorderable; backorderable means inventory status is
	 * false while the item accepts backorders.
	 */
	private boolean checkShippingOptionsAvailability() 
	{
		boolean shippingOptionsEnabled = ApplicationConfig.getInstance().getAppConfigData().isShippingOptionsEnabled();

		if(shippingOptionsEnabled)
		{
			boolean shipToHomeEligible = false;
			boolean isBackorderable = false;
			boolean isAppliance = false;

			if(pipVO != null && pipVO.isShipToHomeEligible())
			{
				shipToHomeEligible = true;
			}
			if(pipProduct != null && pipProduct.getSkus() != null && pipProduct.getSkus().getSku() != null)
			{
				Sku sku = pipProduct.getSkus().getSku();
				if(sku.getItemAvailability() != null && !sku.getItemAvailability().isInventoryStatus() && sku.getItemAvailability().isBackorderable())
				{
					isBackorderable = true;
				}
				if(sku.getInfo() != null && sku.getInfo().isIsAppliance())
				{
					isAppliance = true;
				}
			}
			if(shipToHomeEligible && !isAppliance && !isBackorderable)
			{
				return true;
			}
		}
		return false;
	}
	

	    /**
	     * Replaces the discontinued label's rendering: getSize reserves exactly the measured text
	     * width, and draw fills a rounded rectangle over the full line height before redrawing the
	     * text in the white colour on top.
	     */
	    public class DiscontinuedBackgroundSpan extends ReplacementSpan {

	    	/**
	    	 * Radius is passed straight to drawRoundRect, so it is in pixels and does not scale
	    	 * with screen density.
	    	 */
	    	private int CORNER_RADIUS = 5;
	    	private int backgroundColor = 0;
	    	private int textColor = 0;

	    	public DiscontinuedBackgroundSpan(Context context) {
	    		backgroundColor = context.getResources().getColor(R.color.c8);
	    		textColor = context.getResources().getColor(R.color.White);
	    	}

	    	@Override
	    	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
	    			Paint paint) {
	    		RectF rect = new RectF(x, top, x + measureText(paint, text, start, end), bottom);
	    		paint.setColor(backgroundColor);
	    		canvas.drawRoundRect(rect , CORNER_RADIUS, CORNER_RADIUS, paint);
	    		paint.setColor(textColor);
	    		// The text is drawn here by the span itself, because a ReplacementSpan takes over
	    		// drawing of its character range.
	    		canvas.drawText(text, start, end, x, y, paint);
	    	}

	    	@Override
	    	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
	    		return Math.round(paint.measureText(text, start, end));
	    	}

	    	private float measureText(Paint paint, CharSequence text, int start, int end) {
	    		return paint.measureText(text, start, end);
	    	}
	    }

	    /**
	     * Only swaps the field; nothing is re-rendered until the next aisle-bay event or status
	     * computation reads it.
	     */
	    public void setLocalstoreSKU(StoreSku storeSKU){
	    	this.localstoreSKU= storeSKU;
	    }
}
