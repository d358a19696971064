/*
 * Drives the product page header card: it binds one product to a title, rating, image gallery with
 * thumbnails, share and list buttons, an AR button and rows of selectors for the product's
 * variants. onBindData first resets the views with setupViews and then fills them with loadData.
 * Variant data comes from the response cached on the item data, or from a network request whose
 * reply comes back as an event tagged with this card's hashCode. Taps on a selector arrive as
 * SuperSkuClickedEvent and start SuperSkuClickedTask. That task reads the selector views by tag on
 * the UI thread and searches the SKU list in the background. It then asks PIPActivity to load the
 * matched item, or it marks the attribute whose options clash with the new choice.
 */
package com.garbetor.pip.views.cards.header;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.events.PIPBadgeUpdateEvent;
import com.garbetor.core.events.PIPSuperSkuResponseEvent;
import com.garbetor.core.events.SuperSkuClickedEvent;
import com.garbetor.core.permission.PermissionsRequester;
import com.garbetor.core.permission.RuntimePermission;
import com.garbetor.core.utils.ColorUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.PagerSlidingTabStrip;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.activities.PIPFullScreenGalleryActivity;
import com.garbetor.pip.activities.helpmechoose.HelpMeChooseActivity;
import com.garbetor.pip.activities.helpmechoose.HelpMeChooseRepository;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.data.SuperSkuElement;
import com.garbetor.pip.data.SuperSkuTaskData;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.PaintSuperSkuRecyclerView;
import com.garbetor.pip.views.SuperSkuRecyclerView;
import com.garbetor.product.activities.ARActivity;
import com.garbetor.product.imagespin.activities.ImageSpinActivity;
import com.garbetor.product.pip.ssku.network.response.DefiningAttribute;
import com.garbetor.product.pip.ssku.network.response.SkuLookup;
import com.garbetor.product.utils.PIPImageGalleryUtils;
import com.garbetor.product.utils.share.ShareKhan;
import com.garbetor.user.model.UserSession;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;

/**
 * Serves as the click listener for the AR, full-screen and share buttons and as the permission
 * callback for the AR request; the public onEventMainThread methods are its entry points for
 * posted events.
 */
public class PIPHeaderCard extends CardBaseView<PIPHeaderItemData> implements View.OnClickListener, PermissionsRequester {

    private static final String TAG = "PIPHeaderCard";
    private TextView tvBrandAndDescription;
    private ImageView imageViewBookmark;
    private TextView tvSuperSkuCombo;
    private ImageView ivAR;
    private ViewPager vpGallery;
    private PagerSlidingTabStrip thumbnailTabs;
    private LinearLayout superSkuLayout;
    private View divider;
    private RatingIntegratedTextViewHeader ratingIntegratedTextView;

    /**
     * URL stored by the last setARAvailablity call; it is reset to empty on each bind until an AR
     * image fetch succeeds, and it is sent to ARActivity once permissions are granted.
     */
    private String imagePathAR;
    /**
     * The bound item; it also keeps the cached variant response and the saved gallery position
     * between binds.
     */
    private PIPHeaderItemData productData;
    private ShareKhan shareKhan;

    FulfillmentOptions fulfillmentOptions;
    private ImageView shareButton;
    /**
     * Unfiltered media of the bound item; the pager, thumbnail and full-screen lists are each
     * picked from it by target size.
     */
    private List<MediaEntry> fullMediaEntryList;
    /**
     * Only the latest variant click is processed: a new click cancels the running task before
     * replacing it.
     */
    private SuperSkuClickedTask superSkuClickedTask;

    private ConstraintLayout headerLayout;
    private RelativeLayout paintMessageLayout;
    /**
     * Set from the card's context in initViews; several handlers cast it to PIPActivity, so the
     * card expects that host.
     */
    private AbstractActivity activity;
    /**
     * Analytics label set by the last help-me-choose click; for an attribute name the switch does
     * not match, it keeps its previous value.
     */
    String helpMeChooseOptions;

    public PIPHeaderCard(final Context context) {
        super(context);
    }

