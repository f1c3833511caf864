/*
 * Handles each queued upload intent on the service's worker thread. It reads the media type, file
 * path and title extras, uploads the file to Cloudinary when a path is given, and swaps the local
 * path for the returned secure_url. It then posts a JSON record holding that URL to the server
 * through Retrofit. Progress and outcome messages go out as local broadcasts through
 * broadcastResult.
 */
package com.bradenex.danacarvey.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cloudinary.utils.ObjectUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bradenex.danacarvey.MyApplication;
import com.bradenex.danacarvey.api.DataApi;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.BaseEntity;
import com.bradenex.danacarvey.utility.CustomPreferences;
import com.bradenex.danacarvey.utility.LogUtil;

import java.io.File;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaUploadService extends IntentService {

    public MediaUploadService() {
        super("MediaUploadService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        MyApplication app = (MyApplication) getApplication();

        String mediaType = workIntent.getStringExtra(Constants.INTENT_UPLOAD_TYPE);
        String mediaPath = workIntent.getStringExtra(Constants.INTENT_UPLOAD_PATH);
        String title = workIntent.getStringExtra(Constants.INTENT_UPLOAD_TITLE);

        // The upload runs only for a non-empty path; otherwise the post still goes out, with a
        // null path written as "" below.
        if (mediaPath != null && !mediaPath.isEmpty()) {
            LogUtil.e("mediaPath", mediaPath);
            broadcastResult("Media is uploading");

            // Video files need resource_type "video"; other types use the uploader's default
            // resource type.
            Map map;
            if (mediaType.equals(Constants.INTENT_UPLOAD_VIDEO)) {
                map = ObjectUtils.asMap("resource_type", "video", "folder", "Kidzville/");
            } else {
                map = ObjectUtils.asMap("folder", "Kidzville/");
            }
            try {
                File f = new File(mediaPath);
                Map uploadResult;

                // Files over 7 MB go through the chunked upload
                if (f.length() > 7 * 1024 * 1024) {
                    // The MB figure uses integer division, so a 10,000,000-byte file logs as "9
                    // MB". The limit is 7,340,032 bytes, so a file of 7,340,033 bytes takes the
                    // chunked path.
                    LogUtil.e("Upload large file", f.length() / (1024 * 1024) + " MB => large");
                    uploadResult = app.getCloudinary().uploader().uploadLarge(mediaPath, map);
                } else {
                    LogUtil.e("Upload large file", f.length() / (1024 * 1024) + " MB => small");
                    uploadResult = app.getCloudinary().uploader().upload(mediaPath, map);
                }

                Gson gson = new Gson();
                // The result map goes through Gson and back so that secure_url can be read as a
                // JsonObject field.
                String strResult = gson.toJson(uploadResult);

                LogUtil.e("Upload task", strResult);

                JsonObject jObject = gson.fromJson(strResult, JsonObject.class);
                mediaPath = jObject.get("secure_url").getAsString();
            } catch (Exception e) {
                LogUtil.e("Error", e.getMessage());
                broadcastResult(e.getMessage());
                mediaPath = "";
            }
        }

        // This step is reached whether the upload succeeded, failed or was skipped.
        broadcastResult("Posting");

        String uid = CustomPreferences.getPreferences(Constants.PREF_UID, "");
        String tkn = CustomPreferences.getPreferences(Constants.PREF_TKN, "");
        final JsonObject object = new JsonObject();
        object.addProperty("Title", title);
        // The media type decides which field carries the URL: video goes in "media", every other
        // type goes in "Image".
        switch (mediaType) {
            case Constants.INTENT_UPLOAD_VIDEO:
                object.addProperty("media", mediaPath == null ? "" : mediaPath);
                object.addProperty("Image", "");
                break;
            default:
                object.addProperty("media", "");
                object.addProperty("Image", mediaPath == null ? "" : mediaPath);
                break;
        }
        object.addProperty("Username", "demo_user");
        object.addProperty("UserId", uid);
        object.addProperty("Token", tkn);

        final JsonObject jObject = new JsonObject();
        // The server expects the fields nested under a "bradenex" key.
        jObject.add("bradenex", object);

        // enqueue returns at once, so onHandleIntent ends before the reply arrives; the final
        // message is broadcast later from the callback.
        new DataApi().getInterface().postBradeNex(jObject).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                // An error status code reports the server's reason instead.
                broadcastResult(response.isSuccessful() ? "Post success" : response.message());
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                broadcastResult(t.getMessage());
            }
        });
    }

    /**
     * Sends the message as a local broadcast with the FILTER_MEDIA_UPLOAD action, so only
     * receivers registered with LocalBroadcastManager for that action receive it.
     */
    private void broadcastResult(String msg) {
        Intent intent = new Intent(Constants.FILTER_MEDIA_UPLOAD);
        intent.putExtra(Constants.INTENT_MEDIA_UPLOAD_MESSAGE, msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
