/*
 * Loads a product's related collections once, splits them into category tabs and turns the chosen
 * tab's products into grid items for the screen. The init coroutine fetches on the IO dispatcher,
 * indexes products by id, builds the tab list with an "All" tab first and then selects that tab.
 * Each later tab tap runs the same selection path. Selection reads the shared id map and tab list,
 * rebuilds the item lists under a mutex, and publishes tabs, a scroll reset, the progress state
 * and the items through LiveData. The anchor id and collection count are read by the init fetch,
 * so they must be set before it runs.
 */
package com.garbetor.irgcollections.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.irgcollections.repository.IrgCollectionsRepository
import com.garbetor.pip.data.Product
import com.garbetor.pip.network.irgcollections.response.Category
import com.garbetor.pip.network.irgcollections.response.IrgCollectionsResponse
import com.garbetor.product.pip.irg.IRGAnchorDataHolder
import com.garbetor.product.utils.PLPUtils
import com.garbetor.search.plp.base.PLPConstants
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.views.footer.FooterItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class IrgCollectionsViewModel(var repository: IrgCollectionsRepository) : ViewModel() {

    /**
     * @param titleLiveData       : Title Data for Collections Tile.
     * @param categoryLiveData    : Live Data for Tabs
     * @param irgCollectionsLiveData    : List of PLP Data.
     * @param rvResetposition    : scroll grid to top after click on Tab
     * @param updateProgressBar     : UpdateProgressBar
     */

    var titleLiveData: MutableLiveData<String> = MutableLiveData()
    var categoryLiveData: MediatorLiveData<List<Category>> = MediatorLiveData()
    var irgCollectionsLiveData: MediatorLiveData<List<PLPItem>> = MediatorLiveData()
    var rvResetposition: MediatorLiveData<Boolean> = MediatorLiveData()
    var updateProgressBar: MediatorLiveData<Boolean> = MediatorLiveData()

    /**
     * Grid rows for the current tab; stays null until init gets a non-empty collection, and while
     * null, selections post nothing.
     */
    internal var irgItemList: MutableList<PLPItem>? = null
    /**
     * Products of the current tab in the tab's id order; an id missing from allCollectionMap adds
     * a null entry.
     */
    internal var categoryIrgItem: MutableList<Product?>? = null
    internal var categoryList: MutableList<Category>? = null
    private var allCategory: Category? = null
    /**
     * Product lookup keyed by product id as a string, the same form the selection loop uses for
     * its keys; filled once in init, and a repeated id keeps the later product.
     */
    internal var allCollectionMap: HashMap<String, Product> = HashMap()
    internal var anchorProductId: String? = null
    /**
     * Sent as the requested collection size; the default unless the screen sets it (the init
     * coroutine starts on the main thread after the screen's onCreate, which sets it).
     */
    private var collectionCount = "100"
    internal var isFulfillable = false
    internal var tempCategoryCollections: MutableList<String>? = null
    /**
     * Serializes tab selections so two quick taps cannot rebuild the shared lists at the same
     * time.
     */
    private val categorySelectionMutex = Mutex()

    init {
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                try{
                    // Shown before the network call; the catch below hides it again on failure.
                    updateProgressBar.postValue(true)
                    val irgResponse = repository.getIrgCollections(collectionCount)
                    // A null response or an empty collection skips everything, so the lists stay
                    // null.
                    if (irgResponse?.collection != null && irgResponse.collection!!.isNotEmpty()) {
                        // Giving the lists non-null values here is what lets onCategorySelected
                        // replace them later, since it only replaces lists that already exist.
                        irgItemList = ArrayList()
                        categoryIrgItem = ArrayList()
                        irgResponse.products?.let { products -> for (product in products) allCollectionMap.put(product.productId.toString(), product) }
                        if(anchorProductId != null) {
                            // The anchor product comes from the holder rather than the response
                            // and overwrites any response product with the same id.
                            allCollectionMap.put(anchorProductId.toString(), IRGAnchorDataHolder.getInstance().productData)
                        }

                        //Adding Title
                        titleLiveData.postValue(irgResponse.products?.get(0)?.brand)
                        //Creating Category
                        irgResponse?.let { createCategoryList(it) }
                        // The first entry is always the "All" tab from createCategoryList, so the
                        // screen opens on it; the selection runs in its own coroutine.
                        categoryList?.get(0)?.let { it ->onCategorySelected(it) }
                    }
                }catch (e : Exception){
                    updateProgressBar.postValue(false)
                    AppLogger.e(IrgCollectionsViewModel::class.java.simpleName, "IRG Collections API Failed: " + e.localizedMessage)
                }
            }
        }

    }

    /**
     * Builds the tab list with "All" first, then the response's categories in their order. For
     * example, itemId "12" and collection [34, 56] give All ids [12, 34, 56]. A non-numeric itemId
     * throws here, inside init's try.
     */
    internal fun createCategoryList(irgResponse: IrgCollectionsResponse) {
        categoryList = ArrayList<Category>()
        var allItemsIds = ArrayList<Int>()
        allItemsIds.add(repository.itemId.toInt())
        irgResponse.collection?.let { allItemsIds.addAll(it) }
        allCategory = Category("All",allItemsIds,true)
        allCategory?.let { categoryList?.add(it) }
        irgResponse.categories?.let { categoryList?.addAll(it) }
    }

    /**
     * User has selected Category, process products for that selected category.
     *
     * @param selectedCategory category selected
     */
    fun onCategorySelected(selectedCategory: Category) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                categorySelectionMutex.withLock {
                // Selections are handled one at a time, each on fresh lists, so results from a
                // previous tab never mix with the new selection or change a list already posted.
                irgItemList = irgItemList?.let { ArrayList() }
                categoryIrgItem = categoryIrgItem?.let { ArrayList() }
                try{
                    if (categoryList != null) {
                        for (category in categoryList!!) {
                            // Only tabs whose non-null name equals the selected name are marked
                            // selected; all others are cleared.
                            category.selected = category.category != null && category.category!!.equals(selectedCategory.category)

                            if(category.category.equals(selectedCategory.category)){
                                // Ids come from the passed-in category, and a product is looked up
                                // for each id.
                                selectedCategory.itemIds?.let{
                                    for(Id in it){
                                        // The id is recorded only when tempCategoryCollections has
                                        // been assigned.
                                        tempCategoryCollections?.add(Id.toString())
                                        categoryIrgItem?.add(allCollectionMap[Id.toString()])
                                    }
                                }
                            }
                        }
                    }
                    // Conversion starts at the first page and passes the anchor id and
                    // isFulfillable along with the product list.
                    categoryIrgItem?.let { categoryIrgItem ->
                        var irgProduct = PLPUtils.createPLPSKUDataFromIRG(categoryIrgItem,tempCategoryCollections,PLPConstants.PAGE_TYPE.START.id,null, anchorProductId,true, isFulfillable
                        )
                        irgItemList?.addAll(irgProduct)
                        // Tabs, the scroll reset and the progress state are posted before the
                        // items; each is delivered later on the main thread.
                        categoryLiveData.postValue(categoryList)
                        rvResetposition.postValue(true)
                        updateProgressBar.postValue(false)
                        irgCollectionsLiveData.postValue(irgItemList)
                    }
                }catch (e : Exception){
                    updateProgressBar.postValue(false)
                    AppLogger.e(IrgCollectionsViewModel::class.java.simpleName, "IRG Collections Data Transformation Failed: " + e.localizedMessage)
                }
                }
            }
        }
    }

    fun loadMore(footerItemData: FooterItemData) {
        if (footerItemData.pageNumber == PLPConstants.PAGE_TYPE.END.id) {
        }
    }

    /**
     * The anchor id is read once by init to add the anchor product, and again by every selection.
     */
    fun setAnchorId(itemId : String?) {
        anchorProductId = itemId
    }

    fun setCollectionCount(collectionCount : String){
        this.collectionCount = collectionCount
    }

    /**
     * Read at every selection, so a change here applies from the next tab tap.
     */
    fun setIsFulfillable(isFulfillable : Boolean) {
        this.isFulfillable = isFulfillable
    }
}
