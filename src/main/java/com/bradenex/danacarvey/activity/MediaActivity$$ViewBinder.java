/*
 * Binds MediaActivity's web view and video view by id, failing if either id is missing from the
 * layout. unbind sets both fields back to null.
 */
package com.bradenex.danacarvey.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.bradenex.danacarvey.R;

public class MediaActivity$$ViewBinder<T extends com.bradenex.danacarvey.activity.MediaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.media_web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.media_web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.media_vv, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.media_vv, "field 'videoView'");
  }

  @Override
  public void unbind(T target) {
    // Both references are cleared so the activity no longer points at its views.
    target.webView = null;
    target.videoView = null;
  }
}
