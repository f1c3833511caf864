// Stand-in for the Facebook Android SDK (sign-in services are not rebuilt here): only the members the app calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
