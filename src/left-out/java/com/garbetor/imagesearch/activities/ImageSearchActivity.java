/*
 * Shows a live camera preview, takes a photo when the capture button is tapped, and passes the
 * image bytes to a hidden progress fragment, which it then shows. productsReceived takes the
 * search response and either builds PLP search data from its products or shows an error and
 * returns to the preview. onCreate opens the camera and builds the preview, callback and fragment;
 * onPause and onDestroy release the camera and remove the preview, and onResume rebuilds both.
 * Camera failures end in finishWithError's dialog. The camera, preview, fragment and capture
 * button are fields shared by all these methods.
 */
package com.garbetor.imagesearch.activities;

import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.imagesearch.fragments.CoachMarkDialog;
import com.garbetor.imagesearch.fragments.ErrorAlertDialog;
import com.garbetor.imagesearch.fragments.ProgressViewFragment;
import com.garbetor.imagesearch.views.CameraPreview;
import com.garbetor.product.network.response.plp.PLPData;
import com.garbetor.product.network.response.plp.Sku;
import com.garbetor.search.plp.base.PLPItem;
import com.garbetor.search.plp.data.PLPSearchData;
import com.garbetor.search.plp.views.skuitem.SkuItem;
import com.garbetor.search.plp.views.skuitem.SkuItemData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSearchActivity extends AbstractActivity implements View.OnClickListener, MaterialInfoDialog.DialogClickedCallBack {

    private static final String TAG = "ImageSearchActivity";
    private Camera mCamera;
    private CameraPreview mPreview;
    private ImageButton captureBtn;
    private FrameLayout cameraLayout;
    private Camera.PictureCallback mPicture;
    private PLPSearchData plpSearchData;
    private List<PLPItem> plpItemList;
    public static PLPData plpData;
    private String brandName;
    private String searchKeyword;
    private ProgressViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagesearch);
        // The search type is set on the analytics model before the screen event is tracked.
        AnalyticsModel.searchType="image";
        AnalyticsDataLayer.trackEvent("picture search screen");

        // Order matters: CameraPreview is built around mCamera, so the camera must be opened
        // first, and initFragment ends in hideFragment, which uses captureBtn, so initViews must
        // run before it.
        initCameraInstance();
        initViews();
        initCallbacks();
        initFragment();

        checkAndShowCoachMark();
    }


    private void checkAndShowCoachMark() {
        // The flag is stored right after the dialog is shown, so the coach mark appears only on
        // the first launch where the preference is unset.
        if(!SharedPrefUtils.getBooleanPreference("IS_IMAGESEARCH_COACHMARK_DISPLAYED", false)) {
            CoachMarkDialog.Companion.getInstance().show(getSupportFragmentManager(),"CoachMarkDialog");
            SharedPrefUtils.addPreference("IS_IMAGESEARCH_COACHMARK_DISPLAYED",true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the preview from its surface holder before the camera it draws from is
        // released.
        if (null != mPreview && null!= mPreview.getHolder()) {
            mPreview.getHolder().removeCallback(mPreview);
        }
        releaseCamera();
        removePreview();
        // Hidden while paused; startPreview makes it visible again when onResume succeeds.
        captureBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPreview = null;
        // Does nothing if onPause already released the camera, since releaseCamera checks for
        // null.
        releaseCamera();
        removePreview();
        fragment = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause nulls mCamera and removes the preview, so a resume after a pause reopens the
        // camera and adds a new preview. On the first resume after onCreate the camera is already
        // open and nothing is rebuilt.
        if (mCamera == null) {
            initCameraInstance();
            initViews();
        }
        // A camera that is still null could not be opened. Otherwise the preview restarts and the
        // capture button is re-enabled.
        if(mCamera==null)
            finishWithError(R.string.camera_error);
        else
            startPreview();
    }

    public void finishWithError(int errorMessageResource)
    {
        // The same message is logged whatever the cause, including the hardware check and click
        // paths.
        AppLogger.e(TAG,"Unable to open camera. camera null in onResume");

        Bundle bundle = new Bundle();
        bundle.putString("DIALOG TITLE", null);
        bundle.putString("DIALOG_TEXT", getString(errorMessageResource));
        bundle.putString("POSITIVE_BUTTON_TEXT", "OK");
        bundle.putString("NEGATIVE_BUTTON_TEXT", null);
        // The bundle marks the dialog as not cancelable and gives it only an OK button.
        bundle.putBoolean("IS_CANCELABLE", false);
        MaterialInfoDialog.newInstance(bundle).show(getSupportFragmentManager(), TAG);
    }

    private void initFragment() {
        FragmentManager fm = getFragmentManager();
        // Reuses a ProgressViewFragment already in the container instead of adding a second one,
        // then hides it so the camera view is visible until a picture is taken.
        fragment = (ProgressViewFragment) fm.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new ProgressViewFragment();
            fm.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
        hideFragment();
    }

    private void showFragment() {
        // Only a hidden fragment is shown, so repeated calls do not track the processing event
        // twice.
        if (fragment.isHidden()){
            getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            AnalyticsDataLayer.trackEvent("image search processing screen");
        }
    }

    protected void initCallbacks() {
        /**
         * Create Picture Callback object
         * and override onPictureTaken method.
         */
        mPicture = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // onDestroy nulls the fragment, so a picture that arrives after that is dropped.
                if (fragment == null) {
                    return;
                }

                // With no network the image is discarded and the dialog's handler restores the
                // preview. Otherwise the bytes go to the fragment before it is shown.
                if (!DeviceUtils.isNetworkConnectedOrConnecting(ImageSearchActivity.this)) {
                    showNetworkErrorDialog();
                } else {
                    fragment.onPictureTake(data);
                    showFragment();
                }
            }
        };
    }

    /**
     * Initialization of all View elements
     */
    private void initViews() {

        // mCamera may be null here if opening failed. Each call adds a new preview view to
        // camera_layout, and removePreview takes the previous one out.
        mPreview = new CameraPreview(ImageSearchActivity.this, mCamera);
        cameraLayout = (FrameLayout) findViewById(R.id.camera_layout);
        captureBtn = (ImageButton) findViewById(R.id.captureBtn);
        captureBtn.setOnClickListener(this);
        cameraLayout.addView(mPreview);
    }

    /**
     * Camera Null Check and Initialization of Camera Instance
     */
    private void initCameraInstance() {

        // Requires both the camera feature flag and a camera count above zero before opening.
        if (hasCameraHardware()) {
            if(mCamera==null) {
                try {
                    // Any exception, such as the camera being held elsewhere, is logged and
                    // reported, and mCamera stays null.
                    mCamera = Camera.open();
                } catch (Exception e) {
                    AppLogger.e(TAG,"initCameraInstance "+e.getMessage());
                    finishWithError(R.string.camera_error);
                }
            }
        } else {
            AppLogger.e(TAG,"initCameraInstance -- mcamera == null ");
            finishWithError(R.string.camera_error);
        }
    }

    private boolean hasCameraHardware() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                Camera.getNumberOfCameras() > 0;
    }

    /**
     * Preview capture Button Click Listener Overridden method
     */
    @Override
    public void onClick(View v) {
        if(mCamera!=null) {
            mCamera.startPreview();
            // The preview is started before takePicture, and the button is disabled so a second
            // tap cannot start another capture. hideFragment or startPreview enables it again.
            mCamera.takePicture(null, null, mPicture);
            captureBtn.setEnabled(false);
        }
        else {
            AppLogger.e(TAG,"onClick ; mCamera = null ");
            finishWithError(R.string.camera_error);
        }
    }

    public void hideFragment() {
        if (this.fragment != null) {
            // Any pending request in the fragment is cancelled before it is hidden.
            this.fragment.cancelRequest();
            try {
                getFragmentManager().beginTransaction().hide(this.fragment).commitAllowingStateLoss();
            } catch (IllegalStateException ise) {
                // A failed hide transaction is only logged, and the capture button is still
                // restored below.
                AppLogger.e(TAG, ise.getMessage());
            }
        }

        captureBtn.setEnabled(true);
        captureBtn.setVisibility(View.VISIBLE);
    }

    public void productsReceived(JSONObject response, String imageSearchID) {
        // The progress view is hidden first in both branches.
        hideFragment();
        try {
            // A missing or empty products array counts as no results, as does a null response.
            // Any of these goes down the error path and back to the live preview.
            if (response != null && response.optJSONArray("products") != null
                    && response.optJSONArray("products").length() > 0)
                constructPLPData(response, imageSearchID);
            else {
                AppLogger.d(TAG, "No Products received!");
                ErrorAlertDialog.Companion.getInstance().show(getFM(), "No Products Received");
                AnalyticsModel.errorMessage = "image search no results found";
                AnalyticsDataLayer.trackEvent("error message view");
                if(!StringUtils.isEmpty(imageSearchID)) {
                    AnalyticsModel.imageSearchId = imageSearchID;
                    AnalyticsDataLayer.trackEvent("no product found view");
                }
                startPreview();
            }

        } catch (IllegalStateException ise) {
            // Showing the dialog after the activity's state is saved throws, and here it is only
            // logged.
            AppLogger.e(TAG, "Tried changing UI when app was in background!");
        }
    }

    public void startPreview() {
        if(mCamera!=null) {
            mCamera.startPreview();
            captureBtn.setEnabled(true);
            captureBtn.setVisibility(View.VISIBLE);
        }
        else {
            AppLogger.e(TAG,"ISA startPreview");
            finishWithError(R.string.camera_error);
        }
    }

    /**
     * Parses the products array with Gson into Sku objects, caps the list, wraps its first entry
     * as the single PLP item, and fills the search data and analytics fields.
     */
    private void constructPLPData(JSONObject object, String imageSearchId) {

        JSONArray jsonArray = null;
        try {
            jsonArray = object.getJSONArray("products");
        } catch (JSONException jse) {
            // A parse failure is only printed, and jsonArray is left null.
            jse.printStackTrace();
        }

        plpSearchData = new PLPSearchData();
        Gson gson = new Gson();
        Type type = new TypeToken<List<Sku>>() {}.getType();

        // productsReceived calls this only with a non-empty "products" array, so jsonArray is set.
        List<Sku> skuList = gson.fromJson(jsonArray.toString(), type);
        plpItemList = new ArrayList<>();
        // Lists of 25 or more are cut with subList(0, 24), which keeps indices 0 to 23. For
        // example, 30 SKUs become 24 and 25 become 24, while 24 stay as they are, so the list
        // never exceeds 24 entries.
        if(skuList!=null && skuList.size()>=25)
            skuList = skuList.subList(0, 24);
        // Only the first SKU becomes a PLP item; the products array is never empty here.
        plpItemList.add(new SkuItem(new SkuItemData(skuList.get(0))));

        // The count comes from the capped list, so 30 received products are recorded as "24".
        plpSearchData.setAllProducts(Integer.toString(skuList.size()));
        // A brand name takes priority over the search keyword. If both are null, no keyword is
        // set.
        if(getBrandName()!=null)
            plpSearchData.setKeyword(getBrandName());
        else if(getSearchKeyword() != null)
            plpSearchData.setKeyword(getSearchKeyword());

        plpSearchData.setFromImageSearch(true);
        AnalyticsModel.imageSearchId = imageSearchId;
        AnalyticsModel.productID = skuList.get(0).getItemId();
        AnalyticsDataLayer.trackEvent("image feedback view");
    }

    private void removePreview() {
        // The preview field is nulled after removal, so a second call does nothing.
        if (cameraLayout != null && mPreview != null) {
            cameraLayout.removeView(mPreview);
            mPreview = null;
        }

    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview is stopped before the camera is released, and the field is nulled so
            // later null checks see no camera and onResume opens it again.
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after super, so any in-flight request is cancelled and the capture button restored.
        hideFragment();
    }

    @Override
    protected boolean isToolBarDefaultItemsRequired(){
        return false;
    }

    /**
     * Gives callers the support fragment manager; productsReceived shows its error dialog with it.
     */
    public androidx.fragment.app.FragmentManager getFM() {
        return getSupportFragmentManager();
    }

    @Override
    public void showNetworkErrorDialog(){
        try {
            Bundle bundle = new Bundle();
            bundle.putString("DIALOG TITLE", getString(R.string.no_network_dialog_title));
            bundle.putString("DIALOG_TEXT", getString(R.string.no_network_dialog_content));
            bundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
            bundle.putString("NEGATIVE_BUTTON_TEXT", "");
            bundle.putInt("DIALOG_IDENTIFIER", 19197);
            bundle.putBoolean("IS_CANCELABLE", false);
            final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(bundle);
            iDialog.show(getSupportFragmentManager(), "NoNetworkDialog");
            AppLogger.d(TAG,"NoNetworkDialog");
            // This dialog gets its own listener: a click hides the progress view, restarts the
            // preview and dismisses the dialog, instead of finishing the activity.
            iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
                @Override
                public void onDialogClicked(int dialogID, Bundle dialogBundle) {
                    hideFragment();
                    startPreview();
                    iDialog.dismiss();
                }
            });

        } catch (IllegalStateException ise) {
            AppLogger.e(TAG, "tried changing UI when app was in background!");
        }
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Used as the keyword only when no brand name is set.
     */
    public String getSearchKeyword() { return searchKeyword; }

    public void setSearchKeyword(String searchKeyword) { this.searchKeyword = searchKeyword; }

    @Override
    public void onDialogClicked(int dialogId, Bundle dialogBundle) {
        // Finishes the activity whatever the dialog id.
        finish();
    }
}
