/*
 * Builds Retrofit clients for three separate remote hosts, each pairing a base URL with Gson JSON
 * conversion and an OkHttp client from getClient. Nothing is cached: every call creates a new
 * OkHttpClient and Retrofit instance, so callers that want to reuse connections must keep the
 * returned object.
 */
package com.ixrafen.fitasa.data.api.service;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseService {
    private static final Long CONNECTION_TIMEOUT = 30L;

    public BaseService() {
    }

    public Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getTopUser() {
        return new Retrofit.Builder()
                .baseUrl("https://ranking.service.example/")
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getSms() {
        return new Retrofit.Builder()
                .baseUrl("https://roadmap.service.example")
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    /**
     * Logs only request and response lines and applies the same 30-second limit to connecting,
     * reading and writing.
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
