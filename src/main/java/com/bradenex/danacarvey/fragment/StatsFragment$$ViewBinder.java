/*
 * Binds the eleven dashboard views of a StatsFragment, one profile image and ten counters, and
 * clears them on unbind. Each pair of calls looks up a required view by id in source, failing with
 * the quoted field name if it is absent, then casts it to the field's declared type. The ids carry
 * a my_dashboard prefix, so the layout bound against must define those ids.
 */
package com.bradenex.danacarvey.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bradenex.danacarvey.R;

public class StatsFragment$$ViewBinder<T extends StatsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_dashboard_imv_profile, "field 'imvProfile'");
    target.imvProfile = finder.castView(view, R.id.my_dashboard_imv_profile, "field 'imvProfile'");
    // tvAppScore takes the my_dashboard_tv_number view, not an id named after the score.
    view = finder.findRequiredView(source, R.id.my_dashboard_tv_number, "field 'tvAppScore'");
    target.tvAppScore = finder.castView(view, R.id.my_dashboard_tv_number, "field 'tvAppScore'");
    view = finder.findRequiredView(source, R.id.my_dashboard_tv_like, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.my_dashboard_tv_like, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.my_dashboard_tv_cmt, "field 'tvCmt'");
    target.tvCmt = finder.castView(view, R.id.my_dashboard_tv_cmt, "field 'tvCmt'");
    view = finder.findRequiredView(source, R.id.my_dashboard_tv_message, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.my_dashboard_tv_message, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.my_dashboard_tv_fb, "field 'tvFb'");
    target.tvFb = finder.castView(view, R.id.my_dashboard_tv_fb, "field 'tvFb'");
    // The tvInstars field maps to the my_dashboard_tv_instar id.
    view = finder.findRequiredView(source, R.id.my_dashboard_tv_instar, "field 'tvInstars'");
    target.tvInstars = finder.castView(view, R.id.my_dashboard_tv_instar, "field 'tvInstars'");
    view = finder.findRequiredView(source, R.id.my_dashboard_tv_yt, "field 'tvYt'");
    target.tvYt = finder.castView(view, R.id.my_dashboard_tv_yt, "field 'tvYt'");
    view = finder.findRequiredView(source, R.id.my_dashboard_tv_tw, "field 'tvTw'");
    target.tvTw = finder.castView(view, R.id.my_dashboard_tv_tw, "field 'tvTw'");
    view = finder.findRequiredView(source, R.id.my_dashboard_tv_snap, "field 'tvSnap'");
    target.tvSnap = finder.castView(view, R.id.my_dashboard_tv_snap, "field 'tvSnap'");
    view = finder.findRequiredView(source, R.id.my_dashboard_tv_spotify, "field 'tvSpotify'");
    target.tvSpotify = finder.castView(view, R.id.my_dashboard_tv_spotify, "field 'tvSpotify'");
  }

  @Override
  public void unbind(T target) {
    // Nulls all eleven fields set in bind, so the fragment holds no views until bind runs again.
    target.imvProfile = null;
    target.tvAppScore = null;
    target.tvLike = null;
    target.tvCmt = null;
    target.tvMsg = null;
    target.tvFb = null;
    target.tvInstars = null;
    target.tvYt = null;
    target.tvTw = null;
    target.tvSnap = null;
    target.tvSpotify = null;
  }
}
