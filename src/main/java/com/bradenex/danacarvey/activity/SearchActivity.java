package com.bradenex.danacarvey.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.fragment.CategoryFragment;

/**
 * A query field over a feed list of the posts that match it; an empty query does nothing.
 */
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @Override
    protected int addView() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EditText edtSearch = findViewById(R.id.search_edt);
        edtSearch.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String query = view.getText().toString().trim();
        if (!query.isEmpty())
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_container, CategoryFragment.getInstance(query)).commit();
        return true;
    }
}
