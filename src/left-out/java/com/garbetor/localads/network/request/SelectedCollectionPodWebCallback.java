/*
 * Converts a selected collection's product results into PLPData for product listing screens and
 * posts it in a PLPSearchEvent. onResponse builds one Sku per result, mapping brand, image,
 * ratings, pricing, validity text and a sneak-peek flag, and posts success true. An unsuccessful
 * or empty response, or onFailure, posts null data with false. checkSneakPeek compares the current
 * time with two dates in the same pattern as INPUT_DATE_FORMAT. The two static formats are shared
 * by every instance and reformat response dates through DateUtils.parseDate.
 */
package com.garbetor.localads.network.request;

import com.garbetor.core.events.PLPSearchEvent;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;
import com.garbetor.localads.network.response.collectionpod.Rating;
import com.garbetor.localads.network.response.collectionpod.Result;
import com.garbetor.localads.network.response.collectionpod.SelectedCollectionPodResponse;
import com.garbetor.product.network.response.plp.Info;
import com.garbetor.product.network.response.plp.PLPData;
import com.garbetor.product.network.response.plp.Pricing;
import com.garbetor.product.network.response.plp.RatingsReviews;
import com.garbetor.product.network.response.plp.SearchReport;
import com.garbetor.product.network.response.plp.Sku;
import com.garbetor.product.network.response.plp.StoreSku;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class SelectedCollectionPodWebCallback extends THDWebResponseCallback2<SelectedCollectionPodResponse> {
    /**
     * Pattern of the dates in the response: month/day/year with a 12-hour clock and an AM/PM
     * marker, parsed in the US locale.
     */
    public static final SimpleDateFormat INPUT_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    /**
     * Display pattern for validity text, an abbreviated month followed by the day.
     */
    public static final SimpleDateFormat OUTPUT_DATE_FORMAT = new SimpleDateFormat("MMM dd", Locale.US);

    @Override
    public void onFailure(Call<SelectedCollectionPodResponse> call, Throwable t) {
        super.onFailure(call, t);
        t.printStackTrace();
        l.e(getClass().getSimpleName(), "==Error while parsing==" + t.getMessage());
        PLPSearchEvent plpSearchEvent = new PLPSearchEvent(null, false);
        EventBus.getDefault().post(plpSearchEvent);

    }

    @Override
    public void onResponse(Call<SelectedCollectionPodResponse> call, Response<SelectedCollectionPodResponse> response) {
        super.onResponse(call, response);
        // getResults() is dereferenced directly, so the body must hold a non-null results list. A
        // zero-size list takes the failure branch below.
        if (response.isSuccessful() && response.body() != null && response.body().getResults().size() > 0) {
            l.e(getClass().getSimpleName(), "=Success==");
            PLPData plpData = new PLPData();
            List<Sku> skuList = new ArrayList<Sku>();
            SearchReport searchReport = new SearchReport();
            searchReport.setKeyword("CollectionPod");
            // The total count arrives as a string, so it is parsed with Integer.parseInt only when
            // non-empty; otherwise the total stays unset.
            if (!StringUtils.isEmpty(response.body().getTotalCount())) {
                searchReport.setTotalProducts(Integer.parseInt(response.body().getTotalCount()));
            }
            plpData.setSearchReport(searchReport);
            for (Result collectionPodResult : response.body().getResults()) {
                Sku sku = new Sku();
                Info info = new Info();
                RatingsReviews ratingsReviews = new RatingsReviews();
                StoreSku storeSku = new StoreSku();
                Pricing pricing = new Pricing();
                sku.setAvailabilityType(null);
                info.setBrandName(collectionPodResult.getBrandName());
                info.setImageUrl(collectionPodResult.getImageLocation());
                sku.setItemId(collectionPodResult.getOnlineProductCode());
                sku.setIsAvailableOnline(collectionPodResult.isIsAvailableOnline());
                if (collectionPodResult.getBuyOnlineUrl() != null) {
                    sku.setBuyOnlineUrl(collectionPodResult.getBuyOnlineUrl());
                }
                // replaceFirst removes only the first literal occurrence of the brand name, if any.
                // For example, title "Acme Drill" with brand "Acme" gives " Drill",
                // keeping the leading space.
                String brandName = collectionPodResult.getBrandName();
                info.setProductLabel(brandName == null ? collectionPodResult.getTitle()
                        : collectionPodResult.getTitle().replaceFirst(Pattern.quote(brandName), ""));
                // Only the first rating entry is used. A null entry leaves ratingsReviews at its
                // defaults.
                if (collectionPodResult.getRatings().size() > 0) {
                    Rating rating = collectionPodResult.getRatings().get(0);
                    if (rating != null) {
                        ratingsReviews.setAverageRating(rating.getAverageOverallRating());
                        ratingsReviews.setTotalReviews(rating.getTotalReviewCount());
                    }
                }
                // The service URL takes the buy-online URL unconditionally, even when null, unlike
                // the guarded setBuyOnlineUrl above.
                sku.setServiceUrl(collectionPodResult.getBuyOnlineUrl());
                // A zero final price means no single price. If the low and high prices are also
                // zero, the deal text decides: "$10.00 - $20.00" splits on "-", and each trimmed
                // side loses its first character, giving "10.00" and "20.00". Deal text without
                // "-" becomes the pricing message. Otherwise the low and high prices form the
                // range.
                if (!StringUtils.isEmpty(collectionPodResult.getFinalPrice())) {
                    // if finalPrice is 0 then. .
                    if (Double.parseDouble(collectionPodResult.getFinalPrice().toString()) == 0) {
                        // if lower and higher has 0. . it is pricing
                        if (Double.parseDouble(collectionPodResult.getLowPrice()) == 0 && Double
                                .parseDouble(collectionPodResult.getHighPrice()) == 0) {
                            if (collectionPodResult.getDeal().contains("-")) {
                                String[] dealPrice = collectionPodResult.getDeal().split("-");
                                info.setMinPriceRange(dealPrice[0].trim().substring(1));
                                info.setMaxPriceRange(dealPrice[1].trim().substring(1));
                            } else {
                                pricing.setPricingMessage(collectionPodResult.getDeal());
                            }
                        } else {
                            info.setMinPriceRange(collectionPodResult.getLowPrice());
                            info.setMaxPriceRange(collectionPodResult.getHighPrice());
                        }
                    } else {// this is pricing
                        // A non-zero final price becomes the special price, with 0 as the parse
                        // fallback.
                        pricing.setSpecialPrice(StringUtils.safeParseDouble(collectionPodResult.getFinalPrice(), 0));
                    }
                }

                // The first number in the original deal text becomes the original price, and a
                // trailing "¢" turns it into dollars. For example, "99¢" gives "0.99" and "Was
                // $12.50" gives "12.50". Text with no digits goes to safeParseDouble unchanged and
                // falls back to 0.
                String originalDeal = collectionPodResult.getOriginalDeal();
                if (!StringUtils.isEmpty(originalDeal)) {
                    Pattern pattern = Pattern.compile("\\d+\\.?\\d*");
                    Matcher matcher = pattern.matcher(originalDeal);
                    if (matcher.find()) {
                        if (originalDeal.endsWith("¢")) {
                            originalDeal = "0." + matcher.group(0);
                        } else {
                            originalDeal = matcher.group(0);
                        }

                    }
                    l.i(getClass().getSimpleName(), "===originalPrice " + originalDeal);
                    pricing.setOriginalPrice(StringUtils.safeParseDouble(originalDeal, 0));
                } else {
                    // With no original deal, the original price copies the special price, so this
                    // must run after the pricing block above.
                    pricing.setOriginalPrice(pricing.getSpecialPrice());
                }
                pricing.setUom(collectionPodResult.getPriceQualifier());
                // Sale dates take precedence, and promotion dates are used only when the sale
                // start is empty. Either way the text reads "Valid <start> - <end>" in month-day
                // form. With neither start date, the validity is null.
                if (StringUtils.isEmpty(collectionPodResult.getSaleStartDateString())) {
                    if (StringUtils.isNotEmpty(collectionPodResult.getPromotionStartDateString())) {
                        sku.setValidity(
                                "Valid " + DateUtils.parseDate(collectionPodResult.getPromotionStartDateString(),
                                        INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT) + " - " + DateUtils.parseDate(
                                        collectionPodResult.getPromotionEndDateString(), INPUT_DATE_FORMAT,
                                        OUTPUT_DATE_FORMAT));
                    } else {
                        sku.setValidity(null);
                    }
                } else {
                    sku.setValidity("Valid " + DateUtils.parseDate(collectionPodResult.getSaleStartDateString(),
                            INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT) + " - " + DateUtils.parseDate(
                            collectionPodResult.getSaleEndDateString(), INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT));
                }


                // Sneak peek is judged against the post start and sale start dates, not the
                // promotion dates.
                sku.setIsSneakPeek(checkSneakPeek(collectionPodResult.getPostStartDateString(),
                        collectionPodResult.getSaleStartDateString()));

                // Each result gets fresh Info, Pricing, StoreSku and RatingsReviews objects,
                // attached only after they are filled, so no two Skus share them.
                storeSku.setPricing(pricing);
                sku.setInfo(info);
                sku.setStoreSku(storeSku);
                sku.setRatingsReviews(ratingsReviews);
                skuList.add(sku);
            }
            plpData.setSkus(skuList);
            PLPSearchEvent plpSearchEvent = new PLPSearchEvent(plpData, true);
            EventBus.getDefault().post(plpSearchEvent);
        } else {
            PLPSearchEvent plpSearchEvent = new PLPSearchEvent(null, false);
            EventBus.getDefault().post(plpSearchEvent);
        }

    }

    /**
     * checks whether the current date lies between the sku's available date (sneak peek) and its validity start
     */
    private boolean checkSneakPeek(String availableDate, String validity) {
        // If either date is empty, the result is false without any parsing.
        if (!StringUtils.isEmpty(availableDate) && !StringUtils.isEmpty(validity)) {
            // A new formatter is built on each call with the same pattern as INPUT_DATE_FORMAT.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            Date availableDateObj = null;
            Date validityDateObj = null;
            Date currentDate = null;
            try {
                availableDateObj = sdf.parse(availableDate);
                validityDateObj = sdf.parse(validity);
                currentDate = new Date();
                // Both bounds are exclusive, so a current time equal to either date gives false.
                if (currentDate.after(availableDateObj) && currentDate.before(validityDateObj)) {
                    l.i(this.getClass().getSimpleName(), "==SneakPeak enabled===");
                    return true;
                } else {
                    return false;
                }
            } catch (ParseException e) {
                // An unparseable date counts as no sneak peek.
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
