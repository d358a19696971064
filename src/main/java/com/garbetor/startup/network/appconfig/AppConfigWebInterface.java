/*
 * Retrofit 2 interface whose one call fetches the app configuration as AppConfigData from a full
 * address the caller supplies.
 */
package com.garbetor.startup.network.appconfig;

import com.garbetor.startup.network.appconfig.response.AppConfigData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The app configuration service.
 */
public interface AppConfigWebInterface {

    @GET
    Call<AppConfigData> getAppConfig(@Url String url);
}
