/*
 * Finds the dashboard's swipe-refresh layout, list and empty-message view in the source by id,
 * casts each to its field's type and stores it in the target fragment. unbind sets the same three
 * fields back to null, so the fragment stops holding those views.
 */
package com.bradenex.danacarvey.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bradenex.danacarvey.R;

public class DashboardFragment$$ViewBinder<T extends com.bradenex.danacarvey.fragment.DashboardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and its error message reports the quoted
    // field name.
    view = finder.findRequiredView(source, R.id.dashboard_srl, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.dashboard_srl, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.dashboard_rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.dashboard_rv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.dashboard_txt_empty, "field 'txtEmpty'");
    target.txtEmpty = finder.castView(view, R.id.dashboard_txt_empty, "field 'txtEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.txtEmpty = null;
  }
}
