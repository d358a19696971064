/*
 * Background worker that builds the home screen's list card and posts it on the default EventBus.
 * For a signed-in user it fetches the member's saved lists over the network and compares the first
 * list's last-modified time with the local shopping list's last update. It then either loads that
 * list's items into HomeCardProduct objects for a HomeCardMyListEvent, or falls back to the local
 * SQLite shopping list, which yields a HomeCardListsEvent. Signed-out users go straight to the
 * local list. The steps share instance fields: the lookup-table read sets hasMore, the item fetch
 * fills products and myListTotal, and each event is built only after those have run.
 */
package com.garbetor.home.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import com.garbetor.Environment;
import com.garbetor.THDApplication;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.utils.persist.SqliteUtils;
import com.garbetor.home.events.HomeCardListsEvent;
import com.garbetor.home.events.HomeCardMyListEvent;
import com.garbetor.home.models.HomeCardProduct;
import com.garbetor.home.network.certona.response.Pricing;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.Sku;
import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.home.network.certona.response.StoreSkus;
import com.garbetor.product.list.network.request.AddToListWebInterface;
import com.garbetor.product.list.network.response.GetAllMyListsAurora;
import com.garbetor.product.list.network.response.ListAurora;
import com.garbetor.product.list.network.response.ListItemsResponse;
import com.garbetor.shoppinglist.model.ShoppingListItemsVO;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * IntentService runs onHandleIntent on its worker thread, one intent at a time, which is why the
 * network calls below can use blocking execute(). Instance fields are not reset between intents,
 * so values left by an earlier intent on the same instance carry over.
 */
public class HomeCardsService extends IntentService {
    private static final String TAG = "HomeCardsService";
    /**
     * Maximum number of item ids joined into each entry of tempList.
     */
    private static final int PAGE_SIZE = 25;
    /**
     * Static flag shared by all instances, cleared in onDestroy when the service stops.
     */
    public static boolean isIntentServiceRunning;
    /**
     * Filled by the remote item fetch and handed by reference to each posted event, so subscribers
     * receive this same list object.
     */
    List<HomeCardProduct> products = new ArrayList();
    String shoppingListTotal;
    String myListTotal = "";
    /**
     * Maps item id to the locally stored product quantity, filled while paging the shopping list.
     * A repeated id keeps the last quantity read.
     */
    Map<String, Integer> itemNumMap = new HashMap();
    double totalPrice = 0.0D;
    /**
     * True when the source holds more than two items. It is set from the local row count in
     * readShoppingListLookUpTable and, on the remote path, from the first list's item count.
     */
    boolean hasMore;
    /**
     * One entry per page of up to PAGE_SIZE item ids, with each page joined into a single string
     * by StringUtils.join.
     */
    List<String> tempList = new ArrayList();
    int listIndex = 0;
    /**
     * Set to false at the start of the remote path and to true once the local path finds rows.
     */
    boolean isFromShoppingList = false;

