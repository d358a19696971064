/*
 * Declares the view/presenter pair behind the events-and-promotions card. The presenter is set up
 * once with the card's extra data through onInitLogic, then serves counts, bindings and item types
 * to the card's category and product lists by position and category. The view exposes display
 * steps (banner, timer, lists, progress and error states) and navigation to product detail or
 * listing screens. The view also returns user-facing strings the presenter needs, such as failure
 * and empty-list messages. Timer completion passes from view to presenter through the matching
 * onTimerFinished methods.
 */
package com.garbetor.core.views.cards.eventspromotions

import com.garbetor.core.views.cards.hero.ImageExtraData

import java.util.Calendar

interface EventsPromotionsContract {

    /**
     * Both the countdown view and the presenter reach the card through these methods;
     * setEventsCountTimer hands over the event's start and end.
     */
    interface View {
        fun setHeroBannerImage(imageExtraData: ImageExtraData)
        fun hidePromotionsCard()
        fun loadCategoryRecyclerView()
        fun refreshCategoryRecyclerView()
        fun loadProductsRecyclerView(nValue: String)
        fun setEventsCountTimer(startTime: Calendar, endTime: Calendar)
        fun hideTimer()
        fun onTimerFinished()
        fun setShopAllSavingsText()
        fun setShopAllSavingsTextByDept(dept: String)
        fun setShopAllByDept(dept: String)
        fun navigateToPIP(productId: Int)
        fun navigateToPLP(navParam: String, title: String)
        fun getShopAllSavingsText(): String
        fun getRecommendationsAPIFailureMessage(): String
        fun getNoProductsAvailableMessage(): String
        fun getNoProductsAvailableMessageByCategory(categoryName: String): String
        fun showProductsProgressBar()
        fun hideProductsProgressBar()
        fun showErrorProducts(message: String)
        fun hideErrorProducts()
        fun hideProductsRecyclerView()
    }

    interface Presenter {
        fun onInitLogic(eventsPromotionCardExtraData: EventsPromotionCardExtraData)
        fun getCategoryCount(): Int
        fun onBindCategoryListViewHolder(position: Int, holder: ICategoryViewHolder)
        /**
         * Returns the navigation parameter and the display name for the category at a position,
         * either of which may be null.
         */
        fun getNavParam(position: Int): Pair<String?, String?>
        fun onCategorySelected(navParam: String?, categoryName: String?)
        fun getProductsCount(category: String): Int
        fun onBindEventViewAllViewHolder(category: String, holder: IRecommendationsViewAllViewHolder)
        fun onBindEventRecommendationsViewHolder(position: Int, category: String, holder: IRecommendationsProductViewHolder)
        /**
         * The returned type lets the product list tell a "view all" item from a product item for
         * the given category.
         */
        fun getProductsItemType(position: Int, category: String): Int
        fun onProductSelected(productId: Int?)
        fun onViewAllClicked()
        fun onTimerFinished()
    }
}
