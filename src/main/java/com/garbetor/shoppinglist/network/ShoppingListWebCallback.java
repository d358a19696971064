/*
 * Turns a products response into shopping-list entries keyed by item id plus a map from store SKU
 * number to item id, and posts both in a ShoppingListProductsReceivedEvent on the default
 * EventBus. onResponse hands a successful body to populateShoppingListProducts, while an error
 * body or a failure posts an event with null maps; for a free-form request the error event also
 * carries the item id taken from the request URL. For each product, populateShoppingListProducts
 * folds every store SKU's fulfillment options into flags, picks one store's pricing, picks image
 * URLs by height, and then sets an availability message and fulfillment quantity through a fixed
 * order of overrides.
 */
package com.garbetor.shoppinglist.network;

import com.garbetor.core.events.ShoppingListProductsReceivedEvent;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.ProductsInfo;
import com.garbetor.home.network.certona.response.Sku;
import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.shoppinglist.model.FulFillmentOptions;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The ShoppingListWebCallback is a {@link THDWebResponseCallback2} to handle product display requests response
 * and failures.
 */
public class ShoppingListWebCallback extends THDWebResponseCallback2<ProductsInfo> {

    /**
     * Fixed at construction and copied onto each event posted from onResponse.
     */
    private boolean isFreeFormText;

    /**
     * Creates a callback for shopping list product requests.
     *
     * @param isFreeFormText whether the request was created via free form text or not.
     */
    public ShoppingListWebCallback(boolean isFreeFormText) {
        this.isFreeFormText = isFreeFormText;
    }

    @Override
    public void onFailure(Call<ProductsInfo> call, Throwable error) {
        super.onFailure(call, error);
        l.i("ShoppingListWebCallback", "ShoppingListWebCallback" + error.getMessage());
        // Both maps are null, and no free-form flag or scanned code is set on this event.
        ShoppingListProductsReceivedEvent shoppingListProductsReceivedEvent = new ShoppingListProductsReceivedEvent(null, null);
        EventBus.getDefault().post(shoppingListProductsReceivedEvent);
    }

    @Override
    public void onResponse(Call<ProductsInfo> call, Response<ProductsInfo> response) {
        super.onResponse(call, response);

        // A response that is neither successful with a body nor carrying an error body posts no
        // event at all.
        if (response.isSuccessful() && response.body() != null) {
            populateShoppingListProducts(response.body());
        } else if(response.errorBody() != null){
            ShoppingListProductsReceivedEvent shoppingListProductsReceivedEvent = new ShoppingListProductsReceivedEvent(null, null);
            shoppingListProductsReceivedEvent.setFreeFormText(isFreeFormText);

            if (isFreeFormText) {
                // Recover the requested item id from the request URL
                Pattern p = Pattern.compile("itemId=(.*?)&");
                Matcher matcher = p.matcher(call.request().url().toString());
                if (matcher.find()) {
                    shoppingListProductsReceivedEvent.setScannedCode(matcher.group(1));
                }
            }
            EventBus.getDefault().post(shoppingListProductsReceivedEvent);
        }
    }


