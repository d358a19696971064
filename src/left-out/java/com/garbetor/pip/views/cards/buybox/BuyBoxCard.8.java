package com.garbetor.pip.views.cards.buybox;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.webviews.ThdInAppWebView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.PIPData;
import com.garbetor.pip.events.ProtectionPlanCallbackEvent;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.utils.TextViewExtensionUtilKt;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.product.utils.PIPUtils;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener,
		View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

	private BuyBoxItemData buyBoxData;

	private PIPAnalyticsLayer analyticsLayer;

	private PIPActivity parentActivity;
	
	ConstraintLayout scheduleAMeasurementLayout;
	private TextView getAQuoteSamText;
	private TextView orCallSamText;
	private CheckBox hdppCheckBox;
	private ConstraintLayout hdppLayout;
	private TextView hdppDescriptionnText;
	private View hdppDivider;
	private String protectionPlanSku;
	private String protectionPlanCategory;
	private float protectionPlanPrice;
	private LinearLayout brioInstallationSteps;
	private TextView howToBuyContent;

	//Appliances
	private RelativeLayout applianceDeliveryLayout;
	private RelativeLayout applianceLayout;
	private RelativeLayout brioLayout;
	private TextView applianceTitle;
	private RelativeLayout applianceCheckZipCodeLayout;
	private EditText applianceDeliveryZipCodeEditText;
	private RelativeLayout buyBoxDividerLayout;
	private int hashCode = 0;

	private ConstraintLayout quantityLayout;

	private ImageView minusButton;
	private ImageView plusButton;
	private EditText editQuantity;

	private void populateHdppLayout() {
		final String protectionPlanItemid = this.buyBoxData.getProtectionPlanSku();
		if (protectionPlanItemid != null) {
			// The card's own hashCode travels with the request so onEventMainThread can drop
			// responses meant for other cards. The plan section stays as laid out until that
			// response arrives.
			PIPNetworkUtils.makeWebRequestToCheckProtectionPLan(protectionPlanItemid, buyBoxData.getStoreId(), buyBoxData.getStoreName(), buyBoxData.getStoreAddress(), hashCode());
			analyticsLayer.setHdppAvailable(true);
			hdppCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// protectionPlanSku is non-null only while the box is checked, so a null
						// value means no plan is chosen.
						protectionPlanSku = protectionPlanItemid;
					} else {
						protectionPlanSku = null;
					}

				}
			});
		} else {
			// Without a plan SKU no request is made, so the event handler never runs; the section
			// has to be hidden here instead.
			hdppLayout.setVisibility(View.GONE);
			hdppDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Reached through the event bus by its method name, not called directly, hence the
	 * suppression.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(ProtectionPlanCallbackEvent event) {
		// Only handle the response to the request this card made
		if (hashCode() != event.getHashcode()) {
			return;
		}
		if (event.isSuccess()) {
			hdppLayout.setVisibility(View.VISIBLE);
			hdppDivider.setVisibility(View.VISIBLE);
			PIPData data = event.getPipData();
			protectionPlanCategory = data.getProtectionPlanCategory();
			// Throws NumberFormatException if the original price is null or not numeric; the price
			// is kept in protectionPlanPrice and shown through the "$0.00" format below, e.g. 49.9
			// shows as "$49.90".
			protectionPlanPrice = Float.parseFloat(data.getOriginalPrice());
			DecimalFormat df = new DecimalFormat("$0.00");
			String length = data.getTermLength();
			// The pattern is a character class, so it strips every Y, e, a, r and s anywhere in
			// the string, not the word "Years"; "3 Years" becomes "3", then trim removes the
			// leftover space.
			length = length.replaceAll("[Years]","").trim();
			Spanned html = Html.fromHtml(String.format(getResources().getString(R.string.add_protection_plan), length, df.format(protectionPlanPrice)));
			hdppDescriptionnText.setText(html);
		} else {
			hdppLayout.setVisibility(View.GONE);
			hdppDivider.setVisibility(View.GONE);
		}
	}

	private void populateScheduleAMeasurementLayout() {
		scheduleAMeasurementLayout.setVisibility(VISIBLE);

		TextViewExtensionUtilKt.setHighlightedWordColor(getAQuoteSamText, getResources().getColor(R.color.green_color), getResources().getString(R.string.free_caps));
		TextViewExtensionUtilKt.setClickablePhoneSpan(orCallSamText, getResources().getColor(R.color.Orange), getResources().getString(R.string.sam_phone_number));
	}

	private void launchScheduleAMeasureWebView() {
		HashMap<String, String> scheduleAMeasureWebviewParamMap = new HashMap<String, String>();
		scheduleAMeasureWebviewParamMap.put("sku", buyBoxData.getItemId());
		scheduleAMeasureWebviewParamMap.put("skuType", "SPECIAL_ORDER");
		scheduleAMeasureWebviewParamMap.put("modelNumber", buyBoxData.getModelNumber());
		scheduleAMeasureWebviewParamMap.put("leadSource", "PIPapp");
		ThdInAppWebView thdInAppWebView = new ThdInAppWebView(getContext());
		thdInAppWebView.loadUrlWithHDToolBar(Environment.getInstance().getCompleteUrl("ScheduleAMeasurement", scheduleAMeasureWebviewParamMap, 1));
	}

	private void populateBRIOLayout() {
		brioLayout.setVisibility(VISIBLE);
		// The BRIO layout replaces the quantity picker, and the plan divider is hidden with it.
		quantityLayout.setVisibility(GONE);
		hdppDivider.setVisibility(GONE);

		String brioContent = buyBoxData.getBrioContent();
		if (!StringUtils.isEmpty(brioContent)) {
			howToBuyContent.setText(Html.fromHtml(brioContent));
		}
		List<String> bulletList = buyBoxData.getBrioInstructions();
		if ((bulletList != null && !bulletList.isEmpty())) {
			brioInstallationSteps.setVisibility(VISIBLE);
			TextView numericBullets, textBullets;
			int a = 1;
			LinearLayout.LayoutParams bulletLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			float density = getResources().getDisplayMetrics().density;
			// Margins are given in dp and converted to pixels; at density 3.0 a 2dp margin is 6px.
			bulletLayoutParams.bottomMargin = (int) (2 * density);
			bulletLayoutParams.leftMargin = (int) (1 * density);

			LinearLayout.LayoutParams textBulletsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textBulletsLayoutParams.bottomMargin = (int) (2 * density);
			textBulletsLayoutParams.leftMargin = (int) (2 * density);

			// Each instruction becomes a horizontal row with a numbered label and the HTML text.
			// Rows are appended, so calling this twice on the same card adds a second set of
			// steps.
			for (String item : bulletList) {

				numericBullets = new TextView(parentActivity);
				// a starts at 1 and increases once per item, so the labels run 1, 2, 3 in list
				// order.
				numericBullets.setText(getResources().getString(R.string.numeric_bullets, a++));
				numericBullets.setTextColor(Color.parseColor("#333333"));
				numericBullets.setTextAppearance(getContext(), R.style.Normal);

				textBullets = new TextView(parentActivity);
				textBullets.setTextAppearance(getContext(), R.style.Normal);
				textBullets.setTextColor(Color.parseColor("#333333"));
				textBullets.setText(Html.fromHtml(item));
				textBullets.setClickable(true);
				// The movement method lets links in the HTML instruction text respond to taps;
				// setting the text alone would not.
				textBullets.setMovementMethod(LinkMovementMethod.getInstance());

				LinearLayout linearLayout = new LinearLayout(parentActivity);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.addView(numericBullets, bulletLayoutParams);
				linearLayout.addView(textBullets, textBulletsLayoutParams);

				brioInstallationSteps.addView(linearLayout);
			}

		}
	}

	//Appliances method
	private void populateApplianceLayout() {

		// The threshold is passed as a dollar-formatted string, so it must match the format
		// checkProductPriceGreaterThanThreshold parses.
		if (checkProductPriceGreaterThanThreshold("$396")) {
			applianceTitle.setText(getResources().getString(R.string.free_delivery));
		} else {
			applianceTitle.setText(getResources().getString(R.string.free_delivery_appliance));
		}
		buyBoxDividerLayout.setVisibility(View.GONE);
		applianceLayout.setVisibility(View.VISIBLE);
		applianceDeliveryLayout.setVisibility(View.GONE);
		quantityLayout.setVisibility(View.VISIBLE);
		applianceCheckZipCodeLayout.setVisibility(View.VISIBLE);
		// The zip field is pre-filled with the stored ETA zip code.
		applianceDeliveryZipCodeEditText.setText(PIPUtils.getDynamicETAZipCode());
		// For appliances the quantity row is shown but locked: both buttons and the field are
		// disabled and the buttons greyed, so the quantity cannot be changed here.
		minusButton.setEnabled(false);
		plusButton.setEnabled(false);
		minusButton.setColorFilter(getResources().getColor(R.color.light_grey_background_color));
		plusButton.setColorFilter(getResources().getColor(R.color.light_grey_background_color));
		editQuantity.setEnabled(false);

	}
}
