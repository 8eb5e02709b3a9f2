/*
 * Creates a Retrofit instance for the news host, using Gson for JSON and an OkHttp client that
 * logs request and response lines and times out after 30 seconds on connect, read or write.
 */
package com.ixrafen.fitasa.data.api.service;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FararuService {

    private static final Long CONNECTION_TIMEOUT = 30L;

    public FararuService() {
    }

    /**
     * A new client and Retrofit object are built on every call; nothing is shared between calls.
     */
    public Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("https://news.service.example/")
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BASIC))
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }
}
