/*
 * Shows the email-and-password sign-in screen and hosts child Facebook and Twitter login
 * fragments. initView casts the host to AccountActivity, wires both buttons to onClick and
 * registers this fragment as listener on the two children. Email sign-in validates input, posts a
 * nested JSON body through UserApi and hands the outcome to AccountActivity.finishLogin. Social
 * logins reported through the listener callbacks open RegisterFragment prefilled with that user.
 */
package com.bradenex.danacarvey.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.activity.AccountActivity;
import com.bradenex.danacarvey.api.UserApi;
import com.bradenex.danacarvey.entity.UserEntity;
import com.bradenex.danacarvey.utility.Utilities;
import com.bradenex.danacarvey.view.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInFragment extends BaseFragment implements FacebookFragment.OnFbLoginListener,
        TwitterFragment.OnTwLogInListener {

    @Bind(R.id.sign_in_edt_email)
    EditText edtEmail;

    @Bind(R.id.sign_in_edt_password)
    EditText edtPassword;

    @Bind(R.id.sign_in_btn_register)
    TextView btnRegister;

    @Bind(R.id.sign_in_btn)
    TextView btnSignIn;

    private AccountActivity mAct;

    private FacebookFragment mFbFragment;
    private TwitterFragment mTwFragment;

    public static SignInFragment getInstance() {
        return new SignInFragment();
    }

    @Override
    protected int addView() {
        return R.layout.fragment_sign_in;
    }

    @Override
    protected void initView() {
        super.initView();

        // The cast requires the host to be an AccountActivity; any other host throws
        // ClassCastException here.
        mAct = (AccountActivity) mActivity;

        btnSignIn.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        // Both children are found by id in the child fragment manager, so the layout must contain
        // both or the setLoginListener calls below throw NullPointerException.
        mFbFragment = (FacebookFragment) getChildFragmentManager().findFragmentById(R.id.sign_in_fm_facebook);
        mTwFragment = (TwitterFragment) getChildFragmentManager().findFragmentById(R.id.sign_in_fm_twitter);

        mFbFragment.setLoginListener(this);
        mTwFragment.setLoginListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.sign_in_btn_register:
                // Passing null opens registration with no prefilled user, unlike the social
                // callbacks further down.
                mAct.addFragment(RegisterFragment.getInstance(null), true);
                break;

            case R.id.sign_in_btn:
                signIn();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result goes to both children, so whichever social SDK started the request
        // can complete its login.
        mFbFragment.onActivityResult(requestCode, resultCode, data);
        mTwFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void signIn() {

        final String strEmail = edtEmail.getText().toString();
        final String strPassword = edtPassword.getText().toString();

        // Blank fields are checked before the email format, so an empty form shows the
        // required-fields error rather than the invalid-email one.
        if (strEmail.equals("") ||
                strPassword.equals("") ) {
            mAct.showError(R.string.require_fields);
            return;
        }

        if (!Utilities.isValidEmail(strEmail)) {
            mAct.showError(R.string.email_invalid);
            return;
        }

        final Dialog dialog = LoadingDialog.show(mActivity);

        // Builds the request body as {"user": {"Email": ..., "Password": ...}}.
        final JsonObject jObject = new JsonObject();
        jObject.addProperty("Email", strEmail);
        jObject.addProperty("Password", strPassword);

        final JsonObject jDataObject = new JsonObject();
        jDataObject.add("user", jObject);

        final UserApi userApi = new UserApi();
        userApi.getInterface().login(jDataObject).enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                Utilities.dismissDialog(dialog);

                // Retrofit gives a null body on a non-success status, so finishLogin can receive
                // null here just as it does on network failure.
                mAct.finishLogin(response.body(), false);
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                Utilities.dismissDialog(dialog);

                mAct.finishLogin(null, false);
            }
        });
    }

    /**
     * Each social callback opens RegisterFragment prefilled with the user it receives.
     */
    @Override
    public void onFbLogin(UserEntity user) {
        mAct.addFragment(RegisterFragment.getInstance(user), true);
    }

    @Override
    public void onLogIn(UserEntity user) {
        mAct.addFragment(RegisterFragment.getInstance(user), true);
    }
}
