/*
 * Supplies the row views for a RecyclerView list of pickup stores: an abstract holder type with
 * nested holders for a section header, an empty error row, a view-more/view-less toggle row, a
 * disclaimer row, and two kinds of store row built on a shared ItemViewHolder. Each constructor
 * inflates a fixed layout and looks up its child views. bind(data) then mostly hands the data to a
 * presenter created inside the holder, and that presenter calls back the holder's display and set
 * methods to fill in text and switch visibility. Construction and init() are separate steps, and
 * store rows have click listeners only after init() has run.
 */
package com.garbetor.product.views.pickup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.core.utils.ViewUtils
import com.garbetor.product.contracts.pickup.PIPPickupStoreListHeaderListItemContract
import com.garbetor.product.contracts.pickup.PIPPickupStoreListItemContract
import com.garbetor.product.contracts.pickup.PIPPickupStoreListViewOptionsListItemContract
import com.garbetor.product.model.PIPPickupStoreListData
import com.garbetor.product.presenters.pickup.PIPPickupStoreListHeaderListItemPresenter
import com.garbetor.product.presenters.pickup.PIPPickupStoreListItemPresenter
import com.garbetor.product.presenters.pickup.PIPPickupStoreListViewOptionsListItemPresenter

/**
 * The layout is inflated against parent so it gets layout params, but with attachToRoot false,
 * because RecyclerView adds the item view to the list itself; each subclass fixes the resource id.
 */
abstract class PIPPickupStoreListViewHolder(resource: Int, inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(resource, parent, false)) {

    /**
     * A setup hook run after construction: ItemViewHolder attaches its click listeners here and
     * ErrorViewHolder hides its row, while the other holders leave it empty.
     */
    abstract fun init()

    /**
     * Called for each bind of a position; most holders forward the data to a presenter,
     * DisclaimerViewHolder reads storeListPayload itself, and ErrorViewHolder ignores it.
     */
    abstract fun bind(data: PIPPickupStoreListData)

