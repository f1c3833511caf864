/*
 * Binds PostActivity's five view fields and wires its handlers. Typing in the feed text calls
 * onTextChanged. Clicks on the close, camera, add and upload buttons call onCloseClick,
 * onCameraClick, onAddClick and onUploadClick. The camera, add and upload buttons get only a
 * listener, not a field. unbind clears the fields but leaves the listeners on the views.
 */
package com.bradenex.danacarvey.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradenex.danacarvey.R;

public class PostActivity$$ViewBinder<T extends com.bradenex.danacarvey.activity.PostActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view is both stored as edtFeed and given a text listener, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.post_edt_feed, "field 'edtFeed' and method 'onTextChanged'");
    target.edtFeed = finder.castView(view, R.id.post_edt_feed, "field 'edtFeed'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.post_btn_close, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = finder.castView(view, R.id.post_btn_close, "field 'btnClose'");
    // DebouncingOnClickListener lets through only the first of clicks that arrive together, so a
    // double tap calls onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.post_tv_remaining, "field 'tvRemaining'");
    target.tvRemaining = finder.castView(view, R.id.post_tv_remaining, "field 'tvRemaining'");
    view = finder.findRequiredView(source, R.id.post_imv_preview, "field 'imvPreview'");
    target.imvPreview = finder.castView(view, R.id.post_imv_preview, "field 'imvPreview'");
    view = finder.findRequiredView(source, R.id.post_vv_preview, "field 'vvPreview'");
    target.vvPreview = finder.castView(view, R.id.post_vv_preview, "field 'vvPreview'");
    // Found only to attach the listener; the view is not stored in the activity.
    view = finder.findRequiredView(source, R.id.post_btn_camera, "method 'onCameraClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraClick();
      }
    });
    view = finder.findRequiredView(source, R.id.post_btn_add, "method 'onAddClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    view = finder.findRequiredView(source, R.id.post_btn_upload, "method 'onUploadClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five fields are cleared; the click and text listeners stay attached to their views.
    target.edtFeed = null;
    target.btnClose = null;
    target.tvRemaining = null;
    target.imvPreview = null;
    target.vvPreview = null;
  }
}
