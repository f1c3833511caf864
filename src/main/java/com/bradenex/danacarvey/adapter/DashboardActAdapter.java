package com.bradenex.danacarvey.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.entity.CommentEntity;

import java.util.List;

/**
 * Rows of a user's likes (position 0) or comments (position 1): the post's title, the comment and
 * when.
 */
public class DashboardActAdapter extends RecyclerView.Adapter<DashboardActAdapter.ViewHolder> {
    protected Activity mAct;
    protected List<CommentEntity> mData;

    public DashboardActAdapter(Activity act, List<CommentEntity> data, int position) {
        mAct = act;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_dashboard, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentEntity comment = mData.get(position);
        holder.txtTitle.setText(comment.getTitle());
        holder.txtContent.setText(comment.getComment());
        holder.txtTime.setText(comment.getCreatedDate().getTimeAgo());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtContent, txtTime;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.item_dashboard_txt_title);
            txtContent = itemView.findViewById(R.id.item_dashboard_txt_content);
            txtTime = itemView.findViewById(R.id.item_dashboard_txt_time);
        }
    }
}
