/*
 * Hosts a camera image search from the Dralefen SDK or, when opened with existing search data,
 * skips the camera and hands that data on to the in-store product list. onViewCreated picks the
 * path from the navigation arguments. The camera path initializes the SDK and loads its fragment
 * into a container. The prefilled path wraps the data in an event and runs onPreFetchSearch, which
 * fills the activity-scoped PLPSearchViewModel before populateSearchResults navigates onward.
 * Apart from onPreFetchSearch, the SearchInterface members here do nothing or return null or
 * false.
 */
package com.garbetor.instore.search

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import com.garbetor.R
import com.garbetor.databinding.FragmentImageSearchFullUiBinding
import com.garbetor.graphplp.viewmodel.PLPSearchViewModel
import com.garbetor.imagesearch.utils.DralefenUtils
import com.garbetor.instore.utils.navigate
import com.garbetor.product.model.RefineVO
import com.garbetor.product.network.response.plp.Dimension
import com.garbetor.product.network.response.plp.PLPProduct
import com.garbetor.search.plp.base.SearchStatus
import com.garbetor.search.plp.events.PLPSearchCallbackEvent
import com.garbetor.search.plp.interfaces.SearchInterface
import com.garbetor.search.plp.views.footer.FooterItemData
import it.dralefen.sdk.DralefenFragmentCloseDelegate
import java.util.WeakHashMap

class InStoreImageSearchFragment : Fragment(R.layout.fragment_image_search_full_ui), SearchInterface {

    /**
     * The owner is the activity, so any fragment in the same activity that asks for this view
     * model with the activity as owner gets the same instance and sees the values written here.
     */
    private val searchViewModel: PLPSearchViewModel by viewModels({ requireActivity() })
    /**
     * Passed to the SDK so its close request reaches this fragment's showDralefen and its
     * navigation controller.
     */
    private val fragmentCloseDelegate = FragmentCloseDelegate()
    /**
     * Assigned in onCreateView, and showDralefen reads it. Calling showDralefen before the view
     * exists throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentImageSearchFullUiBinding

    /**
     * When plpSearchData is null, onViewCreated takes the camera path. Otherwise it takes the
     * prefilled path.
     */
    val args: InStoreImageSearchFragmentArgs by navArgs()

    /**
     * GONE also removes the container from layout, so it takes up no space while hidden.
     */
    fun showDralefen(isDralefen: Boolean) {
        if (isDralefen) {
            binding.dralefenCameraFragmentContainer.visibility = View.VISIBLE
        } else {
            binding.dralefenCameraFragmentContainer.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because onCreateView is overridden, the layout id given to the Fragment constructor is
        // not inflated by the superclass. The binding's root becomes the fragment view.
        binding = FragmentImageSearchFullUiBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the foreground, so the status bar styling is applied
        // again each time.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // Dark status bar icons on the light in-store background
            requireActivity().window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }

        // Assigning systemUiVisibility replaces all existing flags with only the light-status-bar
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.background_homepage_instore)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers against the fragment lifecycle, not the view lifecycle. LifecycleRegistry
        // ignores a second addObserver for the same observer, so recreating the view does not
        // register it twice.
        lifecycle.addObserver(searchViewModel)

