package com.bradenex.danacarvey.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from one value to another.
 */
public class ResizeAnimation extends Animation {
    private View mView;
    private int mFrom, mTo;

    public ResizeAnimation(View view, int from, int to) {
        mView = view;
        mFrom = from;
        mTo = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        mView.getLayoutParams().height = (int) (mFrom + (mTo - mFrom) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
