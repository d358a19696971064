/*
 * Shows a product's images in a pager sized from the screen width, fed either by a single bitmap
 * passed in the arguments or by the media entries of the product held by the hosting PIPActivity.
 * onCreateView and refreshUI pick that source, then initImageGalleryUI builds the adapter, lays
 * out the pager and tab strip and, in product mode, probes AR image URLs with Picasso, default SKU
 * first and store SKU second. Clicking the AR icon requests camera and storage permissions; full
 * grant records analytics and starts ARActivity. The onEventMainThread handlers switch to the
 * large view and set the activity's scroll limit while zoomed.
 */
package com.garbetor.product.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.OnCarouselOrLargeViewClicked;
import com.garbetor.core.events.OnImagePinchedOrZoomed;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.permission.PermissionsRequester;
import com.garbetor.core.permission.RuntimePermission;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.views.LockableViewPager;
import com.garbetor.core.views.PagerSlidingTabStrip;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.product.activities.ARActivity;
import com.garbetor.product.activities.PIPActivity;
import com.garbetor.product.adapters.PIPMaximViewAdapter;
import com.garbetor.product.utils.PIPImageGalleryUtils;
import com.garbetor.product.utils.PIPUtils;

import java.util.ArrayList;
import java.util.List;

public class PIPImageGalleryFragment extends AbstractFragment implements PermissionsRequester {


    private static final String TAG = "PIPImageGalleryFragment";

    Product product;
    private List<MediaEntry> imageGalleryAdapterData;
    private PagerSlidingTabStrip tabs;
    private View layoutView;
    private ImageView pipMaximImageViewAR;
    /**
     * Starts empty and becomes the URL of whichever AR image loaded; it is sent to ARActivity as
     * PROD_IMAGE_URL.
     */
    private String imagePathAR = "";
    private LockableViewPager maximViewPager;
    private PIPMaximViewAdapter adapter;
    Context context;
    private int deviceWidth;
    /**
     * These point values scale a 320-unit-wide layout to the device width, e.g. a 1080 px screen
     * gives point5 = 16, point10 = 33, point45 = 151 and point50 = 168 after truncation.
     */
    private int point10;
    private int point50;
    private int point5;
    private int point45;
    private int largeImageSideLength;
    private int sideBySideViewPagerWidth;
    private int sideBySideViewPagerHeight;
    private int dip5;
    private List<MediaEntry> maxSizeMediaEntryList;
    private int deviceHeight;
    private int carouselItemSideLength;
    /**
     * True selects bitmap mode, with no product, no tab strip and no AR probing; false selects
     * product mode.
     */
    private boolean hasPrefetchedBitmap;
    private Bitmap prefetchedBitmap;

    public static PIPImageGalleryFragment newInstance() {
        return new PIPImageGalleryFragment();
    }

