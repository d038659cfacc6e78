/*
 * Retrofit asks each added factory in turn. This one claims only the exact JSONObject type and
 * returns null for all others, so later factories handle them.
 */
package com.pelverex.recorder.setting;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads a response body as an org.json JSONObject, for calls declared as Call&lt;JSONObject&gt;.
 */
public class JSONConverterFactory extends Converter.Factory {

    public static JSONConverterFactory create() {
        return new JSONConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != JSONObject.class) {
            return null;
        }
        return (Converter<ResponseBody, JSONObject>) body -> {
            try {
                return new JSONObject(body.string());
            } catch (org.json.JSONException e) {
                // Wrapping the parse error as IOException sends it to the call's failure path,
                // like a network error.
                throw new java.io.IOException(e);
            }
        };
    }
}
