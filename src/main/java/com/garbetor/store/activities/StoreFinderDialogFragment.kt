/*
 * Runs a store-picker dialog as the view half of a presenter pair. onViewCreated reads the
 * operating mode, the nearby store list and the current store id from the arguments, then builds
 * StoreFinderDialogPresenter with this fragment as its view. The presenter works the screen
 * through this class's StoreFinderDialogContract.View overrides (initViews, the populate and
 * update list methods, the show and hide helpers). Clicks, search keys, text changes and row taps
 * in the three adapters go back to the presenter. Results leave through setAsMyStore, which ends
 * in OnStoreChangeListener, or through onNearbyStoresSelected, which ends in
 * OnNearbyStoreSelectionListener, so the matching listener must be set before either path runs.
 */
package com.garbetor.store.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.extensions.formatAsDistance
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.cookies.CookieUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.product.network.response.plp.Store
import com.garbetor.product.network.response.plp.Stores
import com.garbetor.store.models.StoreVO
import com.garbetor.store.utils.StoreUtils
import com.garbetor.user.model.UserSession

class StoreFinderDialogFragment : DialogFragment(),
    StoreFinderDialogContract.View {
    /**
     * Set only through setOnStoreChangeListener. setAsMyStore calls it at the end, so reaching
     * that path before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var mStoreChangeListener: OnStoreChangeListener
    /**
     * Set only through setOnNearbyStoreSelectionListener. onNearbyStoresSelected reads it without
     * a check, so it must be set before the nearby result is delivered.
     */
    private lateinit var nearbyStoreSelectionListener: OnNearbyStoreSelectionListener
    /**
     * Set to true just before either settings dialog opens a system settings screen. onResume
     * reads it to restart the location flow once, then clears it.
     */
    private var backFromSetting = false
    /**
     * Assigned only in onViewCreated when a network is available, so every lifecycle callback
     * guards with isInitialized.
     */
    private lateinit var presenter: StoreFinderDialogPresenter
    /**
     * Created by populateListForLocalStoreSelection. updateLocalStoreSelectionItem uses it without
     * a check, so the populate call must come first.
     */
    private lateinit var localStoreListAdapter: StoreListAdapter
    /**
     * Created by populateListForNearbyStoreSelection and needed before
     * updateNearbyStoreSelectionItem runs.
     */
    private lateinit var nearbystoreListAdapter: NearbyStoreListAdapter
    /**
     * Created by populateListForSuggestions and needed before updateSuggestionsSelectionItem runs.
     */
    private lateinit var suggestionsListAdapter: SuggestionsListAdapter
    /**
     * Null while the fragment is not attached. Callers use ?. or let, except the casts to
     * AbstractActivity.
     */
    private val lifecycleActivity: FragmentActivity? get() = activity

    override fun onStart() {
        super.onStart()
        if (::presenter.isInitialized) presenter.viewStarted()
    }

    override fun onResume() {
        super.onResume()
        // Resets the dialog window width to the full screen width on every resume, because the
        // window attributes are read, changed and written back.
        val window = dialog?.window
        val size = window?.attributes
        size?.width = DeviceUtils.getScreenWidth()
        window?.attributes = size
        if (::presenter.isInitialized) presenter.viewPaused()
        // backFromSetting only becomes true from the settings dialogs. On the first resume after
        // returning from a settings screen, the location icon flow runs again so that permission
        // or provider changes are picked up.
        if (backFromSetting) {
            presenter.onLocationIconClicked()
            backFromSetting = false
        }
    }

    override fun onStop() {
        super.onStop()
        if (::presenter.isInitialized) presenter.viewStopped()
    }

    override fun onCloseDialog() {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The transparent window background lets the inflated layout draw its own edges. Removing
        // the title feature has to happen before the dialog content is set, which is why it runs
        // here.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate( R.layout.store_finder_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no network the presenter is never created, so the lifecycle callbacks that use it
        // (onStart, onResume, onStop) skip it. This branch also assumes the host activity is an
        // AbstractActivity.
        if(!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {//Device is not connected to network
            (lifecycleActivity as AbstractActivity).showNetworkErrorDialog()
            return
        }
        else {
            val arguments: Bundle? = arguments
            // If there is no bundle or no mode key, the dialog falls back to
            // LOCAL_STORE_SELECTION_MODE (200).
            val operatingMode = arguments?.getInt("STORE_FINDER_OPERATION_MODE") ?: LOCAL_STORE_SELECTION_MODE
            // Stays null when the key is absent. The presenter receives that null as its nearby
            // list.
            val nearbystoreList = arguments?.getSerializable("NEARBY_STORES_ALL") as Stores?
            val currentStoreId = arguments?.getString("STORE_ID")

            // The presenter takes this fragment as its view. onPresenterInitialized must follow
            // construction, and initViews, which wires the listeners that use presenter, is one of
            // the calls it can make.
            presenter = StoreFinderDialogPresenter(this, nearbystoreList, currentStoreId, operatingMode)
            presenter.onPresenterInitialized()
        }
    }

    override fun disableLocationButton() {
        // A dimmed look at 30% alpha plus isEnabled = false, so taps no longer reach the presenter
        // through the listener set in initViews.
        view!!.findViewById<ImageView>(R.id.location_image_icon).alpha = .3f
        view!!.findViewById<ImageView>(R.id.location_image_icon).isEnabled = false
    }

    override fun enableLocationButton() {
        // Undoes disableLocationButton by restoring full alpha and enabling clicks.
        view!!.findViewById<ImageView>(R.id.location_image_icon).alpha = 1f
        view!!.findViewById<ImageView>(R.id.location_image_icon).isEnabled = true
    }

    override fun showPermissionOffIcon() {
        view!!.findViewById<ImageView>(R.id.location_image_icon).setBackgroundResource(R.drawable.ic_my_location_black)
    }

    override fun showDeviceOffIcon() {
        view!!.findViewById<ImageView>(R.id.location_image_icon).setBackgroundResource(R.drawable.ic_my_location_question)
    }

    override fun showNormalIcon() {
        view!!.findViewById<ImageView>(R.id.location_image_icon).setBackgroundResource(R.drawable.ic_my_location_white)
    }

    override fun showDeviceOffDialog() {
        val bundle = Bundle()
        // Builds the argument bundle that MaterialInfoDialog.newInstance reads, with positive and
        // negative button labels and the cancelable flag.
        bundle.putString("DIALOG TITLE", getString(R.string.dialog_enable_location_sharing))
        bundle.putString("DIALOG_TEXT", getString(R.string.enable_gps_settings))
        bundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.settings_label))
        bundle.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.Cancel))
        bundle.putBoolean("IS_CANCELABLE", true)
        val dialog = MaterialInfoDialog.newInstance(bundle)

        // If the fragment is detached, nothing is shown and the presenter gets no callback.
        lifecycleActivity?.let {
            dialog.show(it.supportFragmentManager, "device off")
            // Only when which equals 1 is backFromSetting armed and the location source settings
            // screen opened. Every click dismisses the dialog.
            dialog.setDialogClickListener { which, _ ->
                if (which == 1) {
                    backFromSetting = true
                    lifecycleActivity?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                dialog.dismiss()
            }
        }
    }

    override fun showPermissionOffDialog() {
        val bundle = Bundle()
        bundle.putString("DIALOG TITLE", getString(R.string.location_permissions))
        bundle.putString("DIALOG_TEXT", getString(R.string.go_to_android_location_settings))
        bundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.settings_label))
        bundle.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.Cancel))
        bundle.putBoolean("IS_CANCELABLE", true)
        val dialog = MaterialInfoDialog.newInstance(bundle)
        lifecycleActivity?.let {
            dialog.show(it.supportFragmentManager, "permission off")
            dialog.setDialogClickListener { which, _ ->
                if (which == 1) {
                    backFromSetting = true
                    // Opens the system details page for this app, using a "package" scheme URI
                    // built from the host package name, so location permission can be granted
                    // there.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", lifecycleActivity?.packageName, null)
                    lifecycleActivity?.startActivity(intent)
                }
                dialog.dismiss()
            }
        }
    }

    override fun hideClearSearchButton() {
        view!!.findViewById<ImageView>(R.id.clear_search_option).visibility = View.GONE
    }

    override fun showClearSearchButton() {
        view!!.findViewById<ImageView>(R.id.clear_search_option).visibility = View.VISIBLE
    }

    override fun onSearchCleared() {
        // Clearing the text also fires the TextWatcher from initViews, so the presenter receives
        // an empty search string.
        view!!.findViewById<EditText>(R.id.location_search_editText).setText("")
    }

    override fun hideApplyButton() {
        view!!.findViewById<Button>(R.id.btnApply).visibility = View.GONE
    }

    override fun hideList() {
        view!!.findViewById<RecyclerView>(R.id.store_list_results).visibility = View.GONE
    }

    override fun isLocationProviderEnabled(): Boolean {
        // Delegates to DeviceUtils with the current activity, which may be null when the fragment
        // is detached.
        return DeviceUtils.isLocationProviderEnabled(lifecycleActivity)
    }

    override fun onNearbyStoresSelected(nearbystores : List<Store>) {
        // Hands the chosen list to the caller and then closes the dialog. The listener must
        // already be set.
        nearbyStoreSelectionListener.onNearbyStoreSelected(nearbystores)
        dismiss()
    }

    override fun setStoreNameAndNumber(storeNameAndNumber: String) {
        view!!.findViewById<TextView>(R.id.txt_storename).text = storeNameAndNumber
    }

    override fun setStoreListsTitleForNewPreferredStore() {
        view!!.findViewById<TextView>(R.id.txt_store_lists_title).text =
            getString(R.string.select_preferred_store)
    }

    override fun setStoreListsTitleForSuggestions() {
        view!!.findViewById<TextView>(R.id.txt_store_lists_title).text =
            getString(R.string.did_you_mean_store)
    }

    /**
     * Hides the soft keyboard for the view's window and drops focus, so the field stops showing an
     * active cursor after a search.
     */
    fun hideKeyboard(v: View) {
        val imm: InputMethodManager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
        v.clearFocus()
    }

    override fun initViews() {


        // Every listener below calls presenter directly. initViews is only safe once onViewCreated
        // has assigned it.
        view!!.findViewById<ImageView>(R.id.location_image_icon).setOnClickListener{
            presenter.onLocationIconClicked()
        }

        view!!.findViewById<Button>(R.id.btnApply).setOnClickListener{
            presenter.onApplyButtonClick()
        }
        view!!.findViewById<ImageView>(R.id.clear_search_option).setOnClickListener{
            presenter.onClearSearchClicked()
        }
        view!!.findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener{
            presenter.onCloseDialogClicked()
        }
        // Search and Done both submit the current text, hide the keyboard and consume the event.
        // Any other action returns false, so the default editor handling still happens.
        view!!.findViewById<EditText>(R.id.location_search_editText).setOnEditorActionListener(OnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                presenter.onKeySearchClicked(v.text.toString())
                hideKeyboard(v)
                return@OnEditorActionListener true
            }
            false
        })
        view!!.findViewById<EditText>(R.id.location_search_editText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Fires on every keystroke and also on the programmatic setText calls in
            // onSearchCleared and setTextToSearchView. The presenter sees those changes too.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                presenter.onLocationSearchTextChanged(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })
    }

    override fun disableApplyButton() {
        // The Apply button stays visible but dimmed and unclickable, unlike hideApplyButton, which
        // removes it from the layout.
        view!!.findViewById<Button>(R.id.btnApply).isEnabled = false
        view!!.findViewById<Button>(R.id.btnApply).alpha = .3f
        view!!.findViewById<Button>(R.id.btnApply).visibility = View.VISIBLE
    }

    override fun enableApplyButton() {
        view!!.findViewById<Button>(R.id.btnApply).isEnabled = true
        view!!.findViewById<Button>(R.id.btnApply).alpha = 1f
        view!!.findViewById<Button>(R.id.btnApply).visibility = View.VISIBLE
    }

    override fun showError(stringResId: Int) {
        // The message text and its container are both made visible. hideError hides both again.
        view!!.findViewById<TextView>(R.id.text_error).setText(getString(stringResId))
        view!!.findViewById<TextView>(R.id.text_error).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.error_message_layout).visibility = View.VISIBLE
    }

    override fun hideError() {
        view!!.findViewById<TextView>(R.id.text_error).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.error_message_layout).visibility = View.GONE
    }

    override fun setTextToSearchView(it: String) {
        view!!.findViewById<EditText>(R.id.location_search_editText).setText(it)
        // Moves the cursor to the end of the inserted text. For example, setting "Austin" puts the
        // selection at index 6.
        view!!.findViewById<EditText>(R.id.location_search_editText).setSelection(it.length)
    }

    override fun populateListForSuggestions(listOfCities: List<StoreFinderDialogPresenter.City>?){
        // One RecyclerView serves all three modes. Each populate call replaces the layout manager
        // and adapter, so only the adapter created last is showing.
        view!!.findViewById<RecyclerView>(R.id.store_list_results).layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        // Without an attached activity, no adapter is created, and the later update call for this
        // mode would find the lateinit unset.
        lifecycleActivity?.let{
            suggestionsListAdapter = SuggestionsListAdapter(it, listOfCities)
            view!!.findViewById<RecyclerView>(R.id.store_list_results).adapter = suggestionsListAdapter
            view!!.findViewById<RecyclerView>(R.id.store_list_results).visibility = View.VISIBLE
        }
    }

    override fun populateListForLocalStoreSelection(storeList: List<StoreVO>) {
        view!!.findViewById<RecyclerView>(R.id.store_list_results).layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        lifecycleActivity?.let{
            localStoreListAdapter = StoreListAdapter(it, storeList)
            view!!.findViewById<RecyclerView>(R.id.store_list_results).adapter = localStoreListAdapter
            view!!.findViewById<RecyclerView>(R.id.store_list_results).visibility = View.VISIBLE
        }
    }

    override fun populateListForNearbyStoreSelection(storeList: List<Store>) {
        view!!.findViewById<RecyclerView>(R.id.store_list_results).layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
        lifecycleActivity?.let{
            nearbystoreListAdapter = NearbyStoreListAdapter(it, storeList)
            view!!.findViewById<RecyclerView>(R.id.store_list_results).adapter = nearbystoreListAdapter
            view!!.findViewById<RecyclerView>(R.id.store_list_results).visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Values for the STORE_FINDER_OPERATION_MODE argument read in onViewCreated. 200 is also
         * the default when the argument is missing.
         */
        const val LOCAL_STORE_SELECTION_MODE:Int = 200
        const val NEARBY_STORES_SELECTION_MODE:Int = 201
        const val SUGGESTIONS_SELECTION_MODE:Int = 202
        fun newInstance(): StoreFinderDialogFragment{
            val f = StoreFinderDialogFragment()
            // A retained instance survives configuration changes, so the presenter and both
            // listeners stay set across rotation.
            f.retainInstance = true
            return f
        }
    }

    /**
     * Must be called before the local-store path reaches setAsMyStore.
     */
    fun setOnStoreChangeListener(storeChangeListener: OnStoreChangeListener) {
        mStoreChangeListener = storeChangeListener
    }

    /**
     * Must be called before the nearby path reaches onNearbyStoresSelected.
     */
    fun setOnNearbyStoreSelectionListener(storeSelectionListener: OnNearbyStoreSelectionListener) {
        nearbyStoreSelectionListener = storeSelectionListener
    }

    override fun updateLocalStoreSelectionItem(storeList: List<StoreVO>, currentSelection: Int, previousSelection: Int?) {
        // Swaps in the presenter's list and rebinds only the two affected rows. Moving the
        // selection from row 2 to row 5 rebinds rows 2 and 5, and a first selection with
        // previousSelection null rebinds only the new row.
        localStoreListAdapter.storeVOList = storeList
        if(previousSelection!=null)
            localStoreListAdapter.notifyItemChanged(previousSelection)
        localStoreListAdapter.notifyItemChanged(currentSelection)
    }

    override fun updateNearbyStoreSelectionItem(storeList: List<Store>,currentSelection: Int) {
        // Rebinds only the tapped row. Rows whose isSelected flags are unchanged keep their
        // current look.
        nearbystoreListAdapter.storesList = storeList
        nearbystoreListAdapter.notifyItemChanged(currentSelection)
    }

    override fun updateSuggestionsSelectionItem(cityList: List<StoreFinderDialogPresenter.City>, currentSelection: Int, previousSelection: Int?) {
        // Same two-row rebind as the local list: the old selection is refreshed only when it is
        // non-null.
        suggestionsListAdapter.cityList = cityList
        if(previousSelection!=null)
            suggestionsListAdapter.notifyItemChanged(previousSelection)
        suggestionsListAdapter.notifyItemChanged(currentSelection)
    }

    override fun setAsMyStore(currentStore: StoreVO) {
        // Any exception from the cookie update is swallowed, so the store change goes on
        // regardless.
        try {
            CookieUtils.updateCookiesOnStoreChange(currentStore);
        } catch (e: Exception) {
        }
        // Signed-in users need a network. Online, the store profile is updated and
        // SP_LOCAL_STORE_ID is also saved to preferences. Offline, neither happens and the network
        // error dialog is shown. Guests only get the profile update.
        if (UserSession.getInstance().hasUserSignedIn()) {
            if (DeviceUtils.isNetworkConnectedOrConnecting(lifecycleActivity)) {
                StoreUtils.setLocalisedStoreAndUpdateStoreProfile(
                    currentStore,
                    currentStore.recordId
                )
                SharedPrefUtils.addPreference(
                    "SP_LOCAL_STORE_ID",
                    currentStore.recordId
                )
            } else {
                (lifecycleActivity as AbstractActivity).showNetworkErrorDialog()
            }
        } else {
            StoreUtils.setLocalisedStoreAndUpdateStoreProfile(
                currentStore,
                currentStore.recordId
            )
        }
        // Runs on every branch, including the offline one, so the dialog closes and the listener
        // is notified even when nothing was saved.
        dismiss()
        mStoreChangeListener.onStoreChange()
    }

    /**
     * Each row shows a Store from storesList. A tap flips that Store object's isSelected flag in
     * place, then passes the whole list and the row position to the presenter.
     */
    inner class NearbyStoreListAdapter internal constructor(context: Activity, var storesList: List<Store>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cardView: View = inflater.inflate(R.layout.store_finder_item_list_new, parent, false)
            return NearbyViewHolder(cardView)
        }

        override fun getItemCount():Int {
            return storesList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is NearbyViewHolder) {
                val currentStore: Store = storesList[position]
                // A blank or null name is passed to the title format as an empty string, and the
                // store id is still shown.
                if (!currentStore.storeName.isNullOrBlank()) {
                    holder.storeNameTxt.text = getString(R.string.pip_pickup_storelist_store_title, currentStore.storeName, currentStore.storeId)
                } else {
                    holder.storeNameTxt.text = getString(R.string.pip_pickup_storelist_store_title,"",currentStore.storeId)
                }
                // Joins city and state as available. For example, "Austin" and "TX" give "Austin,
                // TX", only "Austin" gives "Austin", and neither gives an empty string.
                var cityState = ""
                if (!currentStore.city.isNullOrBlank() && !currentStore.state.isNullOrBlank()) {
                    cityState = currentStore.city + ", " + currentStore.state
                } else if (!currentStore.city.isNullOrBlank()) {
                    cityState = currentStore.city!!
                } else if (!currentStore.state.isNullOrBlank()) {
                    cityState = currentStore.state!!
                }
                // Appends the distance formatted as " (… mi)". If formatting throws, the error is
                // logged and the line is shown without a distance.
                try {
                    val distance = currentStore.distance
                    cityState += " (" + distance.formatAsDistance() + " mi)"
                } catch (exception: Exception) {
                    l.e(StoreFinderDialogFragment::class.java.simpleName, "Exception in parsing nearby store distance")
                }
                holder.storeAddressTxt.text = cityState

                // Both branches set the background and the checkbox image, so a recycled row never
                // keeps the look of its previous item.
                if(currentStore.isSelected){
                    context?.let {
                        holder.storeListItemDetailLayout.setBackgroundColor(ContextCompat.getColor(it, R.color.RGB238))
                    }
                    holder.setAsMyStoreCheckmark.setImageResource(R.drawable.ic_baseline_check_box_selected_40_px)
                }else {
                    holder.setAsMyStoreCheckmark.setImageResource(R.drawable.ic_baseline_check_box_default_40_px)
                    context?.let {
                        holder.storeListItemDetailLayout.setBackgroundColor(ContextCompat.getColor(it, R.color.White))
                    }
                }
                // The click listener captures the position from bind time and sends it with the
                // mutated list.
                holder.storeListItemDetailLayout.setOnClickListener { currentStore.isSelected = !currentStore.isSelected
                    presenter.onStoreSelectionChanged(storesList,position,true)
                }



            }
        }

        inner class NearbyViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val setAsMyStoreCheckmark: ImageView = itemView.findViewById(R.id.checkmark_grey)
            val storeNameTxt: TextView = itemView.findViewById(R.id.store_name)
            val storeAddressTxt: TextView = itemView.findViewById(R.id.store_list_item_address)
            val storeListItemDetailLayout: RelativeLayout = itemView.findViewById(R.id.store_finder_list_layout)
        }
    }


    /**
     * A null storeVOList shows zero rows, because getItemCount returns 0 and the bind block is
     * skipped.
     */
    inner class StoreListAdapter internal constructor(context: Activity, var storeVOList: List<StoreVO>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cardView: View = inflater.inflate(R.layout.store_finder_item_list_new, parent, false)
            return StoreListsViewHolder(cardView)
        }

        override fun getItemCount(): Int {
            return storeVOList?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is StoreListsViewHolder) {
                storeVOList?.let{
                    holder.storeNameTxt.text = it[position].name
                    // The address comes from a string resource filled with the store's city and
                    // stateProvince. It is null if the fragment has no context.
                    holder.storeAddressTxt.text = context?.resources?.getString(
                        R.string.store_finder_store_address,
                        it[position].city, it[position].stateProvince )
                    if(it[position].isSelected){
                        context?.let {
                            holder.storeListItemDetailLayout.setBackgroundColor(ContextCompat.getColor(it, R.color.RGB238))
                        }
                        holder.setAsMyStoreCheckmark.setImageResource(R.drawable.check_orange)
                    }else{
                        context?.let {
                            holder.storeListItemDetailLayout.setBackgroundColor(ContextCompat.getColor(it, R.color.White))
                        }
                        holder.setAsMyStoreCheckmark.setImageResource(R.drawable.check_default)
                    }
                    // A tap only reports the position. The presenter decides the new selection and
                    // calls updateLocalStoreSelectionItem to redraw the rows.
                    holder.storeListItemDetailLayout.setOnClickListener{ v: View? ->
                        presenter.onLocalStoreCheckboxSelected(position)
                    }

                }
            }
        }

        inner class StoreListsViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val setAsMyStoreCheckmark: ImageView = itemView.findViewById(R.id.checkmark_grey)
            val storeNameTxt: TextView = itemView.findViewById(R.id.store_name)
            val storeAddressTxt: TextView = itemView.findViewById(R.id.store_list_item_address)
            val storeListItemDetailLayout: RelativeLayout = itemView.findViewById(R.id.store_finder_list_layout)
        }
    }

    /**
     * Lists the presenter's City suggestions with a single-choice checkbox. Selection changes come
     * back through updateSuggestionsSelectionItem.
     */
    inner class SuggestionsListAdapter internal constructor(context: Activity, var cityList: List<StoreFinderDialogPresenter.City>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cardView: View = inflater.inflate(R.layout.store_list_item_suggestions, parent, false)
            return SuggestionsViewHolder(cardView)
        }

        override fun getItemCount(): Int {
            return cityList?.size?:0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is SuggestionsViewHolder) {
                holder.txtCityName.text = cityList?.get(position)?.name
                // getOrNull plus the == true comparison draws a missing or null entry as
                // unselected instead of throwing.
                if(cityList?.getOrNull(position)?.isSelected == true){
                    context?.let {
                        holder.layoutCityName.setBackgroundColor(ContextCompat.getColor(it, R.color.RGB238))
                    }
                    holder.chkBxCityName.setImageResource(R.drawable.check_orange)
                }else{
                    context?.let {
                        holder.layoutCityName.setBackgroundColor(ContextCompat.getColor(it, R.color.White))
                    }
                    holder.chkBxCityName.setImageResource(R.drawable.check_default)
                }
                // Reports the tapped position to the presenter, which then calls
                // updateSuggestionsSelectionItem.
                holder.layoutCityName.setOnClickListener {
                    presenter.onSuggestionCheckboxSelected(position)
                }
            }
        }

        inner class SuggestionsViewHolder internal constructor(itemview: View) : RecyclerView.ViewHolder(itemview) {
            val txtCityName: TextView = itemview.findViewById(R.id.store_list_item_city)
            val layoutCityName: RelativeLayout = itemview.findViewById(R.id.rl_city)
            val chkBxCityName: ImageView = itemview.findViewById(R.id.checkmark_grey)
        }
    }

    /**
     * Called once, after setAsMyStore has dismissed the dialog.
     */
    interface OnStoreChangeListener {
        fun onStoreChange()
    }


    /**
     * Receives the list the presenter passes to onNearbyStoresSelected.
     */
    interface OnNearbyStoreSelectionListener {
        fun onNearbyStoreSelected(selectedstoresList:List<Store>)
    }

}
