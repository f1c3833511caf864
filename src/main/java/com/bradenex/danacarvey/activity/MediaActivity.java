/*
 * Shows one media item full screen. The media string comes from the intent, and Utilities.getMedia
 * sorts it into a case. YouTube content loads as HTML in the web view in landscape. Plain video
 * plays in the VideoView with playback controls. Anything else loads in a square web view. For
 * both web cases, the HTML comes from Utilities.getHTML, and the web view's pause, resume and
 * destroy follow the activity's.
 */
package com.bradenex.danacarvey.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.utility.Utilities;

public class MediaActivity extends BaseActivity{

    @Bind(R.id.media_web_view) WebView webView;
    @Bind(R.id.media_vv) VideoView videoView;

    @Override
    protected int addView() {
        // Hides the status bar for this window before the layout id is returned.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_media;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String strMedia = getIntent().getStringExtra(Constants.INTENT_MEDIA);
        // With no media string, nothing is loaded and both views stay as the layout sets them.
        if(strMedia == null || strMedia.equals("")) return;

        boolean isYouTube = false;

        switch (Utilities.getMedia(strMedia)){
            case 2: // YouTube, shown in the web view
                isYouTube = true;
                videoView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Landscape follows the sensor, so either landscape side works.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 3: // plain video, played directly
                videoView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                videoView.setMediaController(new MediaController(this));
                videoView.setVideoPath(strMedia);
                videoView.start();
                // Returns so the web view setup below is skipped for plain video.
                return;
            default:
                videoView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // A square as wide as the screen: a display 1080 pixels wide gives a 1080 by 1080
                // view.
                webView.setLayoutParams(new LinearLayout.LayoutParams(size.x, size.x));
                break;
        }

        // The HTML from getHTML runs in the page, so JavaScript must be on.
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps navigation inside this view instead of handing links to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
        });

        String html = Utilities.getHTML(strMedia, isYouTube);
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the web view's content, such as playback, along with the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the web view once the activity is gone; it must not be used after this.
        webView.destroy();
    }
}
