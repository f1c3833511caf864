package com.bradenex.danacarvey.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bradenex.danacarvey.view.EndlessVerticalListener;

/**
 * Base of every fragment: inflates addView(), binds it, then calls initView once the view exists.
 * scrollListener calls loadMore when a list nears its end.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mActivity;

    protected EndlessVerticalListener scrollListener = new EndlessVerticalListener() {
        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    protected abstract int addView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(addView(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        initView();
    }

    protected void initView() {
    }

    protected void loadMore() {
    }

    @Override
    public void onClick(View view) {
    }
}
