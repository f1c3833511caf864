/*
 * Supplies fragments for a pager with one page per entry in the categories array. When
 * Utilities.isAdmin() is true, the first page shows StatsFragment and category indexes shift down
 * by one.
 */
package com.bradenex.danacarvey.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradenex.danacarvey.fragment.CategoryFragment;
import com.bradenex.danacarvey.fragment.StatsFragment;
import com.bradenex.danacarvey.utility.Utilities;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private String[] mCategories;

    public CategoryPagerAdapter(FragmentManager fm, String[] categories) {
        super(fm);
        mCategories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // Example for an admin: page 2 gets CategoryFragment index 1.
        if (Utilities.isAdmin() && position == 0) return StatsFragment.getInstance();
        else return CategoryFragment.getInstance(Utilities.isAdmin() ? position - 1 : position);
    }

    @Override
    public int getCount() {
        return (mCategories == null) ? 0 : mCategories.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
