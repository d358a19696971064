/*
 * Retrofit interface that fetches a list of SbotdModel from a full URL supplied on each call.
 */
package com.garbetor.savingscenter.network.interfaces;

import com.garbetor.Environment;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.savingscenter.model.SbotdModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SBOTDWebInterface {
    /**
     * Computed once, when the interface is initialized: the configured "SBOTDSV2" base URL if it
     * is non-empty, otherwise the fixed fallback.
     */
    String BASE_URL = (!StringUtils.isEmpty(Environment.getInstance().getBaseURL(
            "SBOTDSV2"))? Environment.getInstance().getBaseURL(
            "SBOTDSV2") : "http://api.shop.example");

    @GET
    Call<List<SbotdModel>> getSBOTDResponse(@Url String url);
}
