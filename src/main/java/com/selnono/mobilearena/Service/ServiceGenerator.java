package com.selnono.mobilearena.Service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the stores server. Its base URL is the setting "stores.url", a
 * system property, read at each call; without it the server on this machine is used.
 */
public class ServiceGenerator {

    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    public static ApplicationService createApplicationService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("stores.url", DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApplicationService.class);
    }
}
