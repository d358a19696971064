/*
 * One switch whose initializer makes banners show unless the configuration explicitly sets it to
 * false.
 */
package com.garbetor.startup.network.appconfig.response;

/** What the app configuration lets content pages show: the marketing banners of the product page. */
public class PageBuilderRules {
    private boolean showMarketingBanners = true;

    public boolean isShowMarketingBanners() {
        return showMarketingBanners;
    }
}
