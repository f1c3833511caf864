// Stand-in for the Twitter Kit SDK (sign-in services are not rebuilt here): only the members the app calls.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/** Starts the authorization screen for a result; the screen answers with the account's handle in "screen_name". */
public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.AUTHORIZE";
    public static final int REQUEST_CODE = 140;
    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) return;
        String userName = data == null ? null : data.getStringExtra("screen_name");
        if (resultCode == Activity.RESULT_OK && userName != null)
            callback.success(new Result<>(new TwitterSession(userName)));
        else
            callback.failure(new TwitterException("Authorization failed"));
    }
}
