/*
 * Runs the Twitter login button. It authorizes through the Twitter SDK, encrypts the returned user
 * name and sends it to the server through UserApi. The server's result string picks the next step:
 * an error dialog, registration through the OnTwLogInListener the parent sets with
 * setLoginListener, or finishing login in AccountActivity. onActivityResult must be forwarded here
 * so TwitterAuthClient can complete the authorization it started.
 */
package com.bradenex.danacarvey.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.activity.AccountActivity;
import com.bradenex.danacarvey.api.UserApi;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.UserEntity;
import com.bradenex.danacarvey.utility.AESLib;
import com.bradenex.danacarvey.utility.Utilities;
import com.bradenex.danacarvey.view.LoadingDialog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import retrofit2.Call;
import retrofit2.Response;

public class TwitterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receives a user carrying only the Twitter user name when the server answers not_registered.
     */
    public interface OnTwLogInListener {
        public void onLogIn(UserEntity user);
    }

    @Bind(R.id.twitter_btn)
    ImageView btnLogin;

    private AccountActivity mAct;
    private TwitterAuthClient mTwitterClient;
    private OnTwLogInListener mLoginListener;

    @Override
    protected int addView() {
        return R.layout.fragment_twitter;
    }

    @Override
    protected void initView() {
        super.initView();

        mAct = (AccountActivity) mActivity;

        btnLogin.setOnClickListener(this);

        // doLogin and onActivityResult both use this client, so both depend on initView having
        // run.
        mTwitterClient = new TwitterAuthClient();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {

            case R.id.twitter_btn:
                doLogin();
                break;

            default:
                break;
        }
    }

    public void setLoginListener(OnTwLogInListener loginListener) {
        mLoginListener = loginListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Lets the SDK match the result of its authorization screen and invoke the callback given
        // in doLogin.
        mTwitterClient.onActivityResult(requestCode, resultCode, data);
    }

    private void doLogin() {

        mTwitterClient.authorize(getActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                final UserEntity user = new UserEntity();
                // Only the session's user name is kept, stored as the Twitter id that gets
                // encrypted and sent.
                user.setTwitterId(result.data.getUserName());
                doLogInTw(user);
            }

            @Override
            public void failure(TwitterException e) {

            }
        });
    }

    private void doLogInTw(final UserEntity user) {

        final Dialog dialog = LoadingDialog.show(mActivity);

        // Both start empty and stay so if any encryption step throws; the request below is sent
        // either way.
        String strRandomIV = "";
        String strTwHandle = "";

        try {

            final AESLib aesLib = new AESLib();
            // A new IV is generated for each login and sent with the ciphertext in the request
            // body.
            strRandomIV = AESLib.generateRandomIV(16);
            final String key = AESLib.SHA256(Constants.AES_SECRET_KEY, 31);
            strTwHandle = aesLib.encrypt(user.getTwitterId(), key, strRandomIV).trim();
        } catch (Exception ex) {

        }

        // The body is one object under Constants.BRADENEX_USER holding the IV and encrypted handle
        // under their constant keys.
        final JsonObject jObject = new JsonObject();

        final JsonObject jTwObject = new JsonObject();
        jTwObject.addProperty(Constants.RANDOM_IV, strRandomIV);
        jTwObject.addProperty(Constants.TWITTER_ID, strTwHandle);

        jObject.add(Constants.BRADENEX_USER, jTwObject);

        final UserApi userApi = new UserApi();
        userApi.getInterface().twitterLogin(jObject).enqueue(new retrofit2.Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {

                // strResult stays null when the body is null, and the first branch below treats
                // that as a failed login.
                String strResult = null;
                if (response.body() != null) {
                    strResult = response.body().getResult();
                }

                Utilities.dismissDialog(dialog);

                // Any result string other than these three falls through every branch, so only the
                // loading dialog is dismissed.
                if (strResult == null || strResult.equals("twitter_login_issues")) {
                    final String message = String.format(getString(R.string.social_login_fails), "Twitter");
                    Utilities.showAlertDialog(mActivity, getString(R.string.app_name), message, getString(R.string.ok), "", null, null, true);
                } else if (strResult.equals("not_registered")) {
                    // The parent must have called setLoginListener before this point;
                    // SignInFragment does so in its initView.
                    mLoginListener.onLogIn(user);
                } else if (strResult.equals("twitter_logged_in")) {
                    mAct.finishLogin(response.body(), false);
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                Utilities.dismissDialog(dialog);
                final String message = String.format(getString(R.string.social_login_fails), "Twitter");
                Utilities.showAlertDialog(mActivity, getString(R.string.app_name), message, getString(R.string.ok), "", null, null, true);
            }
        });
    }
}