        if (args.plpSearchData == null) {// No prior search results, so start the camera search
            // Shown before the SDK starts, so the camera fragment has a visible host when it is
            // added.
            showDralefen(true)
            // The callback gets a null error on success. Only then is the SDK fragment loaded into
            // the container, with the close delegate attached.
            DralefenUtils.initialize { error ->
                if(error == null) {
                    // The cast throws ClassCastException if the host activity is not an
                    // AppCompatActivity.
                    val dralefenFragment = DralefenUtils.loadDralefenFragmentPLPInStore(
                        requireActivity() as AppCompatActivity,
                        R.id.dralefen_camera_fragment_container,
                        fragmentCloseDelegate
                    )
                    if (dralefenFragment != null) {
                        // Hides the container only when loadDralefenFragmentPLPInStore returns a
                        // fragment; on null it stays visible.
                        showDralefen(false)


                    }
                } else {
                    // On an initialization error the container is hidden, and this screen shows
                    // neither the camera nor results.
                    showDralefen(false)

                }
            }
        } else {
            showDralefen(false)
            // The let gives a non-null value to wrap. The event is built with true and
            // CUSTOM_SEARCH_COMPLETED, as if a search had just finished.
            args.plpSearchData?.let {
                onPreFetchSearch(PLPSearchCallbackEvent(true, SearchStatus.CUSTOM_SEARCH_COMPLETED, it))
            }
        }
    }


    /**
     * Copies bounds, counts, stores and items into the shared view model, then navigates. An event
     * whose isSuccess is false writes nothing here and stays on this screen.
     */
    private fun populateSearchResults(event: PLPSearchCallbackEvent, isFromOnPreFetchSearch: Boolean) {
        if (event.isSuccess) {
            val plpSearchData = event.plpSearchData
            searchViewModel.lowerbound = plpSearchData.lowerbound
            searchViewModel.upperbound = plpSearchData.upperbound
            searchViewModel.inStoreCount = plpSearchData.inStoreProducts
            // Only set nearby stores if none are selected yet
            if (searchViewModel.selectedNearbyStores.isNullOrEmpty()) {
                searchViewModel.selectedNearbyStores = plpSearchData.listOfNearbyStores
            }
            // A null item list becomes an empty list, so the view model never receives null.
            searchViewModel.updatePLPItemList(plpSearchData.plpItemList ?: arrayListOf())
            // reset the dataset with new one
            plpSearchData.plpItemList = searchViewModel.plpItemList
            // When allProducts is null, the total is the string "0".
            searchViewModel.totalResults = plpSearchData.allProducts ?: "0"
            searchViewModel.event = event
            // onPreFetchSearch always passes true here.
            searchViewModel.fromOnPreFetchSearch = isFromOnPreFetchSearch
            // Passes "image search" as the argument of the in-store product list destination.
            navigate(this, InStoreImageSearchFragmentDirections.actionInstoreImageSearchFragmentToPlpInstoreFragment("image search"))
        }
    }

    /**
     * These fields are written before populateSearchResults checks isSuccess, so they change even
     * for a failed event. The search term is cleared, and a missing title becomes "Search
     * Results".
     */
    override fun onPreFetchSearch(event: PLPSearchCallbackEvent) {
            searchViewModel.fromImageSearch = event.plpSearchData.isFromImageSearch
            searchViewModel.currentSearchStatus = SearchStatus.PRE_FETCH_SEARCH
            searchViewModel.searchTitle = event.plpSearchData.searchTitle ?: "Search Results"
            searchViewModel.searchTerm = ""
            populateSearchResults(event, true)
    }

    override fun availableInStoreToggleTurnedOff() {
    }

    override fun enableShowProductsMode() {
    }

    override val selectedSkus: WeakHashMap<String, Boolean>?
        get() = null

    override fun isCompareMode(): Boolean {
        return false
    }

    override fun isCompareModeRequired(): Boolean {
        return false
    }

    override fun launchPIP(productId: String) {
    }

    override fun onAddToListSelected(plpProduct: PLPProduct) {
    }

    override fun onCompareSelected(isCompareMode: Boolean) {
    }

    override fun onDismissFilterSheet() {
    }

    override fun onExpandFilterSheet() {
    }

    override fun onFiltersApplied(
        refinementMap: MutableMap<String, RefineVO>,
        sortOrder: String,
        lowerbound: String,
        upperbound: String,
        rangeFilter: String,
        dimIndex: Int?
    ) {
    }

    override fun onLoadMore(footerItemData: FooterItemData) {
    }

    override fun onProductsRequestedForSelectedStoreFilter() {
    }

    override fun onRangeFilterRemoved() {
    }

    override fun onRefinementsAndRangeFilterRemoved() {
    }

    override fun onRefinementsClicked(currentRefinementsMap: MutableMap<String, RefineVO>) {
    }

    override fun onSearchCompleted(event: PLPSearchCallbackEvent) {

    }

    override fun onSearchInitiated(keyword: String, searchTitle: String, categoryId: String) {
    }

    override fun onSearchInitiatedFromLocalAd(searchTitle: String) {
    }

    override fun onTopFilterSelected(dimension: Dimension, index: Int) {
    }

    override fun onTypeAheadSearchInitiated(keyword: String) {
    }

    override fun onVisualNavSearchInitiated(keyword: String, categoryName: String, appliedRefinements: HashMap<String, RefineVO>, position: Int, categoryId: String) {
    }

    override fun performCompare() {
    }

    override fun resetFilterBottomSheet() {
    }

    override fun scrollFilterBottomSheetToTop() {
    }

    override fun setRefinementVisibility(isVisible: Boolean) {
    }

    override fun showStoreSelectionSheet() {
    }

    override fun updateSearchBarText(keyword: String) {
    }

    companion object {
        const val ALL_PRODUCTS_SELECTION = 0
        const val IN_STORE_SELECTION = 2
        const val NEARBY_STORE_SELECTION = 4
        const val TAG = "ImageSearchFragment"

        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of InStoreImageSearchFragment.
         */
        @JvmStatic
        fun newInstance(): InStoreImageSearchFragment = InStoreImageSearchFragment()
    }


/**
 * Declared inner so it can call the outer fragment's showDralefen and findNavController.
 */
inner class FragmentCloseDelegate : DralefenFragmentCloseDelegate {
    override fun closeDralefenFragment() {
        showDralefen(false)
        // Pops this fragment's destination, returning to the previous one in the navigation back
        // stack.
        findNavController().popBackStack()
    }
}

}
