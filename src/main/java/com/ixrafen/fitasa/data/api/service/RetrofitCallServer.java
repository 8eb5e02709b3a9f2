/*
 * Builds an APIinterface for the server at the base URL the caller gives, with Gson JSON
 * conversion and an OkHttp client that logs request and response lines. Like BaseService,
 * nothing is cached: each getResponse call makes a new client and Retrofit instance.
 */
package com.ixrafen.fitasa.data.api.service;

import com.ixrafen.fitasa.data.api.APIinterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCallServer {
    private static final Long CONNECTION_TIMEOUT = 30L;

    /**
     * Must end with "/", as Retrofit requires of a base URL.
     */
    private final String baseUrl;

    public RetrofitCallServer(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public APIinterface getResponse() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIinterface.class);
    }

    private OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BASIC))
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }
}
