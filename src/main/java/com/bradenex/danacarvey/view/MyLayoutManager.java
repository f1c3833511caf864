package com.bradenex.danacarvey.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that can scroll its own list, for the feed's custom scrolling.
 */
public class MyLayoutManager extends LinearLayoutManager {
    private RecyclerView mRecyclerView;

    public MyLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    public void scrollByY(int y) {
        if (mRecyclerView != null) mRecyclerView.scrollBy(0, y);
    }
}
