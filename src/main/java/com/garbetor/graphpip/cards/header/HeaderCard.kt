/*
 * Shows the product page's header card (image gallery, brand text, rating, badge, bookmark, share
 * and AR icons, and the attribute pickers) as the passive view of a HeaderCardPresenter. onInit
 * must run first: it creates the presenter and looks up every view, because the presenter field
 * and the view fields are lateinit. onBindData hands the data to the presenter and registers it
 * for events. The presenter then calls back into the view methods to toggle widgets, append
 * attribute rows to superSkuLayout, or start other activities. For AR, a Picasso prefetch reveals
 * the AR icon; a click requests camera and storage permissions, and only a full grant reaches the
 * presenter.
 */
package com.garbetor.graphpip.cards.header

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.fennorix.SuperSkuModelQuery
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.permission.PermissionsRequester
import com.garbetor.core.permission.RuntimePermission
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.PagerSlidingTabStrip
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphpip.interfaces.SuperSkuClickListener
import com.garbetor.graphpip.recyclervie.PaintSuperSkuRecyclerViewGraph
import com.garbetor.graphpip.recyclervie.SuperSkuRecyclerViewGraph
import com.garbetor.home.network.certona.response.MediaEntry
import com.garbetor.pip.activities.PIPFullScreenGalleryActivity
import com.garbetor.pip.activities.helpmechoose.HelpMeChooseActivity
import com.garbetor.pip.views.cards.header.PIPGalleryAdapter
import com.garbetor.product.activities.ARActivity
import com.garbetor.product.imagespin.activities.ImageSpinActivity
import com.garbetor.product.utils.share.ProductShareData
import java.io.Serializable

/**
 * Also receives the runtime-permission results for the AR request, since it passes itself as the
 * PermissionsRequester.
 */
class HeaderCard : CardBaseView<HeaderItemData>, View.OnClickListener, PermissionsRequester,HeaderCardContract.View {

    /**
     * Host activity taken from the context in onInit. Null-safe calls on it quietly skip starting
     * activities when it is null. The methods that cast it to PIPActivityGraph require the host to
     * be that type.
     */
    private var activity: AbstractActivity? = null

    /**
     * Created at the start of onInit; any presenter call before onInit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var headerCardPresenter: HeaderCardPresenter
    /**
     * Layout resource whose child views onInit looks up by id.
     */
    override val cardLayoutId: Int
        get() = R.layout.card_pip_header_graphql

    private lateinit var vpGallery: ViewPager
    private lateinit var thumbnailTabs: PagerSlidingTabStrip
    private lateinit var headerLayout: ConstraintLayout
    private lateinit var ivFullScreen: ImageView
    private lateinit var tvBrandAndDescription: TextView
    private lateinit var shareButton: ImageView
    private lateinit var paintMessageLayout: RelativeLayout
    private lateinit var ivAR: ImageView
    private lateinit var imageViewBookmark: ImageView
    /**
     * Container for the dynamically built attribute rows and pickers. The add methods only append,
     * so row order follows call order.
     */
    private lateinit var superSkuLayout: LinearLayout
    /**
     * The view with id divider2, shown by showSuperSkuDivider; it is separate from headerDivider,
     * which wraps the view with id divider.
     */
    private lateinit var divider: View
    private lateinit var headerDivider: View
    private lateinit var badge: TextView
    private lateinit var tvSuperSkuCombo: TextView
    private lateinit var ratingIntegratedTextViewH: RatingIntegratedTextViewHeader

    override val cardIsTransparent: Boolean
        get() = false

    override val stickToBorders: Boolean
        get() = true

    /**
     * The card reports false; event registration for this card goes through the presenter in
     * onBindData and onUnbindData.
     */
    override val cardRegistersForEvents: Boolean
        get() = false


