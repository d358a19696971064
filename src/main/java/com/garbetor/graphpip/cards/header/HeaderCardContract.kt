/*
 * Defines the roles of the header card's presenter and view. The presenter receives card data,
 * event registration and user actions such as share, gallery, help-me-choose and AR. The view
 * draws ratings, badge, colors, super SKU attribute rows and media, and opens other screens. Icon
 * methods come as orange and white pairs.
 */
package com.garbetor.graphpip.cards.header

import android.text.Spanned

import com.fennorix.SuperSkuModelQuery
import com.garbetor.graphpip.interfaces.SuperSkuClickListener
import com.garbetor.home.network.certona.response.MediaEntry
import com.garbetor.pip.activities.helpmechoose.HelpMeChooseActivity
import com.garbetor.product.utils.share.ProductShareData

interface HeaderCardContract {

    interface Presenter {
        fun registerForEvents()
        fun unregisterForEvents()
        fun onSharePIP()
        /**
         * The three strings match the attribute name, selected value and paint type that the paint
         * attribute-name row receives.
         */
        fun onHelpMeChooseClicked(attrName: String, selectedAttrValue: String, selectedPaintType: String)
        fun setHeaderCardData(cardData: HeaderItemData)
        /**
         * Takes no arguments, unlike the view method of the same name. That one receives brand,
         * label, media lists, 360 attributes, share data, item id and categories directly.
         */
        fun launchFullScreenGallery()
        fun onARPermissionsGranted()
        fun onFailedToLoadARItemIDPath()
    }

    interface View {
        fun showProductRatings()
        fun hideProductRatings()
        fun showFavorites()
        fun hideFavorites()
        /**
         * Uses the same names and types as the ratingStarsCount, averageRating and maxRating
         * fields of HeaderItemData.
         */
        fun setProductRatings(ratingStarsCount: String, averageRating: String, maxRating: Int)
        fun hideHeaderDivider()
        fun hideBadge()
        fun showBadge()
        fun setHeaderLayoutBackgroundColor(color: Int)
        fun setTextColorBrandAndDescription(textColor: Int)
        fun setColorFilterShareButton(textColor: Int)
        fun setColorFilterFavorites(textColor: Int)
        fun setBadgeText(text: String)
        fun setBrandAndDescriptionText(brandAndDescription: CharSequence)
        fun setFavoritesImageOrange()
        fun setFavoritesImageWhite()
        fun setShareButtonImageOrange()
        fun setShareButtonImageWhite()
        fun showHeaderDivider()
        fun reloadPIP(itemId: String)
        /**
         * Differs from the non-paint variant only by the extra paintValue argument.
         */
        fun addSuperSkuRecyclerViewPaint(disabledAttributeList: List<SuperSkuModelQuery.AttributeValue1?>?, attribute: SuperSkuModelQuery.Attribute1, attributeValues: List<SuperSkuModelQuery.AttributeValue1?>, attributeIndex: Int, selectedItemAttributeValuesList: List<String?>?, paintValue: Int?, superSkuClickListener: SuperSkuClickListener)
        fun addSuperSkuRecyclerViewNonPaint(disabledAttributeList: List<SuperSkuModelQuery.AttributeValue1?>?, attribute: SuperSkuModelQuery.Attribute1, attributeValues: List<SuperSkuModelQuery.AttributeValue1?>, attributeIndex: Int, selectedItemAttributeValuesList: List<String?>?, superSkuClickListener: SuperSkuClickListener)
        fun loadAttributeNameRowInSuperSkuLayoutNonPaint(attributeNameTitle: Spanned)
        fun loadAttributeNameRowInSuperSkuLayoutPaint(attributeNameTitle: Spanned, attrName: String, selectedAttributeValue: String, paintType: String)
        fun showPaintMessageLayout()
        fun hidePaintMessageLayout()
        fun playMedia(url: String)
        fun showPlayerNotAvailableToast()
        fun showImageNotAvailableToast()
        fun launchFullScreenGallery(brandName: String, productLabel: String, mediaEntryiesList: List<MediaEntry>?, thumbnailMediaList: List<MediaEntry>?, attribute360List: List<String>?, isDiscontinued: Boolean, productShareData: ProductShareData?, itemId: String?, category: String?, subCategory: String?)
        fun launchProductShare(data: ProductShareData)
        fun removeSuperSkuLayout()
        fun showInvalidSuperSkuCombinationText()
        fun hideInvalidSuperSkuCombinationText()
        fun showSuperSkuDivider()
        fun launchHelpMeChooseActivity(attributeValue: String, category: HelpMeChooseActivity.HelpMeChooseCategory, options: ArrayList<String>, paintValue: Int?, helpMeChooseOptions: String)
        /**
         * Takes a URL, as loadARSkuPath does. Opening the AR screen goes through launchARActivity,
         * which needs a non-null imagePathAR.
         */
        fun loadARItemIdPath(url: String)
        fun launchARActivity(label: String?, brandName: String?, itemId: String?, imagePathAR: String, category: String?, subCategory: String?)
        fun loadARSkuPath(url: String)
        /**
         * Takes the same media and thumbnail lists as launchFullScreenGallery, plus a
         * thumbnail-tab visibility flag and a hash code.
         */
        fun showGalleryViewPager(mediaEntryiesList: List<MediaEntry>?, thumbnailMediaList: List<MediaEntry>?, thumbnailTabsVisible : Boolean, hashcode: Int)
        fun showSpin360Activity(attributeList: ArrayList<String>, category: String?, subCategory: String?, skuNumber: String?, position: Int)
    }
}
