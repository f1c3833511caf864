// Stand-in for the Twitter Kit SDK (sign-in services are not rebuilt here): only the members the app calls.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final String userName;

    public TwitterSession(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
