/*
 * Drives a list in which rows at or above the first visible position show a square image as wide
 * as the display, with text and buttons, while rows below are collapsed to a short strip.
 * onBindViewHolder sets each row's starting state from the layout manager. onScroll is fed scroll
 * deltas; it moves the list and grows or shrinks the next row's image. finishScroll then snaps one
 * expanded row to the top. The isUp flag and mBuff remainder carry state between these calls. Row
 * buttons open media, comments or sharing, or send like and delete requests that update mData.
 */
package com.bradenex.danacarvey.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.activity.AccountActivity;
import com.bradenex.danacarvey.activity.ArticleActivity;
import com.bradenex.danacarvey.activity.MediaActivity;
import com.bradenex.danacarvey.api.DataApi;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.BaseEntity;
import com.bradenex.danacarvey.entity.CommentEntity;
import com.bradenex.danacarvey.entity.BradeNexEntity;
import com.bradenex.danacarvey.utility.CustomPreferences;
import com.bradenex.danacarvey.utility.Utilities;
import com.bradenex.danacarvey.view.CategoryButtonView;
import com.bradenex.danacarvey.view.LoadingDialog;
import com.bradenex.danacarvey.view.MyLayoutManager;
import com.bradenex.danacarvey.view.ResizeAnimation;
import com.bradenex.danacarvey.view.viewinterface.OnItemClickListener;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Duration in milliseconds of the expand animation and of the text fades.
     */
    private int animationTime = 150;
    /**
     * Image height in pixels of a collapsed row, read from a dimension resource.
     */
    private int minHeight;
    /**
     * screenSize is the display width in pixels and also the height of an expanded image, so
     * expanded images are square. bottomHeight is display height minus width and is the height of
     * the trailing placeholder row.
     */
    private int screenSize, bottomHeight;
    /**
     * Fractional part of the last height change, carried into the next onScroll so that truncating
     * to whole pixels does not lose movement.
     */
    private float mBuff;
    private Activity mAct;
    private boolean showAuthor;
    private MyLayoutManager mManager;
    private List<BradeNexEntity> mData;
    private OnItemClickListener mItemClickListener;
    private OnScrolledToTop mTopListener;
    /**
     * isUp records the direction of the last nonzero scroll delta, with positive meaning up;
     * finishScroll reads it and resets it to false.
     */
    private boolean isUp, canDel;
    /**
     * Height thresholds for onScroll: text and buttons appear once a growing image passes
     * showTextTop, and they hide once a shrinking image is at or below showTextBot.
     */
    private int showTextTop, showTextBot;

    /**
     * Called from finishScroll when a downward gesture ends with row 0 as the first visible item.
     */
    public interface OnScrolledToTop {
        void onTop();
    }

    public CategoryAdapter(Activity act, OnItemClickListener itemClickListener,
                           MyLayoutManager layoutManager, List<BradeNexEntity> data, boolean showAuthor) {
        super();
        this.mAct = act;
        this.mData = data;
        this.showAuthor = showAuthor;
        this.mManager = layoutManager;
        this.mItemClickListener = itemClickListener;
        // Fixed at construction, so whether the delete button shows is decided once per adapter.
        this.canDel = Utilities.isAdmin();

        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenSize = size.x;
        this.minHeight = act.getResources().getDimensionPixelSize(R.dimen.list_min_height);
        int textShow = act.getResources().getDimensionPixelSize(R.dimen.list_show_text_height);
        // Example: with a 1080 px display width, a 100 px text dimension and a 360 px minHeight,
        // showTextTop is 980 and showTextBot is 460.
        this.showTextTop = screenSize - textShow;
        this.showTextBot = minHeight + textShow;

        // On a 1080 by 1920 display this is 840, the space left below a square top row.
        this.bottomHeight = size.y - size.x;
    }

    public void setTopListener(OnScrolledToTop listener) {
        this.mTopListener = listener;
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CategoryAdapter.ViewHolder holder, final int position) {
        if (position >= mData.size()) { //add empty item to scroll last full item to top position
            // Fixed params of screen width by bottomHeight; INVISIBLE keeps the space but draws
            // nothing.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(screenSize, bottomHeight));
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            final BradeNexEntity bradeNex = mData.get(position);
            // Real rows reset to wrap-content height, because a recycled holder may still carry
            // the placeholder's fixed params.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(screenSize, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.itemView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            // items below the first visible one are shown collapsed, the rest expanded
            int current = mManager.findFirstVisibleItemPosition();
            // Before anything is laid out, the layout manager returns a negative position; falling
            // back to the row's own position binds the row expanded.
            if (current < 0) current = position;
            // Row 0 always binds expanded. Example: with first visible 3, rows 0 to 3 bind
            // expanded and row 5 binds collapsed.
            if (position != 0 && position > current) {
                params.height = minHeight;
                holder.txtTitle.setMaxLines(2);
                // Collapsed rows hide the bottom text by alpha rather than visibility, so onScroll
                // can fade it back in.
                holder.llBotText.setAlpha(0);
                holder.btnPlay.setVisibility(View.GONE);
                holder.rlButtons.setVisibility(View.GONE);
                holder.btnDel.setVisibility(View.INVISIBLE);
            } else {
                // Media types 1 to 3 show the play button; any other value from getMedia hides it.
                switch(Utilities.getMedia(bradeNex.getMedia())) {
                    case 1:
                    case 2:
                    case 3: //video
                        holder.btnPlay.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.btnPlay.setVisibility(View.GONE);
                        break;
                }
                params.height = screenSize;
                holder.llBotText.setAlpha(1);
                holder.rlButtons.setVisibility(View.VISIBLE);
                holder.txtTitle.setMaxLines(Integer.MAX_VALUE);
                if (canDel) holder.btnDel.setVisibility(View.VISIBLE);
                else holder.btnDel.setVisibility(View.INVISIBLE);
            }
            // The blur overlay gets the same params object as the image, so both keep one height.
            holder.viewBlur.setLayoutParams(params);
            holder.imageView.setLayoutParams(params);

            String strBradeNex = Utilities.removeUrl(bradeNex.getText());
            Calendar calendar = Calendar.getInstance();
            // Creation time is shown relative to now with minute resolution, as a phrase such as 5
            // minutes ago.
            String strNumDay = DateUtils.getRelativeTimeSpanString(bradeNex.getCreatedDate().getDate(), calendar.getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
            String strInfo;
            if (showAuthor) strInfo = String.format("%s by @%s", strNumDay, bradeNex.getUserName());
            else strInfo = String.format("%s", strNumDay);

            holder.txtInfo.setText(strInfo);
            holder.txtTitle.setText(strBradeNex);
            // The title size is picked after layout from its line count.
            setTitleFont(holder.txtTitle);

            holder.btnLike.setText(String.valueOf(bradeNex.getLike()));
            holder.btnComment.setText(String.valueOf(bradeNex.getCommentCount()));

            String imgUrl;
            // For media type 3, the preview URL is the media URL with .mp4 replaced by .png; other
            // rows use the entry's image field.
            if (Utilities.getMedia(bradeNex.getMedia()) == 3) imgUrl = bradeNex.getMedia().replace(".mp4", ".png");
            else imgUrl = bradeNex.getImage();

            Utilities.displayImage(mAct, holder.imageView, imgUrl, position, true);

            // A new listener per bind ties the buttons to this row's current position and entity,
            // since holders are recycled.
            ViewClick onTouch = new ViewClick(position, bradeNex);
            holder.btnDel.setOnTouchListener(onTouch);
            holder.btnPlay.setOnTouchListener(onTouch);
            holder.btnLike.setOnTouchListener(onTouch);
            holder.btnShare.setOnTouchListener(onTouch);
            holder.btnComment.setOnTouchListener(onTouch);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data size, to make room for the trailing placeholder; a null list
        // gives 0 rows and no placeholder.
        return (mData == null) ? 0 : mData.size() + 1;
    }

    /**
     * Snaps the list after a gesture. Example: first visible 3, not moving up, upItem 3: row 4
     * collapses, then rows 4 and 5 expand, and row 5 is scrolled to offset 0. After an upward
     * scroll with upItem 0, row 4 is expanded and pinned instead.
     */
    public void finishScroll(int upItem) {
        int current = mManager.findFirstVisibleItemPosition();

        if (isUp) current++;
        else {
            // Only the downward case reports reaching the top, and only when a listener was set.
            if (current == 0 && mTopListener != null) mTopListener.onTop();
            setViewParam(current + 1, false);
        }

        // Reset so that the next gesture counts as downward until onScroll sees a positive delta.
        isUp = false;
        int pos;
        if (upItem > 0) {
            for (int i = 1; i < upItem; i++) {
                pos = current + i;
                setViewParam(pos, true);
            }
            mManager.scrollToPositionWithOffset((current + upItem) - 1, 0);
        } else {
            setViewParam(current, true);
            mManager.scrollToPositionWithOffset(current, 0);
        }
    }

    /**
     * Expands or collapses one row by finding its views by id in the laid-out item view. Rows that
     * are off screen, and the placeholder at mData.size(), are skipped.
     */
    private void setViewParam(int pos, boolean isExpand) {
        View view = mManager.findViewByPosition(pos);
        if (view != null && pos < mData.size()) {
            ImageView imageView = ButterKnife.findById(view, R.id.category_item_image_view);
            LinearLayout llBot = ButterKnife.findById(view, R.id.category_item_ll_bot);

            ImageView btnPlay = ButterKnife.findById(view, R.id.category_item_btn_play);
            RelativeLayout rlButtons = ButterKnife.findById(view, R.id.category_item_rl_buttons);
            ImageView btnDel = ButterKnife.findById(view, R.id.category_item_btn_del);

            TextView txtDes = ButterKnife.findById(view, R.id.category_item_title);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (isExpand) {
                BradeNexEntity bradeNex = mData.get(pos);
                params.height = screenSize;
                ResizeAnimation animation = new ResizeAnimation(imageView, screenSize, params.height);
                txtDes.setMaxLines(Integer.MAX_VALUE);
                animation.setDuration(animationTime);
                imageView.startAnimation(animation);
                llBot.setAlpha(1);

                rlButtons.setVisibility(View.VISIBLE);
                switch(Utilities.getMedia(bradeNex.getMedia())) {
                    case 1:
                    case 2:
                    case 3: //video
                        btnPlay.setVisibility(View.VISIBLE);
                        break;
                    default:
                        btnPlay.setVisibility(View.GONE);
                        break;
                }
                if (canDel) btnDel.setVisibility(View.VISIBLE);
                else btnDel.setVisibility(View.INVISIBLE);
            } else {
                // The collapse branch applies the new height at once through setLayoutParams, with
                // no animation.
                params.height = minHeight;
                llBot.setAlpha(0);
                txtDes.setMaxLines(2);
                rlButtons.setVisibility(View.GONE);
                imageView.setLayoutParams(params);
                btnPlay.setVisibility(View.GONE);
                btnDel.setVisibility(View.INVISIBLE);
            }
            // Rechecks the title size, because the max line count just changed.
            setTitleFont(txtDes);
        }
    }

    /**
     * Takes a vertical scroll delta in pixels, scrolls the list by it and resizes the image of the
     * row after the first visible one.
     */
    public void onScroll(float y) {
        // A zero delta keeps the previous direction.
        if (y > 0) isUp = true;
        else if (y < 0) isUp = false;
        int current = mManager.findFirstVisibleItemPosition();
        View view = mManager.findViewByPosition(current + 1);
        if (view != null) {
            // Moving down while row 0 already sits at y 0 means the list is at its top, so nothing
            // scrolls or resizes.
            if (current == 0 && !isUp) {
                View firstView = mManager.findViewByPosition(0);
                if (firstView.getY() == 0) return;
            }

            mManager.scrollByY((int) y);

            ImageView imageView = ButterKnife.findById(view, R.id.category_item_image_view);
            LinearLayout llBot = ButterKnife.findById(view, R.id.category_item_ll_bot);
            RelativeLayout rlButtons = ButterKnife.findById(view, R.id.category_item_rl_buttons);
            ImageView btnDel = ButterKnife.findById(view, R.id.category_item_btn_del);
            View viewBlur = ButterKnife.findById(view, R.id.category_item_blur);

            TextView txtDes = ButterKnife.findById(view, R.id.category_item_title);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();

            // The row changes by only part of the delta, with the share
            // minHeight/(screenSize+minHeight) removed. Example: screenSize 1080, minHeight 360
            // and y 10 give a change of 2.5, so the row grows by 7.5 plus the carried remainder.
            float change = ((float) minHeight / (screenSize + minHeight)) * y;
            float adjustHeight;

            if (y > 0) {
                adjustHeight = y - change + mBuff;
                // The clamp applies to the height before this step's change is added.
                if (params.height >= screenSize) params.height = screenSize;
            } else {
                adjustHeight = y - change - mBuff;
                if (params.height <= minHeight) params.height = minHeight;
            }

            // Both checks use the height from before this step.
            if (isUp) {
                if (params.height > showTextTop) {
                    llBot.animate().alpha(1f).setDuration(animationTime).start();
                    txtDes.setMaxLines(Integer.MAX_VALUE);
                    rlButtons.setVisibility(View.VISIBLE);
                }
            } else {
                if (params.height <= showTextBot) {
                    llBot.animate().alpha(0f).setDuration(animationTime).start();
                    txtDes.setMaxLines(2);
                    rlButtons.setVisibility(View.GONE);
                    btnDel.setVisibility(View.INVISIBLE);
                }
            }
            // The int cast truncates. Example: 1000 + 7.5 gives 1007, and the 0.5 dropped here is
            // the remainder kept in mBuff.
            params.height = (int) (params.height + adjustHeight); //set size
            // keep the fractional remainder for the next scroll step
            mBuff = adjustHeight % 1f;

            imageView.setLayoutParams(params);
            viewBlur.setLayoutParams(params);
        }
    }

    /**
     * pos is relative to the first visible row. Example: a click at 1 with first visible 4 selects
     * item 5. Positions outside mData, including the placeholder, are ignored.
     */
    public void onClick(int pos) {
        int firstPos = mManager.findFirstVisibleItemPosition();
        pos += firstPos;
        if (pos >= 0 && pos < mData.size()) {
            BradeNexEntity bradeNexEntity = mData.get(pos);
            mItemClickListener.onItemClick(bradeNexEntity, pos);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.category_item_btn_share)
        TextView btnShare;
        @Bind(R.id.category_item_ll_bot)
        LinearLayout llBotText;
        @Bind(R.id.category_item_image_view)
        ImageView imageView;
        @Bind(R.id.category_item_title)
        TextView txtTitle;
        @Bind(R.id.category_item_info)
        TextView txtInfo;
        @Bind(R.id.category_item_blur)
        View viewBlur;
        @Bind(R.id.category_item_btn_play)
        ImageView btnPlay;
        @Bind(R.id.category_item_rl_buttons)
        RelativeLayout rlButtons;
        @Bind(R.id.category_item_btn_like)
        CategoryButtonView btnLike;
        @Bind(R.id.category_item_btn_cmt)
        CategoryButtonView btnComment;
        @Bind(R.id.category_item_btn_del)
        ImageView btnDel;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void playMedia(String media) {
        Intent mediaIntent = new Intent(mAct, MediaActivity.class);
        mediaIntent.putExtra(Constants.INTENT_MEDIA, media);
        mAct.startActivityForResult(mediaIntent, 0);
    }

    /**
     * Like and delete need a stored user id. Without one, an alert offers to open AccountActivity
     * and nothing is sent. Other ids pass the check and do nothing.
     */
    private void buttonsOnClick(int viewId, int pos, BradeNexEntity bradeNex) {
        String uid = CustomPreferences.getPreferences(Constants.PREF_UID, "");
        if (uid == null || uid.equals("")) {
            Utilities.showAlertDialog(mAct, mAct.getString(R.string.app_name),
                    mAct.getString(R.string.log_in_first), mAct.getString(R.string.ok),
                    mAct.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mAct.startActivity(new Intent(mAct, AccountActivity.class));
                        }
                    }, null, true);
            return;
        }

        switch (viewId) {
            case R.id.category_item_btn_like:
                userAction(bradeNex, pos, "like");
                break;
            case R.id.category_item_btn_del:
                deleteBradenex(bradeNex, pos);
                break;
        }
    }

    /**
     * Sends the stored token, user id and name with the action and entry id, nested under an
     * action key, and shows a loading dialog until the call ends. A response with a body replaces
     * the entry's like count and rebinds the row. A failure or an empty body only dismisses the
     * dialog.
     */
    private void userAction(final BradeNexEntity bradeNex, final int pos, String action) {
        final Dialog dialog= LoadingDialog.show(mAct);
        String uid = CustomPreferences.getPreferences(Constants.PREF_UID, "");
        String tkn = CustomPreferences.getPreferences(Constants.PREF_TKN, "");
        String name = CustomPreferences.getPreferences(Constants.PREF_USERNAME, "");
        JsonObject jObject = new JsonObject();
        jObject.addProperty("Token", tkn);
        jObject.addProperty("UserId", uid);
        jObject.addProperty("Username", name);
        jObject.addProperty("UserAction", action);
        jObject.addProperty("BradenexId", bradeNex.getId());

        JsonObject jDataObject= new JsonObject();
        jDataObject.add("action", jObject);

        DataApi interfaceApi = new DataApi();
        Call<CommentEntity> call = interfaceApi.getInterface().userActions(jDataObject);
        call.enqueue(new Callback<CommentEntity>() {
            @Override
            public void onResponse(Call<CommentEntity> call, Response<CommentEntity> response) {
                CommentEntity comment = response.body();
                if(comment != null) {
                    bradeNex.setLike(comment.getLike());
                    notifyItemChanged(pos);
                }
                Utilities.dismissDialog(dialog);
            }

            @Override
            public void onFailure(Call<CommentEntity> call, Throwable t) {
                Utilities.dismissDialog(dialog);
            }
        });
    }

    /**
     * Requests deletion with the entry id nested under a bradenex key. The local item is removed
     * only when the body's result equals deleted. The full refresh is used because every later
     * position shifts down by one.
     */
    private void deleteBradenex(final BradeNexEntity bradeNex, final int pos) {
        final Dialog dialog= LoadingDialog.show(mAct);
        String uid = CustomPreferences.getPreferences(Constants.PREF_UID, "");
        String tkn = CustomPreferences.getPreferences(Constants.PREF_TKN, "");
        String name = CustomPreferences.getPreferences(Constants.PREF_USERNAME, "");
        JsonObject jObject = new JsonObject();
        jObject.addProperty("Token", tkn);
        jObject.addProperty("UserId", uid);
        jObject.addProperty("Username", name);
        jObject.addProperty("BradenexId", bradeNex.getId());

        JsonObject jDataObject= new JsonObject();
        jDataObject.add("bradenex", jObject);

        DataApi interfaceApi = new DataApi();
        Call<BaseEntity> call = interfaceApi.getInterface().deleteBradenex(jDataObject);
        call.enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                if(response.body() != null && response.body().getResult().equals("deleted")) {
                    mData.remove(pos);
                    notifyDataSetChanged();
                }
                Utilities.dismissDialog(dialog);
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                Utilities.dismissDialog(dialog);
            }
        });
    }

    /**
     * Only an empty list is guarded, so pos must be a valid index into mData.
     */
    public void notiCommentChanged(int pos, int cmtCount) {
        if (mData.size() > 0) {
            mData.get(pos).setCommentCount(cmtCount);
            notifyItemChanged(pos);
        }
    }

    /**
     * Touch listener shared by the row's five buttons. It acts on ACTION_DOWN and consumes that
     * event, returning false for every other action.
     */
    private class ViewClick implements View.OnTouchListener {
        private int pos;
        private BradeNexEntity bradeNex;

        ViewClick(int pos, BradeNexEntity bradeNex) {
            this.pos = pos;
            this.bradeNex = bradeNex;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Play, comment and share act directly; like and delete go through buttonsOnClick
                // for the login check.
                switch (v.getId()) {
                    case R.id.category_item_btn_play:
                        playMedia(bradeNex.getMedia());
                        break;
                    case R.id.category_item_btn_cmt:
                        Intent intent = new Intent(mAct, ArticleActivity.class);
                        intent.putExtra(Constants.INTENT_ARTICLE, bradeNex);
                        intent.putExtra(Constants.INTENT_BRADENEX_POS, pos);
                        intent.putExtra(Constants.INTENT_COMMENT, true);
                        mAct.startActivityForResult(intent, 0);
                        break;
                    case R.id.category_item_btn_share:
                        new Utilities().showShareDialog(mAct, bradeNex);
                        break;
                    default: buttonsOnClick(v.getId(), pos, bradeNex); break;
                }
            } else return false;
            return true;
        }
    }
    
    /**
     * Picks the title text size once layout has run, because the line count is unknown before
     * that. Under 5 lines gets the normal size, 5 to 7 lines the small size, and 8 or more the
     * very small size. Example: 6 lines gives 6 - 5 = 1, which is not above 2, so small.
     */
    private void setTitleFont(final TextView view) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run for a single layout pass.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (view.getLineCount() < 5) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAct.getResources().getDimensionPixelSize(R.dimen.list_title_normal));
                else if (view.getLineCount() - 5 > 2) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAct.getResources().getDimensionPixelSize(R.dimen.list_title_very_small));
                else view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAct.getResources().getDimensionPixelSize(R.dimen.list_title_small));
            }
        });
    }
}