    /**
     * The three standard view constructors only delegate to CardBaseView; view lookup happens in
     * onInit.
     */
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * The presenter is built before any view lookup. Only the full-screen, share and AR icons get
     * this card as click listener; the bookmark icon gets none here.
     */
    override fun onInit() {
        headerCardPresenter = HeaderCardPresenter(this)
        activity = contextAsAbstractActivity
        vpGallery = findViewById(R.id.vp_gallery)
        thumbnailTabs = findViewById(R.id.thumbnail_tabs)
        headerLayout = findViewById(R.id.rl_header)
        tvBrandAndDescription = findViewById(R.id.tv_brand_description)
        paintMessageLayout = findViewById(R.id.paint_message_layout)
        imageViewBookmark = findViewById(R.id.iv_bookmark)
        shareButton = findViewById(R.id.iv_sharebtn_pip)
        ivFullScreen = findViewById(R.id.iv_full_screen)
        superSkuLayout = findViewById(R.id.superSkuLayout)
        divider = findViewById(R.id.divider2)
        badge = findViewById(R.id.badge)
        tvSuperSkuCombo = findViewById(R.id.tv_super_sku_combo)
        ivAR = findViewById(R.id.pip_maxim_image_view_ar)
        headerDivider = findViewById(R.id.divider)
        ratingIntegratedTextViewH = findViewById(R.id.ratingIntegratedTextViewH)
        ivFullScreen.setOnClickListener(this)
        shareButton.setOnClickListener(this)
        ivAR.setOnClickListener(this)

    }

    /**
     * Null data is logged under the card's unique name and the card is hidden, so the presenter
     * receives neither data nor event registration. Non-null data is set before registering, so
     * events can already find the data.
     */
    override fun onBindData(cardData: HeaderItemData?) {

        if (cardData != null) {
            headerCardPresenter.setHeaderCardData(cardData)
            headerCardPresenter.registerForEvents()
        } else {
            AppLogger.e(
                cardUniqueName,
                " Invalid / empty card data passed, expected a class of type " + HeaderItemData::class.java.simpleName
            )
            hideCard()
        }
    }

    /**
     * Pairs with registerForEvents in onBindData. The unregister call runs for every unbind,
     * including one whose bind received null data.
     */
    override fun onUnbindData() {
        super.onUnbindData()
        headerCardPresenter.unregisterForEvents()
    }

    /**
     * Called only after a successful Picasso prefetch. It shows the AR icon and stores the
     * verified path on the presenter for the later AR launch.
     */
    private fun setARAvailablity(isAvailable: Boolean, imagePathAR: String) {

        setViewVisible(ivAR, isAvailable)
        headerCardPresenter.imagePathAR = imagePathAR
    }


