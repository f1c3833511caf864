/*
 * Connects a CategoryAdapter.ViewHolder to the views of one row layout and releases them again.
 * bind looks up the view for each of the eleven fields by id through the ButterKnife Finder in the
 * given source and casts it to the field's declared type. unbind sets the same eleven fields back
 * to null. ButterKnife.bind in the ViewHolder constructor leads here, so every id named below must
 * exist in the inflated row layout.
 */
package com.bradenex.danacarvey.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.view.CategoryButtonView;

/**
 * The bound T lets the binder fill any ViewHolder subtype, since it only writes the fields
 * declared on CategoryAdapter.ViewHolder.
 */
public class CategoryAdapter$ViewHolder$$ViewBinder<T extends CategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error that names the quoted field when an id is missing, so a
   * layout without one of these views stops binding instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_item_btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.category_item_btn_share, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.category_item_ll_bot, "field 'llBotText'");
    target.llBotText = finder.castView(view, R.id.category_item_ll_bot, "field 'llBotText'");
    view = finder.findRequiredView(source, R.id.category_item_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.category_item_image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.category_item_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.category_item_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.category_item_info, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.category_item_info, "field 'txtInfo'");
    // viewBlur is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.category_item_blur, "field 'viewBlur'");
    target.viewBlur = view;
    view = finder.findRequiredView(source, R.id.category_item_btn_play, "field 'btnPlay'");
    target.btnPlay = finder.castView(view, R.id.category_item_btn_play, "field 'btnPlay'");
    view = finder.findRequiredView(source, R.id.category_item_rl_buttons, "field 'rlButtons'");
    target.rlButtons = finder.castView(view, R.id.category_item_rl_buttons, "field 'rlButtons'");
    view = finder.findRequiredView(source, R.id.category_item_btn_like, "field 'btnLike'");
    target.btnLike = finder.castView(view, R.id.category_item_btn_like, "field 'btnLike'");
    view = finder.findRequiredView(source, R.id.category_item_btn_cmt, "field 'btnComment'");
    target.btnComment = finder.castView(view, R.id.category_item_btn_cmt, "field 'btnComment'");
    view = finder.findRequiredView(source, R.id.category_item_btn_del, "field 'btnDel'");
    target.btnDel = finder.castView(view, R.id.category_item_btn_del, "field 'btnDel'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views, and any later read of them
   * through the holder yields null.
   */
  @Override public void unbind(T target) {
    target.btnShare = null;
    target.llBotText = null;
    target.imageView = null;
    target.txtTitle = null;
    target.txtInfo = null;
    target.viewBlur = null;
    target.btnPlay = null;
    target.rlButtons = null;
    target.btnLike = null;
    target.btnComment = null;
    target.btnDel = null;
  }
}
