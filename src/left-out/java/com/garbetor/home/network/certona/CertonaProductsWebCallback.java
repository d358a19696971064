package com.garbetor.home.network.certona;

import com.meldelio.Meldelio;
import com.garbetor.certona.models.CertonaProductsInfoVO;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.ProductsInfo;
import com.garbetor.home.network.certona.response.Sku;
import com.garbetor.home.network.certona.response.StoreSku;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for the product lookup. It filters the returned products down to the ones that
 * may be shown as recommendations, and keeps them for getCertonaProductsInfoVOList.
 */
public class CertonaProductsWebCallback extends THDWebResponseCallback {

    private List<CertonaProductsInfoVO> certonaProductsInfoVOList = new ArrayList<CertonaProductsInfoVO>();

    //The products of the last successful response that may be shown as recommendations
    public List<CertonaProductsInfoVO> getCertonaProductsInfoVOList() {
        return certonaProductsInfoVOList;
    }

    @Override
    public void success(Object o, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{o, response});
        // The generic callback arrives with an untyped body. This casts it to ProductsInfo and
        // hands it to the typed overload, which then gets the base-class handling.
        success((ProductsInfo) o, response);
    }

    @Override
    //Failiure Response
    public void failure(RetrofitError error) {
        Meldelio.evaluateEvent(this, "failure", new Object[]{error});
        super.failure(error);
        l.i("CertonaProductsWebCallback","CertonaProductsWebCallback" + error.getMessage());
    }

    //Success Response
    public void success( ProductsInfo parsedObject, Response response) {
        Meldelio.evaluateEvent(this, "success", new Object[]{parsedObject, response});
        super.success(parsedObject, response);
        populateCertonaProducts(parsedObject);
    }

    //This method fetch the required data and create a list of CertonaProductsInfoVO Object
    private void populateCertonaProducts(ProductsInfo parsedObject) {
        Meldelio.evaluateEvent(this, "populateCertonaProducts", new Object[]{parsedObject});
        List<CertonaProductsInfoVO> listofCertonaProdctsInfoVO = new ArrayList<CertonaProductsInfoVO>();
        List<StoreSku> listOfStoreSku = null;
        List<MediaEntry> listOfMediaEntry = null;
        boolean isInventoryStatus = false;
        boolean isBuyable = false;

        //create list of product fetched from retrofit
        List<Product> listOfProduct = parsedObject.getProducts().getProduct();

        //iterate the list to get the required info
        for (Product product : listOfProduct) {
            CertonaProductsInfoVO certonaProdctsInfoVO = new CertonaProductsInfoVO();

            boolean isOnlinePriceAvailable = false;
            boolean isLocalStorePriceAvailable = false;

            int onlineStorePosition = 0;
            int localStorePosition = 0;
            StoreSku tempStoreSku = null;

            boolean isInventoryQuantityAvailable = false;

            boolean isProductEligibleForCertona = false;
            boolean isOnline = false;
            boolean isBrowseOnly = false;
            boolean isShared = false;
            boolean isBuyOnlinePickupInStoreEligible = false;
            String storeId;

            // Only the single SKU of each product is read. A product without skus throws here and
            // aborts the whole response.
            Sku sku = product.getSkus().getSku();

            certonaProdctsInfoVO.setItemId(sku.getItemId());

            // These lists are declared outside the loop and reset for each product. A SKU with no
            // store SKUs or no media therefore gets an empty list.
            listOfStoreSku = new ArrayList<StoreSku>();
            if(sku.getStoreSkus()!=null){
                listOfStoreSku = sku.getStoreSkus().getStoreSku();
            }

           
            listOfMediaEntry = new ArrayList<MediaEntry>();
            if(sku.getMedia()!=null){
                listOfMediaEntry = sku.getMedia().getMediaEntry();
            }
            //fetch the buy online pickup instore condition for any local store
            for(StoreSku storeSku : listOfStoreSku){
                storeId = storeSku.getStoreId();
               
                if(!storeId.equalsIgnoreCase("8119")){
                    if(storeSku.getFulfillmentOptions()!=null && storeSku.getFulfillmentOptions().getBuyOnlinePickupInStore() != null ){
                    
                        isBuyOnlinePickupInStoreEligible = storeSku.getFulfillmentOptions().getBuyOnlinePickupInStore().isStatus();
                    
                    }else {
                        isBuyOnlinePickupInStoreEligible = false;
                    }
                }
            }

            
            if(sku.getAvailabilityType() != null){
                String availabilityType = sku.getAvailabilityType();

                // Availability types are compared case-insensitively. Any other value leaves all
                // three flags false.
                if(availabilityType.equalsIgnoreCase("Online")){
                    isOnline = true;
                }else if(availabilityType.equalsIgnoreCase("Browse Only")){
                    isBrowseOnly = true;
                }else if(availabilityType.equalsIgnoreCase("Shared")){
                    isShared = true;
                }
            }

            // isInventoryStatus and isBuyable live outside the product loop and are reset for each
            // product. A SKU without item availability leaves both false.
            isInventoryStatus = false;
            isBuyable = false;
            if(sku.getItemAvailability() != null){
                isInventoryStatus = sku.getItemAvailability().isInventoryStatus();
                isBuyable = sku.getItemAvailability().isBuyable();
            }

            //fetch inventory quantity and price info from store skus
            for(StoreSku storeSku : listOfStoreSku){
                storeId = storeSku.getStoreId();
                if(storeSku.getPricing() != null){

                    if(storeId.equalsIgnoreCase("8119")){
                        isOnlinePriceAvailable = true;
                        // indexOf returns the first equal element. With duplicate store SKUs, the
                        // position can point at an earlier entry than the one being checked.
                        onlineStorePosition = listOfStoreSku.indexOf(storeSku);

                    }else{
                        isLocalStorePriceAvailable = true;
                        localStorePosition = listOfStoreSku.indexOf(storeSku);
                    }
                }

                //BOPIS: when Inventory is not enabled for BOPIS
                if(!ApplicationConfig.getInstance().getAppConfigData().getFullfilmentOptionsAvailable().isUseEstimatedInventory()) {
                    if (storeSku.getInventory() != null && storeSku.getInventory().getOnHandQuantity() != null && !storeSku.getInventory().getOnHandQuantity().equalsIgnoreCase("0")) {
                        isInventoryQuantityAvailable = true;
                    }
                }else { //BOPIS : when BOPIS inventory is enabled
                    if (storeSku.getInventory() != null && storeSku.getInventory().getExpectedQuantityAvailable() != null && !storeSku.getInventory().getExpectedQuantityAvailable().equalsIgnoreCase("0")) {
                        isInventoryQuantityAvailable = true;
                    }
                }
            }

            // When a local price exists, it wins over the online one. The online price is used
            // only when no local price exists. With neither, no price is set.
            if((isOnlinePriceAvailable && isLocalStorePriceAvailable) || (isLocalStorePriceAvailable && !isOnlinePriceAvailable)){
                //set local store priority
                tempStoreSku =  listOfStoreSku.get(localStorePosition);

            }else if(!isLocalStorePriceAvailable && isOnlinePriceAvailable){
                tempStoreSku = listOfStoreSku.get(onlineStorePosition);
            }

            if(tempStoreSku!=null){
                certonaProdctsInfoVO.setOriginalPrice(""+tempStoreSku.getPricing().getOriginalPrice());
            }

            //get image url from media entry
            for(MediaEntry mediaEntry : listOfMediaEntry){
                if(mediaEntry.getMediaType().equalsIgnoreCase("IMAGE") && mediaEntry.getHeight().equalsIgnoreCase("100")){
                    certonaProdctsInfoVO.setProductImageurl(mediaEntry.getLocation());
                }
            }

            //if the product is Exclusively BOPIS eligible
            if(isBrowseOnly && !isBuyOnlinePickupInStoreEligible){
                isProductEligibleForCertona = false;
            }

            //setting product eligibility for ship to store: if product is online-or Shared and has buyable and has inventory
            //setting product eligibility for bopis: if product has pickup in-store and has inventory
            if(((isShared || isOnline) && isInventoryStatus && isBuyable)){
                isProductEligibleForCertona = true;
            }else if(isBuyOnlinePickupInStoreEligible && isInventoryQuantityAvailable){
                isProductEligibleForCertona = true;
            }

            //checking if the product is eligible based on the above condition or not, if eligible add in list
            if(isProductEligibleForCertona){
                listofCertonaProdctsInfoVO.add(certonaProdctsInfoVO);
            }else{
                l.i(getClass().getSimpleName(),"== Product " + product.getProductId() + " not eligible for certona ==");
            }
        }
        certonaProductsInfoVOList = listofCertonaProdctsInfoVO;
    }

    private void populateCertonaProductsOld(ProductsInfo parsedObject) {
        Meldelio.evaluateEvent(this, "populateCertonaProductsOld", new Object[]{parsedObject});
        List<CertonaProductsInfoVO> listofCertonaProdctsInfoVO = new ArrayList<CertonaProductsInfoVO>();
        List<StoreSku> listOfStoreSku = null;
        List<MediaEntry> listOfMediaEntry = null;

        boolean isBopis = false;
        boolean isOnline = false;
        boolean isBoth = false;
        boolean isBuyOnlinePickupInStoreEligible = false;
        boolean isInventoryStatus = false;
        boolean isonHandQuantityAvailable = false;


        //create list of product fetched from retrofit
        List<Product> listOfProduct = parsedObject.getProducts().getProduct();

        //iterate the list to get the required info
        for (Product product : listOfProduct) {
            CertonaProductsInfoVO certonaProdctsInfoVO = new CertonaProductsInfoVO();

            boolean isOnlinePriceAvailable = false;
            boolean isLocalStorePriceAvailable = false;

            int onlineStorePosition = 0;
            int localStorePosition = 0;
            StoreSku tempStoreSku = null;

            Sku sku = product.getSkus().getSku();

            certonaProdctsInfoVO.setItemId(sku.getItemId());
            if(sku.getStoreSkus()!=null){
                listOfStoreSku = sku.getStoreSkus().getStoreSku();
            }
            if(sku.getMedia()!=null){
                listOfMediaEntry = sku.getMedia().getMediaEntry();
            }

            if(sku.getInfo() != null){
                isBuyOnlinePickupInStoreEligible = sku.getInfo().isBuyOnlinePickupInStoreEligible();
            }

            if(sku.getAvailabilityType() != null){
                String availabilityType = sku.getAvailabilityType();

                //isOnline --> SHIP TO STORE
                //isBopis --> BOPIS
                if(availabilityType.equalsIgnoreCase("Online")){
                    isOnline = true;
                }else if(availabilityType.equalsIgnoreCase("Browse Only") && isBuyOnlinePickupInStoreEligible){
                    isBopis = true;
                }else if(availabilityType.equalsIgnoreCase("Shared") && isBuyOnlinePickupInStoreEligible){
                    isBoth = true;
                }
            }

            if(sku.getItemAvailability() != null){
                isInventoryStatus = sku.getItemAvailability().isInventoryStatus();
            }

            //fetch inventory quantity and price info from store skus
            for(StoreSku storeSku : listOfStoreSku){
                String storeId = storeSku.getStoreId();
                if(storeSku.getPricing() != null){

                    if(storeId.equalsIgnoreCase("8119")){
                        isOnlinePriceAvailable = true;
                        onlineStorePosition = listOfStoreSku.indexOf(storeSku);

                    }else{
                        isLocalStorePriceAvailable = true;
                        localStorePosition = listOfStoreSku.indexOf(storeSku);
                    }
                }

                if(storeSku.getInventory() != null ){
                    if(!storeSku.getInventory().getOnHandQuantity().equalsIgnoreCase("0")){
                        isonHandQuantityAvailable = true;
                    }
                }
            }

            if((isOnlinePriceAvailable && isLocalStorePriceAvailable) || (isLocalStorePriceAvailable && !isOnlinePriceAvailable)){
                //set local store priority
                tempStoreSku =  listOfStoreSku.get(localStorePosition);

            }else if(!isLocalStorePriceAvailable && isOnlinePriceAvailable){
                tempStoreSku = listOfStoreSku.get(onlineStorePosition);
            }

            if(tempStoreSku!=null){
                certonaProdctsInfoVO.setOriginalPrice(""+tempStoreSku.getPricing().getOriginalPrice());
            }

            //get image url from media entry
            for(MediaEntry mediaEntry : listOfMediaEntry){
                if(mediaEntry.getMediaType().equalsIgnoreCase("IMAGE") && mediaEntry.getHeight().equalsIgnoreCase("100")){
                    certonaProdctsInfoVO.setProductImageurl(mediaEntry.getLocation());
                }
            }

            boolean isProductEligibleForCertona = false;

            //setting product eligibility for ship to store: if product is online-or Shared and has inventory
            //setting product eligibility for bopis: if product has pickup in-store and has inventory
            //setting product eligibility for both: if product is BOPIS inventory or has inventory

            if(isBopis && isonHandQuantityAvailable){
                isProductEligibleForCertona = true;
            }else if(isOnline && isInventoryStatus){
                isProductEligibleForCertona = true;
            }else if(isBoth && (isonHandQuantityAvailable || isInventoryStatus)){
                isProductEligibleForCertona = true;
            }

            //checking if the product is eligible based on the above condition or not, if eligible add in list
            if(isProductEligibleForCertona){
                listofCertonaProdctsInfoVO.add(certonaProdctsInfoVO);
            }else{
                l.i(getClass().getSimpleName(),"== Product " + product.getProductId() + " not eligible for certona ==");
            }
        }
    }
}