    /**
     * Requests camera and storage access together with request code 103. If activity is null, no
     * request is made and no callback follows. The results arrive in the PermissionsRequester
     * methods at the end of this class, which ignore the code.
     */
    private fun handleAREvent() {

        val permissions = ArrayList<RuntimePermission>()
        permissions.add(
            RuntimePermission(
                Manifest.permission.CAMERA,
                "AR needs to access your camera.")
        )
        permissions.add(
            RuntimePermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "AR needs to access your photos."
            )
        )
        activity?.requestPermissions(permissions, 103, this)
    }

    override fun hideInvalidSuperSkuCombinationText() {

        tvSuperSkuCombo.visibility = View.GONE
    }

    override fun showInvalidSuperSkuCombinationText() {
        tvSuperSkuCombo.visibility = View.VISIBLE
    }

    /**
     * The host reloads the page for the item id picked through the attribute selection.
     */
    override fun reloadPIP(itemId: String) {
        (activity as PIPActivityGraph).reloadPIPFromSuperSkuSelection(itemId)
    }

    /**
     * Analytics are set and tracked before the activity starts; each tracking call is skipped when
     * pipAnalyticsLayer is null. The selected value, all option values and the paint value travel
     * as intent extras under fixed keys.
     */
    override fun launchHelpMeChooseActivity(
        attributeValue: String,
        category: HelpMeChooseActivity.HelpMeChooseCategory,
        options: ArrayList<String>,
        paintValue: Int?,
        helpMeChooseOptions: String
    ) {
        val intent = Intent(context, HelpMeChooseActivity::class.java)
        intent.putExtra("HELP_ME_CHOOSE_CATEGORY", category)
        intent.putExtra("HELP_ME_CHOOSE_CATEGORY_SELECTED_VALUE", attributeValue)
        intent.putStringArrayListExtra("HELP_ME_CHOOSE_CATEGORY_ALL_VALUES", options)
        intent.putExtra("HELP_ME_CHOOSE_COLOR_CODE", paintValue)
        (activity as PIPActivityGraph).pipAnalyticsLayer?.setHelpmeChooseOptions(helpMeChooseOptions)
        (activity as PIPActivityGraph).pipAnalyticsLayer?.setProductID((activity as PIPActivityGraph).itemId)
        (activity as PIPActivityGraph).pipAnalyticsLayer?.trackEvent("help me choose")
        context.startActivity(intent)

    }

    /**
     * Builds one title row: a RelativeLayout with a single title TextView, 6dp top and 4dp bottom
     * margins, appended at the end of superSkuLayout.
     */
    override fun loadAttributeNameRowInSuperSkuLayoutNonPaint(attributeNameTitle: Spanned) {


        val tv2Params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        val r = RelativeLayout(context)
        val relativeParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        relativeParams.setMargins(0, DeviceUtils.dipToPixel(6f).toInt(), 0, DeviceUtils.dipToPixel(4f).toInt())
        r.layoutParams = relativeParams


        val paintName = TextView(context)
        paintName.text = attributeNameTitle
        tv2Params.setMargins(0, 0, 0, 0)
        tv2Params.addRule(RelativeLayout.ALIGN_PARENT_START)
        paintName.layoutParams = tv2Params
        paintName.ellipsize = TextUtils.TruncateAt.END
        paintName.minLines = 1
        r.addView(paintName)
        superSkuLayout.addView(r)

    }

    /**
     * Builds the paint title row with an info icon and a help-me-choose link. Both click listeners
     * capture attrName, selectedAttributeValue and selectedPaintType at build time, so a changed
     * selection needs the row rebuilt.
     */
    override fun loadAttributeNameRowInSuperSkuLayoutPaint(
        attributeNameTitle: Spanned,
        attrName: String,
        selectedAttributeValue: String,
        selectedPaintType: String
    ) {

        val tv2Params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        val r = RelativeLayout(context)
        val relativeParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        relativeParams.setMargins(0, DeviceUtils.dipToPixel(6f).toInt(), 0, DeviceUtils.dipToPixel(4f).toInt())
        r.layoutParams = relativeParams


        // Attribute title, leaving room on the right for the "help me choose" link
        val paintName = TextView(context)
        paintName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        paintName.text = attributeNameTitle
        tv2Params.setMargins(0, 0, DeviceUtils.dipToPixel(116f).toInt(), 0)
        tv2Params.addRule(RelativeLayout.ALIGN_PARENT_START)
        paintName.layoutParams = tv2Params
        paintName.ellipsize = TextUtils.TruncateAt.END
        paintName.minLines = 2
        r.addView(paintName)

        // The info icon is 12 by 20 dp and pinned to the end edge of the row.
        val info = ImageView(context)
        val doubleLayoutParams = RelativeLayout.LayoutParams(
            DeviceUtils.dipToPixel(12f).toInt(), DeviceUtils.dipToPixel(20f).toInt()
        )

        doubleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)

        info.setPaddingRelative(0, 0, 0, 0)
        info.layoutParams = doubleLayoutParams
        info.setImageResource(R.drawable.info_icon)
        r.addView(info)

        val helpMeChooseText = TextView(context)
        helpMeChooseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        helpMeChooseText.setTextColor(ContextCompat.getColor(context, R.color.RGB51))
        helpMeChooseText.text = context.resources.getString(R.string.help_me_choose)
        helpMeChooseText.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        helpMeChooseText.textAlignment = TextView.TEXT_ALIGNMENT_VIEW_END
        // 112 by 20 dp link pinned to the end with an 18 dp end margin. With the 12 dp icon at the
        // end, this leaves a 6 dp gap between icon and text.
        val tvParams1 = RelativeLayout.LayoutParams(DeviceUtils.dipToPixel(112f).toInt(), DeviceUtils.dipToPixel(20f).toInt())
        tvParams1.setMargins(0, 0, DeviceUtils.dipToPixel(18f).toInt(), 0)

        tvParams1.addRule(RelativeLayout.ALIGN_PARENT_END)

        helpMeChooseText.layoutParams = tvParams1
        r.addView(helpMeChooseText)
        info.setOnClickListener { headerCardPresenter.onHelpMeChooseClicked(attrName, selectedAttributeValue, selectedPaintType) }

        helpMeChooseText.setOnClickListener { headerCardPresenter.onHelpMeChooseClicked(attrName, selectedAttributeValue, selectedPaintType) }

        superSkuLayout.addView(r)

    }

    /**
     * Null attribute values are dropped. Null selected values become empty strings, which keeps
     * their list positions. A null disabled list becomes an empty list, while a null selected list
     * is passed on as null. The picker spans full width with 4dp above and 22dp below.
     */
    override fun addSuperSkuRecyclerViewPaint(
        disabledAttributeList: List<SuperSkuModelQuery.AttributeValue1?>?,
        attribute: SuperSkuModelQuery.Attribute1,
        attributeValues: List<SuperSkuModelQuery.AttributeValue1?>,
        attributeIndex: Int,
        selectedItemAttributeValuesList: List<String?>?,
        paintValue: Int?,
        superSkuClickListener: SuperSkuClickListener
    ) {

        val paintRecyclerView = PaintSuperSkuRecyclerViewGraph(
            context,
            attribute,
            attributeValues.filterNotNull(),
            attributeIndex,
            selectedItemAttributeValuesList?.map { it ?: "" },
            disabledAttributeList?.filterNotNull() ?: listOf(),
            superSkuClickListener,
            paintValue
        )

        val relativeParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        relativeParams.setMargins(
            0,
            DeviceUtils.dipToPixel(4f).toInt(),
            0,
            DeviceUtils.dipToPixel(22f).toInt()
        )
        paintRecyclerView.layoutParams = relativeParams
        superSkuLayout.addView(paintRecyclerView)

    }

    /**
     * Same null handling as the paint picker, but with no paint value and a wrap_content width.
     */
    override fun addSuperSkuRecyclerViewNonPaint(
        disabledAttributeList: List<SuperSkuModelQuery.AttributeValue1?>?,
        attribute: SuperSkuModelQuery.Attribute1,
        attributeValues: List<SuperSkuModelQuery.AttributeValue1?>,
        attributeIndex: Int,
        selectedItemAttributeValuesList: List<String?>?,
        superSkuClickListener: SuperSkuClickListener
    ) {

        val superSkuRecyclerView = SuperSkuRecyclerViewGraph(
            context,
            attribute,
            attributeValues.filterNotNull(),
            attributeIndex,
            selectedItemAttributeValuesList?.map { it ?: "" },
            disabledAttributeList?.filterNotNull() ?: listOf(),
            superSkuClickListener
        )

        val relativeParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The 20 bottom margin is in raw pixels, unlike the dp-converted top margin.
        relativeParams.setMargins(0, DeviceUtils.dipToPixel(4f).toInt(), 0, 20)
        superSkuRecyclerView.layoutParams = relativeParams
        superSkuLayout.addView(superSkuRecyclerView)

    }

    /**
     * Clears every title row and picker; without this, a rebuild would append a second copy below
     * the first.
     */
    override fun removeSuperSkuLayout() {
        superSkuLayout.removeAllViews()
    }


    /**
     * The video-view event is tracked before the player check, so it is recorded even when the
     * toast is shown instead.
     */
    override fun playMedia(url: String) {
        (activity as PIPActivityGraph).pipAnalyticsLayer?.trackEvent("video view")
        val mp4Intent = Intent(Intent.ACTION_VIEW)
        mp4Intent.setDataAndType(Uri.parse(url), "video/mp4")
        // The local copy shadows the mutable field so the null check below smart-casts it.
        val activity = activity
        val mPackageManager = activity?.packageManager
        // Only start the player if some installed app can handle mp4 playback
        if (null != activity && null != mPackageManager && mp4Intent.resolveActivity(mPackageManager) != null) {
            activity.startActivity(mp4Intent)
        } else {
            showPlayerNotAvailableToast()
        }
    }


    override fun showPlayerNotAvailableToast() {

        Toast.makeText(activity, activity?.getString(R.string.no_mp4_player_found), Toast.LENGTH_LONG).show()
    }


    /**
     * Spin images are keyed by skuNumber and the attribute values. position selects the starting
     * image, and category and subcategory go along as extras.
     */
    override fun showSpin360Activity(attributeList: ArrayList<String>, category: String?, subCategory: String?, skuNumber: String?, position: Int) {
        val intent = Intent(activity, ImageSpinActivity::class.java)
        intent.putExtra("PIP_CATEGORY", category)
        intent.putExtra("PIP_SUBCATEGORY", subCategory)
        intent.putExtra("INTENT_EXTRAS_FETCH_SPIN_IMAGES_FOR_ITEM_ID", skuNumber)
        intent.putStringArrayListExtra("INTENT_EXTRAS_FETCH_SPIN_IMAGES_ATTRIBUTE_VALUE", attributeList)
        intent.putExtra("INTENT_EXTRAS_IMAGE_POSITION", position)
        this.activity?.startActivity(intent)
    }


    /**
     * The three media lists are cast to Serializable, so at runtime they must be serializable
     * lists such as ArrayList, or the cast throws.
     */
    override fun launchFullScreenGallery(
        brandName: String,
        productLabel: String,
        mediaEntryiesList: List<MediaEntry>?,
        thumbnailMediaList: List<MediaEntry>?,
        attribute360List: List<String>?,
        isDiscontinued: Boolean,
        productShareData: ProductShareData?,
        itemId: String?,
        category: String?,
        subCategory: String?
    ) {

        (activity as PIPActivityGraph).pipAnalyticsLayer?.trackEvent("pip large gallery view")

        val intent = Intent(activity, PIPFullScreenGalleryActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("MEDIA_ENTRY_LIST", mediaEntryiesList as Serializable?)
        bundle.putSerializable("THUMBNAIL_MEDIA_ENTRY_LIST", thumbnailMediaList as Serializable?)
        bundle.putSerializable("ATTRIBUTE_360_LIST", attribute360List as Serializable?)
        // Passes the page the inline gallery is showing, so the full-screen gallery opens on the
        // same image.
        bundle.putInt("GALLERY_POSITION", vpGallery.currentItem)
        bundle.putString("BRAND", brandName)
        bundle.putString("LABEL", productLabel)
        bundle.putBoolean("DISCONTINUED", isDiscontinued)
        bundle.putSerializable("PRODUCT_SHARE_DATA", productShareData)
        bundle.putString("productID", itemId)
        bundle.putString("PIP_CATEGORY", category)
        bundle.putString("PIP_SUBCATEGORY", subCategory)
        intent.putExtras(bundle)
        activity?.startActivity(intent)
    }

    /**
     * fetch only warms Picasso's cache with no target view. Success reveals the AR icon with this
     * path; failure lets the presenter try the next path.
     */
    override fun loadARSkuPath(path: String) {

        Picasso.get().load(path).fetch(object : Callback {
            override fun onSuccess() {
                setARAvailablity(true, path)
            }

            override fun onError(e: Exception) {
                AppLogger.i(javaClass.simpleName, "== ERROR Loading AR IMAGE SKUPATH ==")
                headerCardPresenter.onFailedToLoadARItemIDPath()

            }
        })
    }

    /**
     * Same prefetch as loadARSkuPath. Both failure branches report through the same presenter
     * method.
     */
    override fun loadARItemIdPath(path: String) {

        Picasso.get().load(path).fetch(object : Callback {
            override fun onSuccess() {
                setARAvailablity(true, path)
            }

            override fun onError(e: Exception) {
                AppLogger.i(javaClass.simpleName, "== ERROR Loading AR IMAGE PRODUCTPATH ==")
                headerCardPresenter.onFailedToLoadARItemIDPath()

            }
        })

    }

    override fun showImageNotAvailableToast() {
        val toast = Toast.makeText(
            activity,
            activity?.getString(R.string.sorry_img_not_available),
            Toast.LENGTH_LONG
        )
        // Shown at the top center with no offset, instead of the default toast position.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        toast.show()
    }


    override fun hidePaintMessageLayout() {
        paintMessageLayout.visibility = View.GONE
    }

    override fun showPaintMessageLayout() {
        paintMessageLayout.visibility = View.VISIBLE
    }

    override fun hideHeaderDivider() {
        headerDivider.visibility = View.GONE
    }

    override fun showSuperSkuDivider() {

        divider.visibility = View.VISIBLE
    }

    override fun showHeaderDivider() {
        headerDivider.visibility = View.VISIBLE
    }

    /**
     * MULTIPLY tints the bookmark icon by scaling each drawable pixel by textColor.
     */
    override fun setColorFilterFavorites(textColor: Int) {
        imageViewBookmark.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY)
    }

    override fun setColorFilterShareButton(textColor: Int) {
        shareButton.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Switches to the white favorites drawable; the presenter pairs this with the header color it
     * applies.
     */
    override fun setFavoritesImageWhite() {
        imageViewBookmark.setImageResource(R.drawable.selector_favorites)
    }

    override fun setHeaderLayoutBackgroundColor(color: Int) {
        headerLayout.setBackgroundColor(color)
    }

    override fun setFavoritesImageOrange() {
        imageViewBookmark.setImageResource(R.drawable.icon_add_to_list_selector)
    }

    override fun setShareButtonImageOrange() {
        shareButton.setImageResource(R.drawable.ic_share_open_circles)
    }

    override fun setShareButtonImageWhite() {
        shareButton.setImageResource(R.drawable.ic_share_open_circles_white)
    }


    override fun setTextColorBrandAndDescription(textColor: Int) {
        tvBrandAndDescription.setTextColor(textColor)
    }

    override fun hideFavorites() {
        imageViewBookmark.visibility = View.GONE
    }

    override fun showFavorites() {
        imageViewBookmark.visibility = View.VISIBLE
    }

    override fun setBrandAndDescriptionText(brandAndDescription: CharSequence) {
        tvBrandAndDescription.text = brandAndDescription
    }

    /**
     * The thumbnail strip is attached to the pager only when it is visible. The adapter receives a
     * null fragment manager if activity is null.
     */
    override fun showGalleryViewPager(
        mediaEntryiesList: List<MediaEntry>?,
        thumbnailMediaList: List<MediaEntry>?,
        thumbnailTabsVisible: Boolean,
        hashcode: Int
    ) {


        // Gallery height follows the screen width minus a fixed inset
        val heightGallery = (DeviceUtils.getScreenWidth() - DeviceUtils.dipToPixel(168)).toInt()

        // For example, if dipToPixel(168) returns 504 px, a 1080 px wide screen gives a 576 px
        // high gallery.
        val layout = vpGallery.layoutParams
        layout.height = heightGallery
        vpGallery.layoutParams = layout

        val adapter = PIPGalleryAdapter(
            activity?.supportFragmentManager,
            mediaEntryiesList,
            thumbnailMediaList,
            hashcode
        )
        vpGallery.adapter = adapter
        setViewVisible(thumbnailTabs, thumbnailTabsVisible)
        if (thumbnailTabsVisible) {
            thumbnailTabs.setViewPager(vpGallery)
        }

    }

    /**
     * parseFloat throws NumberFormatException when averageRating is not numeric, so callers must
     * pass a numeric string.
     */
    override fun setProductRatings(ratingStarsCount: String, averageRating: String, maxRating: Int) {
        ratingIntegratedTextViewH.setTotalRating(ratingStarsCount)
        ratingIntegratedTextViewH.setRating(java.lang.Float.parseFloat(averageRating), maxRating.toFloat())
    }

    override fun showProductRatings() {
        ratingIntegratedTextViewH.visibility = View.VISIBLE
    }

    override fun hideProductRatings() {
        ratingIntegratedTextViewH.visibility = View.GONE
    }

    /**
     * Null label, brand, category and subcategory become empty strings, while a null itemId is
     * passed as is. The model number, tiny URL and full-site URL are fixed literal strings.
     */
    override fun launchARActivity(
        label: String?,
        brandName: String?,
        itemId: String?,
        imagePathAR: String,
        category: String?,
        subCategory: String?
    ) {

        val bundle = Bundle()
        bundle.putString("PROD_NAME", if (label != null) label else "")
        bundle.putString("PROD_MODEL_NUMBER", "model_number_placeholder")
        bundle.putString("PROD_BRAND", if (brandName != null) brandName else "")
        bundle.putString("PROD_SKU_NO", itemId)
        bundle.putString("PROD_IMAGE_URL", imagePathAR)
        bundle.putString("TINY_URL", "tiny_url_placeholder")
        bundle.putString("PROD_FULLSITE_URL", "full_url_placeholder")
        bundle.putString("PIP_CATEGORY", if (category != null) category else "")
        bundle.putString("PIP_SUBCATEGORY", if (subCategory != null) subCategory else "")

        val intent = Intent(activity, ARActivity::class.java)
        intent.putExtras(bundle)
        activity?.startActivity(intent)
    }

    override fun setBadgeText(text: String) {
        badge.text = text
    }

    override fun showBadge() {
        badge.visibility = View.VISIBLE
    }

    override fun hideBadge() {
        badge.visibility = View.GONE
    }

    /**
     * Sharing is handled by the host activity with the presenter's share data.
     */
    override fun launchProductShare(data: ProductShareData) {

        (activity as PIPActivityGraph).shareProduct(data)
    }

    /**
     * The AR click goes through the permission request first; full-screen and share go straight to
     * the presenter. Clicks on other ids are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.pip_maxim_image_view_ar -> handleAREvent()
            R.id.iv_full_screen -> headerCardPresenter.launchFullScreenGallery()
            R.id.iv_sharebtn_pip -> headerCardPresenter.onSharePIP()
        }
    }

    /**
     * A partial grant is treated as a full denial, so AR launches only when camera and storage are
     * both granted.
     */
    override fun onRequestPermissionsPartiallyGranted(requestCode: Int, permissions: Array<String>, grantResults: BooleanArray) {
        onAllRequestedPermissionsDenied(requestCode)
    }


    /**
     * The presenter decides the AR launch, using the image path stored by setARAvailablity.
     */
    override fun onAllRequestedPermissionsGranted(requestCode: Int) {

        headerCardPresenter.onARPermissionsGranted()
    }

    /**
     * The empty body means a denial gives the user no feedback, and the AR icon stays visible.
     */
    override fun onAllRequestedPermissionsDenied(requestCode: Int) {

    }


}
