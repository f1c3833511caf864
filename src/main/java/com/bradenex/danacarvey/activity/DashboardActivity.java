package com.bradenex.danacarvey.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.fragment.DashboardFragment;

/**
 * A user's dashboard: likes, comments, followers and following, one page each.
 */
public class DashboardActivity extends BaseActivity {

    @Override
    protected int addView() {
        return R.layout.activity_dashboard;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        final String uid = getIntent().getStringExtra(Constants.INTENT_UID);
        final String name = getIntent().getStringExtra(Constants.INTENT_USER_NAME);
        final int[] titles = {R.string.dashboard_likes, R.string.dashboard_comments,
                R.string.dashboard_followers, R.string.dashboard_following};

        TextView txtName = findViewById(R.id.dashboard_txt_name);
        txtName.setText(name);

        ViewPager viewPager = findViewById(R.id.dashboard_view_pager);
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return DashboardFragment.getInstance(position, uid, name);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
    }
}
