package com.pelverex.recorder.setting;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Holds a single shared Retrofit instance, built on the first call.
 */
public class ApiClient {

    public static Retrofit retrofit;
    public static String BASE_URL = "";
    public static Retrofit getClient(Context c) throws Exception {
        // BASE_URL is refreshed on every call, but the client keeps whatever URL it was first
        // built with.
        try {
            BASE_URL = Base_Url();
        } catch (UnsatisfiedLinkError e) {
            // The native library is not in the app; the failure reaches the caller as an Exception.
            throw new Exception(e);
        }
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(JSONConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    // Base URL is supplied by the native library.
    private static native String Base_Url();
}
