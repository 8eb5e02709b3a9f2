/*
 * Gson body of the ranking server's top-users reply (APIinterface.userTopRequest): a numeric
 * "status" (200 on success) and a "data" object whose "bestUsers" array holds the top users that
 * AwardsFragment lists. A missing key leaves its field at 0 or null.
 */
package com.ixrafen.fitasa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExampleBody {

    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("data")
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * The "data" object of the reply.
     */
    public static class Data {

        @Expose
        @SerializedName("bestUsers")
        private List<BestUser> bestUsers;

        public List<BestUser> getBestUsers() {
            return bestUsers;
        }
    }
}
