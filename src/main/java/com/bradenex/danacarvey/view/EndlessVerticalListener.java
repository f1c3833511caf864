package com.bradenex.danacarvey.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when a downward scroll shows the list's last rows, and again only after
 * the list's size has changed.
 */
public abstract class EndlessVerticalListener extends RecyclerView.OnScrollListener {
    private int previousTotal;
    private boolean loading;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int total = manager.getItemCount();
        if (loading && total != previousTotal) loading = false;
        if (!loading && dy > 0 && manager.findLastVisibleItemPosition() >= total - 2) {
            previousTotal = total;
            loading = true;
            onLoadMore();
        }
    }
}
