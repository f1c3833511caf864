package com.bradenex.danacarvey;

import android.app.Application;

import com.cloudinary.Cloudinary;
import com.bradenex.danacarvey.utility.CustomPreferences;

/**
 * Application object: sets up the stored preferences and holds the Cloudinary client used by the
 * upload service.
 */
public class MyApplication extends Application {
    /**
     * The Cloudinary account comes from the "cloudinary.url" setting (its upload_prefix may point
     * at another upload host); this is only the fallback.
     */
    private static final String CLOUDINARY_URL = "cloudinary://api_key:api_secret@cloud_name";

    private Cloudinary mCloudinary;

    @Override
    public void onCreate() {
        super.onCreate();
        CustomPreferences.init(this);
    }

    public Cloudinary getCloudinary() {
        if (mCloudinary == null)
            mCloudinary = new Cloudinary(System.getProperty("cloudinary.url", CLOUDINARY_URL));
        return mCloudinary;
    }
}