    public PIPHeaderCard(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PIPHeaderCard(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.card_pip_header;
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
    protected void onInit() {
        initViews();
    }

    @Override
    protected void onBindData(PIPHeaderItemData data) {
        // A null item hides the whole card and skips all view setup.
        if (data == null) {
            AppLogger.e(getCardUniqueName(), " Invalid / empty card data passed, expected a class of type " + PIPHeaderItemData.class.getSimpleName());

            hideCard();
            return;
        }

        // Applies the pager position saved by onUnbindData before the views are reset and the data
        // loaded, and redraws the thumbnail strip to match.
        if (vpGallery != null){
            vpGallery.setCurrentItem(data.getPosition());
            thumbnailTabs.invalidate();
        }
        // setupViews must run before loadData: it hides the divider, the combination warning and
        // the AR button and clears the selector rows, and loadData then shows only what the new
        // item supports.
        setupViews();
        loadData(data);
    }

    @Override
    protected void onUnbindData() {
        super.onUnbindData();

        // Saves the current page into the item so a later bind of the same data can restore it.
        if (vpGallery != null && productData != null) {
            productData.setPosition(vpGallery.getCurrentItem());
        }
    }
    /* *************
     * ON CARD EVENTS
     * *************/

    @Override
    public void onClick(final View v) {
        handleOnClick(v);
    }

    /**
     * Dispatches by view id; clicks from any other view are ignored.
     */
    private void handleOnClick(final View v) {
        final int id = v.getId();
        if (id == R.id.pip_maxim_image_view_ar) {
            handleAREvent();
        } else if (id == R.id.iv_full_screen) {
            launchFullScreenGallery();
        } else if (id == R.id.iv_sharebtn_pip) {
            shareProduct();
        }
    }

    @Override
    public void onAllRequestedPermissionsDenied(int requestCode) {

    }

    @Override
    public void onRequestPermissionsPartiallyGranted(int requestCode, String[] permissionsDenied, boolean[] permissionsDeniedOnce) {
        // A partial grant is handled like a full denial, so AR opens only when every requested
        // permission is granted.
        onAllRequestedPermissionsDenied(requestCode);
    }

    @Override
    public void onAllRequestedPermissionsGranted(int requestCode) {
        // Builds the extras ARActivity reads, using imagePathAR as the image URL that the AR
        // availability check confirmed.
        Bundle bundle = new Bundle();
        bundle.putString("PROD_NAME", productData.getProductLabel());
        bundle.putString("PROD_MODEL_NUMBER", "model_number_placeholder");
        bundle.putString("PROD_BRAND", productData.getBrandName());
        bundle.putString("PROD_SKU_NO", productData.getItemId());
        bundle.putString("PROD_IMAGE_URL", imagePathAR);
        bundle.putString("TINY_URL", "tiny_url_placeholder");
        bundle.putString("PROD_FULLSITE_URL", "full_url_placeholder");
        bundle.putString("PIP_CATEGORY", productData.getCategory());
        bundle.putString("PIP_SUBCATEGORY",  productData.getSubCategory());

        Intent intent = new Intent(activity, ARActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /* *************
     * ON CARD EVENTS
     * *************/

    public void onEventMainThread(MediaEntry event) {
        // Gallery pages tag media taps with the activity's hashCode (the adapter is built with
        // it), so taps from another product page are dropped.
        if(event.getHashcode() != activity.hashCode()){
            return;
        }

        String location = event.getLocation();
        // A location of "NA" means there is no image; a toast at the top of the screen replaces
        // any navigation.
        if ("NA".equals(location)) {
            Toast toast = Toast.makeText(activity, "Sorry! Image not available.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
            return;
        }

        if ("SPIN360".equalsIgnoreCase(event.getMediaType())) {
            // The spin item id is derived from the 360 image URL; the loop below compares the part
            // before its first underscore and the number after it with each 360 attribute entry to
            // choose the starting position.
            String itemId = PIPImageGalleryUtils.constructSkuFrom360ImageUrl(location);
            Intent intent = new Intent(activity, ImageSpinActivity.class);
            intent.putExtra("PIP_CATEGORY", productData.getCategory());
            intent.putExtra("PIP_SUBCATEGORY",  productData.getSubCategory());
            intent.putExtra("INTENT_EXTRAS_FETCH_SPIN_IMAGES_FOR_ITEM_ID", itemId);
            intent.putStringArrayListExtra("INTENT_EXTRAS_FETCH_SPIN_IMAGES_ATTRIBUTE_VALUE", (ArrayList<String>) productData.getAttribute360List());
            // Stays 0 when no attribute entry matches.
            int index = 0;
            // Looks for an entry with the same prefix as itemId. Two-digit entry numbers must
            // equal the URL number exactly; shorter ones match a zero-padded URL number. For
            // example, entry "123_5" against URL number "05": the first char is '0' and "5" equals
            // charAt(1), so that entry's index is used.
            for (int i = 0; i < productData.getAttribute360List().size(); i++) {
                try {
                    if (productData.getAttribute360List().get(i).split("_")[0].equals(itemId.split("_")[0])) {
                        String attribute360Number = productData.getAttribute360List().get(i).split("_")[1];
                        String imageUrlNumber = itemId.split("_")[1];
                        if (attribute360Number.length() == 2) {
                            if (attribute360Number.equals(imageUrlNumber)) {
                                index = i;
                                break;
                            }
                        } else if (imageUrlNumber.charAt(0) == '0') {
                            if (attribute360Number.equals(String.valueOf(imageUrlNumber.charAt(1)))) {
                                index = i;
                                break;
                            }
                        }

                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            intent.putExtra("INTENT_EXTRAS_IMAGE_POSITION", index);
            activity.startActivity(intent);
        } else if ("BRIGHTCOVE VIDEO".equalsIgnoreCase(event.getMediaType())) {
            String videoUrl = event.getVideo();
            // An empty video URL does nothing; a non-empty one is first recorded as a video view
            // in the host's analytics.
            if (StringUtils.isNotEmpty(videoUrl)) {
                ((PIPActivity) activity).getAnalyticsLayer().trackEvent("video view");
                Intent playVideoIntent = new Intent(Intent.ACTION_VIEW);
                playVideoIntent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
                // resolveActivity returns null when no installed app handles mp4, so the toast is
                // shown instead of calling startActivity with nothing to receive the intent.
                if (playVideoIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(playVideoIntent);
                } else {
                    Toast.makeText(activity, "No mp4 player found on device. Please install mp4 player to play video!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Any other media type opens the full-screen gallery at the pager's current page.
            launchFullScreenGallery();
        }
    }

    // This event triggers when we have supersku data
    public void onEventMainThread(final PIPSuperSkuResponseEvent data) {

        // Variant responses are tagged with the card's own hashCode (see loadSuperSuperSkus), not
        // the activity's.
        if (data.getHashcode() != hashCode()) {
            AppLogger.e(getCardUniqueName(), "HASHCODES NOT EQUAL");
            return;
        }
        if (data.isSuccess()) {
            // Caching the response lets rebinds and SuperSkuClickedTask reuse it;
            // loadSuperSuperSkus then takes its cached branch and builds the rows. A failed
            // response leaves the selector area empty.
            productData.setCacheResponseData(data);
            // show Super sku attributes
            loadSuperSuperSkus();
        }
    }

    //On Event SuperSkuClickedEvent
    public void onEventMainThread(final SuperSkuClickedEvent event) {

        // Selector lists are given this card's hashCode, so the events they post can be matched to
        // this card and clicks from other cards are ignored.
        if (event.getHashcode() != hashCode()) {
            return;
        }
        ((PIPActivity)activity).getAnalyticsLayer().setSuperSkuClicked(true);
        AppLogger.e(TAG, "SuperSkuClickedEvent" + event.getSequenceNumber() + "::" + event.getAttributeValue());
        // A task still running for an earlier click is cancelled, so only the newest selection can
        // reach PIPActivity.
        if (superSkuClickedTask != null) {
            superSkuClickedTask.cancel(true);
        }
        // The task reaches the card only through a WeakReference, so it does not keep a dropped
        // card alive, and its callbacks return early once the card is gone.
        superSkuClickedTask = new SuperSkuClickedTask(event, new WeakReference<>(PIPHeaderCard.this));
        superSkuClickedTask.execute();
    }

    public void onEventMainThread(final PIPBadgeUpdateEvent event) {
        if (event.getHashcode() != activity.hashCode()) {
            return;
        }
        // Shows the badge label when the event carries a badge and hides the view otherwise.
        TextView textView = findViewById(R.id.tv_badge);
        if (event.getBadge() != null) {
            textView.setText(event.getBadge().getLabel());
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /* *************
     * CARD VIEW SETUP
     * *************/

    private void initViews() {
        // Resolved once from onInit, before any bind, so every later handler can use activity.
        activity = getContextAsAbstractActivity();
        tvBrandAndDescription = (TextView) findViewById(R.id.tv_brand_and_description);
        imageViewBookmark = findViewById(R.id.iv_bookmark);
        headerLayout = findViewById(R.id.rl_header);
        paintMessageLayout = findViewById(R.id.paint_message_layout);

        ImageView ivFullScreen = findViewById(R.id.iv_full_screen);
        ivFullScreen.setOnClickListener(this);

        thumbnailTabs = findViewById(R.id.thumbnail_tabs);

        vpGallery = findViewById(R.id.vp_Gallery);
        ivAR = findViewById(R.id.pip_maxim_image_view_ar);
        ivAR.setOnClickListener(PIPHeaderCard.this);

        tvSuperSkuCombo = findViewById(R.id.tv_super_sku_combo);
        superSkuLayout = findViewById(R.id.superSkuLayout);
        shareButton = findViewById(R.id.iv_sharebtn_pip);
        shareButton.setOnClickListener(this);

        divider = findViewById(R.id.view_divider);
        ratingIntegratedTextView = findViewById(R.id.ratingIntegratedTextView);
        // The share button is hidden when the EnableNearbyStores feature is off.
        if(!Environment.isFeatureActive("EnableNearbyStores")) {
            shareButton.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        setViewVisible(divider, false);
        setViewVisible(tvSuperSkuCombo, false);
        setARAvailablity(false, "");
        // Removes the old rows so a rebind never stacks rows from the previous item.
        superSkuLayout.removeAllViews();
    }

    private void loadData(PIPHeaderItemData data) {
        this.productData = data;
        this.fullMediaEntryList = data.getMediaEntryList();
        this.fulfillmentOptions = productData.getFulfillmentOptions();
        setProductLabel();
        setProductRatings();
        setUpGalleryViewPager();
        // Any version other than 1 selects the templated URL branch of checkAREligibility, so
        // passing 2 takes that branch.
        checkAREligibility(2);
        setUpSuperSku();
        // The list button shows for B2B users, and for every user when the item is not B2B-only.
        setViewVisible(imageViewBookmark, UserSession.getInstance().isB2BUser() || !data.isB2BOnlySku());
    }

    private boolean showPaintSpecificImages() {
        // Paint mode needs the EnablePaintPIP feature, variant data, color eligibility and a color
        // number. It controls the header color, the extra paint images, the help-me-choose links
        // and the paint selector style.
        return Environment.isFeatureActive("EnablePaintPIP") && productData.isSuperSkuAvailable() && productData.isDotComColorEligible()  && (productData.getColorNumber() != null);
    }

    private void setUpGalleryViewPager() {
        // The pager's height is the screen width minus 168dp; for example, if getScreenWidth
        // returns 1080 and dipToPixel(168) returns 504, the height is 576 pixels.
        int widthMax = DeviceUtils.getScreenWidth() - DeviceUtils.dipToPixel(168);
        ViewGroup.LayoutParams layoutParamsMax = vpGallery.getLayoutParams();
        layoutParamsMax.height = widthMax;
        vpGallery.setLayoutParams(layoutParamsMax);

        // The thumbnail strip gets the paint color only in paint mode when a paint value exists.
        if (showPaintSpecificImages() && productData.getPaintValue() != null) {
            thumbnailTabs.paintValue = productData.getPaintValue();
        }

        List<MediaEntry> mediaEntryList =  getAllMediaEntryList();
        List<MediaEntry> thumbnailEntryList = getAllThumbnailEntryList();

        // The adapter receives the activity's hashCode, which onEventMainThread(MediaEntry) later
        // compares against.
        PIPGalleryAdapter gallery = new PIPGalleryAdapter(activity.getSupportFragmentManager(), mediaEntryList, thumbnailEntryList, activity.hashCode());
        vpGallery.setAdapter(gallery);

        // The thumbnail strip appears only with two or more pages; with one page there is nothing
        // to switch between.
        boolean showTabs = mediaEntryList.size() > 1;

        setViewVisible(thumbnailTabs, showTabs);
        if (showTabs) {
            thumbnailTabs.setViewPager(vpGallery);
        }
    }

    public void shareProduct() {
        // Sharing needs both the bound data and its share data; when either is missing, a toast is
        // shown instead.
        if (productData != null && productData.getProductShareData() != null) {
            shareKhan = new ShareKhan(activity);
            shareKhan.roar(productData.getProductShareData(), true);
        } else {
            Toast.makeText(activity, "This product cannot be shared at this moment", Toast.LENGTH_LONG).show();
        }
    }

    private List<MediaEntry> getAllMaxedMediaEntryList() {
        // Full-size media for the full-screen gallery; in paint mode, ListUtils.union appends the
        // paint full-size images after the product media.
        return ListUtils.union(PIPImageGalleryUtils.getMaxSizeMediaEntryList(fullMediaEntryList),
                (showPaintSpecificImages() && productData.getPaintValue() != null) ? new HelpMeChooseRepository().fetchPaintPIPFullSizeImages(productData.getPaintValue()) : new ArrayList<>());
    }

    private List<MediaEntry> getAllMediaEntryList() {
        // Uses the same width bound as the pager height, so the pager gets images closest to its
        // shown size.
        int widthMax = DeviceUtils.getScreenWidth() - DeviceUtils.dipToPixel(168);
        return ListUtils.union(PIPImageGalleryUtils.getClosestMediaEntryList(fullMediaEntryList, widthMax),
                (showPaintSpecificImages() && productData.getPaintValue() != null) ? new HelpMeChooseRepository().fetchPaintPIPFullSizeImages(productData.getPaintValue()) : new ArrayList<>());
    }

    private List<MediaEntry> getAllThumbnailEntryList() {
        // Thumbnails target 50dp; in paint mode, paint thumbnails are appended after the product
        // thumbnails.
        int widthMax = DeviceUtils.dipToPixel(50);
        return ListUtils.union(PIPImageGalleryUtils.getClosestMediaEntryList(fullMediaEntryList, widthMax),
                (showPaintSpecificImages() && productData.getPaintValue() != null) ? new HelpMeChooseRepository().fetchPaintPIPThumbnailImages(productData.getPaintValue()) : new ArrayList<>());
    }

    private void setProductLabel() {
        Integer paintColorCode = productData.getPaintValue();
        View bookMarkHideBG = findViewById(R.id.view_bookmark_hide_bg);
        Integer contrastColor = null;

        // The paint message shows whenever paint mode is on, even when there is no paint value.
        if (showPaintSpecificImages()) {
            paintMessageLayout.setVisibility(View.VISIBLE);
        } else {
            paintMessageLayout.setVisibility(View.GONE);
        }

        // With a paint value, the header takes the paint color, and the title, list icon and share
        // icon use a foreground color that ColorUtils picks for that background. Otherwise
        // contrastColor stays null and the default icons are restored.
        if (showPaintSpecificImages() && productData.getPaintValue() != null) {
            headerLayout.setBackgroundColor(paintColorCode);
            bookMarkHideBG.setVisibility(View.GONE);
            contrastColor = ColorUtils.getForegroundColorForBackground(paintColorCode);
            tvBrandAndDescription.setTextColor(contrastColor);
            imageViewBookmark.setImageResource(R.drawable.selector_favorites);
            shareButton.setImageResource(R.drawable.ic_share_open_circles_white);
            imageViewBookmark.setColorFilter(contrastColor, PorterDuff.Mode.MULTIPLY);
            shareButton.setColorFilter(contrastColor, PorterDuff.Mode.MULTIPLY);
        } else {
            imageViewBookmark.setImageResource(R.drawable.icon_add_to_list_selector);
            shareButton.setImageResource(R.drawable.ic_share_open_circles);
            bookMarkHideBG.setVisibility(View.VISIBLE);

        }

        // contrastColor is passed as null outside the paint-value case.
        CharSequence formattedProductTitle = PIPHelperUtils.getFormattedProductTitle(productData.getBrandName(),
                productData.getProductLabel(),
                productData.isDiscontinued(),
                contrastColor);

        tvBrandAndDescription.setText(formattedProductTitle);
    }

    private void launchFullScreenGallery() {
        ((PIPActivity)activity).getAnalyticsLayer().trackEvent("pip large gallery view");
        // The host is cast to PIPActivity for analytics; the media lists are cast to Serializable
        // for the bundle, and the gallery opens at the pager's current page.
        Intent intent = new Intent(activity, PIPFullScreenGalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEDIA_ENTRY_LIST", (Serializable) getAllMaxedMediaEntryList());
        bundle.putSerializable("THUMBNAIL_MEDIA_ENTRY_LIST", (Serializable) getAllThumbnailEntryList());
        bundle.putSerializable("ATTRIBUTE_360_LIST", productData.getAttribute360List());
        bundle.putInt("GALLERY_POSITION", vpGallery.getCurrentItem());
        bundle.putString("BRAND", productData.getBrandName());
        bundle.putString("LABEL", productData.getProductLabel());
        bundle.putBoolean("DISCONTINUED", productData.isDiscontinued());
        bundle.putSerializable("PRODUCT_SHARE_DATA", productData.getProductShareData());
        bundle.putString("productID", productData.getItemId());
        bundle.putString("PIP_CATEGORY", productData.getCategory());
        bundle.putString("PIP_SUBCATEGORY",  productData.getSubCategory());
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * SuperSku
     */
    private void setUpSuperSku() {
        // An item without variant data gets no rows and makes no request.
        if (productData.isSuperSkuAvailable()) {
            loadSuperSuperSkus();
        }
    }


    /**
     * Loads the Super Sku attribute selectors on the card view.
     */
    private void loadSuperSuperSkus() {
        // With no cached response, this call only starts the request, tagged with this card's
        // hashCode. The response event caches the result and calls back here to build the rows.
        if (null == productData.getCacheResponseData()) {
            PIPNetworkUtils.makeRequestForSuperSku(productData.getProductId(), productData.getItemId(), hashCode(), showPaintSpecificImages());
        } else {
            PIPSuperSkuResponseEvent data = (PIPSuperSkuResponseEvent) productData.getCacheResponseData();
            // default selected position for each attribute name
            Map<String, Integer> defaultAttributeMap = data.getMatchSkuAttributesPositions();
            // Map containing all super sku attributes
            Map<String, List<SuperSkuElement>> superSkuAttributeMap = data.getSuperSkuAttributeMap();
            // Map containing all super sku attribute information
            Map<Integer, DefiningAttribute> matchedSkuAttributesMap = data.getMatchedSkuAttributes();
            // Map containing all super swatch attributes
            Map<Integer, Boolean> swatchAvailableAttributes = data.getSwatchAvailableAttributes();
            // The divider shows as soon as there is at least one attribute.
            if (superSkuAttributeMap.size() > 0) {
                setViewVisible(divider, true);
            }

            RelativeLayout.LayoutParams layoutParamsMatchParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Clears again because this also runs from the response event, well after setupViews.
            superSkuLayout.removeAllViews();
            // keeps the last seen paint type for the following attributes
            String paintType = "";

            // Each key is a sequence number string. A row is built only when the key parses and
            // the matched attribute, its default position and its swatch flag all exist; otherwise
            // the attribute gets no row.
            for (Map.Entry<String, List<SuperSkuElement>> eachAttribute : superSkuAttributeMap.entrySet()) {
                int sequenceNumber;
                String sequence = eachAttribute.getKey();
                try {
                    sequenceNumber = Integer.parseInt(sequence);
                } catch (NumberFormatException e) {
                    continue;
                }
                DefiningAttribute defaultValue = matchedSkuAttributesMap.get(sequenceNumber);
                if (defaultValue != null) {
                    Integer defaultPosition = defaultAttributeMap.get(defaultValue.getAttributeName());
                    if (defaultPosition != null) {
                        Boolean isImageSwatch = swatchAvailableAttributes.get(sequenceNumber);
                        if (isImageSwatch != null) {

                            // Attributes with these names use the paint layout when paint mode is
                            // on.
                            List<String> paintCategories = new ArrayList<>();
                            paintCategories.add("Paint Type");
                            paintCategories.add("Brand Name");
                            paintCategories.add("Sheen");
                            paintCategories.add("Container Size");
                            
                            Boolean isPaintSuperSku = paintCategories.contains(defaultValue.getAttributeName());
                            isPaintSuperSku = (showPaintSpecificImages() && isPaintSuperSku);
                            // Each row is a RelativeLayout holding the label and, for paint
                            // attributes, the help-me-choose link; the option list is added under
                            // it in superSkuLayout.
                            RelativeLayout relativeLayout = new RelativeLayout(getContext());
                            LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            relativeParams.setMargins(0, (int) DeviceUtils.dipToPixel(6f), 0, (int) DeviceUtils.dipToPixel(4f));
                            relativeLayout.setLayoutParams(relativeParams);

                            TextView textView = new TextView(getContext());
                            if (isPaintSuperSku) {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            }
                            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.RGB51));
                            if (defaultValue != null) {
                                // Brand values are title-cased and then two brand names get their
                                // fixed capitalization; other attributes show the raw value after
                                // a bold name.
                                if (defaultValue.getAttributeName() != null && defaultValue.getAttributeName().equalsIgnoreCase("Brand Name")) {
                                    textView.setText(HtmlCompat.fromHtml("<b>" + defaultValue.getAttributeName() + ": </b>" + StringUtils.capitalizeFully(defaultValue.getAttributeValue()).replace("Ppg", "PPG").replace("Behr", "BEHR"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                                } else {
                                    textView.setText(HtmlCompat.fromHtml("<b>" + defaultValue.getAttributeName() + ": </b>" + defaultValue.getAttributeValue(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                                }
                            }
                            // On paint rows, the 116dp end margin keeps the label clear of the
                            // help link and icon aligned to the row's end.
                            layoutParamsMatchParent.setMargins(0, 0, isPaintSuperSku ? (int) DeviceUtils.dipToPixel(116f) : 0, 0);
                            layoutParamsMatchParent.addRule(RelativeLayout.ALIGN_PARENT_START);
                            textView.setLayoutParams(layoutParamsMatchParent);
                            // These tags are how SuperSkuClickedTask later finds the label and
                            // list for a sequence number; changing either prefix breaks those
                            // lookups.
                            textView.setTag("attributeTextView" + sequence);
                            relativeLayout.addView(textView);
                            if (isPaintSuperSku) {
                                // Saves the selected paint type for Brand Name rows built later. A
                                // Brand Name row only sees a Paint Type that came earlier in the
                                // map's iteration; otherwise paintType is empty and its help click
                                // opens the exterior brand category.
                                if (defaultValue.getAttributeName().equalsIgnoreCase("Paint Type")) {
                                    paintType = defaultValue.getAttributeValue();
                                }
                                ImageView infoIcon = new ImageView(getContext());
                                RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams((int) DeviceUtils.dipToPixel(12f), (int) DeviceUtils.dipToPixel(20f));
                                infoParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                                infoIcon.setPaddingRelative(0, 0, 0, 0);
                                infoIcon.setLayoutParams(infoParams);
                                infoIcon.setImageResource(R.drawable.info_icon);
                                relativeLayout.addView(infoIcon);

                                TextView helpMeChooseText = new TextView(getContext());
                                if (isPaintSuperSku) {
                                    helpMeChooseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                }
                                helpMeChooseText.setTextColor(ContextCompat.getColor(getContext(), R.color.RGB51));
                                helpMeChooseText.setText(getContext().getResources().getString(R.string.help_me_choose));
                                helpMeChooseText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                helpMeChooseText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                                // The link is 112dp wide and ends 18dp from the row's end, which
                                // leaves the 12dp icon its own space at the end.
                                RelativeLayout.LayoutParams infoTextParams = new RelativeLayout.LayoutParams((int) DeviceUtils.dipToPixel(112f), (int) DeviceUtils.dipToPixel(20f));
                                infoTextParams.setMargins(0, 0, (int) DeviceUtils.dipToPixel(18f), 0);
                                infoTextParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                                helpMeChooseText.setLayoutParams(infoTextParams);
                                relativeLayout.addView(helpMeChooseText);
                                // Copied into an effectively final local, so both listeners
                                // capture the paint type seen when this row was built.
                                String finalPaintType = paintType;
                                infoIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onClickHelpMeChoose(defaultValue, finalPaintType, eachAttribute.getValue());
                                    }
                                });

                                helpMeChooseText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onClickHelpMeChoose(defaultValue, finalPaintType, eachAttribute.getValue());
                                    }
                                });
                            }
                            superSkuLayout.addView(relativeLayout);
                            if (isPaintSuperSku) {
                                // Paint rows use the paint list with the paint color. Both list
                                // types get the card hashCode, which the click handler checks.
                                PaintSuperSkuRecyclerView recyclerView = new PaintSuperSkuRecyclerView(getContext(), isPaintSuperSku, productData.getPaintValue());
                                recyclerView.setCardHashCode(hashCode());
                                recyclerView.initialize(eachAttribute.getValue(), defaultPosition.toString(), sequence);
                                // Scrolls so the default-selected option is in view.
                                recyclerView.scrollToPosition(defaultPosition);
                                recyclerView.setTag("attributeRecyclerView" + sequence);
                                LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                recyclerParams.setMargins(0, (int) DeviceUtils.dipToPixel(4f), 0, (int) DeviceUtils.dipToPixel(22f));
                                recyclerView.setLayoutParams(recyclerParams);
                                superSkuLayout.addView(recyclerView);
                            } else {
                                SuperSkuRecyclerView recyclerView = new SuperSkuRecyclerView(getContext());
                                recyclerView.cardHashCode = hashCode();
                                recyclerView.initialize(eachAttribute.getValue(), defaultPosition.toString(), sequence, isImageSwatch);
                                recyclerView.scrollToPosition(defaultPosition);
                                recyclerView.setTag("attributeRecyclerView" + sequence);
                                // Non-paint lists wrap their content and get a bottom margin of 20
                                // raw pixels, not dp.
                                LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                recyclerParams.setMargins(0, (int) DeviceUtils.dipToPixel(4f), 0, 20);
                                recyclerView.setLayoutParams(recyclerParams);
                                superSkuLayout.addView(recyclerView);
                            }
                        }
                    }
                }
            }
        }
    }

    private void onClickHelpMeChoose(DefiningAttribute defaultValue, String paintType, List<SuperSkuElement> value){
        // Collects every option value of the attribute to pass as the full list of choices.
        ArrayList allChoiceOptions = new ArrayList<>();
        for(SuperSkuElement el : value){
            allChoiceOptions.add(el.getAttributeValue());
        }

        HelpMeChooseActivity.HelpMeChooseCategory category = HelpMeChooseActivity.HelpMeChooseCategory.PAINT_TYPE;
        // Maps the attribute name to a help screen. Brand Name picks the interior category only
        // for a paint type of "Interior Paint" (any case) and the exterior one for everything
        // else. An unmatched name keeps PAINT_TYPE.
        switch (defaultValue.getAttributeName()) {
            case "Paint Type":
                category = HelpMeChooseActivity.HelpMeChooseCategory.PAINT_TYPE;
                helpMeChooseOptions =  "paint options";
                break;
            case "Brand Name":
                if (paintType.equalsIgnoreCase("Interior Paint")) {
                    category = HelpMeChooseActivity.HelpMeChooseCategory.INTERIOR_PAINT_BRAND;
                } else {
                    category = HelpMeChooseActivity.HelpMeChooseCategory.EXTERIOR_PAINT_BRAND;
                }
                helpMeChooseOptions =  "brand options";
                break;
            case "Sheen":
                category = HelpMeChooseActivity.HelpMeChooseCategory.SHEEN_OPTIONS;
                helpMeChooseOptions =  "sheen options";
                break;
            case "Container Size":
                category = HelpMeChooseActivity.HelpMeChooseCategory.PAINT_ESTIMATOR;
                helpMeChooseOptions =  "container options";
                break;
            default:
                break;
        }
        Intent intent = new Intent(getContext(), HelpMeChooseActivity.class);
        intent.putExtra("HELP_ME_CHOOSE_CATEGORY", category);
        intent.putExtra("HELP_ME_CHOOSE_CATEGORY_SELECTED_VALUE", defaultValue.getAttributeValue());
        intent.putStringArrayListExtra("HELP_ME_CHOOSE_CATEGORY_ALL_VALUES", allChoiceOptions);
        // The analytics layer gets the options label and product id before the event is tracked
        // and the screen starts.
        intent.putExtra("HELP_ME_CHOOSE_COLOR_CODE", productData.getPaintValue());
        ((PIPActivity)activity).getAnalyticsLayer().setHelpmeChooseOptions(helpMeChooseOptions);
        ((PIPActivity)activity).getAnalyticsLayer().setProductID(productData.getProductId());
        ((PIPActivity)activity).getAnalyticsLayer().trackEvent("help me choose");
        getContext().startActivity(intent);
    }

    /**
     * AR Functions
     **/
    private void checkAREligibility(Integer version) {
        // Builds two candidate AR image URLs: one from the item id, and one from the store SKU
        // number when that is present. Nothing is checked when the AR link is null or empty.
        String productID = productData.getStoreSkuNumber();
        String skuNumber = productData.getItemId();
        if (productData.getARLink() != null && !productData.getARLink().isEmpty()) {
            String itemIdPath = null;
            String skuPath = null;
            // Version 1 appends ".png" to a base URL. Any other version joins the id to itself
            // with an underscore (for example, item "100" becomes "100_100") and fills that into
            // the ARImage URL template.
            if(version == 1){
                itemIdPath = Environment.getInstance().getARBaseUrl() + skuNumber + ".png";
                if (!StringUtils.isEmpty(productID))
                    skuPath = Environment.getInstance().getARBaseUrl() + productID + ".png";
            } else {
                skuNumber = skuNumber + "_" + skuNumber;
                Map<String, String> templateMap = new HashMap<>();
                templateMap.put("ARendpoint", skuNumber);

                itemIdPath = Environment.getInstance().getCompleteUrl("ARImage", templateMap, version);
                if(!StringUtils.isEmpty(productID)){
                    productID = productID + "_" + productID;
                    Map<String, String> templateMap2 = new HashMap<>();
                    templateMap2.put("ARendpoint", productID);
                    skuPath = Environment.getInstance().getCompleteUrl("ARImage", templateMap2, version);
                }
            }
            // The item-id URL is checked first, and the SKU URL serves as the fallback.
            checkItemIdPathAvailability(itemIdPath, skuPath);
        }
    }

    private void checkItemIdPathAvailability(final String itemIdPath, final String skuPath) {
        AppLogger.i(TAG, "Checking for AR Availability: " + itemIdPath);
        // Picasso fetch downloads with no target; success only shows that the image loads, and
        // then the AR button appears with that path.
        Picasso.get().load(itemIdPath).fetch(new Callback() {
            @Override
            public void onSuccess() {
                setARAvailablity(true, itemIdPath);
            }

            @Override
            public void onError(Exception e) {
                AppLogger.i(getClass().getSimpleName(), "== ERROR Loading AR IMAGE PRODUCTPATH ==");
                // The SKU URL is tried only after the item-id URL fails, and only when it exists.
                if(!StringUtils.isEmpty(skuPath)){
                    checkSkuPathAvailability(skuPath);
                }
            }
        });
    }

    private void checkSkuPathAvailability(final String skuPath) {
        AppLogger.i(TAG, "Checking for AR Availability: " + skuPath);
        Picasso.get().load(skuPath).fetch(new Callback() {
            @Override
            public void onSuccess() {
                setARAvailablity(true, skuPath);
            }

            @Override
            public void onError(Exception e) {
                AppLogger.i(getClass().getSimpleName(), "== ERROR Loading AR IMAGE SKUPATH ==");
            }
        });
    }

    /**
     * Stores the path together with the visibility, so a later permission grant uses the same
     * image; setupViews calls this with false and an empty path to reset each bind.
     */
    private void setARAvailablity(boolean isVisible, String imagePath) {
        setViewVisible(ivAR, isVisible);
        imagePathAR = imagePath;
    }

    private void handleAREvent() {
        // Camera and storage are requested together; the results come back through this card's
        // PermissionsRequester methods.
        List<RuntimePermission> permissions = new ArrayList<>();
        permissions.add(new RuntimePermission(Manifest.permission.CAMERA, "AR needs to access your camera."));
        permissions.add(new RuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "AR needs to access your photos."));
        activity.requestPermissions(permissions, 103, this);
    }

    public void setProductRatings() {
        // Ratings show only for a non-empty count other than "0"; the average rating string is
        // parsed as a float for the star display.
        if (StringUtils.isNotEmpty(productData.getRatingStarsCount()) && !productData.getRatingStarsCount().equalsIgnoreCase("0")) {
            ratingIntegratedTextView.setVisibility(View.VISIBLE);
            ratingIntegratedTextView.setTotalRating(productData.getRatingStarsCount());
            ratingIntegratedTextView.setRating(Float.parseFloat(productData.getAverageRating()), productData.getMaxRating());
        } else {
            ratingIntegratedTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Async task to handle Super Sku click
     */
    private static class SuperSkuClickedTask extends AsyncTask<String, Void, SuperSkuTaskData> {

        /**
         * The fields below carry state from onPreExecute to the later steps; they are filled only
         * when onPreExecute finishes without cancelling.
         */
        SuperSkuClickedEvent event;
        WeakReference<PIPHeaderCard> headerCardRef;
        PIPSuperSkuResponseEvent superSkuData;
        /**
         * Maps each sequence number that has a label view to the value shown in that label.
         */
        Map<String, String> currentSelectionAttributeMap;
        Map<Integer, DefiningAttribute> matchedSkuAttributes;

        SuperSkuClickedTask(SuperSkuClickedEvent event, WeakReference<PIPHeaderCard> headerCard) {
            this.event = event;
            this.headerCardRef = headerCard;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A card that has already been collected cancels the task before any work.
            PIPHeaderCard headerCard = headerCardRef.get();
            if (headerCard == null) {
                cancel(true);
                return;
            }
            // Relies on the cached response, which exists because the rows are built only from it.
            superSkuData = (PIPSuperSkuResponseEvent) headerCard.productData.getCacheResponseData();
            matchedSkuAttributes = superSkuData.getMatchedSkuAttributes();
            Map<String, List<SuperSkuElement>> superSkuAttributeMap = superSkuData.getSuperSkuAttributeMap();
            if (superSkuAttributeMap == null) {
                // On missing data, cancelTask hands the event's item id to PIPActivity for a full
                // page load and then cancels. A cancelled AsyncTask reports to onCancelled, so
                // onPostExecute does not run.
                cancelTask(headerCard);
                return;
            }
            List<SuperSkuElement> superSkuElements = superSkuAttributeMap.get(event.getSequenceNumber());
            if (superSkuElements == null) {
                cancelTask(headerCard);
                return;
            }
            String sequenceNumberString = event.getSequenceNumber();
            int sequenceNumber;
            try {
                sequenceNumber = Integer.parseInt(sequenceNumberString);
            } catch (NumberFormatException e) {
                cancelTask(headerCard);
                return;
            }
            DefiningAttribute defaultValue = matchedSkuAttributes.get(sequenceNumber);
            if (defaultValue == null) {
                cancelTask(headerCard);
                return;
            }
            Map<Integer, Boolean> swatchAvailableAttributes = superSkuData.getSwatchAvailableAttributes();
            // Missing swatch data falls back to false here, whereas loadSuperSuperSkus skips an
            // attribute without a swatch flag.
            Boolean isImageSwatch = false;
            if (swatchAvailableAttributes != null) {
                isImageSwatch = swatchAvailableAttributes.get(sequenceNumber);
                if (isImageSwatch == null) {
                    isImageSwatch = false;
                }
            }

            // Re-initializes the clicked list at the clicked position; the instanceof checks pick
            // the matching list type.
            RecyclerView recyclerView = (RecyclerView) headerCard.superSkuLayout.findViewWithTag("attributeRecyclerView" + event.getSequenceNumber());
            if (recyclerView instanceof SuperSkuRecyclerView) {
                ((SuperSkuRecyclerView) recyclerView).initialize(superSkuElements, Integer.toString(event.getCurrentSelectedPosition()), event.getSequenceNumber(), isImageSwatch);
            } else if (recyclerView instanceof PaintSuperSkuRecyclerView) {
                ((PaintSuperSkuRecyclerView) recyclerView).initialize(superSkuElements, Integer.toString(event.getCurrentSelectedPosition()), event.getSequenceNumber());
            }
            // When the clicked option already names an item, no search is needed and cancelTask
            // loads that item.
            if (StringUtils.isNotEmpty(event.getItemId())) {
                cancelTask(headerCard);
                return;
            }
            // Otherwise the label now shows the clicked value, with the same brand capitalization
            // used when the rows are built.
            TextView textViewAttribute = (TextView) headerCard.superSkuLayout.findViewWithTag("attributeTextView" + event.getSequenceNumber());

            if (event.getAttributeName() != null && event.getAttributeName().equalsIgnoreCase("Brand Name")) {
                textViewAttribute.setText(HtmlCompat.fromHtml("<b>" + defaultValue.getAttributeName() + ": </b>" + StringUtils.capitalizeFully(event.getAttributeValue()).replace("Ppg", "PPG").replace("Behr", "BEHR"), HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                textViewAttribute.setText(HtmlCompat.fromHtml("<b>" + defaultValue.getAttributeName() + ": </b>" + event.getAttributeValue(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }

            // Builds the current selection from what each label shows. For example, the label text
            // "Sheen: Satin" is split on ':' and trimmed to "Satin".
            currentSelectionAttributeMap = new HashMap<>();
            for (String sequence : superSkuData.getSuperSkuAttributeMap().keySet()) {
                TextView textView = (TextView) headerCard.superSkuLayout.findViewWithTag("attributeTextView" + sequence);
                if (textView != null) {
                    // Each label gets its own layout params, with the paint end margin when paint
                    // mode is on.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, 0, headerCard.showPaintSpecificImages() ? (int) DeviceUtils.dipToPixel(116f) : 0, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    textView.setLayoutParams(layoutParams);
                    textView.invalidate();
                    textView.requestLayout();
                    String attributeValue = textView.getText().toString().split(":")[1].trim();
                    // The clicked attribute, and any attribute whose label shows the
                    // unavailable-option prompt, write the clicked value under the clicked
                    // sequence number. A prompted attribute therefore has no entry of its own.
                    if (sequence.equalsIgnoreCase(event.getSequenceNumber()) || attributeValue.equalsIgnoreCase("Please select an available option")) {
                        currentSelectionAttributeMap.put(event.getSequenceNumber(), event.getAttributeValue());
                    } else {
                        currentSelectionAttributeMap.put(sequence, attributeValue);
                    }
                }
            }
        }

        @Override
        protected SuperSkuTaskData doInBackground(String... strings) {
            AppLogger.e(TAG, "SuperSkuClickedEvent" + event.getSequenceNumber() + "::" + event.getAttributeValue());
            // Exact match: a SKU is found only when each of its defining attributes equals the
            // selection, ignoring case. An attribute absent from the map compares against null and
            // fails, so SKUs defining a prompted attribute never match here.
            SkuLookup matchedSku = CollectionUtils.find(superSkuData.getSkuLookupList(), skuLookup -> {
                boolean found = true;
                for (DefiningAttribute definingAttribute : skuLookup.getDefiningAttributes()) {
                    if (!(found && definingAttribute.getAttributeValue().equalsIgnoreCase(currentSelectionAttributeMap.get(definingAttribute.getSequenceNumber())))) {
                        found = false;
                    }
                }
                return found;
            });
            // A match returns only the item id, which onPostExecute loads.
            if (matchedSku != null) {
                AppLogger.e(TAG, "SuperSkuClickedEvent:" + matchedSku.getItemId());
                if (isCancelled()) {
                    return null;
                }
                return new SuperSkuTaskData(matchedSku.getItemId(), null, null);
            } else {
                // No exact match: find the attribute that cannot be combined with the clicked value
                AppLogger.e(TAG, "SuperSkuClickedEvent - Item Id is Empty");
                // With no exact match, each other selected attribute is paired with the clicked
                // value, and the first pair that no SKU offers names the attribute to reset. For
                // example, if the clicked size has no SKU with the selected color, the color
                // options are rechecked.
                for (Map.Entry<String, String> superSkuMap : currentSelectionAttributeMap.entrySet()) {
                    Map<String, String> newCombinationMap = new HashMap<>();
                    newCombinationMap.put(event.getSequenceNumber(), event.getAttributeValue());
                    if (!superSkuMap.getKey().equalsIgnoreCase(event.getSequenceNumber())) {
                        newCombinationMap.put(superSkuMap.getKey(), superSkuMap.getValue());
                        SkuLookup newCheckoutData = CollectionUtils.find(superSkuData.getSkuLookupList(), skuLookup -> {
                            boolean found = true;
                            for (DefiningAttribute definingAttribute : skuLookup.getDefiningAttributes()) {
                                // Only attributes in the pair are compared; a SKU's other
                                // attributes are ignored.
                                if (newCombinationMap.containsKey(definingAttribute.getSequenceNumber())) {
                                    if (!(found && definingAttribute.getAttributeValue().equalsIgnoreCase(newCombinationMap.get(definingAttribute.getSequenceNumber())))) {
                                        found = false;
                                    }
                                }
                            }
                            return found;
                        });
                        if (newCheckoutData == null) {
                            AppLogger.e(TAG, "SuperSkuClickedEvent - SequenceNumber empty is : " + superSkuMap.getKey());
                            // The clicked value becomes part of the selection before the
                            // conflicting attribute's options are rechecked against it.
                            currentSelectionAttributeMap.put(event.getSequenceNumber(), event.getAttributeValue());
                            String emptySuperSkuSequenceNumber = superSkuMap.getKey();
                            List<SuperSkuElement> superSkuElementsToUpdate = new ArrayList<>();
                            List<SuperSkuElement> emptySuperSkuAttributes = superSkuData.getSuperSkuAttributeMap().get(emptySuperSkuSequenceNumber);
                            // Each option of the conflicting attribute is marked available when
                            // some SKU has that option together with the current values of every
                            // other attribute.
                            CollectionUtils.forAllDo(emptySuperSkuAttributes, superSkuElement -> {
                                SkuLookup skuLookup = CollectionUtils.find(superSkuData.getSkuLookupList(), skuLookup1 -> {
                                    boolean found = true;
                                    for (DefiningAttribute definingAttribute1 : skuLookup1.getDefiningAttributes()) {
                                        if (definingAttribute1.getSequenceNumber().equalsIgnoreCase(emptySuperSkuSequenceNumber)) {
                                            found = found && definingAttribute1.getAttributeValue().equalsIgnoreCase(superSkuElement.getAttributeValue());
                                        } else {
                                            found = found && definingAttribute1.getAttributeValue().equalsIgnoreCase(currentSelectionAttributeMap.get(definingAttribute1.getSequenceNumber()));
                                        }
                                    }
                                    return found;
                                });
                                if (skuLookup != null) {
                                    if (StringUtils.isEmpty(superSkuElement.getItemId())) {
                                        superSkuElement.setItemId(skuLookup.getItemId());
                                    }
                                    superSkuElement.setItemId("");
                                    superSkuElement.setCombinationAvailable(true);
                                } else {
                                    superSkuElement.setCombinationAvailable(false);
                                    superSkuElement.setItemId("");
                                }
                                // Every option is collected, available or not, in its original
                                // order.
                                superSkuElementsToUpdate.add(superSkuElement);
                            });
                            if (isCancelled()) {
                                return null;
                            }
                            // Returns the conflicting sequence number and its rechecked options;
                            // no item id is set, which sends onPostExecute down its reset branch.
                            return new SuperSkuTaskData(null, emptySuperSkuSequenceNumber, superSkuElementsToUpdate);
                        }
                    }
                }
            }
            // Null when no pair conflicts either; onPostExecute then shows the combination
            // warning.
            return null;
        }

        /**
         * Falls back to a full page load for the event's item id; used whenever onPreExecute
         * cannot run the search or does not need it.
         */
        private void cancelTask(PIPHeaderCard headerCard) {
            ((PIPActivity) headerCard.getContext()).setItemId(event.getItemId());
            ((PIPActivity) headerCard.getContext()).makePIPRequest(event.getItemId());
            cancel(true);
        }

        @Override
        protected void onPostExecute(SuperSkuTaskData superSkuTaskData) {
            super.onPostExecute(superSkuTaskData);
            PIPHeaderCard headerCard = headerCardRef.get();
            if (headerCard == null) {
                return;
            }
            PIPActivity pipActivity = (PIPActivity) headerCard.activity;
            String itemId;
            // A null result means neither an exact match nor a conflicting attribute was found:
            // the warning shows and PIPActivity is told an invalid combination is selected.
            if (superSkuTaskData != null && !isCancelled()) {
                itemId = superSkuTaskData.getItemId();
            } else {
                headerCard.setViewVisible(headerCard.tvSuperSkuCombo, true);
                if (pipActivity != null) {
                    pipActivity.setFlagInvalidCombinationSelected(true);
                }
                return;
            }
            // An item id from the exact match becomes the page's item and is reloaded.
            if (StringUtils.isNotEmpty(itemId)) {
                if (pipActivity != null) {
                    pipActivity.setItemId(itemId);
                    pipActivity.makePIPRequest(itemId);
                }
            } else {
                // Otherwise the skipped sequence number names the attribute whose options are
                // reset.
                String sequenceNumberString = superSkuTaskData.getSequenceNumberSkipped();
                int sequenceNumber;
                try {
                    sequenceNumber = Integer.parseInt(sequenceNumberString);
                } catch (NumberFormatException e) {
                    return;
                }
                DefiningAttribute defaultValue = matchedSkuAttributes.get(sequenceNumber);
                if (defaultValue == null) {
                    return;
                }
                Map<Integer, Boolean> swatchAvailableAttributes = superSkuData.getSwatchAvailableAttributes();
                Boolean isImageSwatch = false;
                if (swatchAvailableAttributes != null) {
                    isImageSwatch = swatchAvailableAttributes.get(sequenceNumber);
                    if (isImageSwatch == null) {
                        isImageSwatch = false;
                    }
                }
                // set super sku element list
                superSkuData.getSuperSkuAttributeMap().put(sequenceNumberString, superSkuTaskData.getSuperSkuElementList());

                // The rechecked options have just replaced that attribute's list in the cached
                // response, so later clicks and rebinds see the new availability.
                TextView textView = (TextView) headerCard.superSkuLayout.findViewWithTag("attributeTextView" + sequenceNumberString);
                if (textView != null) {
                    // onPreExecute looks for this prompt text to leave the attribute out of the
                    // selection map.
                    textView.setText(HtmlCompat.fromHtml("<b>" + defaultValue.getAttributeName() + ": </b>" + " <font color=#FF0000> Please select an available option </font>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                }
                RecyclerView recyclerView = (RecyclerView) headerCard.superSkuLayout.findViewWithTag("attributeRecyclerView" + sequenceNumberString);
                if (recyclerView != null) {
                    // The list is re-initialized with the rechecked options and null as its
                    // selected position.
                    if (recyclerView instanceof SuperSkuRecyclerView) {
                        ((SuperSkuRecyclerView) recyclerView).initialize(superSkuTaskData.getSuperSkuElementList(), null, sequenceNumberString, isImageSwatch);
                    } else if (recyclerView instanceof PaintSuperSkuRecyclerView) {
                        ((PaintSuperSkuRecyclerView) recyclerView).initialize(superSkuTaskData.getSuperSkuElementList(), null, sequenceNumberString);
                    }
                }
                // The combination warning shows and PIPActivity is flagged until a valid option is
                // picked.
                headerCard.setViewVisible(headerCard.tvSuperSkuCombo, true);
                if (pipActivity != null) {
                    pipActivity.setFlagInvalidCombinationSelected(true);
                }
            }
        }
    }

}
