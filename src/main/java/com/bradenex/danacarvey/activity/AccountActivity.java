package com.bradenex.danacarvey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.UserEntity;
import com.bradenex.danacarvey.fragment.SignInFragment;
import com.bradenex.danacarvey.utility.CustomPreferences;
import com.bradenex.danacarvey.utility.Utilities;

/**
 * Hosts the sign-in, register and social login fragments and keeps the session once one succeeds.
 */
public class AccountActivity extends BaseActivity {

    @Override
    protected int addView() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (savedInstanceState == null) addFragment(SignInFragment.getInstance(), false);
    }

    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.account_container, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    public void showError(int resId) {
        Utilities.showAlertDialog(this, getString(R.string.app_name), getString(resId), getString(R.string.ok), "", null, null, true);
    }

    /**
     * A user with a session token is stored and the screen closes; a missing user or a refusing
     * result shows an error and stays.
     */
    public void finishLogin(UserEntity user, boolean isRegister) {
        if (user == null || user.getToken() == null) {
            showError(isRegister ? R.string.register_fails : R.string.login_fails);
            return;
        }
        CustomPreferences.setPreferences(Constants.PREF_TKN, user.getToken());
        CustomPreferences.setPreferences(Constants.PREF_UID, user.getId());
        CustomPreferences.setPreferences(Constants.PREF_USERNAME, user.getUserName());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The social logins start their screens from this activity, so their results go on to the
     * shown fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.account_container);
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
    }
}