    /**
     * The bitmap travels in the arguments under PIP_PREFETCHED_BITMAP, which onCreateView and
     * refreshUI consume once.
     */
    public static PIPImageGalleryFragment newInstance(Bitmap bitmap) {
        PIPImageGalleryFragment f = new PIPImageGalleryFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("PIP_PREFETCHED_BITMAP", bitmap);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Sizes are computed before the container check so they are set even when no view is
        // returned.
        deviceHeight = DeviceUtils.getDeviceDisplayDimension(getActivity()).y;
        deviceWidth = DeviceUtils.getDeviceDisplayDimension(getActivity()).x;
        dip5 = DeviceUtils.dipToPixel(getActivity(), 5);

        point10 = (int) (deviceWidth * 1.0 * 10 / 320);
        point5 = (int) (deviceWidth * 1.0 * 5 / 320);
        point45 = (int) (deviceWidth * 1.0 * 45 / 320);
        point50 = (int) (deviceWidth * 1.0 * 50 / 320);

        // For a 1080 px width: 1080 - 2*33 = 1014 for the square large view, a side-by-side pager
        // 1047 wide and 1014/2 + 16 = 523 high.
        largeImageSideLength = deviceWidth - (point10 * 2);

        sideBySideViewPagerWidth = deviceWidth - point10;
        sideBySideViewPagerHeight = largeImageSideLength / 2 + point5;
        carouselItemSideLength = (int) (deviceWidth * 1.0 * 45 / 320);

        // With no container no view is inflated; context and layoutView stay unset.
        if (container == null) {
            return null;
        }
        context = getActivity();

        layoutView = inflater.inflate(R.layout.fragment_pip_image_gallery, container, false);

        if (getArguments() != null) {
            hasPrefetchedBitmap = getArguments().containsKey("PIP_PREFETCHED_BITMAP");
        }

        if (hasPrefetchedBitmap) {
            prefetchedBitmap = getArguments().getParcelable("PIP_PREFETCHED_BITMAP");

            // Removing the key makes any later refreshUI fall back to the activity's product
            // instead of showing the same bitmap again.
            getArguments().remove("PIP_PREFETCHED_BITMAP");
        } else {
            // The host must be a PIPActivity; without a product no gallery is built and no view is
            // returned.
            product = ((PIPActivity) (getActivity())).getPipProduct();

            if (product == null) {
                return null;
            }
        }

        initImageGalleryUI();

        return layoutView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any AR probe still loading into this view so its callbacks do not run after the
        // fragment leaves the activity.
        if (pipMaximImageViewAR != null) {
            Picasso.with(getActivity()).cancelRequest(pipMaximImageViewAR);
        }
    }

    private void checkAREligibility() {

        // Stays null when the store SKU is empty, which later skips the second probe.
        String storeSkuPath = null;

        String storeSku = ((PIPActivity) getActivity()).getPipProduct()
                .getSkus().getSku().getInfo()
                .getStoreSkuNumber();
        String productID = ((PIPActivity) getActivity()).getPipProduct()
                .getDefaultSku();

        // Candidate URLs are the AR base URL plus the SKU plus ".png", e.g. base + default SKU +
        // ".png".
        String productIdPath = Environment.getInstance().getARBaseUrl()
                + productID + ".png";

        if (!StringUtils.isEmpty(storeSku)) {
            storeSkuPath = Environment.getInstance().getARBaseUrl() + storeSku
                    + ".png";
        }

        l.i(TAG, "AR Availability storeSkuPath: " + storeSkuPath);

        checkProductIdPathAvailability(productIdPath, storeSkuPath);
    }

    /**
     * The candidate is loaded straight into the AR icon view: success proves the image exists, and
     * then setARAvailablity swaps in the icon.
     */
    private void checkProductIdPathAvailability(final String productIdPath,
                                                final String storeSkuPath) {
        l.i(TAG, "Checking for AR Availability: " + productIdPath);

        Picasso picasso = Picasso.with(getActivity());
        picasso.load(productIdPath).into(pipMaximImageViewAR, new Callback() {

            @Override
            public void onSuccess() {
                setARAvailablity(true, productIdPath);
            }

            @Override
            public void onError() {
                l.i(getClass().getSimpleName(),
                        "== ERROR Loading AR IMAGE PRODUCTPATH ==");

                // The store SKU URL is tried only after the default SKU fails; if both fail
                // nothing here changes the icon.
                if (!StringUtils.isEmpty(storeSkuPath)) {
                    checkSkuPathAvailability(storeSkuPath);
                }
            }
        });
    }

    private void checkSkuPathAvailability(final String skuPath) {
        l.i(TAG, "Checking for AR Availability: " + skuPath);

        Picasso picasso = Picasso.with(getActivity());
        picasso.load(skuPath).into(pipMaximImageViewAR, new Callback() {

            @Override
            public void onSuccess() {
                setARAvailablity(true, skuPath);
            }

            @Override
            public void onError() {
                l.i(getClass().getSimpleName(),
                        "== ERROR Loading AR IMAGE SKUPATH ==");
            }
        });
    }

