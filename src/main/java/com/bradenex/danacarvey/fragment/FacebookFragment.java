/*
 * Runs a Facebook sign-in and hands the result to the app's own login. A tap on the button
 * requests read permissions for the public profile and email, and the SDK's result comes back
 * through onActivityResult, which the callback manager routes to facebookCallback. On success,
 * makeRequest reads the user's id, names and email from the Graph API and passes them to
 * doLoginFacebook, which posts the Facebook id to the backend and acts on the reply. initView must
 * run before any result arrives, since it creates the callback manager.
 */
package com.bradenex.danacarvey.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.activity.AccountActivity;
import com.bradenex.danacarvey.api.UserApi;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.UserEntity;
import com.bradenex.danacarvey.utility.LogUtil;
import com.bradenex.danacarvey.utility.Utilities;
import com.bradenex.danacarvey.view.LoadingDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookFragment extends BaseFragment {
    @Bind(R.id.facebook_btn) ImageView btnLogin;

    /**
     * The host activity, cast once in initView, so this fragment must be placed inside an
     * AccountActivity.
     */
    private AccountActivity mAct;
    private CallbackManager mCallbackManager;
    /**
     * Must be set through setLoginListener before a not_registered reply arrives, since that
     * branch calls it without a null check.
     */
    private OnFbLoginListener mLoginListener;

    private final List<String> mPermissions = Arrays.asList("public_profile", "email");

    private FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        public void onSuccess(LoginResult loginResult) {
            makeRequest(loginResult);
        }

        // A cancelled login does nothing; no loading dialog has been opened yet at this point.
        public void onCancel() {
        }

        public void onError(FacebookException e) {
            LogUtil.e("facebookCallback", e.getMessage());
        }
    };

    @Override
    protected int addView() {
        return R.layout.fragment_facebook;
    }

    @Override
    protected void initView() {
        super.initView();
        mAct = (AccountActivity) mActivity;

        btnLogin.setOnClickListener(this);

        // Facebook Login
        mCallbackManager = CallbackManager.Factory.create();
        // Registers on the shared LoginManager so its results reach facebookCallback through
        // mCallbackManager.
        LoginManager.getInstance().registerCallback(mCallbackManager, facebookCallback);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.facebook_btn: LoginManager.getInstance().logInWithReadPermissions(this, mPermissions); break;
        }
    }

    public void setLoginListener(OnFbLoginListener listener) {
        mLoginListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the SDK's login result would never reach facebookCallback.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // Existing and valid access_token
    private void makeRequest(LoginResult loginResult) {
        // The loading dialog opened here is dismissed in doLoginFacebook's callbacks, so it stays
        // up across both the Graph request and the backend call.
        final Dialog dialog = LoadingDialog.show(getActivity());
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, first_name, last_name, email");

        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                        UserEntity user = new UserEntity();
                        // optString returns an empty string for a missing field, so a user who
                        // withheld their email still yields a UserEntity, just with an empty
                        // email.
                        user.setEmail(jsonObject.optString("email"));
                        user.setFacebookId(jsonObject.optString("id"));
                        user.setLastName(jsonObject.optString("last_name"));
                        user.setFirstName(jsonObject.optString("first_name"));
                        doLoginFacebook(user, dialog);
                    }
                });
        request.setParameters(parameters);
        request.executeAsync();
    }

    // Facebook login
    private void doLoginFacebook(final UserEntity fbUser, final Dialog dialog) {
        // Prepare for first login
        JsonObject jObject = new JsonObject();
        // The request body nests the Facebook id one level down: an outer object whose
        // BRADENEX_USER key holds an inner object with that single property.
        jObject.addProperty(Constants.FACEBOOK_ID, fbUser.getFacebookId());

        JsonObject jDataObject = new JsonObject();
        jDataObject.add(Constants.BRADENEX_USER, jObject);

        UserApi.UserInterface apiInterface = new UserApi().getInterface();
        Call<UserEntity> call = apiInterface.facebookLogin(jDataObject);
        call.enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                // The result string stays null when the body is null, and the first branch treats
                // that as a failure.
                String strResult = null;
                if (response.body() != null) {
                    strResult = response.body().getResult();
                }
                Utilities.dismissDialog(dialog);

                // A null result or facebook_login_issues shows an alert. not_registered sends the
                // Facebook user on for registration, and fb_logged_in completes login with the
                // returned entity and false as the flag. Any other string only closes the dialog.
                if (strResult == null || strResult.equals("facebook_login_issues")) {
                    String message = String.format(getString(R.string.social_login_fails), "Facebook");
                    Utilities.showAlertDialog(mActivity, getString(R.string.app_name), message, getString(R.string.ok), "", null, null, true);
                } else if (strResult.equals("not_registered")) {
                    mLoginListener.onFbLogin(fbUser);
                } else if (strResult.equals("fb_logged_in")){
                    mAct.finishLogin(response.body(), false);
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                Utilities.dismissDialog(dialog);
                // A network failure shows the same alert as a rejected login.
                String message = String.format(getString(R.string.social_login_fails), "Facebook");
                Utilities.showAlertDialog(mActivity, getString(R.string.app_name), message, getString(R.string.ok), "", null, null, true);
            }
        });
    }

    /**
     * Called with the profile read from Facebook when the backend replies not_registered.
     */
    public interface OnFbLoginListener{
        void onFbLogin(UserEntity user);
    }
}
