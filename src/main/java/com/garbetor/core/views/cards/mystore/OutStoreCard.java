/*
 * Shows a card for the user's localized store: name and number, address, phone, distance, hours
 * and a circular map thumbnail. Taps open a store finder, the dialer or a store detail screen. The
 * constructor inflates the layout and reads the store from UserSession. It then binds and fills
 * the views and attaches click listeners, and currentStore is the shared state every action reads.
 * When the session has no store and the device is online, a store lookup request is sent instead,
 * and the views keep their layout defaults.
 */
package com.garbetor.core.views.cards.mystore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.location.LocationHelper;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.views.CardActionHeaderView;
import com.garbetor.core.views.cards.base.CardEngagementHandler;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.store.activities.StoreFinderActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.StoreFinderWebCallback;
import com.garbetor.store.network.StoreFinderWebInterface;
import com.garbetor.store.utils.StoreTimingUtils;
import com.garbetor.user.model.UserSession;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OutStoreCard extends LinearLayout {

    /**
     * Store bound into the views; null when the session returns none or throws, and nothing in
     * this class assigns it after getCurrentStore.
     */
    private StoreVO currentStore;
    private RelativeLayout cardHolder;
    private TextView storeName;
    private TextView storeAddress;
    private TextView storeCity;
    private TextView storeDistance;
    private TextView storePhoneNumber;
    private TextView storeHours;
    private ImageView mapView;
    /**
     * Each public action calls trackAnalytics on this handler before starting anything else.
     */
    CardEngagementHandler cardEngagementHandler;

    public OutStoreCard(Context context, CardEngagementHandler cardEngagementHandler) {
        super(context);
        this.cardEngagementHandler = cardEngagementHandler;
        inflateLayout();
        // Must run before initFields, which reads currentStore fields directly; if no store was
        // found, initFields leaves the store fields unset.
        getCurrentStore();
        initFields();
        initViews();
    }

    private void inflateLayout() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.card_out_of_store, this);
    }

    /**
     * Runs after initFields, because it attaches listeners to storePhoneNumber and cardHolder,
     * which initFields looks up.
     */
    private void initViews() {
        CardActionHeaderView cardHeader = (CardActionHeaderView) this.findViewById(R.id.card_header);
        cardHeader.getActionButton().setOnClickListener((View v) -> {
            OutStoreCard.this.onChangeStore();
        });
        storePhoneNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OutStoreCard.this.onCallStore();
            }
        });
        cardHolder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                OutStoreCard.this.viewStoreDetails();

            }
        });
    }

    /**
     * Every view is looked up first, even without a store, so initViews can attach listeners; with
     * no store it returns before setting any text, leaving the layout defaults.
     */
    private void initFields() {
        cardHolder = (RelativeLayout) findViewById(R.id.content_card_layout);
        storeName = (TextView) findViewById(R.id.outstore_store_detail_title);
        storeAddress = (TextView) findViewById(R.id.outstore_store_detail_address);
        storeHours = (TextView) findViewById(R.id.outstore_store_detail_hours);
        storePhoneNumber = (TextView) findViewById(R.id.outstore_store_detail_phone);
        storeCity = (TextView) findViewById(R.id.outstore_store_detail_location);
        storeDistance = (TextView) findViewById(R.id.outstore_store_detail_miles);
        mapView = (ImageView) findViewById(R.id.map_image);
        if (currentStore == null) {
            return;
        }

        storeName.setText(currentStore.name + " #" + currentStore.number);
        storeAddress.setText(currentStore.address);
        storeCity.setText(currentStore.city + ", " + currentStore.stateProvince + " " + currentStore.postalCode);
        // Drops the opening parenthesis and turns ") " into a dash, so "(123) 456-7890" becomes
        // "123-456-7890"; onCallStore dials the unaltered number.
        storePhoneNumber.setText(currentStore.telephoneNumber.replace("(", "").replace(") ", "-"));
        // Distance is shown only with fine-location permission and a non-empty result from
        // getDistancetoStore; otherwise the view is removed from the layout.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            String distance = getDistancetoStore(currentStore.latitude, currentStore.longitude);
            if (!distance.equals("")) {
                storeDistance.setText(distance);
            } else {
                storeDistance.setVisibility(View.GONE);
            }
        } else {
            storeDistance.setVisibility(View.GONE);
        }


        // Hours are shown only while the device reports a connected or connecting network.
        if (isInternetWorking()) {
            storeHours.setText(StoreTimingUtils.getStoreHoursTime(currentStore.openCloseTime));
            storeHours.setVisibility(View.VISIBLE);
        } else {
            storeHours.setVisibility(View.GONE);
        }

        loadMapImage(currentStore.latitude, currentStore.longitude);
    }


    /**
     * Opens the store finder with the current store number preselected and the list shown at
     * launch; the context must be an AbstractActivity for the launch animation call.
     */
    public void onChangeStore() {
        cardEngagementHandler.trackAnalytics();
        Intent storeFinder = new Intent(getContext(), StoreFinderActivity.class);
        storeFinder.putExtra("STORE_ID", currentStore.number);
        storeFinder.putExtra("SHOW_STORE_LIST_ON_LAUNCH", true);
        ((AbstractActivity) (getContext())).startActivity(storeFinder);
        ((AbstractActivity) (getContext())).startActivityAnimation("");
    }

    /**
     * ACTION_DIAL only fills in the dialer and places no call; devices without telephony get a
     * toast instead.
     */
    public void onCallStore() {
        cardEngagementHandler.trackAnalytics();
        if (DeviceUtils.isTelephonyEnabled(getContext())) {
            Intent dial = new Intent(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:" + currentStore.telephoneNumber));
            ((AbstractActivity) (getContext())).startActivity(dial);
            ((AbstractActivity) (getContext())).startActivityAnimation("");
        } else {
            ((AbstractActivity) (getContext())).showToast("Operation not supported!", 0);
        }
    }

    /**
     * Passes the whole StoreVO as an extra, which the putExtra overloads allow only for Parcelable
     * or Serializable values.
     */
    public void viewStoreDetails() {
        cardEngagementHandler.trackAnalytics();
        Intent storeDetail = new Intent(getContext(), StoreDetailActivity.class);
        storeDetail.putExtra("STORE_TO_LOAD", currentStore);
        ((AbstractActivity) (getContext())).startActivity(storeDetail);
        ((AbstractActivity) (getContext())).startActivityAnimation("");

    }

    /**
     * Any exception from the session is printed and treated as no store.
     */
    private void getCurrentStore() {
        try {
            currentStore = UserSession.getInstance().getLocalizedStoreVO();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentStore == null) {        //makeWebcall from here
            if (DeviceUtils.isNetworkConnectedOrConnecting(getContext())) {

                // Inside this branch currentStore is null, so the ternary resolves to the fixed
                // default id.
                String zipCodeText = currentStore == null || StringUtils.isEmpty(currentStore.recordId) ? "121" : currentStore.recordId;
                makeWebCallWithAddress(zipCodeText);
            }

        }

    }

    /**
     * Builds the SearchByAddress URL with a storeid query parameter and sends it asynchronously;
     * the response goes to a StoreFinderWebCallback given this card's hashCode, the same value
     * logged here.
     */
    public void makeWebCallWithAddress(String text) {
        if (DeviceUtils.isNetworkConnectedOrConnecting(getContext())) {
            AppLogger.i(this.getClass().getSimpleName(), "hashCode()" + this.hashCode());
            Map<String, String> queryParms = new HashMap<>();
            queryParms.put("storeid", text);
            String url = Environment.getInstance().getCompleteUrl("SearchByAddress", queryParms);
            RetrofitFactory.defaultBuilder(StoreFinderWebInterface.class)
                    .getStoreDetailsByStoreId(url)
                    .enqueue(new StoreFinderWebCallback(hashCode()));
        }
    }

    /**
     * Returns the straight-line distance in miles from the application's location. Values above 50
     * become ">50 mi", and smaller ones get two decimals in US format, so 3.14159 gives "3.14 mi"
     * and 72.4 gives ">50 mi". A null location throws at thd.toString(); the exception is caught,
     * the empty string is returned, and the caller hides the view.
     */
    private String getDistancetoStore(double latitude, double longitude) {
        String storedistance = "";
        try {
            double storelatitude = latitude;
            double storelongitude = longitude;
            Location storeLocation = new Location("");
            storeLocation.setLatitude(storelatitude);
            storeLocation.setLongitude(storelongitude);

            Location thd = THDApplication.getInstance().getLocation();
            AppLogger.e(this.getClass().getSimpleName(), thd.toString());
            double distanceInMile = LocationHelper.getDistanceFromLatLonInMiles(
                    thd.getLatitude(), thd.getLongitude(), storelatitude, storelongitude);

            storedistance = String.valueOf(distanceInMile);

            if (distanceInMile > 50) {
                storedistance = ">50 mi";
            } else {
                storedistance = String.format(Locale.US, "%.2f", distanceInMile) + " mi";
            }
        } catch (NullPointerException ne) {
            AppLogger.e(this.getClass().getSimpleName(), ne.getMessage());
        }
        return storedistance;
    }

    private void loadMapImage(double latitude, double longitude) {
        // Static map image centered on the store, at zoom 16 and 250x250 with scale 2, as a JPEG.
        String url = "https://maps.google.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=16&size=250x250&maptype=terrain&scale=2&format=jpg&sensor=false";
        if (isInternetWorking()) {
            Picasso.get()
                    .load(url)
                    .into(new Target() {
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            mapView.setImageDrawable(getResources().getDrawable(R.drawable.android_map_only_image));
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {
                                // Cuts 50 px off the right and bottom edges before rounding. A
                                // bitmap 50 px or smaller in either dimension makes createBitmap
                                // throw IllegalArgumentException, and the bundled map image is
                                // shown instead.
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 50, bitmap.getHeight() - 50);
                                RoundedBitmapDrawable im = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                                im.setCircular(true);
                                im.setAntiAlias(true);
                                mapView.setImageDrawable(im);
                            } catch (IllegalArgumentException ex) {
                                mapView.setImageDrawable(getResources().getDrawable(R.drawable.android_map_only_image));
                            }
                        }
                    });

        } else {
            // Without a network, the bundled map image is loaded straight into the view.
            Picasso.get()
                    .load(R.drawable.android_map_only_image)
                    .into(mapView);

        }
    }

    /**
     * Reflects the reported connectivity state only, not whether a request will succeed.
     */
    private boolean isInternetWorking() {
        return DeviceUtils.isNetworkConnectedOrConnecting(getContext());
    }
}
