// Stand-in for the Facebook Android SDK (sign-in services are not rebuilt here): only the members the app calls.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

/** Hands the login screen's result to the registered callback; the account comes back in the result's extras. */
public class CallbackManager {
    public static final int REQUEST_CODE = 64206;
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) return false;
        // Any non-OK result or missing extras goes to onCancel; this stub never calls onError,
        // unlike the SDK, which reports login errors there.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null)
            callback.onSuccess(new LoginResult(new AccessToken(data.getExtras())));
        else
            callback.onCancel();
        return true;
    }
}