    public HomeCardsService() {
        super("HomeCardsService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        l.d(TAG, "onHandleIntent");
        // The intent's contents are ignored. Sign-in state alone decides between the remote lists
        // and the local shopping list.
        if(UserSession.getInstance().hasUserSignedIn()){
            getMyListsAurora();
        }else {
            getShoppingList();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isIntentServiceRunning = false;
    }

    private void getMyListsAurora() {
        isFromShoppingList = false;
        // Stays null on an IOException, an unsuccessful response or an empty body. Each of these
        // leads to the local shopping list below.
        GetAllMyListsAurora getAllMyListsAurora = null;
        String authToken = UserSession.getInstance().getAuthToken();
        try {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("memberId", UserSession.getInstance().getCustomerAccountId());
            // Builds the endpoint URL for the "MyList" key, with the member id as its only query
            // parameter.
            String url = Environment.getInstance().getCompleteUrl("MyList", queryParams, 3);

            Response<GetAllMyListsAurora> response = RetrofitFactory.defaultBuilder(AddToListWebInterface.class).getAllMyListsAurora(url, authToken).execute();
            if (response != null) {
                if (response != null && response.isSuccessful() && response.body() != null) {
                    getAllMyListsAurora = response.body();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing level anywhere in the response, or an empty list of lists, leaves nothing
        // remote to show, so the local list is used instead.
        if (getAllMyListsAurora == null || getAllMyListsAurora.getListResponse() == null ||
                getAllMyListsAurora.getListResponse().getList() == null || getAllMyListsAurora.getListResponse().getList().isEmpty()) {
            getShoppingList();
        } else {
            // The time check runs only when local product rows exist. This read also sets hasMore
            // as a side effect, which the remote path overwrites further down.
            if (!readShoppingListLookUpTable().isEmpty()) {
                // Epoch milliseconds stored as text, "0" when nothing is stored. A non-numeric
                // value throws NumberFormatException, which nothing here catches.
                long slEpochTime = Long.valueOf(readShoppingListLastUpdateTime());
                l.d("@mylisttime@",((ListAurora)getAllMyListsAurora.getListResponse().getList().get(0)).getLastModifiedDate());
                // Renders the local time in GMT with a fixed-width, zero-padded pattern so it can
                // be compared as plain text with the remote lastModifiedDate. For such strings
                // text order equals time order, as long as the remote value uses the same pattern
                // and zone.
                DateFormat auroraDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                        Locale.US);
                auroraDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                String slLastSynch =  auroraDateFormat.format(new Date(slEpochTime));
                // Strictly newer local data wins and the remote list is dropped; equal strings
                // keep the remote list. Only the first list in the response is checked.
                if(slLastSynch.compareTo(((ListAurora)getAllMyListsAurora.getListResponse().getList().get(0)).getLastModifiedDate()) >  0) {
                    getShoppingList();
                    return;
                }
            }
            // Mirrors the local rule: a first list with 3 items gives true, one with 2 gives
            // false.
            hasMore = ((ListAurora)getAllMyListsAurora.getListResponse().getList().get(0)).getNoOfItems() > 2;
            // Must run before the event is built, because it fills products and myListTotal, which
            // the constructor reads. The id is turned into a string by concatenation.
            getMostRecentlyUpdatedListItemsAurora("" + ((ListAurora) getAllMyListsAurora.getListResponse().getList().get(0)).getListId());
            HomeCardMyListEvent homeCardMyListEvent = new HomeCardMyListEvent(hasMore, products, ((ListAurora) getAllMyListsAurora.getListResponse().getList().get(0)).getListName(), ((ListAurora) getAllMyListsAurora.getListResponse().getList().get(0)).getListId(), myListTotal);
            ArrayList<String> listnames = new ArrayList<>();
            // Collects the name of every list in response order, not just the first one.
            for (ListAurora listAurora : getAllMyListsAurora.getListResponse().getList()) {
                listnames.add(listAurora.getListName());
            }
            homeCardMyListEvent.setMyListsNames(listnames);
            // Uses the list's reported item total, which is set even when the item fetch added
            // nothing to products.
            homeCardMyListEvent.setMyListCount(((ListAurora) getAllMyListsAurora.getListResponse().getList().get(0)).getNoOfItems());
            EventBus.getDefault().post(homeCardMyListEvent);
        }
    }

    /**
     * Fetches the items of one list for the current store, sets myListTotal from the list price,
     * and appends one HomeCardProduct per item to products. An IOException or an error response
     * leaves both fields untouched.
     */
    private void getMostRecentlyUpdatedListItemsAurora(String listId) {
        ListItemsResponse listItemsResponse = null;
        String authToken = UserSession.getInstance().getAuthToken();
        try {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("listId", listId);
            queryParams.put("memberId", UserSession.getInstance().getCustomerAccountId());
            queryParams.put("storeId", UserSession.getInstance().getCurrentStoreVO().recordId);

            String url = Environment.getInstance().getCompleteUrl("MyListDetails", queryParams, 3);

            Response<ListItemsResponse> response = RetrofitFactory.defaultBuilder(AddToListWebInterface.class).fetchMyListItemsSyncAurora(url, authToken).execute();
            if (response != null) {
                if (response != null && response.isSuccessful() && response.body() != null) {
                    listItemsResponse = response.body();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Error data in the response, or missing item details, skips the whole block, so the card
        // then shows whatever products already held.
        if (listItemsResponse != null &&
                listItemsResponse.getListResponse() != null &&
                listItemsResponse.getListResponse().getErrorData() == null &&
                listItemsResponse.getListResponse().getItemDetails() != null) {
            myListTotal = listItemsResponse.getListResponse().getListPrice();
            for (int i = 0; i < listItemsResponse.getListResponse().getItemDetails().size(); i++) {
                HomeCardProduct temp = new HomeCardProduct();
                temp.setItemId(listItemsResponse.getListResponse().getItemDetails().get(i).getItemId());
                // Brand is applied only when non-empty. setLabel below runs either way and
                // rebuilds the description, so an empty brand gives "<b></b> " + label.
                if (StringUtils.isNotEmpty(listItemsResponse.getListResponse().getItemDetails().get(i).getBrandName())) {
                    temp.setBrand(listItemsResponse.getListResponse().getItemDetails().get(i).getBrandName());
                }

                temp.setLabel(listItemsResponse.getListResponse().getItemDetails().get(i).getProductLabel());
                // A missing inventory becomes "-1" in quantity. setInventoryMessage reads the
                // response's own inventory, not this string.
                if (listItemsResponse.getListResponse().getItemDetails().get(i).getInventory() != null) {
                    temp.setQuantity(Integer.toString(listItemsResponse.getListResponse().getItemDetails().get(i).getInventory()));
                } else {
                    temp.setQuantity("-1");
                }

                // Aisle and bay are copied only as a pair. If either is missing, both keep their
                // "" defaults.
                if (listItemsResponse.getListResponse().getItemDetails().get(i).getAisle() != null && listItemsResponse.getListResponse().getItemDetails().get(i).getBay() != null) {
                    temp.setAisle(listItemsResponse.getListResponse().getItemDetails().get(i).getAisle());
                    temp.setBay(listItemsResponse.getListResponse().getItemDetails().get(i).getBay());
                }

                if (listItemsResponse.getListResponse().getItemDetails().get(i).getProductImageURL() != null) {
                    temp.setImageUrl(listItemsResponse.getListResponse().getItemDetails().get(i).getProductImageURL());
                }
                if (listItemsResponse.getListResponse().getItemDetails().get(i).getQty() != null) {
                    temp.setListQuantity(listItemsResponse.getListResponse().getItemDetails().get(i).getQty());
                }

                // This exact price text, compared ignoring case, marks the item as both brio and
                // live goods. The flags must be set before setInventoryMessage, which reads them
                // to choose "Visit Store".
                if (listItemsResponse.getListResponse().getItemDetails().get(i).getHideItemPriceText() != null) {
                    if ("Contact your local store for price".equalsIgnoreCase(listItemsResponse.getListResponse().getItemDetails().get(i).getHideItemPriceText())) {
                        temp.setBrio(true);
                        temp.setLiveGoods(true);
                    }
                }

                // Computed last so that it sees the flags set above.
                temp.setProductAvailability(setInventoryMessage(temp, listItemsResponse.getListResponse().getItemDetails().get(i)));
                products.add(temp);
            }

        }

    }



    /**
     * Builds the card from the local shopping list. It reads the product rows, groups their ids
     * into pages of PAGE_SIZE in tempList while recording quantities in itemNumMap, and then posts
     * a HomeCardListsEvent. products is not filled on this path, so the event carries whatever
     * that list already holds.
     */
    private void getShoppingList() {
        // Besides returning the rows, this call sets hasMore, which the event at the end relies
        // on.
        List<ShoppingListItemsVO> slItemVOList = readShoppingListLookUpTable();
        if (slItemVOList.size() == 0) {
            // With no rows, the event is posted at once with hasMore forced to false.
            HomeCardListsEvent event = new HomeCardListsEvent(false, products, ("$" + shoppingListTotal));
            EventBus.getDefault().post(event);
            return;
        }
        List<String> itemIds = new ArrayList<>();
        isFromShoppingList = true;
        int shoppingListSize = slItemVOList.size();
        // Integer division, and the loop below is inclusive. 30 rows give pageMax 1, with pages
        // covering rows 0-24 and 25-29. 50 rows give pageMax 2, and the third pass reads nothing.
        int pageMax = shoppingListSize / PAGE_SIZE;
        for (int x = 0; x <= pageMax; x++) {
            final int i = x * PAGE_SIZE;

            // Stops after PAGE_SIZE items or at the end of the list, whichever comes first.
            for (int j = 0; j < PAGE_SIZE && (j + i) < shoppingListSize; j++) {
                ShoppingListItemsVO productVO = slItemVOList.get(j + i);
                // Rows with no item id, or with no matching product-table row, are skipped, so a
                // page can hold fewer than PAGE_SIZE ids.
                if (productVO != null) {
                    final String itemId = productVO.getItemId();
                    if (!StringUtils.isEmpty(itemId)) {
                        ShoppingListProductsInfoVO infoVo = productVO.getProductInfo();
                        if (infoVo != null) {
                            itemIds.add(itemId);
                            itemNumMap.put(itemId, infoVo.getProductQuantity());
                        }
                    }
                }
            }
            // Only non-empty pages are stored, so the empty pass in the 50-row case adds nothing.
            // Clearing afterwards keeps each page's ids separate.
            if (!itemIds.isEmpty()) {
                tempList.add(StringUtils.join(itemIds));
                itemIds.clear();
            }
        }
        HomeCardListsEvent event = new HomeCardListsEvent(hasMore, products, ("$" + shoppingListTotal));
        EventBus.getDefault().post(event);
    }



    /**
     * Returns the local list's last update as epoch-millisecond text. It uses the
     * "shopping_list_modified_epoch_time" preference when that is set, otherwise the newest
     * lastUpdatedTime in the lookup table, and "0" when the table is empty or the read throws.
     */
    private String readShoppingListLastUpdateTime() {
        String lastUpdatedTime = "0";
        if (SharedPrefUtils.getStringPreference("shopping_list_modified_epoch_time") == null) {
            String TABLE = "SHOPPING_LIST_ITEMS_LOOKUP";
            final String HOME_LIST_LAST_MODIFIED_EPOCH = "lastUpdatedTime";

            try {
                final String orderBy = "lastUpdatedTime DESC";
                final String limit = "1";
                SqliteUtils dbObj = SqliteUtils.getInstance(THDApplication.getInstance());

                // Sorted newest first with a limit of 1, so the first row holds the latest time.
                // try-with-resources closes the cursor.
                try (Cursor cursor = dbObj.selectFieldsFrom(TABLE, null, null, null, orderBy, limit)) {
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            lastUpdatedTime = cursor.getString(cursor.getColumnIndex(HOME_LIST_LAST_MODIFIED_EPOCH));
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }else{
            lastUpdatedTime = SharedPrefUtils.getStringPreference("shopping_list_modified_epoch_time");
        }
        return lastUpdatedTime;
    }

    /**
     * Reads every lookup row with isProduct = 1, newest first, into ShoppingListItemsVO objects,
     * attaching each row's product details from the products table. Any exception is printed and
     * the rows read so far are returned, possibly none.
     */
    private List<ShoppingListItemsVO> readShoppingListLookUpTable() {
        final String TABLE = "SHOPPING_LIST_ITEMS_LOOKUP";
        final String IS_PRODUCT = "isProduct";
        final String PRODUCTID = "productId";
        final String LAST_UPDAT_TIME = "lastUpdatedTime";
        final String nonDeletedItemCountSelection = IS_PRODUCT + " =?";
        final String[] nonDeletedItemCountSelectionArgs = new String[]{"1"};
        final String orderby = "lastUpdatedTime DESC";
        List<ShoppingListItemsVO> slItemList = new ArrayList<>();
        try {
            try
                    (Cursor cursor = SqliteUtils.getInstance(THDApplication.getInstance()).selectFieldsFrom(TABLE, null, nonDeletedItemCountSelection, nonDeletedItemCountSelectionArgs, orderby)) {
                // Side effect relied on by both paths: true when more than two product rows exist
                // (3 rows give true), and false when the cursor is null.
                hasMore = cursor != null && cursor.getCount() > 2;
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        ShoppingListItemsVO shoppingListItemsVO = new ShoppingListItemsVO();
                        // Given the selection above, every row read here has isProduct 1, so this
                        // is true for each item.
                        shoppingListItemsVO.setProduct(cursor.getInt(cursor.getColumnIndex(IS_PRODUCT)) == 1 ? true : false);
                        // Runs one extra query per row. productInfo is null when the products
                        // table has no row with that id.
                        ShoppingListProductsInfoVO productInfo = readShoppingListProductTable(cursor.getString(cursor.getColumnIndex(PRODUCTID)));
                        shoppingListItemsVO.setProductInfo(productInfo);
                        shoppingListItemsVO.setItemId(cursor.getString(cursor.getColumnIndex(PRODUCTID)));
                        shoppingListItemsVO.setLastUpdatedTime(cursor.getString(cursor.getColumnIndex(LAST_UPDAT_TIME)));
                        slItemList.add(shoppingListItemsVO);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return slItemList;
    }

    /**
     * Looks up one item in the products table and copies the fields of the first matching row.
     * Returns null when no row matches or the read throws.
     */
    private static ShoppingListProductsInfoVO readShoppingListProductTable(String itemId){
        final String TABLE = "SHOPPING_LIST_ITEMS_PRODUCTS";
        final String ITEMID = "productId";
        final String BRAND_NAME = "brandName";
        final String PRODUCTLABEL = "productLabel";
        final String PRODUCTQUANTITY = "productQuantity";
        final String PRODUCTIMAGEURL = "productImageurl";
        final String PRODUCTIMAGEURL145 = "productImageurl145";
        final String PRODUCTIMAGEURL300 = "productImageurl300";
        String selection = ITEMID + " =?";
        String[] selectionArgs = new String[]{itemId};
        ShoppingListProductsInfoVO shoppingListProductsInfoVO = null;
        try {
            try
                (Cursor cursor = SqliteUtils.getInstance(THDApplication.getInstance()).selectFieldsFrom(TABLE, null, selection, selectionArgs)) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    shoppingListProductsInfoVO = new ShoppingListProductsInfoVO();
                    shoppingListProductsInfoVO.setItemId(cursor.getString(cursor.getColumnIndex(ITEMID)));
                    shoppingListProductsInfoVO.setBrandName(cursor.getString(cursor.getColumnIndex(BRAND_NAME)));
                    shoppingListProductsInfoVO.setProductLabel(cursor.getString(cursor.getColumnIndex(PRODUCTLABEL)));
                    shoppingListProductsInfoVO.setProductImageurlOld(cursor.getString(cursor.getColumnIndex(PRODUCTIMAGEURL)));
                    shoppingListProductsInfoVO.setProductImageurl145(cursor.getString(cursor.getColumnIndex(PRODUCTIMAGEURL145)));
                    shoppingListProductsInfoVO.setProductImageurl300(cursor.getString(cursor.getColumnIndex(PRODUCTIMAGEURL300)));
                    shoppingListProductsInfoVO.setProductQuantity(cursor.getInt(cursor.getColumnIndex(PRODUCTQUANTITY)));
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return shoppingListProductsInfoVO;
    }

    /**
     * Picks a unit price from the first store SKU's pricing. It uses the bulk price once quantity
     * reaches the threshold. Otherwise, when getMapAboveOriginalPrice is null, it uses the special
     * price if that differs from the original, else the original; in every other case the price is
     * 0.0. For example, with bulk "9.50" and threshold "10", quantity 12 gives 9.5, while quantity
     * 5 falls through to the special or original price.
     */
    private double getItemPrice(Product product, int quantity) {
        double price = 0.00;
        try {
            Pricing pricing = product.getSkus().getSku().getStoreSkus().getStoreSku().get(0).getPricing();
            if (pricing != null) {
                String bulkPrice = pricing.getBulkPrice();
                String bulkPriceQty = pricing.getBulkPriceThresholdQty();
                String originalPrice = pricing.getOriginalPrice();
                if (bulkPrice != null && bulkPriceQty != null && Integer.parseInt(bulkPriceQty) <= quantity) {
                    price = Double.parseDouble(bulkPrice);
                } else if (pricing.getMapAboveOriginalPrice() == null && originalPrice != null) {
                    String specialPrice = pricing.getSpecialPrice();
                    if (specialPrice != null && !originalPrice.equals(specialPrice)) {
                        price = Double.parseDouble(specialPrice);
                    } else {
                        price = Double.parseDouble(originalPrice);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * Builds query parameters for a product lookup. A null or empty store id becomes "", and show
     * names the response sections requested.
     */
    private Map<String, String> constructParams(String itemIdList, String storeId) {
        Map<String, String> queryParams = new HashMap<>();

        queryParams.put("storeId", StringUtils.isEmpty(storeId) ? "" : storeId);
        queryParams.put("itemId", itemIdList);
        queryParams.put("show", "info,media,pricing,itemAvailability,inventory,storeAvailability");

        return queryParams;
    }

    /**
     * Returns the first store SKU whose store id differs, ignoring case, from "8119". Returns null
     * when the SKU, its store SKU holder or its list is missing, or when every entry matches that
     * id.
     */
    private StoreSku getLocalStoreSku(Sku sku) {
        if(sku == null) {
            return  null;
        }
        StoreSkus storeSkus = sku.getStoreSkus();
        if (storeSkus == null) {
            return  null;
        }
        List<StoreSku> storeSkuList = storeSkus.getStoreSku();
        if (storeSkuList == null) {
            return null;
        } else {
            Iterator<StoreSku> it = storeSkuList.iterator();
            while (it.hasNext()) {
                StoreSku storeSku = it.next();
                if (!storeSku.getStoreId().equalsIgnoreCase("8119")) {
                    return storeSku;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the availability text for one list item. Without an inventory figure, appliances get
     * "Free Delivery", brio or live-goods items get "Visit Store", and other items get a message
     * from their fulfilment flags. With a figure, a positive count gives "In Stock", a negative
     * one gives "", and zero falls back to the fulfilment flags.
     */
    private String setInventoryMessage(HomeCardProduct temp, ListItemsResponse.ItemDetail itemDetail) {
        String inventoryMessage = "Online Only";
        if (itemDetail.getInventory() == null) {
            // Show If Appliance
            if (itemDetail.getIsAppliance()) {
                inventoryMessage = "Free Delivery";

                // Brio Items
            } else if(temp.isBrio() || temp.isLiveGoods()) {
                inventoryMessage = "Visit Store";

                // Non Brio Items
            } else {
                // Checked in order: boss or STH eligibility with bopis gives "Available Online",
                // either one without bopis gives "Online Only", deliver-from-store with neither
                // gives "Schedule delivery", and anything else gives "Not Sold".
                if(   ((itemDetail.getBossEligible() || itemDetail.getIsSTHEligible()) && itemDetail.getBopisEligible()) ) {
                    inventoryMessage = "Available Online";
                }else if( ( itemDetail.getBossEligible() || itemDetail.getIsSTHEligible() ) && !(itemDetail.getBopisEligible()) ) {
                    inventoryMessage = "Online Only";
                }else if( itemDetail.isDeliverFromStore() && !( itemDetail.getBossEligible() || itemDetail.getIsSTHEligible() ) ) {
                    inventoryMessage = "Schedule delivery";
                }else {
                    inventoryMessage = "Not Sold";
                }

                // Applied after the chain above, so an item that is out of stock online and has an
                // original price shows "Out of Stock" whatever was chosen before.
                if( itemDetail.isOutOfStockOnline() && StringUtils.isNotEmpty(itemDetail.getOriginalPrice()) ){
                    inventoryMessage = "Out of Stock";
                }
            }
        } else {
            // Inventory is non-null in this branch, so this is a non-zero test: 5 gives "In Stock"
            // and -1 gives an empty message.
            if ((itemDetail.getInventory() == null || itemDetail.getInventory() != 0)) {
                inventoryMessage = ((itemDetail.getInventory() != null && itemDetail.getInventory() > 0) ? "In Stock" : "");

            } else {
                // With zero stock, deliver-from-store is checked first, unlike the order in the
                // branch above.
                if(itemDetail.isDeliverFromStore() && !(itemDetail.getBossEligible() || itemDetail.getIsSTHEligible())) {
                    inventoryMessage = "Schedule delivery";
                }else if( (itemDetail.getBossEligible() || itemDetail.getIsSTHEligible()) && itemDetail.getBopisEligible()) {
                    inventoryMessage = "Available Online";
                }else if (itemDetail.getBossEligible() || itemDetail.getIsSTHEligible()){
                    // keeps "Online Only"
                }else {
                    inventoryMessage = "Not Sold";
                }
            }
        }
        return inventoryMessage;
    }
}
