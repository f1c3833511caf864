package com.bradenex.danacarvey.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bradenex.danacarvey.activity.DashboardActivity;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.CommentEntity;

import java.util.List;

/**
 * Rows of a user's followers (position 2) or followed users (position 3): the user's name and the
 * follow date; a tap opens that user's dashboard.
 */
public class DashboardFollowAdapter extends DashboardActAdapter {

    public DashboardFollowAdapter(Activity act, List<CommentEntity> data, int position) {
        super(act, data, position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CommentEntity follow = mData.get(position);
        holder.txtTitle.setText(follow.getFollowUserName());
        holder.txtContent.setVisibility(View.GONE);
        holder.txtTime.setText(follow.getFollowDate().getTimeAgo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mAct, DashboardActivity.class);
                intent.putExtra(Constants.INTENT_UID, follow.getFollowUserId());
                intent.putExtra(Constants.INTENT_USER_NAME, follow.getFollowUserName());
                mAct.startActivity(intent);
            }
        });
    }
}
