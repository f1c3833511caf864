// Stand-in for the Twitter Kit SDK (sign-in services are not rebuilt here): only the members the app calls.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
