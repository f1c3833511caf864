/*
 * Screen that only inflates the instructor layout; getInstance returns a fresh instance with no
 * arguments, and initView adds nothing to the base setup.
 */
package com.bradenex.danacarvey.fragment;

import com.bradenex.danacarvey.R;

public class InstructorFragment extends BaseFragment {
    public static InstructorFragment getInstance() {
        return new InstructorFragment();
    }

    @Override
    protected int addView() {
        return R.layout.fragment_instructor;
    }

    @Override
    protected void initView() {
        super.initView();
    }
}
