/*
 * Hosts the store list for picking up a product and acts as the passive View of
 * PIPPickupStoreListContract, while PIPPickupStoreListPresenter makes the decisions. onCreate
 * caches format strings, builds the presenter from intent extras and sets up the views and
 * RecyclerView, and only then calls viewInitialized. The toolbar search field, clear icon and GPS
 * item exist only after onCreateOptionsMenu, so their fields are nullable and are used through
 * safe calls. Lifecycle, menu, key and text events go to the presenter, which answers through the
 * formatting, visibility, list-update and dialog methods here. The inner adapter asks the
 * presenter for counts, view types and row data; choosing a store finishes with RESULT_OK and
 * store extras, and cancelling finishes with RESULT_CANCELED.
 */
package com.garbetor.product.activities

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.ViewUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.home.activities.StoreDetailActivity
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.product.contracts.pickup.PIPPickupStoreListContract
import com.garbetor.product.fragments.PIPPickupSuggestedAddressesDialogFragment
import com.garbetor.product.model.PIPPickupProductData
import com.garbetor.product.model.PIPPickupStoreListData.ViewType
import com.garbetor.product.network.response.pickup.AddressDidYouMean
import com.garbetor.product.network.response.pickup.Store
import com.garbetor.product.presenters.pickup.PIPPickupStoreListPresenter
import com.garbetor.product.views.pickup.PIPPickupStoreListViewHolder
import com.garbetor.store.models.StoreVO
import com.garbetor.user.model.UserSession

import java.text.DateFormat
import java.util.Date

/**
 * Put into every error bundle built here, so all three alert dialogs carry the same identifier.
 */
private const val DIALOG_ALERT_IDENTIFIER: Int = 79192
private const val DIALOG_SUGGESTED_ADDRESS_NAME: String = "DialogSuggestedAddresses"

