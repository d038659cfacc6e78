/*
 * Holds one lazily built Retrofit instance and hands out ApiBase proxies from it.
 */
package com.pelverex.recorder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static RetrofitClient instance;
    private static final long cacheSize = (5 * 1024 * 1024);
    private static final String TAG = "RetrofitClient";
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_PRAGMA = "Pragma";
    SCApp scApp;
    private static final String BASE_URL = "https://api-host.example/baseapiproduct/public/api/";
    private final Retrofit retrofit;

    private RetrofitClient() {
        scApp = new SCApp();
        // Gson converter turns the response into BaseApiModel.Root. The system property
        // recorder.api.url points the app at another server.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("recorder.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /*return instance*/
    public static synchronized RetrofitClient getInstance() {
        // Because the method is synchronized on the class, only the first caller builds the client
        // and later callers, on any thread, reuse it.
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }


    /**
     * Each call creates a new ApiBase proxy; all of them share the single Retrofit instance and
     * its base URL.
     */
    public ApiBase getApi() {
        return retrofit.create(ApiBase.class);
    }

}
