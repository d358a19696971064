/*
 * Shows a product's pricing and availability details, all built once in onCreate from a parcelable
 * and a store id passed in the launching intent. Each text section is either filled from a field
 * of that parcelable or hidden, so only sections that have data stay on screen. The promotion area
 * can expand and collapse a long description through a click handler that uses its label text as
 * the toggle state. The header's close, menu and divider views are hidden, and the cross icon
 * finishes the activity.
 */
package com.garbetor.product.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.product.model.PDPDataParcelable;

public class PIPPricingInfoActivity extends AbstractActivity{
	private TextView promotionMsgTV;
	private TextView promotionLabelTV;
	private TextView promotionPeriodTV;
	private TextView bulkPricingMsgTV;
	private TextView storeInfoTV;
	private TextView availabilityTypeTV;
	private TextView stockInfoTV;
	private TextView shippingLabelTV;
	private TextView shippingMsgTV;
	private TextView buyTypeInfoTV;
	private TextView buyRestrictionsInfoTV;
	private ImageView crossButton;
	private ImageView menuButton;
	private ImageView closeButton;
	private PDPDataParcelable productParcelable;
	private String storeId;
	private TextView promotionDetailsInfo;
	private RelativeLayout promotionLayout;
	private TextView promotionMsgMoreDetailsTV;




	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	// Sets the window's animation style for entering and leaving this screen.
	getWindow().getAttributes().windowAnimations = R.style.Transition_Bloom;
		setContentView(R.layout.pip_info);

		// Both values come from the launching intent; the extras bundle and the parcelable must be
		// present, because every later step reads productParcelable without a null check.
		this.productParcelable = this.getIntent().getExtras().getParcelable("PDP_ACTIVITY_PDP_DATA");
		this.storeId = this.getIntent().getStringExtra("FULFILLMENTOPTION_STORE_ID");
		this.crossButton=(ImageView)this.findViewById(R.id.close_IV);
		this.crossButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.closeButton = (ImageView) this.findViewById(R.id.header_close_iv);
		this.closeButton.setVisibility(View.GONE);
		this.menuButton = (ImageView) this.findViewById(R.id.header_menu_iv);
		this.menuButton.setVisibility(View.GONE);
		View one_px_view= findViewById(R.id.header_divider_view1);
		View one_px_view2= findViewById(R.id.header_divider_view2);
		one_px_view.setVisibility(View.GONE);
		one_px_view2.setVisibility(View.GONE);


		this.promotionMsgTV = (TextView) this.findViewById(R.id.pip_info_promotion_msg_TV);
		this.promotionMsgMoreDetailsTV =(TextView) this.findViewById(R.id.pip_info_promotion_msg_moreDetail_TV);
		this.promotionLabelTV = (TextView) this.findViewById(R.id.pip_info_promotion_label_TV);
		this.promotionPeriodTV = (TextView) this.findViewById(R.id.pip_info_promotion_period_TV);
		this.bulkPricingMsgTV = (TextView) this.findViewById(R.id.pip_info_bulk_pricing_msg_TV);
		this.storeInfoTV = (TextView) this.findViewById(R.id.pip_info_store_info_TV);
		this.availabilityTypeTV = (TextView) this.findViewById(R.id.pip_info_product_availability_TV);
		this.stockInfoTV = (TextView) this.findViewById(R.id.pip_info_product_stock_TV);
		this.shippingLabelTV = (TextView) this.findViewById(R.id.pip_info_shipping_label_TV);
		this.shippingMsgTV = (TextView) this.findViewById(R.id.pip_info_shipping_msg_TV);
		this.buyTypeInfoTV = (TextView) this.findViewById(R.id.pip_info_buy_type_TV);
		this.buyRestrictionsInfoTV = (TextView) this.findViewById(R.id.pip_info_excluded_states_TV);
		promotionLayout=(RelativeLayout)this.findViewById(R.id.pip_info_MoreDetails);
		promotionDetailsInfo=(TextView)this.findViewById(R.id.pip_Info_MoredetailsTV);

