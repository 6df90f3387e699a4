package com.selnono.mobilearena.Service;

import com.selnono.mobilearena.Service.Request.AllMobileStoresRequest;
import com.selnono.mobilearena.Service.Response.MobileStoresResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The stores server's API. The request goes as the JSON body.
 */
public interface ApplicationService {

    @POST("stores")
    Call<List<MobileStoresResponse>> getMobileStores(@Body AllMobileStoresRequest request);
}
