/*
 * Runs the header card of a product page: it receives a HeaderItemData, pushes badge, title
 * colours, gallery, AR, favourites and ratings into the view, and drives the super-sku attribute
 * selector. setHeaderCardData stores the data and then runs the setters in a fixed order. The
 * super-sku request is asynchronous: its result comes back through EventBus to onEventMainThread,
 * which stores metaData and the current selection and renders one row per attribute. Value clicks
 * come back through onSuperSkuClicked, which either reloads the page for a matching child item or
 * re-renders with the changed selection and the values to disable. registerForEvents must run
 * before the response arrives, and setHeaderCardData must run before any other method reads
 * headerItemData.
 */
package com.garbetor.graphpip.cards.header

import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.fennorix.SuperSkuModelQuery
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.utils.ColorUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.graphpip.interfaces.SuperSkuClickListener
import com.garbetor.graphpip.network.events.PIPGraphQLSuperSkuCallbackEvent
import com.garbetor.graphpip.utils.PIPGalleryUtilsNew
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.home.network.certona.response.MediaEntry
import com.garbetor.pip.activities.helpmechoose.HelpMeChooseActivity
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.utils.PIPImageGalleryUtils
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus

/**
 * The presenter passes itself to the view's selector builders as the SuperSkuClickListener, so
 * value clicks come back to onSuperSkuClicked.
 */
class HeaderCardPresenter(val view: HeaderCardContract.View) : HeaderCardContract.Presenter, SuperSkuClickListener {

    /**
     * Holds the metadata of the last successful super-sku event; while it is null, every click
     * takes the invalid-combination branch.
     */
    private var metaData: SuperSkuModelQuery.Metadata? = null
    /**
     * Holds one entry per metadata attribute, in attribute order, and an empty string marks an
     * attribute with no selection.
     */
    private var selectedItemAttributeValuesList: MutableList<String?>? = null

    /**
     * Reading this before setHeaderCardData throws UninitializedPropertyAccessException.
     */
    lateinit var headerItemData: HeaderItemData
    /**
     * It is read only by onARPermissionsGranted, which does nothing while it is null.
     */
    var imagePathAR: String? = null

    /**
     * The data is stored first because every setter below reads it; makeSuperSkuRequest only
     * starts a call, and the selector is drawn later when the event arrives.
     */
    override fun setHeaderCardData(cardData: HeaderItemData) {
        this.headerItemData = cardData

        setBadge()
        setProductLabel()
        populateGallery()
        checkAREligibility()
        setVisibilityOfFavorites()
        makeSuperSkuRequest()
        setProductRatings()

    }

    /**
     * The request goes out only for a super sku with a non-null parentId, and passing hashCode()
     * tags the response so the event handler accepts only this presenter's result.
     */
    private fun makeSuperSkuRequest() {
        if (headerItemData.isSuperSku) {
            headerItemData.parentId?.let {
                PIPNewGraphNetworkUtils.makeSuperSkuMetaDataCall(
                    it,
                    headerItemData.showPaintSpecificImages,
                    hashCode()
                )
            }
        }
    }

