package com.bradenex.danacarvey.api;

import com.google.gson.JsonObject;
import com.bradenex.danacarvey.entity.CommentEntity;
import com.bradenex.danacarvey.entity.UserEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Accounts, follows and the admin's stats on the app's server; set up like DataApi.
 */
public class UserApi {
    private UserInterface mInterface;

    public interface UserInterface {
        @POST("user/login")
        Call<UserEntity> login(@Body JsonObject body);

        @POST("user/register")
        Call<UserEntity> register(@Body JsonObject body);

        @POST("user/facebook")
        Call<UserEntity> facebookLogin(@Body JsonObject body);

        @POST("user/twitter")
        Call<UserEntity> twitterLogin(@Body JsonObject body);

        @GET("user/followers")
        Call<List<CommentEntity>> getFollowers(@Query("uid") String uid, @Query("limit") int limit, @Query("skip") int skip);

        @GET("user/following")
        Call<List<CommentEntity>> getFollowing(@Query("uid") String uid, @Query("limit") int limit, @Query("skip") int skip);

        @GET("user/stats")
        Call<UserEntity> getStats(@Query("uid") String uid, @Query("token") String token, @Query("app") String app);
    }

    public UserApi() {
        mInterface = DataApi.create(UserInterface.class);
    }

    public UserInterface getInterface() {
        return mInterface;
    }
}
