/*
 * Shows the shipment tracking screen for one order: it reads a shipping provider code and tracking
 * number from the launching intent, requests the tracking details, and fills the layout from the
 * result. onCreate binds the views before it starts the request, because showProgressBar uses the
 * progress bar and details container set up in initViews. onEventMainThread takes a
 * TrackingDetailsEvent and either stores its ShipmentTrackingDetail in a field and calls
 * updateViews, or shows an error dialog that closes the screen. updateViews builds the status,
 * address, location, tracking number, date and one inflated row per scan event. Nothing is bound
 * or requested when the intent has no extras.
 */
package com.garbetor.user.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType;
import com.garbetor.user.network.CustomerOrderWebInterface;
import com.garbetor.user.network.request.tracking.Address;
import com.garbetor.user.network.request.tracking.DeliveryAddress;
import com.garbetor.user.network.request.tracking.ShipmentTrackingDetail;
import com.garbetor.user.network.request.tracking.TrackingEvent;
import com.garbetor.user.network.response.TrackingDetailsEvent;
import com.garbetor.user.network.response.TrackingDetailsWebCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Tracking details Activity.
 *
 */
public class TrackingDetailActivity extends AbstractActivity {
	
	private static final String TAG = "TrackingDetailActivity";
	private Context context;
	private TextView tvOrderStatus;
	private TextView tvDeliveryAddressLabel;
	private TextView tvDeliveryAddressInfo;
	private TextView tvDeliveryLocationLabel;
	private TextView tvDeliveryLocation;
	private TextView tvTrackingNo;
	private TextView tvEstDeliveryDate;
	private TextView tvTrackingLocationLabel;
	private LinearLayout llScanPointsContainer;
	/**
	 * Set in onEventMainThread on success and read only by updateViews, so it must be assigned
	 * before updateViews runs.
	 */
	private ShipmentTrackingDetail shipmentTrackingDetail;
	private View layoutTrackingDetails;
	private ProgressBar progressBar;
	private RelativeLayout rlTrackingDetails;
	