    // this function is listener for click of each super sku value
    override fun onSuperSkuClicked(
        selectedAttribute: SuperSkuModelQuery.Attribute1,
        selectedAttributeValue: SuperSkuModelQuery.AttributeValue1,
        attributeIndex: Int?,
        wasDisabledAttribute: Boolean
    ) {

        // It works on a copy, so the stored selection changes only on the invalid branch below.
        val currentSelectedAttributesList = selectedItemAttributeValuesList?.toMutableList()
        val clickedValue = selectedAttributeValue.value
        // A slot is replaced only when the index is inside the list and the slot is non-null; for
        // example, ["Interior","Behr","Flat"] with "Satin" clicked at index 2 becomes
        // ["Interior","Behr","Satin"].
        if (attributeIndex != null && clickedValue != null && currentSelectedAttributesList?.getOrNull(attributeIndex) != null) {
            currentSelectedAttributesList[attributeIndex] = clickedValue
        }
        // check if the new combination is available in metadata?
        val selectedCombination = currentSelectedAttributesList?.joinToString("~~") ?: ""
        // The joined string, for example "Interior~~Behr~~Satin", must equal a child's
        // attributeCombination exactly; a null metadata or lookup list gives null and the invalid
        // branch.
        val selectedItemId = metaData?.childItemsLookup?.firstOrNull { it?.attributeCombination == selectedCombination }?.itemId
        if (selectedItemId != null) {
            l.d(
                HeaderCard::class.java.simpleName,
                "SuperSku Selection is $selectedCombination"
            )
            view.hideInvalidSuperSkuCombinationText()
            // The page reloads for the matched child, and the stored selection is not updated on
            // this path.
            view.reloadPIP(selectedItemId)
        } else {
            // keep the clicked value and, for a disabled value, clear the other selections
            if (attributeIndex != null && currentSelectedAttributesList != null) {
                // The clicked slot always gets the clicked value, or "" when that value is null.
                // When the value was disabled, every other slot is cleared, so
                // ["Interior","Behr","Flat"] with a disabled "Gloss" clicked at index 2 becomes
                // ["","","Gloss"].
                for (i in currentSelectedAttributesList.indices) {
                    if (i == attributeIndex) {
                        currentSelectedAttributesList[i] = selectedAttributeValue.value ?: ""
                    } else {
                        if (wasDisabledAttribute) {
                            currentSelectedAttributesList[i] = ""
                        }

                    }
                }
            }

            // The log shows the combination that was built before any slots were cleared.
            l.d(
                HeaderCard::class.java.simpleName,
                "Invalid SuperSku Selection $selectedCombination"
            )
            view.showInvalidSuperSkuCombinationText()
            // The selector is re-rendered from the edited list, and that list then becomes the
            // stored selection for the next click.
            loadGraphQLSuperSkus(metaData, currentSelectedAttributesList)
            selectedItemAttributeValuesList = currentSelectedAttributesList
        }
    }

