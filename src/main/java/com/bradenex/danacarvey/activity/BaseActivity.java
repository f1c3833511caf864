package com.bradenex.danacarvey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.adapter.CategorySpinnerAdapter;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.utility.CustomPreferences;

/**
 * Base of every screen: sets the layout from addView(), binds it, then calls initView. Owns the
 * toolbar's category spinner and the options menu, whose items follow the sign-in state.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    protected Spinner spnCategory;
    protected Menu mMenu;

    protected abstract int addView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(addView());
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
        spnCategory = findViewById(R.id.toolbar_spn_category);
    }

    protected void initToolbar(int colour) {
        spnCategory.setAdapter(new CategorySpinnerAdapter(this, colour));
        spnCategory.setOnItemSelectedListener(this);
    }

    /**
     * Signed out shows "Sign in" only; signed in shows "Post", "Dashboard" and "Sign out".
     */
    protected void showMenuItems() {
        if (mMenu == null) return;
        boolean signedIn = !CustomPreferences.getPreferences(Constants.PREF_UID, "").isEmpty();
        mMenu.findItem(R.id.menu_sign_in).setVisible(!signedIn);
        mMenu.findItem(R.id.menu_post).setVisible(signedIn);
        mMenu.findItem(R.id.menu_dashboard).setVisible(signedIn);
        mMenu.findItem(R.id.menu_sign_out).setVisible(signedIn);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sign_in:
                startActivity(new Intent(this, AccountActivity.class));
                return true;
            case R.id.menu_post:
                startActivity(new Intent(this, PostActivity.class));
                return true;
            case R.id.menu_dashboard:
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.putExtra(Constants.INTENT_UID, CustomPreferences.getPreferences(Constants.PREF_UID, ""));
                intent.putExtra(Constants.INTENT_USER_NAME, CustomPreferences.getPreferences(Constants.PREF_USERNAME, ""));
                startActivity(intent);
                return true;
            case R.id.menu_sign_out:
                CustomPreferences.setPreferences(Constants.PREF_TKN, "");
                CustomPreferences.setPreferences(Constants.PREF_UID, "");
                CustomPreferences.setPreferences(Constants.PREF_USERNAME, "");
                showMenuItems();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_btn)
            startActivity(new Intent(this, SearchActivity.class));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