    /**
     * Handles populating the products after actually receiving the products from the server
     * in {@link #onResponse(Call, Response)}.
     *
     * @param productsInfo A {@link com.garbetor.home.network.certona.response.ProductsInfo} object containing
     *                     the response value
     */
    private void populateShoppingListProducts(ProductsInfo productsInfo) {
        // LinkedHashMap keeps products in response order; a repeated item id replaces the earlier
        // entry but keeps its first position.
        Map<String, ShoppingListProductsInfoVO> shoppingListProductsInfoVOMap = new LinkedHashMap<String, ShoppingListProductsInfoVO>();
        // Filled only for products whose store SKU number is non-empty.
        Map<String, String> skunumberItemIdMap = new LinkedHashMap<String, String>();
        if (productsInfo == null || productsInfo.getProducts() == null
                || productsInfo.getProducts().getProduct() == null) {

            //Not expecting this to happen!!!
            ShoppingListProductsReceivedEvent shoppingListProductsReceivedEvent = new ShoppingListProductsReceivedEvent(null, null);

            shoppingListProductsReceivedEvent.setFreeFormText(isFreeFormText);
            EventBus.getDefault().post(shoppingListProductsReceivedEvent);
        } else {
            List<Product> certonaProductList = productsInfo.getProducts().getProduct();

            // These are declared outside the product loop and reset at the start of each product.
            List<StoreSku> storeSkuList = null;
            List<MediaEntry> mediaEntryList = null;

            // Reset for each product and copied into its fulfillment options.
            boolean wasBossOOS = false;


            for (Product product : certonaProductList) {

                // Products without a sku are skipped silently, so the map can hold fewer entries
                // than the response, or none.
                if (product == null || product.getSkus() == null || product.getSkus().getSku() == null) {
                    continue;
                }

                ShoppingListProductsInfoVO shoppingListProductsInfoVO = new ShoppingListProductsInfoVO();
                storeSkuList = null;
                mediaEntryList = null;
                wasBossOOS = false;
                Sku sku = product.getSkus().getSku();
                shoppingListProductsInfoVO.setItemType(sku.getItemType());
                shoppingListProductsInfoVO.setItemId(sku.getItemId());
                shoppingListProductsInfoVO.setProductWeburl(sku.getWebUrl());

                if (sku.getStoreSkus() != null) {
                    storeSkuList = sku.getStoreSkus().getStoreSku();
                }

                if (sku.getMedia() != null) {
                    mediaEntryList = sku.getMedia().getMediaEntry();
                }

                if (sku.getAttributeGroups() != null) {
                    sku.getAttributeGroups().getGroup();
                }

                // Comes from the sku info, separately from MAJOR_APPLIANCE, which is derived from
                // the item type; both go into the fulfillment options.
                boolean APPLIANCE_SKU = false;
                if (sku.getInfo() != null) {
                    shoppingListProductsInfoVO.setBrandName(sku.getInfo().getBrandName());
                    shoppingListProductsInfoVO.setProductLabel(sku.getInfo().getProductLabel());
                    shoppingListProductsInfoVO.setSkuNumber(sku.getInfo().getStoreSkuNumber());
                    if (!StringUtils.isEmpty(sku.getInfo().getStoreSkuNumber()))
                        skunumberItemIdMap.put(sku.getInfo().getStoreSkuNumber(), sku.getItemId());
                    APPLIANCE_SKU = sku.getInfo().isIsAppliance();
                    shoppingListProductsInfoVO.setLiveGoods(sku.getInfo().isHidePrice());
                }


                boolean MAJOR_APPLIANCE = false;
                // Item type is compared case-insensitively; any type other than these two sets
                // neither flag.
                if (sku.getItemType().equalsIgnoreCase("MAJOR_APPLIANCE")) {
                    MAJOR_APPLIANCE = true;
                    shoppingListProductsInfoVO.setAppliance(true);
                } else if (sku.getItemType().equalsIgnoreCase("CONFIGURABLE_BLINDS")) {
                    shoppingListProductsInfoVO.setCustomBlindProduct(true);
                }

                if (sku.getItemAvailability() != null) {
                    shoppingListProductsInfoVO.setDiscontinued(sku.getItemAvailability().isDiscontinuedItem());
                }

                // With an empty list both store loops run zero times: no fulfillment flag is set,
                // no store is picked and the message comes from sku-level data only.
                if (storeSkuList == null) {
                    storeSkuList = new ArrayList<StoreSku>();
                }

                //Calculate fulfillment data:
                boolean BOPIS = false,
                        BOSS = false,
                        SHIP_TO_HOME = false,
                        BODFS = false,
                        NOT_SOLD = false,
                        LIMITED_QUANTITY = false,
                        BOPIS_IN_STOCK = false;
                int fulfillmentQuantity = 0;
                boolean BOPIS_OOS = false;

                // Flags are combined across stores: once any store sets one, it stays true for the
                // rest of the product.
                for (StoreSku storeSku : storeSkuList) {
                    boolean sto = false;
                    // Store 8119 is not considered for fulfillment
                    if (storeSku.getStoreId().equalsIgnoreCase("8119")) {
                        continue;
                    }

                    if (storeSku.getFulfillmentOptions() != null && storeSku.getFulfillmentOptions().getBuyOnlinePickupInStore() != null) {
                        sto = storeSku.getFulfillmentOptions().getBuyOnlinePickupInStore().isStatus();
                    }
                    // Each store with aisle data overwrites the previous values, so the last such
                    // store's aisle, bay and description remain.
                    if (storeSku.getAisleBinInfo() != null && storeSku.getAisleBinInfo().size() > 0 && storeSku.getAisleBinInfo().get(0) != null) {
                        shoppingListProductsInfoVO.setAisleInfo(storeSku.getAisleBinInfo().get(0).getAisle());
                        shoppingListProductsInfoVO.setBayInfo(storeSku.getAisleBinInfo().get(0).getBin());
                        shoppingListProductsInfoVO.setInvLocDescFriendly(storeSku.getAisleBinInfo().get(0).getInvLocDescFriendly());
                    }
                    if (storeSku.getFulfillmentOptions() != null) {
                        if ((storeSku.getFulfillmentOptions().getBuyOnlinePickupInStore() != null)) {
                            if (storeSku.getFulfillmentOptions().getBuyOnlinePickupInStore().isStatus()
                                    || storeSku.getFulfillmentOptions().getBuyOnlinePickupInStore().isCheckNearbyStores()) {
                                BOPIS = true;
                            }
                        }
                        if ((storeSku.getFulfillmentOptions().getBuyOnlineShipToStore() != null)) {
                            if (storeSku.getFulfillmentOptions().getBuyOnlineShipToStore().isStatus()
                                    || storeSku.getFulfillmentOptions().getBuyOnlineShipToStore().isCheckNearbyStores()) {
                                BOSS = true;
                            }
                        }
                        if ((storeSku.getFulfillmentOptions().getShipToHome() != null)) {
                            if (storeSku.getFulfillmentOptions().getShipToHome().isStatus()) {
                                SHIP_TO_HOME = true;
                            }
                        }
                        if ((storeSku.getFulfillmentOptions().getDeliverFromStore() != null)) {
                            // Set whenever the deliver-from-store option exists, regardless of its
                            // status.
                            BODFS = true;
                        }
                    }
                    // Because BOPIS stays true once set, this block runs for every later store as
                    // well; NOT_SOLD, LIMITED_QUANTITY and fulfillmentQuantity are overwritten
                    // each time, so the last store's values win, while BOPIS_IN_STOCK and
                    // BOPIS_OOS are never cleared and can both end up true.
                    if (BOPIS) {
                        boolean checkNearby = storeSku.getFulfillmentOptions() != null && storeSku.getFulfillmentOptions().getBuyOnlinePickupInStore() != null
                                && storeSku.getFulfillmentOptions().getBuyOnlinePickupInStore().isCheckNearbyStores();
                        NOT_SOLD = !PIPUtils.isSoldAtSetStore(storeSku, sto, checkNearby, false, false);
                        LIMITED_QUANTITY = PIPUtils.isLimitedStock(storeSku);

                        fulfillmentQuantity = PIPUtils.getInStockQuantity(storeSku, sto);

                        if (fulfillmentQuantity > 0) {
                            BOPIS_IN_STOCK = true;
                          //in stock
                        } else {
                            BOPIS_OOS = true;
                            //out of stock
                        }
                    }
                }

                boolean ONLINE = false,
                        SHARED = false;
                // Only "Online" and "Shared" are recognised, case-insensitively; any other value
                // leaves both flags false.
                if (sku.getAvailabilityType() != null) {
                    String availabilityType = sku.getAvailabilityType();
                    if (availabilityType.equalsIgnoreCase("Online")) {
                        ONLINE = true;
                    } else if (availabilityType.equalsIgnoreCase("Shared")) {
                        SHARED = true;
                    }
                }

                int indexOfProductWithPriceForStore = 0;
                int indexOfProductWithPriceFor8119 = 0;
                boolean darkProduct8119 = false;
                boolean darkProductOtherStores = false;
                // A second pass that records the position of the last priced store SKU for 8119
                // and for any other store.
                for (StoreSku storeSku : storeSkuList) {
                    String storeId = storeSku.getStoreId();
                    if (storeSku.getPricing() != null) {
                        if (storeId.equalsIgnoreCase("8119")) {
                            indexOfProductWithPriceFor8119 = storeSkuList.indexOf(storeSku);
                            darkProduct8119 = true;
                            continue;
                        } else {
                            indexOfProductWithPriceForStore = storeSkuList.indexOf(storeSku);
                            darkProductOtherStores = true;
                        }
                    }
                }

                // Prefer the pricing of a regular store over that of store 8119
                StoreSku store;
                // The condition reduces to darkProductOtherStores. Example: pricing at 8119 and at
                // one other store picks the other store; pricing only at 8119 picks 8119; no
                // pricing at all leaves store null.
                if ((darkProduct8119 && darkProductOtherStores) || (darkProductOtherStores && !darkProduct8119)) {
                    store = storeSkuList.get(indexOfProductWithPriceForStore);
                } else if (!darkProductOtherStores && darkProduct8119) {
                    store = storeSkuList.get(indexOfProductWithPriceFor8119);
                } else {
                    store = null;
                }

                String price = "";
                // When no store was picked, price and pricing are never set on the entry.
                if (store != null) {
                    price = PIPUtils.setProductPricing(store);
                    shoppingListProductsInfoVO.setPrice(price);
                    shoppingListProductsInfoVO.setPricing(store.getPricing());
                }

                if (mediaEntryList != null) {
                    // Only IMAGE entries with height 145, 300 or 400 are used, and a later entry
                    // of the same height overwrites an earlier one; other heights are ignored.
                    for (MediaEntry mediaEntry : mediaEntryList) {
                        if (mediaEntry.getMediaType().equalsIgnoreCase("IMAGE")) {
                            if (mediaEntry.getHeight().equalsIgnoreCase("145")) {
                                shoppingListProductsInfoVO.setProductImageurl145(mediaEntry.getLocation());
                            }

                            if (mediaEntry.getHeight().equalsIgnoreCase("300")) {
                                shoppingListProductsInfoVO.setProductImageurl300(mediaEntry.getLocation());
                            }

                            if (mediaEntry.getHeight().equalsIgnoreCase("400")) {
                                shoppingListProductsInfoVO.setProductImageurl400(mediaEntry.getLocation());
                            }
                        }
                    }
                } else {

                    // Without a media list all three URLs become empty strings, whereas a list
                    // with no matching heights leaves them unset.
                    shoppingListProductsInfoVO.setProductImageurl145("");
                    shoppingListProductsInfoVO.setProductImageurl300("");
                    shoppingListProductsInfoVO.setProductImageurl400("");
                }

                shoppingListProductsInfoVO.setBrio(PIPHelperUtils.isBrioSKU(sku.getAttributeGroups()));
                String productAvailabilityMessage = "";
                // In the BOPIS branch the checks run in priority order: not sold, then limited
                // quantity, then in stock, then out of stock; all except in stock and out of stock
                // set quantity to -1, in stock keeps the last store's quantity, and out of stock
                // sets it to 0.
                if (BOPIS) {
                    if (NOT_SOLD) {
                        productAvailabilityMessage = "Not Sold";
                        fulfillmentQuantity = -1;
                    } else if (LIMITED_QUANTITY) {
                        productAvailabilityMessage = "Limited Quantity";
                        fulfillmentQuantity = -1;
                    } else if (BOPIS_IN_STOCK) {
                        productAvailabilityMessage = "In Stock";
                    } else {
                        if (BOPIS_OOS) {
                            productAvailabilityMessage = "Out of Stock";
                            fulfillmentQuantity = 00;
                        } else {
                            productAvailabilityMessage = "";
                            fulfillmentQuantity = -1;
                        }

                    }

                } else {
                    // Without BOPIS no store quantity applies, so -1 is stored.
                    fulfillmentQuantity = -1;
                }

                // Ship-to-home without BOPIS replaces any earlier message; "Online Only" needs an
                // Online availability type that is not Shared.
                if (SHIP_TO_HOME && !BOPIS) {
                    if (ONLINE && !SHARED) {
                        productAvailabilityMessage = "Online Only";
                    } else {
                        productAvailabilityMessage = "Available Online";
                    }
                }


                // Example: BOPIS with every store out of stock gives "Out of Stock", and
                // ship-to-home then changes it to "Available Online"; a not-sold product is
                // changed the same way.
                if ((productAvailabilityMessage.equalsIgnoreCase("Out of Stock") || NOT_SOLD) && SHIP_TO_HOME) {
                    productAvailabilityMessage = "Available Online";
                }

                // Applies only when deliver-from-store is the sole option found.
                if (!BOPIS && !BOSS && !SHIP_TO_HOME && BODFS) {
                    productAvailabilityMessage = "Store Only";
                }

                // A major appliance overrides every earlier message, but keeps the quantity set
                // above.
                if (MAJOR_APPLIANCE) {
                    productAvailabilityMessage = "Free Delivery";
                }

                // These fallbacks run only when no earlier rule set a message.
                if (productAvailabilityMessage == "") {
                    if (!SHIP_TO_HOME && !BOPIS) {
                        if (ONLINE) {
                            productAvailabilityMessage = "Out of Stock";
                        } else {
                            productAvailabilityMessage = "Visit Store";
                        }
                    }
                    // Runs after the block above, so with neither ship-to-home nor BOPIS but BOSS
                    // true, the "Out of Stock" or "Visit Store" just set is replaced by the online
                    // stock check's result.
                    if (!SHIP_TO_HOME && BOSS) {
                        boolean mSOS = PIPUtils.checkOnlineStockStatus(sku);
                        if (mSOS) {
                            productAvailabilityMessage = "Online Only";
                        } else {
                            productAvailabilityMessage = "Out of Stock";
                            // The only place the BOSS out-of-stock flag is set; it is copied into
                            // the fulfillment options below.
                            wasBossOOS = true;
                        }
                    }
                }

                // Every entry starts with a quantity of 1.
                int quantity = 1;
                shoppingListProductsInfoVO.setProductQuantity(quantity);
                shoppingListProductsInfoVO.setProductFulfilmentQuantity(fulfillmentQuantity);
                shoppingListProductsInfoVO.setProductAvailabilityMessage(productAvailabilityMessage);

                // Carries the flags as computed for this product, so subscribers can read the
                // fulfillment state without the message text.
                FulFillmentOptions fulFillmentOptions = new FulFillmentOptions();
                fulFillmentOptions.setSTH(SHIP_TO_HOME);
                fulFillmentOptions.setBOPIS(BOPIS);
                fulFillmentOptions.setBODFS(BODFS);
                fulFillmentOptions.setBOSS(BOSS);
                fulFillmentOptions.setAppliance(APPLIANCE_SKU);
                fulFillmentOptions.setMajorAppliance(MAJOR_APPLIANCE);
                fulFillmentOptions.setLimitedQuantity(LIMITED_QUANTITY);
                fulFillmentOptions.setNotSold(NOT_SOLD);
                fulFillmentOptions.setBopis_OOS(BOPIS_OOS);
                fulFillmentOptions.setBOSS_OOS(wasBossOOS);

                shoppingListProductsInfoVO.setFulfillmentOptions(fulFillmentOptions);


                // Keyed by item id, matching the values stored in the SKU number map.
                shoppingListProductsInfoVOMap.put(sku.getItemId(), shoppingListProductsInfoVO);

            }

            // Posted once after all products, even when every product was skipped and the map is
            // empty.
            ShoppingListProductsReceivedEvent shoppingListProductsReceivedEvent = new ShoppingListProductsReceivedEvent(shoppingListProductsInfoVOMap, skunumberItemIdMap);
            shoppingListProductsReceivedEvent.setFreeFormText(isFreeFormText);
            EventBus.getDefault().post(shoppingListProductsReceivedEvent);
        }
    }
}
