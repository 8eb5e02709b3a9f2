/*
 * Creates a Retrofit instance for the roadmap host with Gson JSON conversion and a fresh OkHttp
 * client that logs request and response lines.
 */
package com.ixrafen.fitasa.data.api.service;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RoadMapService {

    /**
     * Twice the 30 seconds used by the other service classes; getClient applies it to connect,
     * read and write separately, so each stage may wait up to 60 seconds.
     */
    private static final Long CONNECTION_TIMEOUT = 60L;

    public RoadMapService() {
    }

    public Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("https://roadmap.service.example/")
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
