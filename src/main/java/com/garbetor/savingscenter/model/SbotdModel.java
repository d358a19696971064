/*
 * Holds one special-buy-of-the-day response: metadata, a flat product list, and products grouped
 * by category. It derives a category summary list and a flattened product list from the groups.
 */
package com.garbetor.savingscenter.model;

import com.garbetor.search.plp.views.sbotd.SpecialBuyCategory;

import java.util.ArrayList;
import java.util.List;

public class SbotdModel {
	
	private SpecialBuyMetaData specialBuyMetaData;

	public SpecialBuyMetaData getSpecialBuyMetaData() {
		return specialBuyMetaData;
	}

	public List<SpecialBuyProduct> getSpecialBuyProductList() {
		return specialBuyProductList;
	}

	public List<SpecialBuyCategoryProduct> getSpecialBuyCategoryProduct() {
		return specialBuyCategoryProduct;
	}

	private List<SpecialBuyProduct> specialBuyProductList = new ArrayList<>();

	private List<SpecialBuyCategoryProduct> specialBuyCategoryProduct = new ArrayList<>();

	public ArrayList<SpecialBuyCategory> getSpecialBuyCategories() {
		ArrayList<SpecialBuyCategory> list = new ArrayList<>();
		if (specialBuyCategoryProduct != null) {
			for (SpecialBuyCategoryProduct category : specialBuyCategoryProduct) {
				// Not showing empty category products i.e. no product in category
				if (category.getSpecialBuyProductList() != null && !category.getSpecialBuyProductList().isEmpty()) {
					SpecialBuyCategory pl = new SpecialBuyCategory(category.getCategory(), false, category.getSpecialBuyProductList().size(),
							category.getCategoryTagLine());
					list.add(pl);
				}
			}
		}

		return list;
	}

	public List<SpecialBuyProduct> getSpecialBuyProductListOfAllCategories() {
		if (specialBuyCategoryProduct == null) {
			// Returns null, not an empty list, when no category groups are set; callers must
			// handle both.
			return null;
		}

		List<SpecialBuyProduct> productList = new ArrayList<>();
		for (SpecialBuyCategoryProduct product : specialBuyCategoryProduct) {
			if (product != null && product.getSpecialBuyProductList() != null){
				for (SpecialBuyProduct specialBuyProduct : product.getSpecialBuyProductList()) {
					// Stamps each product with its group's category, mutating the shared product
					// objects; null groups and null product lists are skipped.
					specialBuyProduct.setSbotdCategory(product.getCategory());
					productList.add(specialBuyProduct);
				}
			}
		}
		return productList;
	}
}
