/*
 * Sign-up form that can also complete a social sign-in. When opened with a UserEntity from a
 * social login, it hides the password fields and prefills email and user name. Without one, it
 * creates an empty UserEntity so later getters can be called. onRegisterClick checks the fields,
 * encrypts any Twitter id, and posts the new-user JSON. It then passes the backend's reply, or
 * null on network failure, to the activity's finishLogin.
 */
package com.bradenex.danacarvey.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.activity.AccountActivity;
import com.bradenex.danacarvey.api.UserApi;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.entity.UserEntity;
import com.bradenex.danacarvey.utility.AESLib;
import com.bradenex.danacarvey.utility.Utilities;
import com.bradenex.danacarvey.view.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragment extends BaseFragment{
    @Bind(R.id.register_edt_username) EditText edtUserName;
    @Bind(R.id.register_edt_email) EditText edtEmail;
    @Bind(R.id.register_edt_password) EditText edtPassword;
    @Bind(R.id.register_edt_password_cfr) EditText edtPasswordCfr;
    @Bind(R.id.register_btn_term_of_use) TextView txtTerm;

    private AccountActivity mAct;
    private UserEntity mUser;

    /**
     * user may be null for a plain sign-up; initView handles both cases.
     */
    public static RegisterFragment getInstance(UserEntity user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_entity", user);

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int addView() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initView() {
        super.initView();
        mAct = (AccountActivity) mActivity;

        // Set data from Facebook/Twitter login for email, user name
        mUser = (UserEntity) getArguments().getSerializable("user_entity");
        if (mUser != null) {
            // Social sign-ups send no password, so both password fields are hidden.
            // onRegisterClick then skips the empty-password check, and the two empty strings
            // match.
            edtPassword.setVisibility(View.GONE);
            edtPasswordCfr.setVisibility(View.GONE);

            if (mUser.getTwitterId() != null && !mUser.getTwitterId().equals("")) {
                // The Twitter id is offered as the user name, which the user can still edit before
                // submitting.
                edtUserName.setText(mUser.getTwitterId());
            }

            if (mUser.getEmail() != null && !mUser.getEmail().equals("")) {
                edtEmail.setText(mUser.getEmail());
            }
        } else {
            // An empty entity keeps the id getters in onRegisterClick from being called on null.
            mUser = new UserEntity();
        }
        termOfUseText();
        edtEmail.requestFocus();
    }

    private void termOfUseText() {
        // Creating the text
        String strIntro = getString(R.string.sign_up_term_of_uses);

        // Creating the Spanable
        SpannableString ss = new SpannableString(strIntro);

        // Adding click listeners for link 1
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View textView) {
                Utilities.openBrowser(mActivity, Constants.URL_TERMS);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour but drops the underline the default span draws.
                ds.setUnderlineText(false);
            }
        };

        // The clickable range runs from the last occurrence of the phrase to the end of the text,
        // so the resource must contain that phrase. Otherwise lastIndexOf returns -1 and setSpan
        // rejects the range.
        int startPos = strIntro.lastIndexOf("Terms of Use");
        ss.setSpan(clickableSpan, startPos, strIntro.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTerm.setText(ss);

        // Assigning tht movement method to TextVIew
        txtTerm.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod is what makes the span respond to taps, and the transparent highlight
        // hides the pressed-state background.
        txtTerm.setHighlightColor(Color.TRANSPARENT);
        txtTerm.setLinkTextColor(ContextCompat.getColor(mActivity, R.color.app_color));
    }

    @OnClick(R.id.register_btn) void onRegisterClick() {
        String strEmail = edtEmail.getText().toString();
        final String strUser = edtUserName.getText().toString();
        final String strPassword = edtPassword.getText().toString();
        final String strPasswordCfr = edtPasswordCfr.getText().toString();

        // Email, user name and password are required fields. Please check
        if (strEmail.equals("") || strUser.equals("") || (edtPassword.getVisibility() == View.VISIBLE && strPassword.equals("") )) {
            // Checks run in order and stop at the first error: required fields, then email format,
            // then password match. The password counts as required only while its field is
            // visible.
            mAct.showError(R.string.require_fields);
            return;
        }

        // Check valid email
        if (!Utilities.isValidEmail(strEmail)) {
            mAct.showError(R.string.email_invalid);
            return;
        }

        // Password does not match
        if (!strPassword.equals(strPasswordCfr)) {
            mAct.showError(R.string.password_does_not_match);
            return;
        }

        // The dialog is shown only after validation passes, and both Retrofit callbacks dismiss
        // it.
        final Dialog dialog = LoadingDialog.show(mActivity);

        // Encrypt Twitter id if available
        String strRandomIV = "";
        // Both values stay empty unless a Twitter id is present and encryption succeeds. If
        // encryption throws, the request still goes out with an empty handle.
        String strTwHandle = "";

        if (mUser.getTwitterId() != null && !mUser.getTwitterId().equals("")) {
            try {
                AESLib aesLib = new AESLib();
                // A fresh IV is made for each registration and sent alongside the ciphertext,
                // since decryption needs the same IV.
                strRandomIV = AESLib.generateRandomIV(16);
                String key = AESLib.SHA256(Constants.AES_SECRET_KEY, 31);
                strTwHandle = aesLib.encrypt(mUser.getTwitterId(), key, strRandomIV).trim();
            } catch (Exception ex) {
            }
        }

        // Prepare data for register
        JsonObject jObject = new JsonObject();
        jObject.addProperty("Email", strEmail);
        jObject.addProperty("Username", strUser);
        jObject.addProperty("Password", strPassword);
        jObject.addProperty("App", "Sample Star");
        jObject.addProperty("Firstname", "");
        jObject.addProperty("Lastname", "");
        // A missing Facebook id is sent as an empty string rather than left out.
        if (mUser.getFacebookId() != null) {
            jObject.addProperty(Constants.FACEBOOK_ID, mUser.getFacebookId());
        } else {
            jObject.addProperty(Constants.FACEBOOK_ID, "");
        }

        if (mUser.getTwitterId() != null && !mUser.getTwitterId().equals("")) {
            // RANDOM_IV is added only when a Twitter id exists; otherwise only an empty TWITTER_ID
            // is sent.
            jObject.addProperty(Constants.RANDOM_IV, strRandomIV);
            jObject.addProperty(Constants.TWITTER_ID, strTwHandle);
        } else {
            jObject.addProperty(Constants.TWITTER_ID, "");
        }

        JsonObject jDataObject = new JsonObject();
        // All fields travel nested under a newUser key.
        jDataObject.add("newUser", jObject);

        // Api register
        UserApi.UserInterface apiInterface = new UserApi().getInterface();
        Call<UserEntity> call = apiInterface.register(jDataObject);
        call.enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                Utilities.dismissDialog(dialog);
                // The body is handed over even when null. Registration passes true here, where the
                // Facebook login passes false.
                mAct.finishLogin(response.body(), true);
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable t) {
                Utilities.dismissDialog(dialog);
                // A network failure reaches finishLogin as a null entity with the same flag.
                mAct.finishLogin(null, true);
            }
        });
    }

    @OnClick(R.id.register_tv_sign_in) void onSignInClick() {
        // Returns through the activity's back handling rather than opening a new screen.
        mAct.onBackPressed();
    }
}
