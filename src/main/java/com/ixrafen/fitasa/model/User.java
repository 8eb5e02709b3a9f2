/*
 * The token pair that a login or register reply carries: the refresh token and the API token.
 * ParseLogin builds it, and LoginRepository stores both in the "user" preferences.
 */
package com.ixrafen.fitasa.model;

public class User {

    private String refreshToken;
    private String apitoken;

    /**
     * The refresh token comes first and the API token second.
     */
    public User(String refreshToken, String apitoken) {
        this.refreshToken = refreshToken;
        this.apitoken = apitoken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getApitoken() {
        return apitoken;
    }
}
