/*
 * Binds MainActivity's ten view fields to the views in the given source. Each field is looked up
 * by id with findRequiredView, then cast to the field's declared type, so the main pager, the
 * toolbar and the instruction overlay's views are all set before the activity uses them. unbind
 * later sets the same ten fields back to null.
 */
package com.bradenex.danacarvey.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.view.ViewPagerIndicator;

/**
 * Type parameter T lets the same binder fill MainActivity or any subclass of it.
 */
public class MainActivity$$ViewBinder<T extends com.bradenex.danacarvey.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error whose message contains the quoted description if the
    // layout has no view with this id, so a renamed or removed id breaks binding at once instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.main_view_pager, "field 'viewPager'");
    // castView casts the found view to the type of the field it is assigned to, here the
    // ViewPager.
    target.viewPager = finder.castView(view, R.id.main_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.main_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.main_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.main_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.main_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'btnSearch'");
    target.btnSearch = finder.castView(view, R.id.search_btn, "field 'btnSearch'");
    view = finder.findRequiredView(source, R.id.instruction_btn_close, "field 'btnClose'");
    target.btnClose = finder.castView(view, R.id.instruction_btn_close, "field 'btnClose'");
    view = finder.findRequiredView(source, R.id.rl_instruction, "field 'rlInstruction'");
    target.rlInstruction = finder.castView(view, R.id.rl_instruction, "field 'rlInstruction'");
    view = finder.findRequiredView(source, R.id.instructor_view_pager, "field 'iViewPager'");
    target.iViewPager = finder.castView(view, R.id.instructor_view_pager, "field 'iViewPager'");
    view = finder.findRequiredView(source, R.id.instruction_indicator, "field 'iIndicator'");
    target.iIndicator = finder.castView(view, R.id.instruction_indicator, "field 'iIndicator'");
    view = finder.findRequiredView(source, R.id.instruction_ll_category, "field 'llCategory'");
    target.llCategory = finder.castView(view, R.id.instruction_ll_category, "field 'llCategory'");
    view = finder.findRequiredView(source, R.id.instruction_txt_category, "field 'txtCategory'");
    target.txtCategory = finder.castView(view, R.id.instruction_txt_category, "field 'txtCategory'");
  }

  @Override
  public void unbind(T target) {
    // Drops every reference that bind set, so the activity no longer points at its views; this
    // list must name the same fields as bind.
    target.viewPager = null;
    target.indicator = null;
    target.toolbar = null;
    target.btnSearch = null;
    target.btnClose = null;
    target.rlInstruction = null;
    target.iViewPager = null;
    target.iIndicator = null;
    target.llCategory = null;
    target.txtCategory = null;
  }
}