    // rendering the UI dynamically
    private fun loadGraphQLSuperSkus(
        gsonMetaData: SuperSkuModelQuery.Metadata?,
        selectedAttributesList: MutableList<String?>?,
    ) {

        // The rows are rebuilt from scratch on every call, both after the metadata event and after
        // each invalid click.
        view.showSuperSkuDivider()
        val superSkuLeftArrowList = THDApplication.getInstance().resources.getStringArray(R.array.paint_attributes)
        // A row counts as paint only when the header shows paint images and at least one attribute
        // name appears in the paint_attributes resource array.
        val anyAttrNameMatchesWithSuperSkuLeftArrowList = gsonMetaData?.attributes?.any { attr -> superSkuLeftArrowList.any { it == attr?.attributeName } } ?: false
        val isPaintSuperSku = headerItemData.showPaintSpecificImages && anyAttrNameMatchesWithSuperSkuLeftArrowList
        var htmlFormattedAttributeName: Spanned
        var attributeName: String
        var selectedAttributeValue: String
        var colorOfPaintCircle: String

        // The disabled values are computed once against the full selection and shared by every
        // row.
        val listOfDisabledAttributes = getListOfDisabledAttributes(gsonMetaData, selectedAttributesList)

        gsonMetaData?.attributes?.let {
            // The old layout is removed only when attributes exist, so null attributes leave the
            // current selector in place.
            view.removeSuperSkuLayout()
            for ((indexOfAttribute, attribute) in it.withIndex()) {
                // A null attribute is skipped, but withIndex still advances, so indexOfAttribute
                // stays aligned with the positions in the selection list.
                attribute ?: continue
                selectedAttributeValue = selectedAttributesList?.getOrNull(indexOfAttribute) ?: ""
                // An unselected attribute shows its bold name followed by the please-select text
                // in red.
                if (selectedAttributeValue.isEmpty()) {
                    val pleaseSelectColor = "#EE0000" // red
                    htmlFormattedAttributeName = HtmlCompat.fromHtml(
                        "<b>${attribute.attributeName}: </b>" +
                                "<font color=\'$pleaseSelectColor\'>" +
                                THDApplication.getInstance().resources.getString(R.string.please_select_avaialable_option) +
                                "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    // The Brand Name check ignores case, and the value is title-cased and then two
                    // brand spellings are put back into upper case.
                    if (attribute.attributeName.equals("Brand Name", true)) {
                        htmlFormattedAttributeName = HtmlCompat.fromHtml(
                            "<b>${attribute.attributeName}: </b>" +
                                    StringUtils.capitalizeFully(selectedAttributeValue)
                                        .replace("Ppg", "PPG")
                                        .replace("Behr","BEHR"), HtmlCompat.FROM_HTML_MODE_LEGACY
                        )


                    } else {
                        htmlFormattedAttributeName = HtmlCompat.fromHtml(
                            "<b>${attribute.attributeName}: </b>" +
                                    selectedAttributeValue, HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    }

                }
                if (isPaintSuperSku) {
                    // Every paint row uses the first selected value as its circle colour, whatever
                    // the row's own attribute is.
                    colorOfPaintCircle = selectedAttributesList?.getOrNull(0) ?: ""
                    attributeName = attribute.attributeName ?: ""
                    view.loadAttributeNameRowInSuperSkuLayoutPaint(
                        htmlFormattedAttributeName,
                        attributeName,
                        selectedAttributeValue,
                        colorOfPaintCircle
                    )
                } else {
                    view.loadAttributeNameRowInSuperSkuLayoutNonPaint(htmlFormattedAttributeName)
                }
                // An attribute with null attributeValues gets only its name row and no selector.
                attribute.attributeValues?.let { attrValuesList ->
                    if (isPaintSuperSku) {
                        view.addSuperSkuRecyclerViewPaint(
                            listOfDisabledAttributes,
                            attribute,
                            attrValuesList,
                            indexOfAttribute,
                            selectedAttributesList,
                            headerItemData.paintValue, this
                        )
                    } else {
                        view.addSuperSkuRecyclerViewNonPaint(
                            listOfDisabledAttributes,
                            attribute,
                            attrValuesList,
                            indexOfAttribute,
                            selectedAttributesList, this
                        )
                    }

                }

            }

        }
    }

    override fun onHelpMeChooseClicked(
        attrName: String,
        selectedAttrValue: String,
        selectedPaintType: String
    ) {

        val superSkuAttributes = THDApplication.getInstance().resources.getStringArray(R.array.paint_attributes)
        // It returns when no metadata has arrived yet.
        val attributesList = metaData?.attributes ?: return
        val attribute = attributesList.first { it?.attributeName == attrName } ?: return

        val listOfAttributeValues = arrayListOf<String>()
        // Null values are dropped and the rest keep their metadata order.
        attribute.attributeValues?.forEach { it?.value?.let { s -> listOfAttributeValues.add(s) } }
        val pageName: String
        var category: HelpMeChooseActivity.HelpMeChooseCategory = HelpMeChooseActivity.HelpMeChooseCategory.PAINT_TYPE
        // The category is chosen by the position of attrName in the paint_attributes array: 0
        // gives paint type, 1 gives brand, 2 gives sheen and 3 gives the estimator. A brand row
        // becomes interior or exterior from selectedPaintType, ignoring case. An unmatched name
        // keeps PAINT_TYPE with an empty page name, and the array needs at least four entries for
        // every branch to be reachable.
        when {
            attrName == superSkuAttributes[0] -> {
                category = HelpMeChooseActivity.HelpMeChooseCategory.PAINT_TYPE
                pageName = "paint options"
            }
            superSkuAttributes[1] == attrName -> {
                category = if (selectedPaintType.equals("Interior Paint", true)) {
                    HelpMeChooseActivity.HelpMeChooseCategory.INTERIOR_PAINT_BRAND
                } else {
                    HelpMeChooseActivity.HelpMeChooseCategory.EXTERIOR_PAINT_BRAND
                }
                pageName = "brand options"
            }
            superSkuAttributes[2] == attrName -> {
                category = HelpMeChooseActivity.HelpMeChooseCategory.SHEEN_OPTIONS
                pageName = "sheen options"
            }
            superSkuAttributes[3] == attrName -> {
                category = HelpMeChooseActivity.HelpMeChooseCategory.PAINT_ESTIMATOR
                pageName = "container options"
            }
            else -> pageName = ""
        }
        view.launchHelpMeChooseActivity(
            selectedAttrValue, category,
            listOfAttributeValues, headerItemData.paintValue, pageName
        )

    }

    /**
     * A value is disabled unless some child combination has it at its attribute's position and
     * agrees with every non-empty selection at the other positions. For example, with selection
     * ["Interior",""] and the combos Interior~~Flat and Exterior~~Gloss, Sheen value Gloss is
     * disabled, while Flat and Type value Exterior stay enabled. The result is never null, and it
     * is empty when the metadata is null.
     */
    fun getListOfDisabledAttributes(
        gsonMetaData: SuperSkuModelQuery.Metadata?,
        selectedItemAttributeValuesList: MutableList<String?>?
    ): MutableList<SuperSkuModelQuery.AttributeValue1?>? {
        val listOfAttrValuesToBeDisabled = mutableListOf<SuperSkuModelQuery.AttributeValue1?>()
        // When there is no metadata or no attribute list, this is 0 and the loop below does
        // nothing.
        val totalAttributes: Int = gsonMetaData?.attributes?.size ?: 0
        gsonMetaData?.let { metaData ->
            metaData.attributes?.reversed()?.let { listOfAttributes ->
                for ((indexOfAttribute, attribute) in listOfAttributes.withIndex()) {
                    // index of the attribute in the original (not reversed) order
                    val actualIndex = totalAttributes - 1 - indexOfAttribute
                    // actualIndex is computed before the null skip, so later attributes still map
                    // back to their original positions.
                    attribute ?: continue
                    attribute.attributeValues?.let { attrValuesList ->
                        for (attrValue in attrValuesList) {
                            attrValue ?: continue
                            // A value starts as disabled and is cleared at the first child
                            // combination that allows it.
                            var canDisableValue = true
                            metaData.childItemsLookup?.let { itemsList ->
                                for (item in itemsList) {
                                    item ?: continue
                                    item.attributeCombination?.let { attrCombination ->
                                        val attrValuesCombinationList =
                                            PIPGalleryUtilsNew.splitAttributeCombination(
                                                attrCombination
                                            )
                                        var isCombinationAvailable = true
                                        // The range is inclusive, so index totalAttributes is also
                                        // checked, where getOrNull returns null on both sides of
                                        // the comparison.
                                        for (attrValueIndex in 0..totalAttributes) {
                                            if (attrValueIndex == actualIndex) {
                                                if (attrValuesCombinationList.getOrNull(attrValueIndex) != attrValue.value) {
                                                    // the combo doesn't contain this value
                                                    isCombinationAvailable = false
                                                }
                                            } else if (attrValuesCombinationList.getOrNull(
                                                    attrValueIndex
                                                ) != selectedItemAttributeValuesList?.getOrNull(attrValueIndex)
                                                && !selectedItemAttributeValuesList?.getOrNull(
                                                    attrValueIndex
                                                ).isNullOrEmpty()
                                            ) {
                                                // selected attribute is not empty and is not equal to the combo
                                                isCombinationAvailable = false
                                            }
                                        }
                                        if (isCombinationAvailable) {
                                            // the value matches with one of the combos available in metadata
                                            canDisableValue = false
                                        }
                                    }
                                }
                            }
                            if (canDisableValue) {
                                // Add the value to be disabled
                                listOfAttrValuesToBeDisabled.add(attrValue)
                            }

                        }
                    }
                }
            }
        }
        return listOfAttrValuesToBeDisabled
    }

    /**
     * It returns the combination of the item currently shown, or null when that item is not in the
     * lookup.
     */
    private fun getAttributeCombinationOfSelectedItemId(gsonMetaData: SuperSkuModelQuery.Metadata?): String? {
        return gsonMetaData?.childItemsLookup?.firstOrNull { it?.itemId == headerItemData.itemId }?.attributeCombination
    }

    /**
     * The badge text is set only after a non-null check, which the !! relies on.
     */
    private fun setBadge() {

        if (headerItemData.badgeLabel == null) {
            view.hideBadge()
        } else {
            view.showBadge()
            view.setBadgeText(headerItemData.badgeLabel!!)
        }

    }

    /**
     * Favourites are hidden only for a B2B-only sku when the user is not a B2B user.
     */
    private fun setVisibilityOfFavorites() {
        if (!UserSession.getInstance().isB2BUser && headerItemData.isB2BOnlySku) {
            view.hideFavorites()
        } else {
            view.showFavorites()
        }
    }

    private fun populateGallery() {

        // The flag is true only with more than one media entry, so 2 entries give true while 1
        // entry or a null list give false.
        val isTopViewPagerHasVideo: Boolean = (headerItemData.mediaEntryList?.size ?: 0) > 1

        // The view gets hashCode() so that MediaEntry events can be matched back to this presenter
        // in onEventMainThread.
        view.showGalleryViewPager(headerItemData.mediaEntryList, headerItemData.thumbnailMediaEntryList, isTopViewPagerHasVideo, this.hashCode())

    }

    private fun checkAREligibility() {

        val itemId = headerItemData.itemId
        // AR is attempted only when ARLink is non-null, and the endpoint repeats the id around an
        // underscore, so item 123 gives "123_123".
        if (headerItemData.ARLink != null) {
            // making AR call
            var refactoredArURLString = "$itemId" + "_" + "$itemId"
            var placeholders = hashMapOf("ARendpoint" to refactoredArURLString)
            val completeARImageUrl = Environment.getInstance().getCompleteUrl(
                "ARImage", // AR api call name
                placeholders,
                2
            )
            // When no URL can be built, it falls straight through to the store-sku path.
            if (completeARImageUrl == null) {
                // try the storeSkuNumber
                onFailedToLoadARItemIDPath()
            } else {
                view.loadARItemIdPath(url = completeARImageUrl)
            }
        }
    }
    // if the above step of loading AR with ITEM ID path is unsuccessful
    // try loading the AR with storeSkuNumber path
    override fun onFailedToLoadARItemIDPath() {
        val storeSkuNumber = headerItemData.storeSkuNumber
        // The store-sku attempt is skipped when the number is empty, and a URL that cannot be
        // built is only logged.
        if (!StringUtils.isEmpty(storeSkuNumber)) {
            val refactoredArURLString = "$storeSkuNumber" + "_" + "$storeSkuNumber"
            val placeholders = hashMapOf("ARendpoint" to refactoredArURLString)
            val completeARImageUrl = Environment.getInstance().getCompleteUrl(
                    "ARImage", // AR api call name
                    placeholders,
                    2
            )
            if(completeARImageUrl == null) {
                l.i(HeaderCardPresenter::class.simpleName, "== ERROR Loading AR IMAGE SKUPATH ==")
            } else {
                view.loadARSkuPath(url = completeARImageUrl)
            }
        }
    }

    override fun launchFullScreenGallery() {
        // A null brand or label is sent as an empty string.
        val brandName = headerItemData.brandName ?: ""
        val productLabel = headerItemData.productLabel ?: ""
        view.launchFullScreenGallery(
            brandName,
            productLabel,
            headerItemData.mediaEntryList,
            headerItemData.thumbnailMediaEntryList,
            headerItemData.attribute360List,
            headerItemData.isDiscontinued,
            headerItemData.productShareData,
            headerItemData.itemId,
            headerItemData.category,
            headerItemData.subCategory
        )
    }

    override fun onSharePIP() {
        // Sharing does nothing while productShareData is null.
        headerItemData.productShareData?.let { view.launchProductShare(it) }
    }

    override fun onARPermissionsGranted() {
        imagePathAR?.let { arImagePath ->
            view.launchARActivity(headerItemData.productLabel, headerItemData.brandName, headerItemData.itemId, arImagePath, headerItemData.category, headerItemData.subCategory)
        }
    }

    private fun setProductLabel() {
        val paintValue = headerItemData.paintValue
        var paintTextColor: Int? = null
        // The paint message follows the flag alone, but the coloured header also needs a non-null
        // paintValue.
        if (headerItemData.showPaintSpecificImages) {
            view.showPaintMessageLayout()
        } else {
            view.hidePaintMessageLayout()
        }

        if (headerItemData.showPaintSpecificImages && headerItemData.paintValue != null) {
            view.hideHeaderDivider()
            view.setShareButtonImageWhite()
            view.setFavoritesImageWhite()
            if (paintValue != null) {
                view.setHeaderLayoutBackgroundColor(paintValue)
                // The text colour is derived from the paint background and reused for the title,
                // favourites and share tint; without a paint value it stays null for the title
                // formatter.
                paintTextColor = ColorUtils.getForegroundColorForBackground(paintValue)
                view.setTextColorBrandAndDescription(paintTextColor)
                view.setColorFilterFavorites(paintTextColor)
                view.setColorFilterShareButton(paintTextColor)
            }
        } else {
            view.setFavoritesImageOrange()
            view.setShareButtonImageOrange()
            view.showHeaderDivider()
        }

        val themedProductTitle =
            PIPHelperUtils.getFormattedProductTitle(
                headerItemData.brandName,
                headerItemData.productLabel,
                headerItemData.isDiscontinued,
                paintTextColor
            )
        view.setBrandAndDescriptionText(themedProductTitle)
    }

    fun onEventMainThread(mediaEntry: MediaEntry) {
        // Every registered presenter receives every MediaEntry, so events tagged with another
        // presenter's hash are ignored.
        if (mediaEntry.hashcode != this.hashCode()) {
            return
        }
        val location = mediaEntry.location
        // a location of NA means no image is available
        if ("NA" == location) {
            view.showImageNotAvailableToast()
        } else if ("SPIN360".equals(mediaEntry.mediaType, ignoreCase = true)) {
            val attribute360List = headerItemData.attribute360List
            if (attribute360List != null) {
                // The frames are copied into an ArrayList in their original order for the view.
                val attribute360Items = attribute360List.toList()
                val attribute360ListArray = ArrayList<String>()
                for (attribute360 in attribute360Items) {
                    attribute360ListArray.add(attribute360)
                }
                val skuFrom360ImageUrl = PIPImageGalleryUtils.constructSkuFrom360ImageUrl(location)
                var index = 0
                // It picks the frame whose prefix before "_" matches the clicked URL and whose
                // view number matches. A two-character number must equal the URL's number; a
                // one-character number must equal its second character when the first is '0', so
                // frame "X_S5" matches URL number "05". The last match wins, and the default is 0.
                for ((i, attribute360) in attribute360Items.withIndex()) {
                    // Each frame has its own try, so a URL without "_" or with an empty view
                    // number fails only that frame's check and the search continues.
                    try {
                        if (attribute360.split("_").toTypedArray().getOrNull(0) == skuFrom360ImageUrl.split("_").toTypedArray()[0]) {
                            // the part after "_S" identifies the view of the 360 image
                            val viewNumber = attribute360.split("_S").toTypedArray().getOrNull(1) ?: ""
                            val skuViewNumber = skuFrom360ImageUrl.split("_").toTypedArray()[1]
                            if (if (viewNumber.length == 2) viewNumber == skuViewNumber
                                else skuViewNumber[0] == '0' && viewNumber == skuViewNumber[1].toString()
                            ) {
                                index = i
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                view.showSpin360Activity(attribute360ListArray, headerItemData.category, headerItemData.subCategory, skuFrom360ImageUrl, index)
            }
        } else if ("BRIGHTCOVE VIDEO".equals(mediaEntry.mediaType, ignoreCase = true)) {
            val video = mediaEntry.video
            // Playback needs a non-empty video value; otherwise the tap does nothing.
            if (StringUtils.isNotEmpty(video)) {
                view.playMedia(video)
            }
        } else {
            // Any other media type opens the full-screen gallery.
            launchFullScreenGallery()
        }

    }


    private fun setProductRatings() {

        // Ratings show only when the count is non-empty and not "0" and the average is non-null.
        if (StringUtils.isNotEmpty(headerItemData.ratingStarsCount)
            && headerItemData.ratingStarsCount !="0"
            && headerItemData.averageRating != null) {
            view.showProductRatings()
            headerItemData.apply {
                view.setProductRatings(ratingStarsCount.toString(), averageRating.toString(), maxRating)
            }

        } else {
            view.hideProductRatings()
        }
    }

    // eventbus callback for super sku
    fun onEventMainThread(event: PIPGraphQLSuperSkuCallbackEvent) {
        // Failed events and other presenters' events are ignored, so the metadata from the last
        // successful call stays.
        if (event.isSuccess && event.hashCode == this.hashCode()) {
            this.metaData = event.metadata
            // When the shown item is not in the lookup, the previous selection stays, which is
            // null on first load, and every row then shows the please-select prompt.
            getAttributeCombinationOfSelectedItemId(metaData)?.let {
                selectedItemAttributeValuesList = PIPGalleryUtilsNew.splitAttributeCombination(it)
            }
            loadGraphQLSuperSkus(event.metadata, selectedItemAttributeValuesList)
        }
    }

    override fun registerForEvents() {
        val eventBus = EventBus.getDefault()
        // The isRegistered check keeps repeated calls from registering the presenter with EventBus
        // a second time.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun unregisterForEvents() {
        val eventBus = EventBus.getDefault()
        // The isRegistered check makes unregistering safe to call when the presenter was never
        // registered or was already removed.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

}
