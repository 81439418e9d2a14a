/*
 * Builds a new Retrofit instance with a Gson converter on every call and returns a generated
 * RetifService implementation.
 */
package com.telmevo.xxt.util;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RetifUtils {
    public static RetifService getService(){
        // A separate literal from Http.URL_BASE, so changing that field does not affect this
        // client.
        String baseUrl = "http://api.driving-school.example:8082/";
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetifService service = retrofit.create(RetifService.class);
        return service;
    }
}
