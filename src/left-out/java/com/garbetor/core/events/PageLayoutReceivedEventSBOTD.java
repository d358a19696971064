/*
 * Wraps a list of product records from a page-layout response and converts them, when asked, into
 * a PLPData listing. The constructor stores the given list without copying it. getPLPDataResponse
 * builds a fresh PLPData on each call, with one Sku per product holding its id, URL, label, brand,
 * model number, review count, rating, unit of measure, image path and prices. Prices are picked
 * out by matching price-entry keys without regard to case.
 */
package com.garbetor.core.events;

import com.meldelio.Meldelio;
import com.garbetor.Environment;
import com.garbetor.product.network.response.plp.Info;
import com.garbetor.product.network.response.plp.PLPData;
import com.garbetor.product.network.response.plp.Pricing;
import com.garbetor.product.network.response.plp.RatingsReviews;
import com.garbetor.product.network.response.plp.SearchReport;
import com.garbetor.product.network.response.plp.Sku;
import com.garbetor.product.network.response.plp.StoreSku;
import com.garbetor.startup.network.pagelayout.sbotd.response.ComHomedepotSaElIntegrationEndecaResponsesProductVO;
import com.garbetor.startup.network.pagelayout.sbotd.response.Entry_______;

import java.util.ArrayList;
import java.util.List;

public class PageLayoutReceivedEventSBOTD implements Event	
{
	private List <ComHomedepotSaElIntegrationEndecaResponsesProductVO> sbotdProducts;

	public PageLayoutReceivedEventSBOTD(final List <ComHomedepotSaElIntegrationEndecaResponsesProductVO> sbotdProducts)
	{	
		this.sbotdProducts = sbotdProducts;
	}	  	

	public List<ComHomedepotSaElIntegrationEndecaResponsesProductVO> getSbotdProducts()
	{	
		Meldelio.evaluateEvent(this, "getSbotdProducts", null);
		return sbotdProducts;
	}

	// Maps the SBOTD product data into PLPData
	public PLPData getPLPDataResponse() {
		Meldelio.evaluateEvent(this, "getPLPDataResponse", null);

		PLPData plpDataEvent = new PLPData();
		SearchReport searchReport = new SearchReport();
		// Every product adds exactly one Sku below, so this total always equals the number of skus
		// in the result.
		searchReport.setTotalProducts(sbotdProducts.size());
		searchReport.setKeyword("SBOTD");

		List <Sku> skusList = new ArrayList<Sku>();

		for (ComHomedepotSaElIntegrationEndecaResponsesProductVO product : sbotdProducts) {
			Sku sku 					= 	new Sku();
			Info info					=	new Info();
			RatingsReviews rr 			= 	new RatingsReviews();
			StoreSku storeSku 			= 	new StoreSku();
			Pricing pricing 			= 	new Pricing();

			sku.setItemId(product.getProductId());
			sku.setServiceUrl(product.getUrl());
			info.setProductLabel(product.getLabel());

			info.setBrandName((product.getBrandName()));

			// The numbers are stored as text, so a rating of 4.5f becomes "4.5" and 12 reviews
			// become "12".
			rr.setTotalReviews(Integer.toString(product.getTotalReviews()));

			rr.setAverageRating(Float.toString(product.getRating()));

			String url = product.getImageSource();

			if (url != null) {
				// The first two characters of the image source name a folder, so source "ab1234"
				// gives base + "catalog/productImages/300/ab/ab1234_300.jpg".
				info.setImageId(Environment.getInstance().getBaseURL("SBOTDS")
						+ "catalog/productImages/300/" + url.substring(0,2) 
						+ "/" + product.getImageSource() + "_300.jpg");
			}

			else
				info.setImageId(null);

			pricing.setUom(product.getUom());

			info.setModelNumber(product.getModelNumber());
			// Boolean.parseBoolean gives true only for "true" in any case, so null or any other
			// text yields 0 options.
			info.setTotalNumberOfOptions(Boolean.parseBoolean(product.getSuperSkuProductVo()) == true ? 1: 0);

			// Each price stays 0.0 when its key is absent, which is what the fallback below tests
			// for.
			double originalPrice = 0.0, specialPrice = 0.0,	altPrice = 0.0;

			// Each matching key overwrites its price, so when a key repeats, the last entry wins.
			for (Entry_______ price : product.getPrices()
					.getEntry()) {
				if (price.getString()
						.equalsIgnoreCase("P_REG_PRC_8119")) {
					originalPrice = price.getDouble();
				}

				if (price.getString()
						.equalsIgnoreCase("P_REP_PRC_MAX")) {
					specialPrice = price.getDouble();
				}

				if (price.getString()
						.equalsIgnoreCase("P_REP_PRC_MODE")) {
					altPrice = price.getDouble();
				}
			}

			pricing.setOriginalPrice(originalPrice);
			// Unlike the original price, the special price has no fallback and stays 0.0 when its
			// key is missing.
			pricing.setSpecialPrice(specialPrice);
			// Fall back to the mode price when no regular price is present
			if(originalPrice == 0.0)
				pricing.setOriginalPrice(altPrice);

			storeSku.setPricing(pricing);
			sku.setInfo(info);
			sku.setStoreSku(storeSku);
			sku.setRatingsReviews(rr);

			skusList.add(sku);
		}

		plpDataEvent.setSkus(skusList);
		plpDataEvent.setSearchReport(searchReport);
		return(plpDataEvent);
	}
}
