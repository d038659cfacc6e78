/*
 * Retrofit interface that posts the package name as a form field and returns a parsed
 * BaseApiModel.Root.
 */
package com.pelverex.recorder;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiBase {

    @FormUrlEncoded
    @POST("baseapidetails")
    Call<BaseApiModel.Root> getbaseapidetails(@Field("packagename") String packagename);

}
