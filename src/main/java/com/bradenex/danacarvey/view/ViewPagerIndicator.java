package com.bradenex.danacarvey.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, evenly spread across the view; the current page's dot is white.
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager mPager;
    private int mCurrent;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        mCurrent = pager.getCurrentItem();
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    private int getCount() {
        return (mPager == null || mPager.getAdapter() == null) ? 0 : mPager.getAdapter().getCount();
    }

    private float getDotX(int position) {
        return getWidth() * (position + 0.5f) / getCount();
    }

    /**
     * The current dot's centre in the parent's coordinates.
     */
    public float getCurrentIndicatorX() {
        return getX() + getDotX(mCurrent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 4f;
        for (int i = 0; i < getCount(); i++) {
            mPaint.setColor(i == mCurrent ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(getDotX(i), getHeight() / 2f, radius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
