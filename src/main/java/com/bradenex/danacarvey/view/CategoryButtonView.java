package com.bradenex.danacarvey.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A feed row's like or comment button, showing its count.
 */
public class CategoryButtonView extends CustomClickTextView {

    public CategoryButtonView(Context context) {
        super(context);
    }

    public CategoryButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
