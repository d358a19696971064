package com.garbetor.pip.views.cards.buybox;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.utils.CustomEditTextListner;
import com.garbetor.core.utils.KeyboardUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.events.PIPOptInCallbackEvent;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.product.model.graphql.Location;
import com.garbetor.product.model.graphql.Service;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.user.instantcheckout.InstantCheckoutSettingsActivity;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View,PIPActivityMSBContract.View,PIPCalculatorListener {

	private PIPActivity parentActivity;
	boolean isEXPActive;
	TextView textViewSBOTDCountDown;
	CountDownTimer countDownTimer;
	ConstraintLayout constraintLayout_deliverymsg_express;
	private ImageView imageView_express_status;
	private TextView textView_express_price;
	private TextView textView_express_title;
	private TextView textView_express_getby;
	ConstraintLayout constraintLayout_expressdelivery;
	private int hashCode = 0;
	private Button button_oos_notifyme;
	private BuyBoxItemData buyBoxData;
	private EditText editQuantity;
	private CustomEditTextListner editText_oos_emailid;
	private String orderReviewUrl;
	private String protectionPlanSku;
	private TextView textView_bopis_info_line1;
	private TextView textView_bopis_info_line2;
	private TextView textView_chk_nearby_store_bopistile;
	private TextView textView_oos_msg4;


	// Shows the time remaining until midnight US/Pacific
	public void showCount() throws ParseException {
		// Both calendars are read from separate now() calls, so a second boundary between them can
		// make the result one second off.
		Calendar currentDate = DateTime.now(DateTimeZone.forID("US/Pacific"))
				.toCalendar(Locale.US);
		Calendar date = DateTime.now(DateTimeZone.forID("US/Pacific"))
				.toCalendar(Locale.US);
		date.set(Calendar.HOUR_OF_DAY, 23);
		date.set(Calendar.MINUTE, 59);
		date.set(Calendar.SECOND, 59);
		// Subtracting the current hour, minute and second from 23:59:59 leaves the remaining time
		// as a clock value; at 22:15:10 the result reads 01:44:49.
		date.add(Calendar.HOUR_OF_DAY, -currentDate.get(Calendar.HOUR_OF_DAY));
		date.add(Calendar.MINUTE, -currentDate.get(Calendar.MINUTE));
		date.add(Calendar.SECOND, -currentDate.get(Calendar.SECOND));
		// The formatter uses the calendar's own zone so the wall-clock fields set above print
		// unchanged instead of being shifted to the device zone.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
		formatter.setTimeZone(date.getTimeZone());
		textViewSBOTDCountDown.setText(Html.fromHtml(String.format(getResources().getString(R.string.special_buy_ends_in),
				formatter.format(date.getTime()))));
	}

	private void openSBOTDPLP() {
		Intent intent = new Intent(getContext(), PLPActivityNew.class);
		intent.putExtra("IS_CARD_FOR_PLP", true);
		intent.putExtra("IS_FROM_SBOTD", true);
		getContext().startActivity(intent);
		((AbstractActivity) getContext()).startActivityAnimation("foldback");
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer is stopped when the card leaves the window and restarted on reattach, so it
		// does not tick while the view is detached.
		if (countDownTimer != null)
		countDownTimer.cancel();
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (countDownTimer != null)
		countDownTimer.start();
	}

	private void updateBopisNearBy() {
		// With the nearby-store link shown, both info lines drop to two lines to leave room;
		// without it they get three.
		if (buyBoxData.getBopisFulFillment().isBuyInStoreCheckNearBy()) {
			textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
			textView_bopis_info_line2.setMaxLines(2);
			textView_bopis_info_line1.setMaxLines(2);
		} else {
			textView_chk_nearby_store_bopistile.setVisibility(View.GONE);
			textView_bopis_info_line2.setMaxLines(3);
			textView_bopis_info_line1.setMaxLines(3);
		}

		// In stock shows the quantity and store name on line two; otherwise line one shows the
		// generic visit-store message.
		if (buyBoxData.getBopisFulFillment().isInStock()) {
			textView_bopis_info_line2.setVisibility(View.VISIBLE);
			textView_bopis_info_line2.setText(Html.fromHtml(String.format(getResources().getString(R.string.inventory_bopis_graphql_inactive), String.valueOf(buyBoxData.getFulfillmentOptions().getStockQuantity()), buyBoxData.getStoreName())));
			textView_bopis_info_line1.setVisibility(View.GONE);
			textView_bopis_info_line2.setTextAppearance(getContext(), R.style.Small);
		} else {
			textView_bopis_info_line1.setVisibility(View.VISIBLE);
			textView_bopis_info_line2.setVisibility(View.GONE);
			textView_bopis_info_line1.setText(getContext().getString(R.string.visit_store_availability));
			textView_bopis_info_line1.setTextAppearance(getContext(), R.style.Small);
		}
	}

	public void onEventMainThread(PIPOptInCallbackEvent pipOptInCallbackEvent) {
		// Events are posted to every registered card; only the one whose hash code matches the
		// event's handles it, so other cards ignore the callback.
		if (hashCode() != pipOptInCallbackEvent.getHashCode())
			return;
		((PIPActivity) getContext()).hideProgressDialog();
		// This check comes after the event's hash code was already read, so a null event would
		// fail before reaching here.
		if (pipOptInCallbackEvent != null) {
			if (pipOptInCallbackEvent.isSuccess()) {
				textView_oos_msg4.setText(parentActivity.getResources().getString(R.string.oos_receive_email_success));
				textView_oos_msg4.setTextColor(ContextCompat.getColor(parentActivity, R.color.green_color));
				textView_oos_msg4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_check_icon, 0, 0, 0);
				editText_oos_emailid.setVisibility(View.GONE);
				button_oos_notifyme.setVisibility(View.GONE);
			} else {
				textView_oos_msg4.setText(parentActivity.getString(R.string.generic_default_error_msg));
				textView_oos_msg4.setTextColor(ContextCompat.getColor(parentActivity, R.color.pure_red));
			}
		}
		// The keyboard is hidden on both success and failure so the email field no longer covers
		// the message.
		KeyboardUtils.hideKeyboard(parentActivity);
	}
	
	public void populateBBTBODFSInactive()
	{
		textView_express_getby.setText(getResources().getString(R.string.not_available_for_this_item));
		textView_express_price.setVisibility(View.GONE);
		// Marks express delivery unavailable: greyed visuals, the tile disabled and its message
		// hidden, and isEXPActive cleared.
		constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive)); 
		imageView_express_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_express_delivery_inactive));
		textView_express_title.setTextColor(getResources().getColor(R.color.RGB153));
		textView_express_getby.setTextColor(getResources().getColor(R.color.RGB153));
		constraintLayout_expressdelivery.setEnabled(false);
		constraintLayout_deliverymsg_express.setVisibility(View.GONE);
		isEXPActive = false;
		// The title text is replaced only when this feature flag is on; otherwise it keeps its
		// current text.
		if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
			textView_express_title.setText(getResources().getString(R.string.schedule_delivery_bodfs));
		}
	}
	
	
	private void launchInstantCheckoutSettings() {
		Intent instantCheckoutSettingsIntent = new Intent(getContext(), InstantCheckoutSettingsActivity.class);
		instantCheckoutSettingsIntent.putExtra("IS_FROM_EDIT_INSTANT_CHECKOUT_SETTINGS", true);
		getContext().startActivity(instantCheckoutSettingsIntent);
		((AbstractActivity) getContext()).startActivityAnimation("foldback");
	}
	
	private void launchOrderReviewActivity() {
		// A quantity of zero opens nothing; a non-numeric or empty quantity text throws
		// NumberFormatException here.
		if (Integer.parseInt(editQuantity.getText().toString()) != 0) {
			Map<String, String> args = new HashMap<>();
			args.put("itemId", buyBoxData.getItemId());
			args.put("quantity", getQuantity());
			args.put("warrantyItemId", protectionPlanSku);
			// The current time makes each order review URL unique so a cached page is not reused.
			args.put("bust", String.valueOf(System.currentTimeMillis()));
			String completeUrl = Environment.getInstance().getCompleteUrl("InstantCheckoutOrderReview", args);
			// Without a protection plan the unfilled warranty placeholder is removed from the URL;
			// if no URL is returned, orderReviewUrl keeps its previous value.
			if (protectionPlanSku == null) {
				if (completeUrl != null) {
					orderReviewUrl = completeUrl.replace("&warrantyItemId=${warrantyItemId}", "");
				}
			} else {
				orderReviewUrl = completeUrl;
			}
			Bundle bundle = new Bundle();
			bundle.putString("URL", orderReviewUrl);
			// The web view is told not to navigate back within its history from the order review
			// page.
			bundle.putBoolean("prevent_web_view_go_back", true);
			bundle.putBoolean("TOOLBAR_REQUIRED", true);
			Intent orderReviewWebIntent = new Intent(getContext(), THDWebActivity.class);
			orderReviewWebIntent.putExtras(bundle);
			getContext().startActivity(orderReviewWebIntent);
			((AbstractActivity) getContext()).startActivityAnimation("");
		}
	}

	// True when the delivery type's GraphQL feature is on and the first location has an inventory quantity
	private boolean isNotNullInventoryObject(String deliveryType, Service service) {
		try {
			Boolean isActive = false;
			switch (deliveryType) {
				case "sth":
					isActive=Environment.isFeatureActive("EnableStoreSthViaGraphQL");
					break;
				case "boss":
					isActive=Environment.isFeatureActive("EnableStoreBossViaGraphQL");
					break;
				case "bodfs":
					isActive=Environment.isFeatureActive("EnableStoreBodfsViaGraphQL");
					break;
				// An unknown delivery type leaves isActive false, so the method returns false.
				default:
					break;
			}

			// Only the first location is checked; an empty location list throws, which the catch
			// below turns into false.
			if (isActive
					&& service != null
					&& service.getLocations() != null
					&& ((Location) service.getLocations().get(0)).getInventory() != null
					&& ((Location) service.getLocations().get(0)).getInventory().getQuantity() != null) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;

	}

	private static class DetaHandler extends Handler{
		DetaHandler() {}
	};

	static long $_classId = 1685758244L;

	public long $_getClassId() {
		return $_classId;
	}

	@Override
	public boolean getCardIsTransparent() {
		return false;
	}

	@Override
	public void onClick(View view) {
		// The hook runs only when the instance's class id equals this class's static id; otherwise
		// the click goes straight to the wrapped handler.
		if ($_getClassId() != $_classId ) {
			onClick$swazzle0(view);
			return;
		}
		ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
		onClick$swazzle0(view);
	}

	@Override
	public boolean getCardUnregisterFromEventsWhenHidden() {
		return false;
	}

	@Override
	public boolean getStickToBorders() {
		return true;
	}

	@Override
	public int getCardLayoutId() {
		return R.layout.card_pip_buybox;
	}
}
