/*
 * Binds the single Twitter button of a TwitterFragment: bind looks up the required view by id and
 * casts it into btnLogin, and unbind clears that field.
 */
package com.bradenex.danacarvey.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bradenex.danacarvey.R;

public class TwitterFragment$$ViewBinder<T extends TwitterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.twitter_btn, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.twitter_btn, "field 'btnLogin'");
  }

  @Override
  public void unbind(T target) {
    target.btnLogin = null;
  }
}
