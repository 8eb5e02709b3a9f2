/*
 * Group and challenge calls that return raw JsonObjects: paged admin and member lists selected by
 * PageId, plus accepting a group or challenge by id. Every call carries the Api-Token header and
 * form-encoded fields.
 */
package com.ixrafen.fitasa.data.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SocialActivityApi {
    @FormUrlEncoded
    @POST("Group/GroupCLass/GetAdminGroupList")
    Call<JsonObject> getAdminGroup(@Header("Api-Token") String token , @Field("PageId") int pageId);

    @FormUrlEncoded
    @POST("Challenging/ChallengingCLass/GetAdminChallengingList")
    Call<JsonObject> getAdminChallenging(@Header("Api-Token") String token ,@Field("PageId") int pageId);

    @FormUrlEncoded
    @POST("Group/GroupCLass/GetUserGroupList")
    Call<JsonObject> getNormalGroup(@Header("Api-Token") String token , @Field("PageId") int pageId);

    @FormUrlEncoded
    @POST("Challenging/ChallengingCLass/GetUserChallengingList")
    Call<JsonObject> getNormalChallenging(@Header("Api-Token") String token , @Field("PageId") int pageId);

    /**
     * Ids are ints here, while APIinterface sends ChallengingId and GroupId as Strings; the form
     * text is the same either way. The leading slash resolves from the host root.
     */
    @FormUrlEncoded
    @POST("/Challenging/ChallengingCLass/AcceptChallenging")
    Call<JsonObject> acceptChallenging(@Header("Api-Token") String token , @Field("ChallengingId") int id);

    @FormUrlEncoded
    @POST("/Group/GroupCLass/AcceptGroup")
    Call<JsonObject> acceptGroup(@Header("Api-Token") String token , @Field("GroupId") int id);
}
