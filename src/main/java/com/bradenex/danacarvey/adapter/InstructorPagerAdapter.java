package com.bradenex.danacarvey.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradenex.danacarvey.fragment.InstructorFragment;

/**
 * The first-run instruction pager: one instruction page per category.
 */
public class InstructorPagerAdapter extends FragmentStatePagerAdapter {
    private String[] mCategories;

    public InstructorPagerAdapter(FragmentManager fm, String[] categories) {
        super(fm);
        mCategories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return InstructorFragment.getInstance();
    }

    @Override
    public int getCount() {
        return (mCategories == null) ? 0 : mCategories.length;
    }
}
