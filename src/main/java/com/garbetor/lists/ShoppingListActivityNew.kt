/*
 * Shows the shopping list screen and is the View half of ShoppingListContract. User actions and
 * lifecycle callbacks go to ShoppingListActivityPresenter, and the presenter calls back through
 * the View methods to bind the RecyclerView, refresh rows and open the product, map, cart, search,
 * scanner and store-selection screens. The presenter is registered with the event bus only between
 * onStart and onStop. A scan result is not handled in onActivityResult: it is stored in fields and
 * used in the next onResume. A deep link containing "/addtolist/" stores its last path segment as
 * a keyword item during onCreate.
 */
package com.garbetor.lists

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.cart.activities.CartActivity
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.events.MyStoreChangeEvent
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog
import com.garbetor.core.permission.PermissionsRequester
import com.garbetor.core.permission.RuntimePermission
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.vision.barcodereader.BarcodeCaptureActivity
import com.garbetor.core.views.cards.events.StoreSelectionBottomSheetStatusEvent
import com.garbetor.home.models.InStoreMapListParcelable
import com.garbetor.home.models.InStoreMapParcelable
import com.garbetor.maps.InStoreMapNativeActivity
import com.garbetor.pip.activities.PIPActivity
import com.garbetor.product.model.PLPParcelable
import com.garbetor.product.model.ProductVO
import com.garbetor.product.utils.PIPShareUtils
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.shoppinglist.model.ShoppingListItemsVO
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO
import com.garbetor.store.activities.StoreFinderActivity
import com.garbetor.store.activities.StoreFinderDialogFragment
import com.garbetor.store.activities.StoreSelectionBottomSheetDialogFragment
import com.garbetor.store.activities.StoreSelectionBottomSheetDialogFragmentContract
import com.garbetor.store.models.StoreVO

import de.greenrobot.event.EventBus

import io.embrace.android.embracesdk.ViewSwazzledHooks

import java.util.Locale

class ShoppingListActivityNew : AbstractActivity(), ShoppingListContract.View, View.OnClickListener, StoreFinderDialogFragment.OnStoreChangeListener, PermissionsRequester {

    /**
     * Created with this View and an empty list; the adapter below is given the same presenter, so
     * row callbacks reach it directly.
     */
    private val presenter: ShoppingListContract.Presenter = ShoppingListActivityPresenter(this, ArrayList<ShoppingListItemsVO>())

    private val adapter = ShoppingListNewItemAdapter(presenter)

    private val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    /**
     * Set by startScanner and onActivityResult, and cleared at the end of every onResume; while it
     * is true, onResume skips the normal list refresh.
     */
    private var isScanningMode: Boolean = false

    /**
     * Integer.MIN_VALUE marks that no activity result is waiting; these three fields are filled by
     * onActivityResult and reset once onResume has used them.
     */
    private var requestCode: Int = Integer.MIN_VALUE

    private var resultCode: Int = Integer.MIN_VALUE

