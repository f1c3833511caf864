package com.bradenex.danacarvey.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.BaseEntity;
import com.bradenex.danacarvey.entity.BradeNexEntity;
import com.bradenex.danacarvey.entity.BradenexCommentEntity;
import com.bradenex.danacarvey.entity.CommentEntity;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Posts, comments and likes on the app's server. The base URL is the "api.url" setting, by default
 * Constants.API_URL; callbacks run on the main thread.
 */
public class DataApi {
    private DataInterface mInterface;

    public interface DataInterface {
        @GET("bradenex")
        Call<List<BradeNexEntity>> getBradenex(@Query("type") String type, @Query("limit") int limit, @Query("skip") int skip);

        @GET("bradenex/search")
        Call<List<BradeNexEntity>> searchBradenex(@Query("query") String query, @Query("limit") int limit, @Query("skip") int skip);

        @GET("bradenex/comments")
        Call<BradenexCommentEntity> getBradenexComments(@Query("id") String id);

        @POST("bradenex/comment")
        Call<BradenexCommentEntity> postComment(@Body JsonObject body);

        @POST("bradenex/action")
        Call<CommentEntity> userActions(@Body JsonObject body);

        @POST("bradenex/delete")
        Call<BaseEntity> deleteBradenex(@Body JsonObject body);

        @POST("bradenex/post")
        Call<BaseEntity> postBradeNex(@Body JsonObject body);

        @GET("dashboard/likes")
        Call<List<CommentEntity>> getLikes(@Query("uid") String uid, @Query("limit") int limit, @Query("skip") int skip);

        @GET("dashboard/comments")
        Call<List<CommentEntity>> getDashBoardComments(@Query("uid") String uid, @Query("limit") int limit, @Query("skip") int skip);
    }

    public DataApi() {
        mInterface = create(DataInterface.class);
    }

    public DataInterface getInterface() {
        return mInterface;
    }

    static <T> T create(Class<T> service) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", Constants.API_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build()
                .create(service);
    }
}
