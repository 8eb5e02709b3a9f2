/*
 * Creates a Retrofit instance pointing at the same API host as BaseService.getRetrofit, with Gson
 * JSON conversion and an OkHttp client that logs request and response lines.
 */
package com.ixrafen.fitasa.data.api.service;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaymentService {

    private static final Long CONNECTION_TIMEOUT = 30L;

    public PaymentService() {
    }

    public Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Each call builds a new client with a 30-second connect, read and write timeout, so two calls
     * to getRetrofit never share a connection pool.
     */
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
