// Stand-in for the Facebook Android SDK (sign-in services are not rebuilt here): only the members the app calls.
package com.facebook;

import android.os.Bundle;

/** The signed-in account's token; here it carries the account's profile fields. */
public class AccessToken {
    final Bundle profile;

    public AccessToken(Bundle profile) {
        this.profile = profile;
    }
}
