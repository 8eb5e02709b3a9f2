/*
 * One of the top users that the ranking server lists in data.bestUsers: the user's name, picture
 * and total score.
 */
package com.ixrafen.fitasa.model;

import com.google.gson.annotations.SerializedName;

public class BestUser {
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("score")
    private int score;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getScore() {
        return score;
    }
}
