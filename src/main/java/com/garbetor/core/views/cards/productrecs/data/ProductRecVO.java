/*
 * Value object for one card in a card stack, holding its image URL and its title, subtitle and
 * price text. It implements CardStackView.CardStackData so it can be passed wherever that type is
 * expected.
 */
package com.garbetor.core.views.cards.productrecs.data;

import com.garbetor.core.views.cards.utils.CardStackView;

public class ProductRecVO implements CardStackView.CardStackData {

    private String imageUrl;
    private String titleText;
    private String subtitleText;
    private String priceText;

    /**
     * Stores all four values exactly as given, with no null or format checks.
     */
    public ProductRecVO(String imageUrl, String titleText, String subtitleText, String priceText){
        this.imageUrl = imageUrl;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getPriceText() {
        return priceText;
    }
}
