/*
 * Retrofit endpoint that POSTs a raw request body and returns the settings reply as a JSONObject.
 */
package com.pelverex.recorder.setting;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {
    @POST("v1/em_user/em_otherapps_settingTest")
    Call<JSONObject> settingN(@Body RequestBody mBody);
}