    class HeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) : PIPPickupStoreListViewHolder(R.layout.pip_pickup_storelist_section_item, inflater, parent), PIPPickupStoreListHeaderListItemContract.View {
        private val presenter: PIPPickupStoreListHeaderListItemContract.Presenter
        private val bopisTitleTextView: TextView
        private val bossTitleTextView: TextView

        init {
            // The presenter is handed this holder as its view, so presenter.bind answers by
            // calling displayBopisTitle and displayBossTitle to choose which section titles show.
            presenter = PIPPickupStoreListHeaderListItemPresenter(this)
            bopisTitleTextView = itemView.findViewById(R.id.bopis_title_text_view)
            bossTitleTextView = itemView.findViewById(R.id.boss_title_text_view)
        }

        override fun bind(data: PIPPickupStoreListData) {
            presenter.bind(data)
        }

        public override fun init() {}

        override fun displayBopisTitle(isVisible: Boolean) {
            setViewVisible(bopisTitleTextView, isVisible)
        }

        override fun displayBossTitle(isVisible: Boolean) {
            setViewVisible(bossTitleTextView, isVisible)
        }
    }

    /**
     * A placeholder row that fills a slot in the list but shows nothing: it inflates empty_layout
     * and is hidden.
     */
    class ErrorViewHolder(inflater: LayoutInflater, parent: ViewGroup) : PIPPickupStoreListViewHolder(R.layout.empty_layout, inflater, parent) {

        public override fun init() {
            // The row is hidden only here, so a holder whose init() is never called stays visible.
            itemView.setVisibility(View.GONE)
        }

        override fun bind(data: PIPPickupStoreListData) {

        }
    }

    /**
     * A toggle row whose whole item view is a single tap target; each tap asks the presenter to
     * toggle, and the presenter reports back through the four update methods below.
     */
    class ViewOptionsViewHolder(inflater: LayoutInflater, parent: ViewGroup) : PIPPickupStoreListViewHolder(R.layout.view_options_list_item, inflater, parent), PIPPickupStoreListViewOptionsListItemContract.View, View.OnClickListener {

        private val presenter: PIPPickupStoreListViewOptionsListItemContract.Presenter
        private val leftDownImageView: ImageView
        private val viewMoreTextView: TextView
        private val rightDownImageView: ImageView
        private val leftUpImageView: ImageView
        private val viewLessTextView: TextView
        private val rightUpImageView: ImageView

        init {
            presenter = PIPPickupStoreListViewOptionsListItemPresenter(this)
            leftDownImageView = itemView.findViewById(R.id.left_down_image_view)
            viewMoreTextView = itemView.findViewById(R.id.view_more_text_view)
            rightDownImageView = itemView.findViewById(R.id.right_down_image_view)
            leftUpImageView = itemView.findViewById(R.id.left_up_image_view)
            viewLessTextView = itemView.findViewById(R.id.view_less_text_view)
            rightUpImageView = itemView.findViewById(R.id.right_up_image_view)
            // This listener is set in the init block rather than in init(), so the row is
            // clickable even if init() is never called; every field it needs belongs to this class
            // and is already assigned.
            itemView.setOnClickListener(this)
        }

        override fun bind(data: PIPPickupStoreListData) {
            presenter.bind(data)
        }

        public override fun init() {}

        override fun updateViewMoreTextVisibility(isVisible: Boolean) {
            setViewVisible(viewMoreTextView, isVisible)
        }

        /**
         * The down arrows on both sides of the text share one visibility, so they always appear or
         * disappear together; the up arrows below work the same way.
         */
        override fun updateViewMoreArrowVisibility(isVisible: Boolean) {
            setViewVisible(leftDownImageView, isVisible)
            setViewVisible(rightDownImageView, isVisible)
        }

        override fun updateViewLessTextVisibility(isVisible: Boolean) {
            setViewVisible(viewLessTextView, isVisible)
        }

        override fun updateViewLessArrowVisibility(isVisible: Boolean) {
            setViewVisible(leftUpImageView, isVisible)
            setViewVisible(rightUpImageView, isVisible)
        }

        /**
         * The clicked view is not checked, because only itemView carries this listener.
         */
        override fun onClick(view: View?) {
            presenter.toggleViewStateVisibility()
        }
    }

    /**
     * A store row of the BOSS kind that adds a pickup date; the name, distance, buttons and click
     * routing come from ItemViewHolder.
     */
    class BOSSViewHolder(inflater: LayoutInflater, parent: ViewGroup) : PIPPickupStoreListViewHolder.ItemViewHolder(R.layout.pip_pickup_storelist_boss_item, inflater, parent), PIPPickupStoreListItemContract.BOSS.View {

        private val presenter: PIPPickupStoreListItemContract.BOSS.Presenter
        private val pickUpDateTextView: TextView
        /**
         * Ids of views whose taps count as "go to store"; the base class attaches listeners to
         * them in init() and matches against them in onClick.
         */
        private val gotoStoreIds: IntArray

        init {
            presenter = PIPPickupStoreListItemPresenter.BOSSPresenter(this)
            pickUpDateTextView = itemView.findViewById(R.id.pick_up_date_text_view)
            // This array is built in this init block, which runs after ItemViewHolder's init
            // block, so the base class cannot read it during construction; that is why listener
            // setup waits for init().
            gotoStoreIds = intArrayOf(R.id.store_name_text_view, R.id.store_distance_text_view, R.id.pick_up_date_text_view)
        }

        override fun getPresenter(): PIPPickupStoreListItemContract.BOSS.Presenter {
            return presenter
        }

        override fun setAvailability(availability: String) {
            pickUpDateTextView.text = availability
        }

        override fun setAvailabilityVisible(isVisible: Boolean) {
            setViewVisible(pickUpDateTextView, isVisible)
        }

        override fun getGotoStoreViewIds(): IntArray {
            return gotoStoreIds
        }

    }

    /**
     * A store row of the BOPIS kind that adds quantity, stock status, limited-quantity and
     * visit-store texts; everything else comes from ItemViewHolder.
     */
    class BOPISViewHolder(inflater: LayoutInflater, parent: ViewGroup) : PIPPickupStoreListViewHolder.ItemViewHolder(R.layout.pip_pickup_storelist_bopis_item, inflater, parent), PIPPickupStoreListItemContract.BOPIS.View {

        private val presenter: PIPPickupStoreListItemContract.BOPIS.Presenter
        private val quantityStatusTextView: TextView
        private val stockStatusTextView: TextView
        private val limitedQuantityTextView: TextView
        private val visitStoreTextView: TextView
        private val gotoStoreIds: IntArray

        init {
            presenter = PIPPickupStoreListItemPresenter.BOPISPresenter(this)
            quantityStatusTextView = itemView.findViewById(R.id.quantity_status_text_view)
            stockStatusTextView = itemView.findViewById(R.id.stock_status_text_view)
            limitedQuantityTextView = itemView.findViewById(R.id.limited_quantity_text_view)
            visitStoreTextView = itemView.findViewById(R.id.visit_store_text_view)
            // All six ids must exist in pip_pickup_storelist_bopis_item, because
            // setupGotoStoreListeners calls setOnClickListener on each lookup; a tap on any of
            // these texts, not just the store name, counts as a go-to-store tap.
            gotoStoreIds = intArrayOf(R.id.store_name_text_view, R.id.store_distance_text_view, R.id.quantity_status_text_view, R.id.stock_status_text_view, R.id.limited_quantity_text_view, R.id.visit_store_text_view)
        }

        override fun getPresenter(): PIPPickupStoreListItemContract.BOPIS.Presenter {
            return presenter
        }

        /**
         * Both texts are set together here, and setQuantityVisible shows or hides them together as
         * well.
         */
        override fun setQuantity(quantity: String, stockStatus: String) {
            quantityStatusTextView.text = quantity
            stockStatusTextView.text = stockStatus
        }

        override fun setQuantityVisible(isVisible: Boolean) {
            setViewVisible(quantityStatusTextView, isVisible)
            setViewVisible(stockStatusTextView, isVisible)
        }

        override fun setLimitedStockVisible(isVisible: Boolean) {
            setViewVisible(limitedQuantityTextView, isVisible)
        }

        override fun setVisitStoreVisible(isVisible: Boolean) {
            setViewVisible(visitStoreTextView, isVisible)
        }

        override fun getGotoStoreViewIds(): IntArray {
            return gotoStoreIds
        }

    }

    /**
     * A footer row that shows disclaimer text taken directly from the bound data, without a
     * presenter.
     */
    class DisclaimerViewHolder(inflater: LayoutInflater, parent: ViewGroup) : PIPPickupStoreListViewHolder(R.layout.pip_pickup_storelist_disclaimer_item, inflater, parent) {

        private val disclaimerTimestampTextView: TextView

        init {
            disclaimerTimestampTextView = itemView.findViewById(R.id.disclaimer_timestamp_text_view)
        }

        override fun bind(data: PIPPickupStoreListData) {
            val storeListPayload = data.storeListPayload
            // The cast throws unless storeListPayload is a non-null CharSequence, so this holder
            // may only be bound to data whose payload holds the disclaimer text.
            setDisclaimerText(storeListPayload as CharSequence)
        }

        private fun setDisclaimerText(text: CharSequence) {
            disclaimerTimestampTextView.text = text
        }

        public override fun init() {}
    }

    /**
     * The common base for store rows: it owns the name, distance, progress bar and three buttons,
     * forwards bind and every click to the presenter from getPresenter(), and lets each subclass
     * name extra views that open the store.
     */
    abstract class ItemViewHolder(resource: Int, inflater: LayoutInflater, parent: ViewGroup) : PIPPickupStoreListViewHolder(resource, inflater, parent), PIPPickupStoreListItemContract.View, View.OnClickListener {

        private val storeNameTextView: TextView
        private val storeDistanceTextView: TextView
        private val addToCartProgressBar: ProgressBar
        private val addToCartButton: Button
        private val viewInCartButton: Button
        private val viewInStoreButton: Button

        /**
         * This block runs before the subclass's init block, so it looks up only views owned by
         * this class; the subclass presenter and id list are not yet assigned at this point.
         */
        init {
            storeNameTextView = itemView.findViewById(R.id.store_name_text_view)
            storeDistanceTextView = itemView.findViewById(R.id.store_distance_text_view)
            addToCartProgressBar = itemView.findViewById(R.id.add_cart_progress_bar)
            addToCartButton = itemView.findViewById(R.id.add_cart_button)
            viewInCartButton = itemView.findViewById(R.id.view_in_cart_button)
            viewInStoreButton = itemView.findViewById(R.id.view_store_button)
        }

        /**
         * Must be called after construction, since otherwise none of the buttons or go-to-store
         * views respond to taps.
         */
        override fun init() {
            addToCartButton.setOnClickListener(this)
            viewInCartButton.setOnClickListener(this)
            viewInStoreButton.setOnClickListener(this)
            // By the time init() runs, getGotoStoreViewIds() returns the subclass array, which was
            // still unassigned while the constructors were running.
            setupGotoStoreListeners()
        }

        override fun bind(data: PIPPickupStoreListData) {
            getPresenter().bind(data)
        }

        override fun setStoreTitleText(storeTitle: String) {
            storeNameTextView.text = storeTitle
        }

        override fun setStoreDistanceText(storeDistance: String) {
            storeDistanceTextView.text = storeDistance
        }

        override fun setAddToCartButtonVisible(isVisible: Boolean) {
            setViewVisible(addToCartButton, isVisible)
        }

        override fun setAddToCartProgressbarVisible(isVisible: Boolean) {
            setViewVisible(addToCartProgressBar, isVisible)
        }

        override fun setViewInCartButtonVisible(isVisible: Boolean) {
            setViewVisible(viewInCartButton, isVisible)
        }

        override fun setViewInStoreButtonVisible(isVisible: Boolean) {
            setViewVisible(viewInStoreButton, isVisible)
        }

        /**
         * Shows or hides the whole row rather than a single child view.
         */
        override fun setViewVisible(isVisible: Boolean) {
            setViewVisible(itemView, isVisible)
        }

        /**
         * Buttons are checked first, then the go-to-store ids. For example, a tap on
         * store_distance_text_view matches no button, but its id is in the list, so
         * gotoStorePressed() runs; a null view or an id outside the list does nothing.
         */
        override fun onClick(view: View?) {
            if (view == addToCartButton) {
                getPresenter().addToCartPressed()
            } else if (view == viewInCartButton) {
                getPresenter().viewInCartPressed()
            } else if (view == viewInStoreButton) {
                getPresenter().viewInStorePressed()
            } else if (view != null && isIdInGotoStoreList(view.id)) {
                getPresenter().gotoStorePressed()
            }
        }

        /**
         * A linear search over the subclass array, which holds three ids for BOSS and six for
         * BOPIS.
         */
        private fun isIdInGotoStoreList(searchId: Int): Boolean {
            return getGotoStoreViewIds().contains(searchId)
        }

        private fun setupGotoStoreListeners() {
            for (curStoreId in getGotoStoreViewIds()) {
                // Each id must be found in this row's layout; a missing id gives null, and the
                // setOnClickListener call then throws.
                itemView.findViewById<View>(curStoreId).setOnClickListener(this)
            }
        }

        /**
         * Each store row returns its own typed presenter, so bind and every click here reach the
         * BOSS or BOPIS presenter without a cast.
         */
        protected abstract fun getPresenter(): PIPPickupStoreListItemContract.Presenter
        /**
         * The ids are read both when listeners are attached and on every click, so the returned
         * array must stay the same for the life of the holder.
         */
        protected abstract fun getGotoStoreViewIds(): IntArray
    }

    /**
     * Shared by all nested holders, so every show or hide goes through ViewUtils.setViewVisible,
     * and that method decides which hidden state is used.
     */
    protected fun setViewVisible(view: View, isVisible: Boolean) {
        ViewUtils.setViewVisible(view, isVisible)
    }

}