class PIPPickupStoreListActivityNew : AbstractActivity(), PIPPickupStoreListContract.View, View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    /**
     * Assigned in createPresenter during onCreate; every callback and the adapter below rely on it
     * being set by then.
     */
    private lateinit var presenter: PIPPickupStoreListContract.Presenter
    private lateinit var searchingProductProgressBar: ProgressBar
    private lateinit var searchingProductTextView: TextView
    private lateinit var productImageView: ImageView
    private lateinit var productTextView: TextView
    private lateinit var storeListRecyclerView: RecyclerView
    /**
     * These four come from the options menu, which is inflated after onCreate, so they start null
     * and are filled in initOptionsMenu.
     */
    private var storeSearchEditText: EditText? = null
    private var storeSearchClearImageView: ImageView? = null
    private var locationSearchMenuItem: MenuItem? = null
    private var backMenuItem: MenuItem? = null
    /**
     * Filled from the "price" intent extra in getPickupProduct and used only as the analytics
     * price in addToCart; it stays null when the extra is absent.
     */
    private var price: String? = null

    /**
     * Read once in initCachedStrings before the presenter is built; the get...String methods below
     * format from these and would throw if called before that.
     */
    private lateinit var titleRawString: String
    private lateinit var distanceRawString: String
    private lateinit var quantityMaxString: String
    private lateinit var inStockString: String
    private lateinit var outOfStockString: String
    private lateinit var dateRangeRawString: String
    private lateinit var disclaimerRawString: String
    private lateinit var maxDistanceString: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pip_pickup_storelist_new)

        // Strings come first, then the presenter, then the views, and viewInitialized comes last,
        // so that by the time the presenter calls back, the lateinit strings, the views and the
        // RecyclerView adapter all exist.
        initCachedStrings()
        createPresenter()
        initUI()

        presenter.viewInitialized()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        initOptionsMenu(menu)

        // Called after initOptionsMenu, so the search field, clear icon and GPS item the presenter
        // may update are already found.
        presenter.menuInitialized()

        return super.onCreateOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        presenter.viewStarted()
    }

    override fun onResume() {
        super.onResume()
        presenter.viewResumed()
    }

    override fun onStop() {
        super.onStop()
        presenter.viewStopped()
    }

    override fun onClick(view: View?) {
        // Only the clear icon is registered with this listener; the reference comparison ignores
        // any other view.
        if (view == storeSearchClearImageView) presenter.clearSearchTextPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The presenter is told about the hardware back key with fromMenu = false, and the key
        // still goes on to super, so the default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.backPressed(false)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Menu items are matched against the references saved in initOptionsMenu; both handled
            // cases return true to consume the selection.
            item == locationSearchMenuItem -> {
                presenter.locationSearchPressed()
                return true
            }
            item == backMenuItem -> {
                presenter.backPressed(true)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // A search fires on the keyboard's search action or on an Enter key event, and the current
        // field text goes to the presenter. Any other action returns false so default handling
        // continues; for example, IME_ACTION_DONE with a null event gives false and no search.
        val imeActionPressed = actionId == EditorInfo.IME_ACTION_SEARCH
        val enterKeyPressed = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER

        val handled = imeActionPressed || enterKeyPressed

        if (handled) presenter.searchTextSearchPressed(getSearchString())

        return handled
    }

    /**
     * Each edit, including the setText calls in displaySearchText and clearSearchText, reaches the
     * presenter as searchTextAboutToChange followed by searchTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        presenter.searchTextAboutToChange()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        presenter.searchTextChanged()
    }

    override fun afterTextChanged(s: Editable?) {
        //no-op
    }

    override fun getStoreTitleString(storeName: String, storeNumber: String): String {
        // titleRawString takes the store name as its first format argument and the store number as
        // its second.
        return String.format(titleRawString, storeName, storeNumber)
    }

    override fun getStoreDistanceString(storeDistance: Float, maxDistance: Float): String {
        // Distances above the cap the presenter passes in show the fixed maxDistanceString instead
        // of a number. For example, 120 with a cap of 100 gives that string, while 12.5 is
        // formatted into distanceRawString; a distance equal to the cap is still formatted.
        return if (storeDistance > maxDistance) {
            maxDistanceString
        } else {
            String.format(distanceRawString, storeDistance)
        }
    }

    override fun getBopisQuantityString(quantity: Int, quantityMax: Int): String {
        // Quantities above quantityMax collapse to quantityMaxString; for example, 150 with a max
        // of 99 shows that string, while 99 shows "99".
        return if (quantity > quantityMax) {
            quantityMaxString
        } else {
            quantity.toString()
        }
    }

    override fun getBopisStockStatusString(quantity: Int): String {
        // A stock quantity of zero or below counts as out of stock.
        return if (quantity > 0) {
            inStockString
        } else {
            outOfStockString
        }
    }

    override fun getBossAvailabilityString(dateRange: String): String {
        return String.format(dateRangeRawString, dateRange)
    }

    override fun getDisclaimerString(): CharSequence {
        // The disclaimer is stamped with the current device date and time in long style for the
        // default locale, and the result is then parsed as HTML, so the format string may carry
        // markup. From API 24 the legacy mode flag is passed; earlier releases use the
        // one-argument overload.
        val date = DateFormat.getDateTimeInstance(DateFormat.LONG,
                DateFormat.LONG).format(Date())
        val formattedText = String.format(disclaimerRawString, date)

        //noinspection deprecation - we check the sdk version
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(formattedText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(formattedText)
        }
    }

    override fun getSearchString(): String {
        return storeSearchEditText?.text.toString()
    }

    override fun isLocationProviderEnabled(): Boolean {
        return DeviceUtils.isLocationProviderEnabled(this)
    }

    override fun isNetworkConnectedOrConnecting(): Boolean {
        return DeviceUtils.isNetworkConnectedOrConnecting(this)
    }

    override fun setLoadingAnimationVisibility(isVisible: Boolean) {
        // The spinner and its caption always change visibility together, as do the product image
        // and title in setProductInfoVisibility.
        setViewVisibility(searchingProductProgressBar, isVisible)
        setViewVisibility(searchingProductTextView, isVisible)
    }

    override fun setProductInfoVisibility(isVisible: Boolean) {
        setViewVisibility(productImageView, isVisible)
        setViewVisibility(productTextView, isVisible)
    }

    override fun setStoreListVisibility(isVisible: Boolean) {
        setViewVisibility(storeListRecyclerView, isVisible)
    }

    override fun setClearButtonVisibility(isVisible: Boolean) {
        // Before the menu exists the clear icon is null and this does nothing.
        storeSearchClearImageView?.let {
            setViewVisibility(it, isVisible)
        }
    }

    override fun setGpsIconEnabled(isEnabled: Boolean) {
        // The GPS item gets the white icon and is enabled, or the grey icon and is disabled, so
        // its look matches whether it can be tapped; this does nothing before the menu is
        // inflated.
        val iconId = if (isEnabled) R.drawable.ic_my_location_white else R.drawable.ic_my_location_grey
        locationSearchMenuItem?.let {
            it.setIcon(iconId)
            it.isEnabled = isEnabled
        }
    }

    override fun updateProductInfo(productImage: String, productTitle: String) {
        // Picasso loads the image asynchronously into productImageView, while the title is set
        // right away.
        Picasso.get().load(productImage).into(productImageView)
        productTextView.text = productTitle
    }

    /**
     * These four forward the presenter's change notices to the adapter. The presenter must already
     * reflect each change in viewTypeDataSetCount and getDataToBind when it calls them, because
     * the adapter reads both back through it.
     */
    override fun updateStoreList() {
        storeListRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun updateStoreListRangeInserted(startIdx: Int, count: Int) {
        storeListRecyclerView.adapter?.notifyItemRangeInserted(startIdx, count)
    }

    override fun updateStoreListRangeRemoved(startIdx: Int, count: Int) {
        storeListRecyclerView.adapter?.notifyItemRangeRemoved(startIdx, count)
    }

    override fun updateStoreListItem(position: Int) {
        storeListRecyclerView.adapter?.notifyItemChanged(position)
    }

    override fun updateCartCount(status: String) {
        updateCartCounter(status)
    }

    /**
     * Starts the add-to-cart request through PIPNetworkUtils, passing callerHashCode on, and then
     * in the same call tracks a "cart add" analytics event with the intent's price, the
     * fulfillment method, the quantity as text and a fixed cart-add location, without waiting on
     * any result here.
     */
    override fun addToCart(productId: String, quantity: Int, fulFillmentMethod: String, fulFillmentLocation: String, callerHashCode: Int) {
        //Networking.
        PIPNetworkUtils.makeAddToCartTouchWebService(productId, quantity, fulFillmentMethod, fulFillmentLocation,null, callerHashCode)
        //Analytics.
        val pipAnalyticsLayer = PIPAnalyticsLayer(AnalyticsBaseLayer())
        pipAnalyticsLayer.productID = productId
        pipAnalyticsLayer.prodPrice = price
        pipAnalyticsLayer.productFulfillment = fulFillmentMethod
        pipAnalyticsLayer.prodUnits = quantity.toString()
        pipAnalyticsLayer.cartAddLocation = "bss>n/a>buybelt>n/a>atc>n/a"
        pipAnalyticsLayer.trackEvent("cart add")
    }

    override fun displayCart() {
        // The context is resolved to an AbstractActivity through ViewUtils; if that gives null, no
        // cart is opened.
        ViewUtils.getContextAsAbstractActivity(this)?.startCart()
    }

    /**
     * The store detail screen receives the StoreVO under the "STORE_TO_LOAD" key, and the slide
     * animation starts after the new activity does.
     */
    override fun displayStoreInformation(storeVO: StoreVO) {
        val intent = Intent(this,
                StoreDetailActivity::class.java)
        intent.putExtra("STORE_TO_LOAD", storeVO)
        startActivity(intent)
        startActivityAnimation("")
    }

    override fun displaySuggestedAddressDialog(productId: String, localizedStoreId: String, addressList: List<AddressDidYouMean>) {
        // The address choices are shown as a dialog fragment on the support fragment manager under
        // the "DialogSuggestedAddresses" tag.
        val fragment = PIPPickupSuggestedAddressesDialogFragment.newInstance(addressList)
        fragment.show(supportFragmentManager, "DialogSuggestedAddresses")
    }

    override fun displayInvalidAddressDialog() {
        // The three alert methods build the same bundle shape for MaterialInfoDialog: title, text,
        // an OK positive button, empty negative-button text, the shared identifier, and flags that
        // make the dialog non-cancelable and non-stackable. Only the title and text differ.
        val errorBundle = Bundle()
        errorBundle.putString("DIALOG TITLE", getString(R.string.are_you_sure))
        errorBundle.putString("DIALOG_TEXT", resources.getString(R.string.invalid_search_error))
        errorBundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok))
        errorBundle.putString("NEGATIVE_BUTTON_TEXT", "")
        errorBundle.putInt("DIALOG_IDENTIFIER", DIALOG_ALERT_IDENTIFIER)
        errorBundle.putBoolean("IS_CANCELABLE", false)
        errorBundle.putBoolean("DIALOG_STACKABLE", false)
        displayErrorDialog(errorBundle)
    }

    override fun displayItemNotSoldInLocationDialog() {
        val errorBundle = Bundle()
        errorBundle.putString("DIALOG TITLE", resources.getString(R.string.store_search_no_result_title))
        errorBundle.putString("DIALOG_TEXT", resources.getString(R.string.item_not_sold_in_location_provided))
        errorBundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok))
        errorBundle.putString("NEGATIVE_BUTTON_TEXT", "")
        errorBundle.putInt("DIALOG_IDENTIFIER", DIALOG_ALERT_IDENTIFIER)
        errorBundle.putBoolean("IS_CANCELABLE", false)
        errorBundle.putBoolean("DIALOG_STACKABLE", false)
        displayErrorDialog(errorBundle)
    }

    override fun displayNoResultsDialog() {
        // An empty search string selects the store_search_no_result_gps text, and any typed text
        // selects the general no-result text.
        val dialogText = if (getSearchString().isEmpty()) {
            resources.getString(R.string.store_search_no_result_gps)
        } else {
            resources.getString(R.string.store_search_no_result)
        }

        val errorBundle = Bundle()
        errorBundle.putString("DIALOG TITLE", resources.getString(R.string.store_search_no_result_title))
        errorBundle.putString("DIALOG_TEXT", dialogText)
        errorBundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok))
        errorBundle.putString("NEGATIVE_BUTTON_TEXT", "")
        errorBundle.putInt("DIALOG_IDENTIFIER", DIALOG_ALERT_IDENTIFIER)
        errorBundle.putBoolean("IS_CANCELABLE", false)
        errorBundle.putBoolean("DIALOG_STACKABLE", false)
        displayErrorDialog(errorBundle)
    }

    override fun displayitemAddedToCart() {
        val message = getString(R.string.pip_pickup_storelist_added_to_cart)
        // Add-to-cart outcomes use long toasts; network and search-text problems use short ones.
        showToast(message, Toast.LENGTH_LONG)
    }

    override fun displayAddToCartCustomError(error: String) {
        showToast(error, Toast.LENGTH_LONG)
    }

    override fun displayAddToCartServerError() {
        val message = getString(R.string.pip_pickup_storelist_added_server_error)
        showToast(message, Toast.LENGTH_LONG)
    }

    override fun displayNetworkError() {
        val message = getString(R.string.product_search_network_error)
        showToast(message, Toast.LENGTH_SHORT)
    }

    override fun displayNotEnoughQuantityError() {
        PIPHelperUtils.showBopisQuantityErrorMessage(this)
    }

    override fun displayMaxSearchTextLimitError(maxCharacters: Int) {
        // maxCharacters fills the format argument of the message; for example, 50 puts 50 into the
        // toast text.
        val message = getString(R.string.product_search_toast_message,
                maxCharacters)
        showToast(message, Toast.LENGTH_SHORT)
    }

    override fun displayNoSearchTextError() {
        val message = getString(R.string.product_search_toast_no_text)
        showToast(message, Toast.LENGTH_SHORT)
    }

    override fun displaySearchText(searchText: String) {
        storeSearchEditText?.setText(searchText)
    }

    override fun clearSearchText() {
        storeSearchEditText?.setText("")
    }

    override fun removeSearchTextFocus() {
        storeSearchEditText?.clearFocus()
    }

    override fun handleLogonFailure() {
        PIPHelperUtils.handleLogonFailure(this)
    }

    override fun finishActivity(store: Store) {
        // The launching intent is reused as the result, so the caller gets back its own extras
        // plus the chosen store's id, name and distance as a string. Phone and address are added
        // only when present and non-empty, so the caller has to treat those two keys as optional.
        val intent = intent
        intent.putExtra("PIP_PICKUP_ALTERNATIVE_STORE_ID", store.storeId)
        intent.putExtra("PIP_PICKUP_ALTERNATIVE_STORE_NAME", store.name)
        intent.putExtra("PIP_PICKUP_ALTERNATIVE_STORE_DISTANCE", store.distance.toString())

        val phoneNumber: String? = store.phone
        if (phoneNumber != null) {
            intent.putExtra("PIP_PICKUP_ALTERNATIVE_STORE_PHONE_NUMBER", phoneNumber)
        }

        val storeAddress: String = store.convertAddressToString()
        if (storeAddress.isNotEmpty()) {
            intent.putExtra("PIP_PICKUP_ALTERNATIVE_STORE_ADDRESS", storeAddress)
        }

        // The result is set before finish so that it reaches the caller, and then the slide-down
        // exit animation runs.
        setResult(Activity.RESULT_OK, intent)
        finish()
        finishActivityAnimation("slidedown")
    }

    override fun cancelActivity() {
        setResult(Activity.RESULT_CANCELED)
        finish()
        finishActivityAnimation("slidedown")
    }

    override fun isToolBarDefaultItemsRequired(): Boolean {
        // Returns false to the base activity's toolbar check; this screen supplies its own menu
        // items through initOptionsMenu.
        return false
    }

    //region private methods
    private fun getPickupProduct(): PIPPickupProductData {
        // Missing extras fall back to an empty product id and channel id, quantity 1 and false for
        // all four flags. The store id comes from the user session's current store, not from the
        // intent.
        val productId = intent.getStringExtra("productID") ?: ""
        //TODO: is this needed?
        val channelId = intent.getStringExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID") ?: ""
        val storeId = UserSession.getInstance().currentStoreVO.recordId ?: ""
        val quantityNeeded = intent.getIntExtra("quantity", 1)
        // Side effect: keeps the price for later use by addToCart.
        price = intent.getStringExtra("price")
        val isBopis = intent.getBooleanExtra("PIP_IS_BOPIS", false)
        val isBoss = intent.getBooleanExtra("PIP_IS_BOSS", false)
        val hideEta = intent.getBooleanExtra("PIP_PICKUP_HIDE_ETA", false)
        val isFromInstoreMap = intent.getBooleanExtra("IS_FROM_INSTORE_MAP", false)

        return PIPPickupProductData(productId, channelId, storeId, quantityNeeded, isBopis, isBoss,
                hideEta, isFromInstoreMap)
    }

    private fun setViewVisibility(viewToSet: View, isVisible: Boolean) {
        ViewUtils.setViewVisible(viewToSet, isVisible)
    }

    private fun createPresenter() {
        val pickupProduct = getPickupProduct()

        presenter = PIPPickupStoreListPresenter(this, pickupProduct)
    }

    private fun initCachedStrings() {
        titleRawString = getString(R.string.pip_pickup_storelist_store_title)
        maxDistanceString = getString(R.string.pip_pickup_storelist_distance_max)
        distanceRawString = getString(R.string.pip_pickup_storelist_distance)
        quantityMaxString = getString(R.string.pip_pickup_storelist_quantity_max)
        inStockString = getString(R.string.pip_pickup_storelist_in_stock)
        outOfStockString = getString(R.string.pip_pickup_storelist_out_of_stock)
        dateRangeRawString = getString(R.string.pip_pickup_storelist_product_arrival_date)
        disclaimerRawString = getString(R.string.pip_pickup_storelist_disclaimer_timestamp)
    }

    private fun initUI() {
        storeListRecyclerView = findViewById(R.id.store_list_recycler_view)
        productImageView = findViewById(R.id.product_image_view)
        productTextView = findViewById(R.id.product_text_view)
        searchingProductProgressBar = findViewById(R.id.searching_product_progress_bar)
        searchingProductTextView = findView(R.id.searching_product_text_view) as TextView

        // Below API 21 the spinner's indeterminate drawable is tinted with R.color.Org through a
        // color filter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //Color shim for API < Lollipop - still uses an indeterminate progressBar
            //noinspection deprecation
            searchingProductProgressBar.indeterminateDrawable?.setColorFilter(resources.getColor(R.color.Org), PorterDuff.Mode.SRC_IN)
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        storeListRecyclerView.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is turned off and a fixed size is declared. The adapter holds no data
        // of its own; every count, type and row comes from the presenter.
        storeListRecyclerView.isNestedScrollingEnabled = false
        storeListRecyclerView.setHasFixedSize(true)

        val adapter = PIPPickupStoreListRecyclerAdapter()
        storeListRecyclerView.adapter = adapter

        //Get the divider drawable
        val dividerDrawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resources.getDrawable(R.drawable.pip_pickup_list_divider, null)
        } else {
            @Suppress("DEPRECATION")
            resources.getDrawable(R.drawable.pip_pickup_list_divider)
        }

        // The divider runs between rows of the vertical LinearLayoutManager set above.
        val dividerDecoration = DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL) //Always use vertical

        dividerDecoration.setDrawable(dividerDrawable)

        storeListRecyclerView.addItemDecoration(dividerDecoration)
    }


    private fun initOptionsMenu(menu: Menu) {
        menuInflater.inflate(R.menu.toolbar_menu_store_finder, menu)

        val searchItem = menu.findItem(R.id.search_stores)
        // The search field and clear icon live inside the search item's action view rather than in
        // the menu itself; if the layout lacks an id, findViewById returns null and the nullable
        // fields absorb it.
        val searchActionItem = searchItem.actionView
        storeSearchEditText = searchActionItem.findViewById(R.id.storeFinderSearchEditText)
        storeSearchClearImageView = searchActionItem.findViewById(R.id.iconClear)
        locationSearchMenuItem = menu.findItem(R.id.toolbar_location)
        backMenuItem = menu.findItem(R.id.home)

        // The activity is its own click, editor-action and text-change listener, and that is how
        // search input reaches the presenter.
        storeSearchClearImageView?.setOnClickListener(this)
        storeSearchEditText?.let {
            it.setOnEditorActionListener(this)
            it.addTextChangedListener(this)
        }
    }

    private fun displayErrorDialog(errorBundle: Bundle) {
        // Every error dialog is shown with the same product_search_alert_error tag, and any button
        // click just dismisses it.
        val oos = MaterialInfoDialog.newInstance(errorBundle)
        oos.show(supportFragmentManager, getString(R.string.product_search_alert_error))
        oos.setDialogClickListener { _, _ ->
            oos.dismiss()
        }
    }
    //endregion


    //region RecyclerView Classes
    private inner class PIPPickupStoreListRecyclerAdapter :
            RecyclerView.Adapter<PIPPickupStoreListViewHolder>() {

        /**
         * View types arrive as ints from presenter.getViewTypeFromPositionAsInt and are mapped
         * back through getViewTypeFromInt; an unknown int gives null and is handled by the
         * ErrorViewHolder branch instead of failing. Both header types use HeaderViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PIPPickupStoreListViewHolder {
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)

            val storeListViewType: ViewType? = presenter.getViewTypeFromInt(viewType)

            val viewHolderToCreate: PIPPickupStoreListViewHolder = when (storeListViewType) {
                null -> {
                    AppLogger.e(this.javaClass.simpleName,
                            " Invalid view type " + viewType +
                            ", spawning an error view holder that should hide itself.")
                    PIPPickupStoreListViewHolder.ErrorViewHolder(inflater, parent)
                }
                ViewType.BOPIS_HEADER -> PIPPickupStoreListViewHolder.HeaderViewHolder(inflater, parent)
                ViewType.BOPIS -> PIPPickupStoreListViewHolder.BOPISViewHolder(inflater, parent)
                ViewType.VIEW_OPTIONS -> PIPPickupStoreListViewHolder.ViewOptionsViewHolder(inflater, parent)
                ViewType.BOSS_HEADER -> PIPPickupStoreListViewHolder.HeaderViewHolder(inflater, parent)
                ViewType.BOSS -> PIPPickupStoreListViewHolder.BOSSViewHolder(inflater, parent)
                ViewType.DISCLAIMER -> PIPPickupStoreListViewHolder.DisclaimerViewHolder(inflater, parent)
            }

            // init runs once on each new holder, before RecyclerView binds it.
            viewHolderToCreate.init()

            return viewHolderToCreate
        }

        override fun onBindViewHolder(holder: PIPPickupStoreListViewHolder, position: Int) {
            // Each row is bound at bind time from whatever the presenter holds for that position.
            holder.bind(presenter.getDataToBind(position))
        }

        override fun getItemCount(): Int {
            return presenter.viewTypeDataSetCount
        }

        override fun getItemViewType(position: Int): Int {
            return presenter.getViewTypeFromPositionAsInt(position)
        }
    }

}
