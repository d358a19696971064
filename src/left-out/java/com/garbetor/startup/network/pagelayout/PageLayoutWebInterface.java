/*
 * Declares the Retrofit endpoints for page layout and root category data. Each method is
 * asynchronous: it returns void and delivers the parsed body to the given Callback. The string
 * constants are query parameter names.
 */
package com.garbetor.startup.network.pagelayout;

import com.garbetor.Environment;
import com.garbetor.fetch.network.model.FetchResponse;
import com.garbetor.startup.network.pagelayout.response.rootcategories.ContentItemVO;
import com.garbetor.startup.network.pagelayout.response.rootcategories.Contents;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface PageLayoutWebInterface {
    /**
     * Read from Environment once, when the interface is first initialized; later changes to the
     * environment are not picked up.
     */
    public static final String BASE_URL = Environment.getInstance().getBaseURL("HomeBanner");
    String CATEGORY_ID = "categoryId";
    String KEYWORD = "keyword";
    String DEVICETYPE = "deviceType";
    String CHANNEL = "channel";
    String SHOW = "show";
    String RECORDTYPE = "recordType";
    String PNVALUE = "pnVal";
    String SWIPE_TYPE = "swipeType";
    String KEY = "key";

    /**
     * Every map entry becomes one query parameter, so callers pick the parameters, typically keyed
     * by the constants above.
     */
    @GET("/SearchNav/v1/pageLayout")
    void getPageLayoutResponse(
            @QueryMap Map<String, String> parameters,
            Callback<Contents> callback);

    /**
     * Same path as getPageLayoutResponse but with three fixed parameters and parsed into
     * ContentItemVO.
     */
    @GET("/SearchNav/v1/pageLayout")
    void getRootCategoriesResponse(
            @Query(RECORDTYPE) String recordType, @Query(DEVICETYPE) String deviceType, @Query(CHANNEL) String channel,
            Callback<ContentItemVO> callback);

    /**
     * Same signature as getPageLayoutResponse but against the SearchNavSG path.
     */
    @GET("/SearchNavSG/v1/pageLayout")
    void getEndecaPageLayoutResponse(
            @QueryMap Map<String, String> parameters,
            Callback<Contents> callback);

    /**
     * Parsed into FetchResponse rather than a page-layout model.
     */
    @GET("/SearchNav/v2/pages/shopall")
    void getFetchRootCategoriesResponse(
            @Query(DEVICETYPE) String deviceType,
            @Query(CHANNEL) String channel, Callback<FetchResponse> callback);
}
