/*
 * Holds public references to the widgets of one SBOTD content layout so callers can look each view
 * up once and reuse it. There is no logic here: each field stays null until the code that builds
 * the holder assigns it. Callers must therefore null-check, or know the layout in use, before
 * touching a field.
 */
package com.garbetor.core.views.cards.sbotd;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.fetch.api.FetchView;

public class SBOTDContentViewHolder {
	public LinearLayout shopLayout;
	public RelativeLayout sbotdLayout;
	public RelativeLayout categoryLayout;
	public RelativeLayout beforeLayout;
	public RelativeLayout searchCategoryLayout;
	public TextView prodNameTxt;
	public TextView validityTxt;
	public  TextView modelTxt;
	public  TextView skuTxt;
	public TextView uomTxt;
	public TextView priceTxt;
	public  TextView beforePriceTxt;
	public TextView savePriceTxt;
	public TextView categoryTxt;
	public TextView countTxt;
	public TextView instoreOnlyTxt;
	public TextView searchCategoryTerm;
	public  ImageView sbotdImage;
	/**
	 * plpBanner comes from the fetch API's FetchView type rather than a platform widget, so it
	 * exposes that library's methods.
	 */
	public FetchView plpBanner;
	public Button itemLocationPLP;
	public LinearLayout pricingLayout;
	/**
	 * The fields ending in _2 and the Left/Right variants are separate references from their plain
	 * counterparts; each must be assigned and updated on its own.
	 */
	public TextView priceTxt_2;
	public TextView uomTxt_2;
	public TextView sqfootpricingTV;
	public TextView sqfootpricingTV_2;
	public TextView wasPriceTxt;
	public TextView pricingMessageTV;
	public FrameLayout productRecommendationsLayout;
	public TextView liveGoodsMessageTV;
	public TextView liveGoodsMessageTV2;
	public TextView pricingMessageRightTV;
	/**
	 * Entries typed as plain View, such as separator, gap, spacer and the pricing layouts, only
	 * offer View operations like visibility without a cast.
	 */
	public View separator;
	public View gap;
	public LinearLayout pricingLayout2;
	public View mstPricingLayout;
	public View mstPricingLayoutRight;
	public View regularPricingLayout;
	public LinearLayout superSkuMoreOptionsLayout;
	public LinearLayout superSkuMoreOptionsRightLayout;
	public TextView discontinuedProduct;
	public TextView discontinuedProductLeft;
	public TextView discontinuedProductRight;
	public View listSpacer;
	public ImageView bulkPriceImage;
	public View spacer;
	public View liveChatView;
}
