/*
 * Turns a product listing result into one shopping-list row and inserts it through
 * ShoppingListItemsVO.insert. A single SKU becomes a product entry carrying its brand, label,
 * image id and item id. Any other list size becomes a keyword entry holding only the search term.
 */
package com.garbetor.shoppinglist.utils;

import com.garbetor.core.utils.logging.l;
import com.garbetor.product.network.response.plp.Sku;
import com.garbetor.shoppinglist.model.ShoppingListItemsVO;
import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;

import java.util.List;

public class ShoppingListUtils {
	private static final String TAG = "ShoppingListUtils";
	
	/**
	 * insert skuList/searchTerm to ShoppingListDB 
	 */
	public static void insertDataToShoppingListDB(List<Sku> plpSkuList, String searchTerm){
		ShoppingListProductsInfoVO shpngLstProdInfoVO;
		long rowNum;
		shpngLstProdInfoVO = new ShoppingListProductsInfoVO();
		// Exactly one SKU is treated as a product. A list of zero or several SKUs falls to the
		// keyword branch, so three results store only searchTerm.
		if(plpSkuList.size()==1){//Product
			shpngLstProdInfoVO.setBrandName(plpSkuList.get(0).getInfo().getBrandName() );
			shpngLstProdInfoVO.setItemId(plpSkuList.get(0).getItemId() );
			shpngLstProdInfoVO.setProductLabel(plpSkuList.get(0).getInfo().getProductLabel());
			shpngLstProdInfoVO.setProductImageurl(plpSkuList.get(0).getInfo().getImage100Id());
			// A product added this way always starts with a quantity of 1.
			shpngLstProdInfoVO.setProductQuantity(1);
			
			ShoppingListItemsVO shpngLstItemVO = new ShoppingListItemsVO();
			shpngLstItemVO.setProduct(true);
			shpngLstItemVO.setProductInfo(shpngLstProdInfoVO);
			shpngLstItemVO.setItemId(plpSkuList.get(0).getItemId());
			// A failed insert is printed and not rethrown, so the caller gets no signal and rowNum
			// is only logged.
			try{
				rowNum = shpngLstItemVO.insert();
				l.i(TAG, "=="+"rowNum"+"=="+rowNum);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{//Search
			ShoppingListItemsVO shpngLstItemVO = new ShoppingListItemsVO();
			shpngLstItemVO.setProduct(false);
			shpngLstItemVO.setKeyword(searchTerm);
			try{
				rowNum = shpngLstItemVO.insert();
				l.i(TAG, "insert of searchterm in lookup table "+"=="+"rowNum"+"=="+rowNum);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