		// The promotion line is chosen in this order: a short promo description wins; otherwise an
		// "Online" store SKU type, matched case-sensitively, shows the store-based pricing note in
		// black; any other type hides the line.
		if (productParcelable.promoDescription != null )
		{
			promotionMsgTV.setText(productParcelable.promoDescription);
		}
		else if(productParcelable.storeSkuType.equals("Online"))
		{
			promotionMsgTV.setTextColor(Color.parseColor("#000000"));
			promotionMsgTV.setText("The pricing shown for this product is based on store  #"+storeId);
			promotionMsgTV.setVisibility(View.VISIBLE);
		}
		else
		{
			promotionMsgTV.setVisibility(View.GONE);
		}
		// The expandable section appears only when a long description exists and differs from the
		// short one, so the same text is not shown twice.
		if(productParcelable.promoLongDescription != null && 
				!productParcelable.promoLongDescription.equals(productParcelable.promoDescription))
		{
			promotionLayout.setVisibility(View.VISIBLE);
			promotionLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The label text is the toggle state: "More Details" expands the long text and
					// switches the label to "Less Details", and "Less Details" collapses it again;
					// any other label text makes the click do nothing.
					if(promotionDetailsInfo.getText().equals("More Details"))
					{
						promotionMsgMoreDetailsTV.setVisibility(View.VISIBLE);
						promotionDetailsInfo.setText("Less Details");
						promotionMsgMoreDetailsTV.setText(productParcelable.promoLongDescription);
						promotionMsgMoreDetailsTV.invalidate();
					}
					else if(promotionDetailsInfo.getText().equals("Less Details"))
					{
						promotionDetailsInfo.setText("More Details");
						promotionMsgMoreDetailsTV.setVisibility(View.GONE);
						promotionMsgMoreDetailsTV.invalidate();
					}
				}
			});
		}
		else
		{
			promotionMsgMoreDetailsTV.setVisibility(View.GONE);
			promotionLayout.setVisibility(View.GONE);
		}
		// Both dates are needed, giving text such as "start - end"; if either is missing, the
		// period and its label are hidden together.
		if (productParcelable.discountStartDate != null && productParcelable.discountEndDate != null)
		{
			promotionPeriodTV.setText(productParcelable.discountStartDate+" "+
					"-"+" "+productParcelable.discountEndDate);
		}
		else
		{
			promotionPeriodTV.setVisibility(View.GONE);
			promotionLabelTV.setVisibility(View.GONE);
		}

		if (productParcelable.bulkPriceThresholdQty != null)
		{
			// Two string resources are joined around the threshold quantity with single spaces, so
			// a quantity of 10 gives "<msg1> 10 <msg2>".
			bulkPricingMsgTV.setText(getResources().getString(R.string.pip_info_bulk_pricing_msg1)+" "+
					productParcelable.bulkPriceThresholdQty+" "+
					getResources().getString(R.string.pip_info_bulk_pricing_msg2));
		}
		else
		{
			bulkPricingMsgTV.setVisibility(View.GONE);

		}

		// The store pricing note is shown for a "Browse Only" SKU type in any letter case, or for
		// a "Shared" type whose BOPISEligibililty is 1; storeSkuType must be non-null here.
		if(productParcelable.storeSkuType.equalsIgnoreCase("Browse Only") || 
				(productParcelable.storeSkuType.equals("Shared")&& (productParcelable.BOPISEligibililty==1)))
		{
			storeInfoTV.setText("The pricing shown for this product is based on store  #"+storeId);
			storeInfoTV.setVisibility(View.VISIBLE);
		}
		else
		{
			storeInfoTV.setVisibility(View.GONE);
		}
		// Availability and stock lines are always hidden on this screen.
		this.availabilityTypeTV.setVisibility(View.GONE);
		this.stockInfoTV.setVisibility(View.GONE);

		if(productParcelable.storeSkuType.equalsIgnoreCase("Browse Only"))
		{
			if((productParcelable.BOSSEligibility==1) || (productParcelable.BOPISEligibililty==1))
			{
				shippingLabelTV.setVisibility(View.VISIBLE);
			}
			else
			{
				shippingLabelTV.setVisibility(View.GONE);
			}
		}
		shippingLabelTV.setVisibility(View.GONE);
		shippingMsgTV.setVisibility(View.GONE);

		if(productParcelable.storeSkuType.contains("Online") && (productParcelable.BOSSEligibility==1))
		{
			buyTypeInfoTV.setText(getResources().getString(R.string.pip_info_boss_msg));
			buyTypeInfoTV.setVisibility(View.GONE);
		}
		else if(!productParcelable.storeSkuType.contains("online") && (productParcelable.BOPISEligibililty==1))
			buyTypeInfoTV.setVisibility(View.GONE);
		else
		{
			buyTypeInfoTV.setVisibility(View.GONE);
		}

		// When excluded ship states exist, the shipping label is shown again and the restriction
		// message gets the states' string form appended after a space; shipping itself must be
		// non-null.
		if(productParcelable.shipping.getExcludedShipStates()!=null)
		{
			shippingLabelTV.setVisibility(View.VISIBLE);
			buyRestrictionsInfoTV.setText(getResources().getString(R.string.pip_info_buy_restriction_msg)+" "+productParcelable.shipping.getExcludedShipStates());
		}
		else
		{
			buyRestrictionsInfoTV.setVisibility(View.GONE);
		}
	}
}