	/**
	 * (non-Javadoc).
	 *
	 * @param savedInstanceState Saved instant state.
	 *
	 * @see com.garbetor.core.activities.AbstractActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setToolBarTitle(getString(R.string.sth_tracking_details_screen_title));
		setContentView(R.layout.activity_tracking_detail);
		context = this;
		// Views are bound, the request is sent and analytics is recorded only inside this null
		// check, so a launch without extras leaves the screen empty.
		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			final String providerCode = bundle.getString("ORDER_SHIPPING_PROVIDER_CODE");
			final String trackingNo = bundle.getString("ORDER_TRACKING_NO");
			AppLogger.d(TAG, "Provider Code : "+providerCode);
			AppLogger.d(TAG, "Tracking No : "+trackingNo);

			// Must come before getTrackingDetails, whose showProgressBar call uses the progress
			// bar and container fields that initViews assigns.
			initViews();
			getTrackingDetails(providerCode, trackingNo);
			// Set current Category and Track
			AnalyticsModel.category = "maml";
			AnalyticsDataLayer.trackEvent("tracking details");
		}
	}
	
	/**
	 * This method receives success/failure response from getTrackingDetails() API.
	 *
	 * @param trackingDetailsEvent Event object.
	 */
	public void onEventMainThread(final TrackingDetailsEvent trackingDetailsEvent) {
		// Runs on both outcomes, so the details container becomes visible again before it is
		// filled or hidden.
		hideProgressBar();
		if (trackingDetailsEvent.isSuccess()) {
			shipmentTrackingDetail = trackingDetailsEvent.getShipmentTrackingDetail();
			updateViews();
		} else {
			AppLogger.d(TAG, "Error while fetching the tracking details.");
			// Hides the scroll view on failure so that no empty fields show behind the error
			// dialog.
			findViewById(R.id.sv_tracking_screen).setVisibility(View.GONE);
			showErrorDialog(getString(R.string.sth_tracking_details_not_fetched_error));
		}
	}
	/**
	 * Shows a dialog with one OK button that cannot be cancelled; whichever button is pressed, it
	 * is dismissed and the activity finishes, so a failed fetch always ends the screen.
	 */
	private void showErrorDialog(final String message){
		final Bundle bundle = new Bundle();
		bundle.putString("DIALOG_TEXT", message);
		bundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
		bundle.putBoolean("IS_CANCELABLE", false);
		bundle.putBoolean("DIALOG_STACKABLE", true);
		
		final MaterialInfoDialog errorDialog = MaterialInfoDialog.newInstance(bundle);
		errorDialog.show(getSupportFragmentManager(), "Error");
		// The listener is set after show is called; the dialog is only dismissed from inside this
		// callback.
		errorDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
			@Override
			public void onDialogClicked(final int whichButtonCode, final Bundle extras) {				
				errorDialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * Initialize the views.
	 */
	private void initViews() {
		context = this;
		llScanPointsContainer = (LinearLayout) findViewById(R.id.ll_scan_points);
		tvOrderStatus = (TextView) findViewById(R.id.tv_tracking_order_status);
		tvDeliveryAddressLabel = (TextView) findViewById(R.id.tv_order_delivery_label);
		tvDeliveryAddressInfo = (TextView) findViewById(R.id.tv_delivery_address);
		tvDeliveryLocationLabel = (TextView) findViewById(R.id.tv_order_delivery_location_label);
		tvDeliveryLocation = (TextView) findViewById(R.id.tv_delivery_location);
		tvTrackingNo = (TextView) findViewById(R.id.tv_tracking_no);
		tvEstDeliveryDate = (TextView) findViewById(R.id.tv_est_delivery_date);
		tvTrackingLocationLabel = (TextView)findViewById(R.id.tv_tracking_location_label);
		layoutTrackingDetails = (View)findViewById(R.id.layout_tracking_details);
		progressBar=(ProgressBar)findViewById(R.id.progress_bar);
		//Use a custom indeterminate drawable for the progress bar on pre-Lollipop devices.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
			Drawable progressDrawable =ContextCompat.getDrawable(this,R.drawable.thd_progress_circular);
			progressBar.setIndeterminateDrawable(progressDrawable);
		}
		rlTrackingDetails=(RelativeLayout)findViewById(R.id.rl_tracking_details);
	}

	/**
	 * INVISIBLE keeps the details container's space in the layout while loading, whereas
	 * hideProgressBar removes the spinner with GONE.
	 */
	private void showProgressBar(){
		progressBar.setVisibility(View.VISIBLE);
		rlTrackingDetails.setVisibility(View.INVISIBLE);
	}
	private void hideProgressBar(){
		progressBar.setVisibility(View.GONE);
		rlTrackingDetails.setVisibility(View.VISIBLE);
	}
	/**
	 * Fetches the tracking details when the screen is loaded.
	 * @param providerCode Shipping provider code.
	 * @param trackingNumber Tracking number of the order.
	 */
	private void getTrackingDetails(final String providerCode, final String trackingNumber){
		showProgressBar();
		// The two values go in under the keys "providerCode" and "trackingNumber", and Environment
		// builds the full "TrackingDetails" URL from them.
		final HashMap<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("providerCode", providerCode);
		apiParams.put("trackingNumber", trackingNumber);
		final String trackingDetailsUrl = Environment.getInstance().getCompleteUrl("TrackingDetails", apiParams, 1);
		// The request is enqueued asynchronously, so this method returns while the progress bar is
		// still showing.
		RetrofitFactory.defaultBuilder(CustomerOrderWebInterface.class).getTrackingDetails(trackingDetailsUrl).enqueue(new TrackingDetailsWebCallback());
	}

	/**
	 * Updates views with Tracking details.
	 */
	private void updateViews() {
		String orderStatus = shipmentTrackingDetail.getCurrentShipStatus();
		// The status is matched ignoring case against three OrderStatusType names; for example
		// "shipped" or "DELIVERED" turn the text green, and any other value, null included, gets
		// colour c2.
		if(OrderStatusType.BeingProcessed.toString().equalsIgnoreCase(orderStatus)|| OrderStatusType.Shipped.toString().equalsIgnoreCase(orderStatus)
		   || OrderStatusType.Delivered.toString().equalsIgnoreCase(orderStatus)){
			tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.Alert_Green));
		}else{
			tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.c2));
		}
		tvOrderStatus.setText(orderStatus);
		// Only a Delivered status switches the label to past tense; every other status uses the
		// future-tense wording.
		if(OrderStatusType.Delivered.toString().equalsIgnoreCase(orderStatus)){
			tvDeliveryAddressLabel.setText(getString(R.string.sth_items_have_been_delivered_to));
		}else{
			tvDeliveryAddressLabel.setText(getString(R.string.sth_items_will_be_delivered_to));
		}
		final DeliveryAddress deliveryAddress = shipmentTrackingDetail.getDeliveryAddress();
		// Joins city, state and postal code; for example "Austin", "TX", "78701" gives "Austin, TX
		// 78701" followed by a newline, and a city alone gives "Austin" plus a newline.
		final StringBuilder addressBuilder = new StringBuilder();
		if (deliveryAddress != null) {
			if (deliveryAddress.getCity() != null) {
				addressBuilder.append(deliveryAddress.getCity());
			}
			if ((deliveryAddress != null) && (deliveryAddress.getState() != null)) {
				addressBuilder.append(", ");
			}
			if (deliveryAddress.getState() != null) {
				addressBuilder.append(deliveryAddress.getState());
			}
			if ((deliveryAddress.getState() != null) && (deliveryAddress.getPostalCode() != null)) {
				addressBuilder.append(" ");
			}
			if (deliveryAddress.getPostalCode() != null) {
				addressBuilder.append(deliveryAddress.getPostalCode());
			}
			// The newline is appended whenever an address object exists, even if all three parts
			// are null.
			addressBuilder.append("\n");
		}

		// When there is no delivery address object the builder stays empty, and both the label and
		// the address text are hidden.
		if (StringUtils.isNotEmpty(addressBuilder.toString())) {
			tvDeliveryAddressInfo.setText(addressBuilder);
		} else {
			tvDeliveryAddressLabel.setVisibility(View.GONE);
			tvDeliveryAddressInfo.setVisibility(View.GONE);
		}

		// The delivery location row is shown only when the location text is not empty; otherwise
		// the label and value are both hidden.
		if (StringUtils.isNotEmpty(shipmentTrackingDetail.getDeliveryLocation())) {
			tvDeliveryLocation.setText(shipmentTrackingDetail.getDeliveryLocation());
		} else {
			tvDeliveryLocation.setVisibility(View.GONE);
			tvDeliveryLocationLabel.setVisibility(View.GONE);
		}

		// A null tracking number skips the number, the date and all scan rows, and hides the
		// tracking section instead.
		if (shipmentTrackingDetail.getTrackingNo() != null) {
			final StringBuilder trackingNoBuilder = new StringBuilder();
			// The label is made by joining the provider name, the sth_tracking_no string and the
			// number, with no separator added here.
			trackingNoBuilder.append(shipmentTrackingDetail.getProviderName());
			trackingNoBuilder.append(getString(R.string.sth_tracking_no));
			trackingNoBuilder.append(shipmentTrackingDetail.getTrackingNo());
			tvTrackingNo.setText(trackingNoBuilder);
			String estDeliveryDate = null;
			// Show the estimated delivery date when the order is not in Delivered state,
			// otherwise show the delivered date.
			if(OrderStatusType.Delivered.toString().equalsIgnoreCase(orderStatus)){
				// getFormattedDate can return null; the date prefix is then not added,
				// estDeliveryDate stays null and the field is set to null.
				final String formattedTrackingDate = getFormattedDate(shipmentTrackingDetail.getDeliveredDate());
				if(formattedTrackingDate!= null) {
					estDeliveryDate = getString(R.string.sth_order_delivered_on)+formattedTrackingDate;
				}
			}else{
				final String formattedTrackingDate = getFormattedDate(shipmentTrackingDetail.getEstimatedDeliveryDate());
				if(formattedTrackingDate!= null) {
					estDeliveryDate = getString(R.string.sth_order_est_delivery)+formattedTrackingDate;
				}
			}
			
			tvEstDeliveryDate.setText(estDeliveryDate);
			// Clears earlier rows so that a repeated update does not add the scan events twice.
			llScanPointsContainer.removeAllViews();
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(shipmentTrackingDetail.getEventDetails()!= null) {
				final List<TrackingEvent> trackingEvents = shipmentTrackingDetail.getEventDetails().getTrackingEvent();
				if (trackingEvents != null) {
					final StringBuilder scanPointBuilder = new StringBuilder();
					for (int i = 0; i < trackingEvents.size(); i++) {
						// One builder is reused for every event, so it is reset at the start of
						// each pass.
						scanPointBuilder.setLength(0);
						final TrackingEvent trackingEvent = trackingEvents.get(i);
						final Address eventAddress = trackingEvent.getAddress();
						// For example city "Dallas", state "TX" and detail "Arrived" give "Dallas,
						// TX: Arrived"; a detail alone gives "Arrived", because the colon is added
						// only after some address text.
						if(eventAddress!= null && eventAddress.getCity()!= null) {
							scanPointBuilder.append(eventAddress.getCity());
							scanPointBuilder.append(", ");
						}
						if(eventAddress!= null && eventAddress.getState()!= null) {
							scanPointBuilder.append(eventAddress.getState());
						}
						if(trackingEvent.getEventDetail() != null) {
							if(StringUtils.isNotEmpty(scanPointBuilder.toString())) {
								scanPointBuilder.append(":");
								scanPointBuilder.append(" ");
							}
							scanPointBuilder.append(trackingEvent.getEventDetail());
						}
						// An event with no city, state or detail shows the placeholder "- - " so
						// the row is never blank.
						if(StringUtils.isEmpty(scanPointBuilder.toString())) {
							scanPointBuilder.append("- - ");
						}
						// Each event gets its own freshly inflated row, added to the container in
						// list order.
						final View layout = inflater.inflate(R.layout.tracking_details_item_cell, null);
						// Scan date & time
						final TextView tvScanDate = (TextView) layout.findViewById(R.id.tv_scan_date_time);
						final StringBuilder dateTimeBuilder = new StringBuilder();
						// The date is run through getFormattedDate and the raw time string is
						// appended, giving text such as "<date> at <time>".
						dateTimeBuilder.append(getFormattedDate(trackingEvent.getDate()))
									   .append(" at ")
									   .append(trackingEvent.getTime());
						tvScanDate.setText(dateTimeBuilder);

						// Scan points
						final TextView tvScanPoint = (TextView) layout.findViewById(R.id.tv_scan_location);
						tvScanPoint.setText(scanPointBuilder);
						// Scan point image view.
						final ImageView ivScanPoint = (ImageView) layout.findViewById(R.id.iv_scan_point);
						// The latest tracking set is green color.
						// Latest tracking details will always be on the top.
						if (i == 0) {
							// The first event in the list gets green text, a green circle with a
							// white checkmark, and no connector line above it.
							tvScanDate.setTextColor(ContextCompat.getColor(context, R.color.Alert_Green));
							tvScanPoint.setTextColor(ContextCompat.getColor(context, R.color.Alert_Green));
							layout.findViewById(R.id.view_scan_progress_start).setVisibility(View.INVISIBLE);
							ivScanPoint.setBackgroundResource(R.drawable.green_circle);
							ivScanPoint.setImageResource(R.drawable.checkmark_white);
						}
						// Hide the bottom progress line for the last item in list.
						if (i == (trackingEvents.size() - 1)) {
							// The last row has its divider removed; with a single event, that row
							// gets both the first-row styling and this change.
							layout.findViewById(R.id.v_item_divider).setVisibility(View.GONE);
						}

						llScanPointsContainer.addView(layout);
					}
				}
			}
		} else {
			tvTrackingLocationLabel.setVisibility(View.GONE);
			layoutTrackingDetails.setVisibility(View.GONE);
		}
	}

	/**
	 * Converts the input date in 'yyyy-mm-dd' format string to 'mm/dd/yy' format string.
	 * @param inputDate Date to be converted.
	 * @return the formatted date in 'mm/dd/yy' format string.
	 */
	private String getFormattedDate(final String inputDate){
		// Delegates to DateUtils.formatDate with the input and output patterns given here; callers
		// in updateViews check for a null result only when building the delivery date line.
		return  DateUtils.formatDate(inputDate, "yyyy-mm-dd", "mm/dd/yy");
	}
}