    /**
     * Both callers pass true. In-store mode or Environment.isFirstPhone() selects the ico_ar_space
     * icon, otherwise ico_ar.
     */
    private void setARAvailablity(boolean isAvailable, String url) {
        if (InstoreUtils.isInStoreModeActive() || Environment.isFirstPhone()) {
            pipMaximImageViewAR.setImageResource(R.drawable.ico_ar_space);
        } else {
            pipMaximImageViewAR.setImageResource(R.drawable.ico_ar);
        }

        int visibility = isAvailable ? View.VISIBLE : View.GONE;
        pipMaximImageViewAR.setVisibility(visibility);

        imagePathAR = url;
    }

    /**
     * The flag is cleared first because the bitmap key may already have been consumed by
     * onCreateView.
     */
    public void refreshUI() {

        hasPrefetchedBitmap = false;

        if (getArguments() != null) {
            hasPrefetchedBitmap = getArguments().containsKey("PIP_PREFETCHED_BITMAP");
        }

        if (hasPrefetchedBitmap) {
            prefetchedBitmap = getArguments().getParcelable("PIP_PREFETCHED_BITMAP");

            getArguments().remove("PIP_PREFETCHED_BITMAP");
        } else {
            product = ((PIPActivity) (getActivity())).getPipProduct();

            if (product == null) {
                return;
            }
        }

        initImageGalleryUI();
    }

