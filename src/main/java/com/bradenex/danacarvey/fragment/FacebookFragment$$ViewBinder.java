/*
 * Looks up the Facebook login image by id in the source, stores it in the target's btnLogin field,
 * and clears that field again on unbind.
 */
package com.bradenex.danacarvey.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bradenex.danacarvey.R;

public class FacebookFragment$$ViewBinder<T extends com.bradenex.danacarvey.fragment.FacebookFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.facebook_btn, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.facebook_btn, "field 'btnLogin'");
  }

  @Override
  public void unbind(T target) {
    target.btnLogin = null;
  }
}