    private var resultData: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shoppinglist_new)

        // For a link such as ".../addtolist/Milk", lowercasing is used only for the match, and
        // lastPathSegment keeps its case, so the keyword stored is "Milk"; a failing insert is
        // printed and otherwise ignored.
        if (intent.data != null) {
            intent.data?.let {
                if (it.toString().lowercase(Locale.getDefault()).contains("/addtolist/")) {
                    val item = it.lastPathSegment
                    l.d("@@@shoppinglist deeplink", item)

                    val shoppingListItemsVO = ShoppingListItemsVO()
                    shoppingListItemsVO.isProduct = false
                    shoppingListItemsVO.keyword = item
                    try {
                        shoppingListItemsVO.insert()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // finish() does not end onCreate, so setAnalytics below still runs for a deep link
            // that closes a non-root instance.
            if (!isTaskRoot) {
                finish()
            }
        }

        setAnalytics()
    }

    private fun setAnalytics() {
        ListsAnalyticsLayer(AnalyticsBaseLayer()).apply {
            listCtx = ListsAnalyticsLayer.ListContext.SHOPPING_LIST
            trackEvent("shopping list")
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.registerWithEventBus()
    }

    override fun onResume() {
        super.onResume()
        // The first branch applies only when no scan is pending. The second applies only to an OK
        // result for request 111, the scanner launch, where the "isFreeFormText" extra decides
        // between free-form text and a product id, and a missing "scannedItem" becomes an empty
        // string. Any other pending result, such as a cancelled scan, matches neither branch, so
        // that resume refreshes nothing.
        when {
            !isScanningMode && presenter.shouldUpdateList() -> {
                presenter.onLayoutInit()
                presenter.refreshList()
            }
            isScanningMode && resultCode == RESULT_OK && requestCode == 111 -> {
                resultData?.let {
                    val isFreeFormText = it.getBooleanExtra("isFreeFormText", false)
                    val content = it.getStringExtra("scannedItem") ?: ""

                    if (isFreeFormText) {
                        presenter.addFreeForm(content)
                    } else {
                        presenter.addProduct(content)
                    }
                }
                // Resetting the sentinels stops a later resume from adding the same scanned item
                // again.
                resultCode = Integer.MIN_VALUE
                requestCode = Integer.MIN_VALUE
                resultData = null
            }
        }
        // Cleared on every resume. This includes the resume after the camera permission prompt,
        // which is safe because onActivityResult sets the flag again before the resume that
        // follows a scan.
        isScanningMode = false
        hideVirtualKeypad()
    }

    override fun onStop() {
        super.onStop()

        presenter.unregisterFromEventBus()
    }

    /**
     * The share action is consumed here; any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.toolbar_share) {
            presenter.shareList()
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        val shareItem: MenuItem? = menu.findItem(R.id.toolbar_share)
        // Share is shown only while the presenter's data is non-empty; updateToolBarStatus applies
        // the same rule after the menu exists.
        shareItem?.isVisible = !presenter.getData().isEmpty()

        return true
    }

    /**
     * Only records the result and raises isScanningMode; the work happens in onResume once the
     * screen is in the foreground again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        this.resultCode = resultCode
        this.requestCode = requestCode
        this.resultData = data
        isScanningMode = true
    }

    override fun isShareOptionRequired(): Boolean {
        return true
    }

    override fun setupListHeader() {
        val listNameHeader = findViewById<TextView>(R.id.toolbarListName)
        listNameHeader.text = getText(R.string.shopping_list)

        val editIcon = findViewById<ImageView>(R.id.edit_pencil_bt)
        editIcon.visibility = View.GONE
    }

    /**
     * An empty total from the presenter hides the whole extended toolbar area; otherwise the area
     * is shown with the total text.
     */
    override fun updateTotalPrice() {
        val totalPrice = presenter.getTotalPrice()
        if (StringUtils.isEmpty(totalPrice)) findViewById<View>(R.id.toolbar_extended_options).visibility = View.GONE else {
            findViewById<View>(R.id.toolbar_extended_options).visibility = View.VISIBLE
            val limitPrice = findViewById<TextView>(R.id.tv_est_total)
            limitPrice.text = totalPrice
        }
    }

    override fun displayData() {
        findViewById<RecyclerView>(R.id.rv_shoppinglist_new).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_shoppinglist_new).adapter = adapter
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * After the removal notice, rows from pos are rebound so their positions match the shortened
     * list; the count is read from the presenter before notifying.
     */
    override fun notifyDataRemovedAt(pos: Int) {
        val itemListNum = presenter.getItemNum()
        adapter.notifyItemRemoved(pos)
        adapter.notifyItemRangeChanged(pos, itemListNum)
    }

    override fun notifyDataUpdatedAt(pos: Int) {
        adapter.notifyItemChanged(pos)
    }

    override fun onClick(v: View?) {
        // Embrace click instrumentation, skipped when a subclass reports its own class id
        if (getClassId() == classId) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v)
        }
        // Only the action-bar back view is handled: it hides the inline new-item editor and the
        // empty-area tap target, then closes the keyboard.
        val id: Int? = v?.id
        if (id != null) {
            when (id) {
                R.id.action_bar_back -> {
                    val editText = findViewById<EditText>(R.id.newlist_edit_et)
                    editText.visibility = View.GONE
                    val bottomTap = findViewById<TextView>(R.id.newlist_empty_area_tv)
                    bottomTap.visibility = View.GONE
                    hideVirtualKeypad()
                }
            }
        }
    }

    /**
     * A null itemList adds no map extra. An empty list sends one entry for the store with no
     * product. Otherwise each item with productInfo becomes one map entry, and items without
     * productInfo are skipped.
     */
    override fun startMap(store: StoreVO, itemList: List<ShoppingListItemsVO>?) {
        val instoreMapParcelableList: ArrayList<InStoreMapParcelable> = ArrayList()

        val inStoreMapActivityintent = Intent(this, InStoreMapNativeActivity::class.java)
        inStoreMapActivityintent.putExtra("IS_FROM_SHOPPINGLIST", true)

        if (itemList != null) {
            if (!itemList.isEmpty()) {
                val size = itemList.size
                var i = 0
                var productInfo: ShoppingListProductsInfoVO?
                while (i < size) {
                    productInfo = itemList[i].productInfo
                    if (productInfo != null) {
                        // This mutates the item's own productInfo, so the map title does not begin
                        // with "null".
                        if (productInfo.brandName == null) {
                            productInfo.brandName = ""
                        }
                        // Discontinued gives "Discontinued". A quantity of 0 or -1 with a non-null
                        // availability message shows that message. Otherwise the quantity is
                        // printed, so 5 gives "5 in Stock", and 0 with a null message gives "0 in
                        // Stock".
                        val stockQty: String = if (productInfo.isDiscontinued()) "Discontinued" else (if (productInfo.productAvailabilityMessage != null && (0 == productInfo.productFulfilmentQuantity || -1 == productInfo.productFulfilmentQuantity)) productInfo.productAvailabilityMessage else "" + productInfo.productFulfilmentQuantity + " in Stock")
                        val productInstoreMapInfo = ProductVO(
                                productInfo.brandName + " " + productInfo.productLabel, productInfo.aisleInfo,
                                productInfo.bayInfo, stockQty, null,
                                productInfo.itemId, productInfo.invLocDescFriendly)
                        val pid = InStoreMapParcelable(store, productInstoreMapInfo, productInfo.productImageurl)
                        instoreMapParcelableList.add(pid)
                    }
                    i++
                }
                val pidParcelableList = InStoreMapListParcelable()
                pidParcelableList.setArrList(instoreMapParcelableList)
                inStoreMapActivityintent.putExtra("INSTORE_MAP_PARCELABLE_DATA_LIST", pidParcelableList)
            } else {
                inStoreMapActivityintent.putExtra("INSTORE_MAP_PARCELABLE_DATA", InStoreMapParcelable(store, null))
            }
        }
        startActivity(inStoreMapActivityintent)
        startActivityAnimation("")
    }

    override fun startPIP(itemId: String) {
        val intent = Intent(this, PIPActivity::class.java)
        intent.putExtra("productID", itemId)
        intent.putExtra("PIP_IS_FROM_SHOPPING_LIST", true)
        startActivity(intent)
        startActivityAnimation("")
    }

    override fun onStoreChange() {
        presenter.refreshList()
    }

    /**
     * Three routes depend on feature flags: the bottom-sheet selector when both flags are on, the
     * StoreFinderDialogFragment when only MultiStoreFilter is on, and the full StoreFinderActivity
     * when MultiStoreFilter is off.
     */
    override fun showChangeStoreFragment(storeId: String) {
        if (Environment.isFeatureActive("MultiStoreFilter")) {
            if (Environment.isFeatureActive("EnableHomePageLocalization")) {
                // The status event is posted as true when the sheet opens and as false on either a
                // store change or a dismiss.
                EventBus.getDefault().post(StoreSelectionBottomSheetStatusEvent(true))
                val storeSelectionBottomSheetDialogFragment = StoreSelectionBottomSheetDialogFragment()

                val mapBundle = Bundle()
                mapBundle.putSerializable("STORE_SELECTION_OPERATION_MODE", StoreSelectionBottomSheetDialogFragmentContract.OperationMode.MY_STORE_SELECTOR_MODE)
                storeSelectionBottomSheetDialogFragment.arguments = mapBundle

                storeSelectionBottomSheetDialogFragment.setStoreChangeListener(object : StoreSelectionBottomSheetDialogFragment.OnChangeStoreListener {
                    override fun onStoreChange() {

                        EventBus.getDefault().post(StoreSelectionBottomSheetStatusEvent(false))
                        presenter.refreshList()
                    }
                })

                storeSelectionBottomSheetDialogFragment.setOnDismissStoreSelectionBottomSheetDialogFragment(object : StoreSelectionBottomSheetDialogFragment.OnDismissStoreSelectionBottomSheetDialogFragment {
                    override fun onDismiss() {
                        EventBus.getDefault().post(StoreSelectionBottomSheetStatusEvent(false))
                    }
                })

                val fm: FragmentManager = supportFragmentManager
                storeSelectionBottomSheetDialogFragment.show(fm, "BottomSheetFragment")
            } else {
                val changeStoreDialogFragment = StoreFinderDialogFragment()
                val args = Bundle()
                args.putString("STORE_ID", storeId)
                changeStoreDialogFragment.arguments = args
                // The dialog reports back through onStoreChange on this activity, which refreshes
                // the list.
                changeStoreDialogFragment.setOnStoreChangeListener(this)
                changeStoreDialogFragment.show(supportFragmentManager, "Dialog")
            }
        } else {
            val intent = Intent(this, StoreFinderActivity::class.java)
            intent.putExtra("STORE_ID", storeId)
            intent.putExtra("SHOW_STORE_LIST_ON_LAUNCH", true)
            startActivity(intent)
            startActivityAnimation("")
        }
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun updateCartNum(status: String) {
        updateCartCounter(status)
    }

    override fun startCart(url: String) {
        val intent = Intent(this, CartActivity::class.java)
        intent.putExtra("Cart_URL", url)
        intent.putExtra("prevent_web_view_go_back", true)
        startActivity(intent)
        startActivityAnimation("")
    }

    /**
     * The scanner itself opens only from onAllRequestedPermissionsGranted under request 103; the
     * flag is raised at once so the resume after the permission prompt skips the list refresh.
     */
    override fun startScanner() {
        val permissions: ArrayList<RuntimePermission> = ArrayList()
        permissions.add(RuntimePermission(Manifest.permission.CAMERA, "Scanning needs to access your camera."))
        requestPermissions(permissions, 103, this)

        isScanningMode = true
    }

    override fun startSearch() {
        startPLP()
    }

    /**
     * pos must index a ShoppingListItemsVO in the presenter's data, or the cast throws. A
     * 75-character keyword is cut to its first 60 characters before it is used as the search term.
     */
    override fun startFreeFormSearch(pos: Int) {
        val parcelable = PLPParcelable()

        var keyWord = (presenter.getData()[pos] as ShoppingListItemsVO).keyword
        if (keyWord.length > 60) {
            keyWord = keyWord.substring(0, 60)
        }
        parcelable.lastSearchTerm = keyWord

        val args = Bundle()
        args.putParcelable("PLP_INPUT", parcelable)
        args.putBoolean("IS_BACK_NEEDED", true)
        val intent = Intent(this@ShoppingListActivityNew, PLPActivityNew::class.java)
        intent.putExtras(args)
        startActivity(intent)

        startActivityAnimation("")
    }

    override fun showEditMode(pos: Int) {
        val dialog = NewListEditDialog(pos, this)
        dialog.shoppingListPresenter = presenter
        dialog.show()
    }

    /**
     * The position is passed to the action sheet as the "DeletePos" argument, and the sheet gets
     * the presenter and this activity directly.
     */
    override fun showBottomSheetDialog(pos: Int) {
        val bottomSheetFragment = ListMoreActionSheet()
        bottomSheetFragment.setPresenter(presenter)
        bottomSheetFragment.setActivityInstance(this)

        val arg = Bundle()
        arg.putInt("DeletePos", pos)
        bottomSheetFragment.arguments = arg
        bottomSheetFragment.show(supportFragmentManager, "Dialog")
    }

    /**
     * A partial grant is treated as a full denial, and denial does nothing, so the scanner opens
     * only when the camera permission is granted.
     */
    override fun onRequestPermissionsPartiallyGranted(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: BooleanArray
    ) {
        onAllRequestedPermissionsDenied(requestCode)
    }

    override fun onAllRequestedPermissionsGranted(requestCode: Int) {
        when (requestCode) {
            103 -> {
                // The activity unregisters itself from the default EventBus before launching the
                // scanner with request 111, the code onResume checks.
                EventBus.getDefault().unregister(this)
                val intent = Intent(this@ShoppingListActivityNew, BarcodeCaptureActivity::class.java)
                intent.putExtra("IS_FROM_SHOPPINGLIST", true)
                startActivityForResult(intent, 111)
                startActivityAnimation("")
            }
        }
    }

    override fun onAllRequestedPermissionsDenied(requestCode: Int) {

    }

    override fun hideKeyboard() {
        hideVirtualKeypad()
    }

    override fun scrollTo(pos: Int) {
        findViewById<RecyclerView>(R.id.rv_shoppinglist_new).smoothScrollToPosition(pos)
    }

    /**
     * Identifier 9004 tags this dialog. In the callback, identifier 1 removes the item at pos; any
     * other value only dismisses the dialog.
     */
    override fun showDeleteDialog(pos: Int) {
        val mapBundle = Bundle()
        mapBundle.putString("DIALOG_TEXT", getString(R.string.lists_item_clear_alert_message))
        mapBundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.delete))
        mapBundle.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.cancel))
        mapBundle.putInt("DIALOG_IDENTIFIER", 9004)
        mapBundle.putBoolean("IS_CANCELABLE", true)
        mapBundle.putBoolean("DIALOG_STACKABLE", false)
        mapBundle.putBoolean("IS_DIALOG_BUTTON_BOLD_ITALIC", true)
        val iDialog: MaterialInfoDialog = MaterialInfoDialog.newInstance(mapBundle)
        iDialog.show(supportFragmentManager, "deleteListItemDialog")

        iDialog.setDialogClickListener(object : MaterialInfoDialog.DialogClickedCallBack {
            override fun onDialogClicked(dialogIdentifier: Int, bookmarkVO: Bundle?) {
                // 1 is the positive button
                if (dialogIdentifier == 1) {
                    presenter.removeAtPos(pos)
                } else {
                    iDialog.dismiss()
                }
            }
        })
    }

    /**
     * Reads the share item from the toolbar's current menu, so nothing changes if the menu has not
     * been inflated yet.
     */
    override fun updateToolBarStatus() {
        val toolBar: Toolbar = getToolbar()
        val shareItem: MenuItem? = toolBar.menu.findItem(R.id.toolbar_share)

        shareItem?.let {
            it.isVisible = !presenter.getData().isEmpty()
        }
    }

    override fun startShare(shareList: String) {
        PIPShareUtils.sendFreeFormTextIntent(this, shareList, "")
    }

    /**
     * Only store changes flagged as coming from store detail refresh the list here.
     */
    override fun onEventMainThread(event: MyStoreChangeEvent?) {
        super.onEventMainThread(event)
        if (event != null && event.isFromStoreDetail()) {
            onStoreChange()
        }
    }

    /**
     * Returns the companion constant that onClick compares against before calling the Embrace
     * hook.
     */
    fun getClassId(): Long {
        return classId
    }

    companion object {

        private val classId = 2071484912L

    }

}