    /**
     * Views are looked up again on every call, so this also serves refreshUI on the existing
     * layoutView.
     */
    private void initImageGalleryUI() {

        List<MediaEntry> mediaEntryList;

        maximViewPager = (LockableViewPager) layoutView
                .findViewById(R.id.pip_maxim_view_pager);
        tabs = (PagerSlidingTabStrip) layoutView.findViewById(R.id.carousel_indicator);
        pipMaximImageViewAR = (ImageView) layoutView
                .findViewById(R.id.pip_maxim_image_view_ar);

        if (!hasPrefetchedBitmap) {
            // The click listener is set only in product mode, since the AR launch reads fields
            // from product.
            pipMaximImageViewAR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    handleAREvent();
                }
            });
        }

        if (hasPrefetchedBitmap) {
            adapter = new PIPMaximViewAdapter(getActivity().getSupportFragmentManager(), prefetchedBitmap);
            maximViewPager.setAdapter(adapter);
            tabs.setVisibility(View.GONE);
        } else {
            mediaEntryList = PIPImageGalleryUtils
                    .getMediaEntryList(product);
            imageGalleryAdapterData = PIPImageGalleryUtils.getMaxSizeMediaEntryList(mediaEntryList);

            // With a null or empty list no adapter is created, and setUpViewsLayoutParams falls
            // back to the square large-view size.
            if (imageGalleryAdapterData != null && imageGalleryAdapterData.size() > 0) {
                // The adapter gets the max-size entries, the width of the first one, and the width
                // of the first entry closest to point45, the carousel item size.
                adapter = new PIPMaximViewAdapter(getActivity().getSupportFragmentManager(), imageGalleryAdapterData, imageGalleryAdapterData.get(0).getWidth(), PIPImageGalleryUtils.getClosestMediaEntryList(mediaEntryList, point45).get(0).getWidth());
                // One image shows straight in the large view with no tabs; several start side by
                // side with the tab strip bound to the pager.
                if (imageGalleryAdapterData.size() == 1) {
                    maximViewPager.setAdapter(adapter);
                    tabs.setVisibility(View.GONE);
                } else {
                    adapter.setIsSideBySide(true);
                    maximViewPager.setAdapter(adapter);
                    tabs.setVisibility(View.VISIBLE);
                    tabs.setViewPager(maximViewPager);
                }
            }
        }
        setUpViewsLayoutParams();
        // AR probing runs only in product mode, after the layout is set.
        if (!hasPrefetchedBitmap) {
            checkAREligibility();
        }
    }

    /**
     * A click on a carousel or large image opens the large view at the clicked position.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(OnCarouselOrLargeViewClicked event) {
        switchToLargeView(event.getPosition());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnImagePinchedOrZoomed event) {

        // A scale rounding to 1 means unzoomed, so the scroll limit is cleared; otherwise the
        // limit covers the pager height plus 50 dp plus point10, e.g. 507 + padding + 33 side by
        // side on a 1080 px screen.
        if (Math.round(event.getScale()) == 1) {
            ((PIPActivity) context).setScrollLocalYLimit(0);
        } else {

            int limitY = 0;

            if (adapter.isSideBySide()) {
                int padding = DeviceUtils.dipToPixel(getActivity(), 50);
                limitY = largeImageSideLength / 2 + padding + point10;
            } else {
                int padding = DeviceUtils.dipToPixel(getActivity(), 50);
                limitY = largeImageSideLength + padding + point10;
            }
            ((PIPActivity) context).setScrollLocalYLimit(limitY);
        }
    }

    /**
     * The adapter is set again so the pager rebuilds its pages in large mode, and the tabs are
     * rebound to it; only the first switch tracks analytics, later calls just move to the
     * position.
     */
    private void switchToLargeView(int position) {

        if (adapter.isSideBySide()) {
            adapter.setIsSideBySide(false);
            maximViewPager.setAdapter(adapter);
            setUpViewsLayoutParams();
            tabs.setViewPager(maximViewPager);

            AnalyticsDataLayer.trackEvent("pip large gallery view");
        }
        maximViewPager.setCurrentItem(position);
    }

    private void setUpViewsLayoutParams() {

        RelativeLayout.LayoutParams lp;

        // Side-by-side or bitmap mode uses the wide, half-height pager with point5 margins;
        // otherwise a square of largeImageSideLength with point10 margins.
        if((adapter != null && adapter.isSideBySide()) || hasPrefetchedBitmap) {
            lp = new RelativeLayout.LayoutParams(sideBySideViewPagerWidth, sideBySideViewPagerHeight);
            lp.setMargins(point5, point5, point5, point5);

        } else {
            lp = new RelativeLayout.LayoutParams(largeImageSideLength, largeImageSideLength);

            lp.setMargins(point10, point10, point10, point10);
        }



        maximViewPager.setLayoutParams(lp);

        // The tab strip always sits below the pager, as wide as the large image and point50 high.
        final RelativeLayout.LayoutParams tabsParams = new RelativeLayout.LayoutParams(
                largeImageSideLength, point50);
        tabsParams.setMargins(point10, 0, point10, point10);
        tabsParams.addRule(RelativeLayout.BELOW, maximViewPager.getId());
        tabs.setLayoutParams(tabsParams);

    }

    /**
     * Restores a plain pager: 60 * dip5 (300 dp) high, no padding, a 10 dp page margin, white
     * background, zero elevation on Lollipop and later, and no scroll limit.
     */
    private void resetView() {
        ViewGroup.LayoutParams layoutParams = maximViewPager.getLayoutParams();
        layoutParams.height = dip5 * 60;
        maximViewPager.setLayoutParams(layoutParams);
        maximViewPager.setPadding(0,0,0,0);
        maximViewPager.setPageMargin(dip5 * 2);
        maximViewPager.setBackgroundColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maximViewPager.setElevation(0);
        }
        ((PIPActivity)context).setScrollLocalYLimit(0);

    }

    /**
     * Request code 103; PIPActivity reports the outcome through this fragment's
     * PermissionsRequester callbacks.
     */
    private void handleAREvent() {

        List<RuntimePermission> permissions = new ArrayList<RuntimePermission>();
        permissions.add(new RuntimePermission(Manifest.permission.CAMERA, "AR needs to access your camera."));
        permissions.add(new RuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "AR needs to access your photos."));

        ((PIPActivity)context).requestPermissions(permissions, 103, this);
    }


    /**
     * Copies product details into the static AnalyticsModel fields, each only when non-null, then
     * tracks the AR event. A null anywhere in the nested getter chains throws a
     * NullPointerException that is logged, and the event is then not tracked.
     */
    private void analyticsAREvent() {
        try
        {
            if (((PIPActivity) getActivity()).getPipProductVO() != null)
            {
                if (((PIPActivity) getActivity()).getPipProduct().getProductId() != null)
                {
                    AnalyticsModel.productID = ((PIPActivity) getActivity()).getPipProduct().getProductId();
                }

                if (((PIPActivity) getActivity()).getProductFinalPrice() != null)
                {
                    AnalyticsModel.prodPrice = ((PIPActivity) getActivity()).getProductFinalPrice();
                }

                if (((PIPActivity) getActivity()).getPipProductVO().getProduct().getSkus().getSku().getItemType() != null)
                {

                    AnalyticsModel.productFulfillment = (PIPUtils.getProductFulfillmentType(((PIPActivity) getActivity())
                            .getPipProductVO().getProduct().getSkus().getSku().getItemType()));
                }

                if (((PIPActivity) getActivity()).getPipProductVO().getLocalStoreSku().getStoreId() != null)
                {
                    AnalyticsModel.storeFulfillmentID = (((PIPActivity) getActivity())
                            .getPipProductVO().getLocalStoreSku().getStoreId());
                }


                if (((PIPActivity) getActivity()).getPipProductVO() != null) {
                    AnalyticsModel.prodAvailability = (PIPUtils.getProductAvailability(((PIPActivity) getActivity())
                            .getPipProductVO()));
                }

                if (((PIPActivity) getActivity()).getPriceTypeForAnalytics() != null)
                {
                    AnalyticsModel.priceType = (((PIPActivity) getActivity())
                            .getPriceTypeForAnalytics());
                }
            }
            AnalyticsDataLayer.trackEvent("augmented reality view");
        }catch (NullPointerException e)
        {

            l.e(TAG,e.toString());
        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the gallery lists once the fragment is destroyed.
        imageGalleryAdapterData = null;
        maxSizeMediaEntryList = null;
    }

    @Override
    public void onRequestPermissionsPartiallyGranted(int requestCode, @NonNull String[] permissions,
                                                     @NonNull boolean[] grantResults) {
        // Any partial grant is handled as a denial, which does nothing.
        onAllRequestedPermissionsDenied(requestCode);
    }

    /**
     * Runs only after both permissions are granted; product is non-null here because the AR click
     * listener exists only in product mode.
     */
    @Override
    public void onAllRequestedPermissionsGranted(int requestCode) {
        Bundle b = new Bundle();
        b.putString("PROD_NAME", product.getSkus().getSku().getInfo()
                .getProductLabel());
        b.putString("PROD_MODEL_NUMBER", product.getSkus().getSku()
                .getInfo().getModelNumber());
        b.putString("PROD_BRAND", product.getSkus().getSku().getInfo()
                .getBrandName());
        b.putString("PROD_SKU_NO", product.getDefaultSku());
        b.putString("PROD_IMAGE_URL", imagePathAR);
        b.putString("TINY_URL",
                ((PIPActivity) getActivity()).getTinyURL());
        b.putString("PROD_FULLSITE_URL", product.getSkus().getSku().getWebUrl());

        // Analytics are recorded before ARActivity starts.
        analyticsAREvent();
        Intent ARintent = new Intent(getActivity(), ARActivity.class);
        ARintent.putExtras(b);
        startActivity(ARintent);
    }

    @Override
    public void onAllRequestedPermissionsDenied(int requestCode) {}
}
