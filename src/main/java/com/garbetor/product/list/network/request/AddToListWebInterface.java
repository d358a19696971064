/*
 * Declares the lists calls. None has a path of its own, so the @Url each caller passes decides
 * which service is reached, and every call sends the token in the Authorization header. Create,
 * add, rename and both removals post a CreateListRequest and get back a CreateListResponse. All
 * lists, and the items of a list, are fetched with GET.
 */
package com.garbetor.product.list.network.request;

import com.garbetor.product.list.network.response.CreateListResponse;
import com.garbetor.product.list.network.response.GetAllMyListsAurora;
import com.garbetor.product.list.network.response.ListItemsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The lists services of the signed-in user (the session token in Authorization), each at a full address. */
public interface AddToListWebInterface {

    @POST
    Call<CreateListResponse> addItemsToMyListAurora(@Url String url, @Header("Authorization") String authToken, @Body CreateListRequest request);

    /** Adds the request's items to the list that it names by id. */
    @POST
    Call<CreateListResponse> addItemsToMyListWithListAurora(@Url String url, @Header("Authorization") String authToken, @Body CreateListRequest request);

    @GET
    Call<GetAllMyListsAurora> getAllMyListsAurora(@Url String url, @Header("Authorization") String authToken);

    @GET
    Call<ListItemsResponse> fetchMyListItemsSyncAurora(@Url String url, @Header("Authorization") String authToken);

    @POST
    Call<CreateListResponse> renameListAurora(@Url String url, @Header("Authorization") String authToken, @Body CreateListRequest request);

    @POST
    Call<CreateListResponse> removeItemFromListAurora(@Url String url, @Header("Authorization") String authToken, @Body CreateListRequest request);

    @POST
    Call<CreateListResponse> removeSelectedListAurora(@Url String url, @Header("Authorization") String authToken, @Body CreateListRequest request);
}
